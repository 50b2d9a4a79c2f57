/*
 * Drives the forecast screens through the town search, as a user would, against XML forecast
 * documents. This class writes those documents into a temporary directory, laid out by host and
 * path, and hands the directory to FeedProxy. The documents follow a fixed pattern per day and
 * period, so every expected row, icon, hourly value and cached time is derived from the same
 * numbers that were used to write them. The directory and FeedProxy are static and created once
 * per class, and FeedProxy is stopped after the last test, while the documents are rewritten
 * before each test. Helper methods open a town, read list rows and icons, and check the buttons
 * that start choosers, browsers and the screenshot flow.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import feedproxy.FeedProxy;

/** The forecast of a town and its hourly detail, from AEMET documents the feed stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class MiPuebloTiempoTest {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, because Sunday is 1.
	 */
	private static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};
	/**
	 * Indexed directly by Calendar.MONTH, which counts from 0.
	 */
	private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
			"Septiembre", "Octubre", "Noviembre", "Diciembre"};
	// Sky and wind of the seven periods of today and tomorrow: whole day, two halves, four quarters.
	private static final String[] CIELO = {"Poco nuboso", "Despejado", "Intervalos nubosos con lluvia escasa", "Despejado",
			"Nuboso", "Cubierto con lluvia", "Nuboso"};
	/**
	 * Period 6 has no wind; sirve writes it as empty direction and speed elements.
	 */
	private static final String[] VIENTO = {"N", "NE", "SO", "C", "E", "S", ""};
	/**
	 * Created once and reused, so every test writes its documents into the same directory that
	 * FeedProxy was started on.
	 */
	private static Path feeds;
	private static FeedProxy proxy;

	// Started in the first test, once Robolectric's TLS provider is in place, after the documents exist.
	@Before
	public void servidor() throws Exception {
		Pantallas.tareasEnElMismoHilo();
		if (feeds == null) {
			feeds = Files.createTempDirectory("aemet");
		}
		// The documents are rewritten before every test, which undoes the snow sky that
		// theForecastIsKeptForTwoHours writes for 42173.
		for (String localidad : new String[] {"23075", "23050", "42173"}) {
			sirve(localidad, "Nuboso con tormenta");
		}
		// Started only once, so every test in the class shares one FeedProxy until para stops it.
		if (proxy == null) {
			proxy = FeedProxy.start(feeds);
			proxy.useInThisJvm();
		}
	}

	@AfterClass
	public static void para() {
		proxy.stop();
	}

	@Test
	public void aChosenTownShowsTheDaysOfItsForecast() {
		MiPuebloTiempo tiempo = elTiempoDe("sabiote");
		ProgressDialog espera = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(espera).getMessage().toString().startsWith("Accediendo a la información elaborada por la Agencia Estatal de Meteorología"));
		assertFalse(espera.isShowing());
		assertEquals("Sabiote (Jaén)", ((TextView) tiempo.findViewById(R.id.eltiempoen)).getText().toString());

		// Before noon, today still has its AM half, which changes both the number and the order of
		// the rows.
		boolean manana = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		List<String> fechas = new ArrayList<>();
		List<String> detalles = new ArrayList<>();
		List<String> cielos = new ArrayList<>();
		for (int dia = 0; dia < 7; dia++) {
			// Today and tomorrow show their halves (AM, PM; today only PM from noon), later days the whole day.
			for (int periodo : dia > 1 ? new int[] {0} : dia == 0 && !manana ? new int[] {2} : new int[] {1, 2}) {
				// Period 1 is the first half (AM) and period 2 the second (PM); days from 2
				// onwards carry no suffix.
				String franja = dia > 1 ? "" : periodo == 1 ? " (AM)" : " (PM)";
				fechas.add(DIAS[fecha(dia).get(Calendar.DAY_OF_WEEK) - 1] + franja + " (" + dd(dia) + " " + MESES[fecha(dia).get(Calendar.MONTH)] + ")");
				// The rain value is the one sirve wrote, 10 * day + period, so tomorrow PM reads
				// 12%. Days 4 to 6 have an empty rain element and show 0. Max and min follow 20 +
				// day and 10 + day.
				detalles.add("Prob. Lluvia: " + (dia < 4 ? 10 * dia + periodo : 0) + "%  Máx: " + (20 + dia) + "  Mín: " + (10 + dia));
				// Today and tomorrow show CIELO by period: Despejado for AM and "Intervalos
				// nubosos con lluvia escasa" for PM. Later days show the whole-day sky that the
				// setup wrote as lejano.
				cielos.add(dia < 2 ? CIELO[periodo] : "Nuboso con tormenta");
			}
		}
		ListView lista = tiempo.findViewById(R.id.listatiempo);
		assertArrayEquals(fechas.toArray(), Pantallas.filas(lista, R.id.fecha));
		assertArrayEquals(detalles.toArray(), Pantallas.filas(lista, R.id.detalle));
		assertArrayEquals(cielos.toArray(), Pantallas.filas(lista, R.id.descripcion));
		// Today's PM row is row 1 before noon and row 0 after it.
		assertEquals("intervalosnubososconlluviaescasa", icono(lista, manana ? 1 : 0));
		assertEquals("nubosocontormenta", icono(lista, lista.getAdapter().getCount() - 1));
		// Opening the town records the download time under its code, 23075, in the format hora
		// builds.
		assertEquals(hora(0), Pantallas.prefs("DetalleTiempoInfo23075").getString("horac", ""));
	}

	@Test
	public void theForecastIsKeptForTwoHours() throws Exception {
		// The first visit stores the download time together with the forecast from the document as
		// it was first written.
		elTiempoDe("soria");
		// Changing the document alone must not show through while the stored time is recent.
		sirve("42173", "Cubierto con nieve");
		Pantallas.prefs("DetalleTiempoInfo42173").edit().putString("horac", hora(-1)).commit();
		// Marked one hour old: the kept forecast is still shown, so the last day still has the
		// thunderstorm sky.
		assertEquals("Nuboso con tormenta", ultimoCielo(elTiempoDe("soria")));
		Pantallas.prefs("DetalleTiempoInfo42173").edit().putString("horac", hora(-2)).commit();
		// Marked two hours old: the document is read again, so the last day now shows the snow
		// sky.
		assertEquals("Cubierto con nieve", ultimoCielo(elTiempoDe("soria")));
	}

	@Test
	public void noForecastOrAnUnknownTownSaySo() {
		// No document for Madrid and nothing kept.
		ListView lista = elTiempoDe("madrid").findViewById(R.id.listatiempo);
		// Madrid's code has no document under feeds and nothing kept, so the list shows a single
		// placeholder row.
		assertArrayEquals(new String[] {"Sin conexión"}, Pantallas.filas(lista, R.id.fecha));
		assertArrayEquals(new String[] {"Perdone las molestias."}, Pantallas.filas(lista, R.id.descripcion));
		assertEquals("lluvia", icono(lista, 0));

		// A history entry that is no town of the database.
		Pantallas.prefs("MipuebloInfo").edit().putString("municipiosg", "Atlantis (Mar),").commit();
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		Pantallas.toca(mipueblo.findViewById(R.id.Historico), 0);
		MiPuebloTiempo tiempo = Pantallas.abre(Pantallas.siguiente(mipueblo));
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No se ha podido acceder al tiempo. Inténtelo de nuevo. Perdone las molestias.", shadowOf(aviso).getMessage().toString());
		// The neutral button of the alert returns to the town chooser.
		aviso.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		assertEquals(Mipueblo.class.getName(), Pantallas.siguiente(tiempo).getComponent().getClassName());
	}

	@Test
	public void aDayOpensItsHourlyDetail() {
		MiPuebloTiempo tiempo = elTiempoDe("sabiote");
		// Before noon the rows are today AM, today PM and tomorrow AM; after noon today AM is
		// gone, so tomorrow AM moves from row 2 to row 1.
		Pantallas.toca(tiempo.findViewById(R.id.listatiempo), Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? 2 : 1); // tomorrow (AM)
		// The tapped day is stored as its offset from today, so tomorrow is "1".
		assertEquals("1", Pantallas.prefs("LocalidadDetalle").getString("detalle", ""));
		MiPuebloTiempoDetalle detalle = Pantallas.abre(Pantallas.siguiente(tiempo));

		String cabecera = ((TextView) detalle.findViewById(R.id.diacompleto)).getText() + " " + ((TextView) detalle.findViewById(R.id.temperatura)).getText();
		// The header carries tomorrow's max and min, 20 + 1 and 10 + 1.
		assertEquals(DIAS[fecha(1).get(Calendar.DAY_OF_WEEK) - 1] + " (" + dd(1) + " " + MESES[fecha(1).get(Calendar.MONTH)] + " "
				+ fecha(1).get(Calendar.YEAR) + ") Máx: 21  Mín: 11", cabecera);
		ListView horas = detalle.findViewById(R.id.listatiempo);
		String[] rotulos = Pantallas.filas(horas, R.id.horas);
		String[] cielos = Pantallas.filas(horas, R.id.descripcion);
		String[] vientos = Pantallas.filas(horas, R.id.viento);
		// Twenty-five hourly rows; wherever the test reads a label, row h reads h:00.
		assertEquals(25, rotulos.length);
		// Hour 0 falls in the first quarter, period 3. It shows rain 10 * 1 + 3, the Despejado sky
		// with its night icon, and wind C at 5 * 3 km/h, and it takes the first of each set of
		// four dato values.
		assertEquals("0:00 - Prob. Lluvia: 13% Despejado despejadonoche", rotulos[0] + " " + cielos[0] + " " + icono(horas, 0));
		assertEquals("Viento: C   Vel.: 15 Km/h   Temp.: 13\nHumedad: 85%    Sens. Térmica: 12", vientos[0]);
		// Hours 7 and 8 both fall in period 4 (rain 14%, Nuboso); the icon switches from night to
		// day between them.
		assertEquals("7:00 - Prob. Lluvia: 14% Nuboso nubosonoche", rotulos[7] + " " + cielos[7] + " " + icono(horas, 7));
		assertEquals("8:00 - Prob. Lluvia: 14% Nuboso nuboso", rotulos[8] + " " + cielos[8] + " " + icono(horas, 8));
		// Hour 17 falls in period 5: wind S at 5 * 5 = 25 km/h, and the third dato values 24, 45
		// and 23.
		assertEquals("Viento: S   Vel.: 25 Km/h   Temp.: 24\nHumedad: 45%    Sens. Térmica: 23", vientos[17]);
		// The last quarter has an empty sky state and wind.
		assertEquals("18:00 - Prob. Lluvia: 16% Despejado noche despejado", rotulos[18] + " " + cielos[18] + " " + icono(horas, 18));
		// Row 21 uses the night icon again, while row 18 uses the day one.
		assertEquals("despejadonoche", icono(horas, 21));
		// The last row shows the empty wind as "--" and takes the fourth dato values 16, 80 and
		// 15.
		assertEquals("Viento: --   Vel.: -- Km/h   Temp.: 16\nHumedad: 80%   Sens. Térmica: 15", vientos[24]);
	}

	@Test
	public void theButtonsOfTheForecastAndItsDetail() {
		// The host: storage mounted and granted, a Download folder and a gallery app.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
		ComponentName galeria = new ComponentName("org.ejemplo.fotos", "org.ejemplo.fotos.Principal");
		ShadowPackageManager paquetes = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// This label is the text the toast must show once the share dialog opens the gallery.
		paquetes.addActivityIfNotPresent(galeria).nonLocalizedLabel = "Galería";
		IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
		lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
		paquetes.addIntentFilterForActivity(galeria, lanzador);

		MiPuebloTiempo tiempo = elTiempoDe("jaen");
		assertEquals("http://www.aemet.es/es/buscador?str=jaen", elegido(tiempo, R.id.iraweb));
		// These coordinates match the posicion that MipuebloTest expects to be stored for Jaén.
		assertEquals("https://maps.google.es/?q=37.7796,-3.7849&t=h&z=10&layer=t", elegido(tiempo, R.id.tiempolocalizar));
		assertEquals("http://www.aemet.es/es/eltiempo/prediccion/espana?a=pb#tab1", navegador(tiempo, R.id.tiempogeneral));
		assertEquals("http://www.aemet.es/es/eltiempo/observacion/radar", navegador(tiempo, R.id.radargeneral));
		foto(tiempo, galeria);
		// Each tras call clicks one button and reads the class of the activity that click started.
		assertEquals(Mipueblo.class.getName(), tras(tiempo, R.id.volver));
		assertEquals(Inicio.class.getName(), tras(tiempo, R.id.irainicio));

		// Row 0 is today's first row, whichever half of the day it is.
		Pantallas.toca(tiempo.findViewById(R.id.listatiempo), 0);
		MiPuebloTiempoDetalle detalle = Pantallas.abre(Pantallas.siguiente(tiempo));
		assertEquals("http://www.aemet.es/es/buscador?str=jaen", elegido(detalle, R.id.iraweb));
		foto(detalle, galeria);
		// From the detail, volver goes back to the forecast rather than to the town chooser.
		assertEquals(MiPuebloTiempo.class.getName(), tras(detalle, R.id.volver));
		assertEquals(Inicio.class.getName(), tras(detalle, R.id.irainicio));
	}

	/** The screenshot lands in Download, the media scanner is told, and the share dialog opens the gallery. */
	private static void foto(Activity pantalla, ComponentName galeria) {
		pantalla.findViewById(R.id.foto).performClick();
		List<Intent> avisos = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Takes the latest broadcast, because earlier broadcasts from the same application stay in
		// the list.
		Intent escaner = avisos.get(avisos.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, escaner.getAction());
		File imagen = new File(escaner.getData().getPath());
		// The file must be named mikiosko plus digits, must not be empty, and must sit directly in
		// the public Download folder.
		assertTrue(imagen.getName().matches("mikiosko\\d+\\.jpg") && imagen.length() > 0
				&& imagen.getParentFile().equals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
		AlertDialog compartir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres abrir la galería para compartir la foto?", shadowOf(compartir).getMessage().toString());
		// Accepting the dialog shows a toast with the launcher activity's label, the gallery
		// registered by the caller.
		compartir.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("Galería", ShadowToast.getTextOfLatestToast());
		assertEquals(galeria.getPackageName(), Pantallas.siguiente(pantalla).getComponent().getPackageName());
	}

	/** The address a button hands to the browser chooser. */
	private static String elegido(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		Intent elige = Pantallas.siguiente(pantalla);
		assertEquals(Intent.ACTION_CHOOSER, elige.getAction());
		return elige.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString();
	}

	/** The page NavegadorPubli loads after the button; its back button returns to the forecast. */
	private static String navegador(MiPuebloTiempo tiempo, int boton) {
		tiempo.findViewById(boton).performClick();
		SharedPreferences info = Pantallas.prefs("NavegadorInfo");
		// Both browser buttons store the same title, colours and menu code; only the loaded
		// address differs.
		assertEquals("MapaTiempo 3,76,144 20", info.getString("titulo", "") + " " + info.getString("colores", "") + " " + info.getString("menu", ""));
		NavegadorPubli navegador = Pantallas.abre(Pantallas.siguiente(tiempo));
		assertEquals(MiPuebloTiempo.class.getName(), tras(navegador, R.id.atras));
		return shadowOf((WebView) navegador.findViewById(R.id.webkit)).getLastLoadedUrl();
	}

	/**
	 * Clicks one button and returns the class name of the activity it started.
	 */
	private static String tras(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		return Pantallas.siguiente(pantalla).getComponent().getClassName();
	}

	/** Opens the town as the user does: Inicio, "El tiempo", search by name, tap the first result. */
	private static MiPuebloTiempo elTiempoDe(String nombre) {
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		mipueblo.findViewById(R.id.lupa).performClick();
		// Picks search by name from the choices the search button offers.
		Pantallas.elige("Nombre");
		mipueblo.<TextView>findViewById(R.id.texto).setText(nombre);
		// Taps the first result, so the typed name must list the wanted town first.
		Pantallas.toca(mipueblo.findViewById(R.id.Municipios), 0);
		return Pantallas.abre(Pantallas.siguiente(mipueblo));
	}

	private static String ultimoCielo(MiPuebloTiempo tiempo) {
		String[] cielos = Pantallas.filas(tiempo.findViewById(R.id.listatiempo), R.id.descripcion);
		// The last row is day 6, whose sky is the lejano value sirve wrote.
		return cielos[cielos.length - 1];
	}

	private static String icono(ListView lista, int fila) {
		// Builds a fresh row view from the adapter and reads the resource entry name its state
		// image was created from, for example nubosocontormenta.
		ImageView icono = lista.getAdapter().getView(fila, null, lista).findViewById(R.id.estadotiempo);
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(icono.getDrawable()).getCreatedFromResId());
	}

	/**
	 * Writes a town's AEMET document: days 0 to 6 from today; today and tomorrow with seven
	 * periods, days 2 and 3 with three (whole day = lejano), days 4 to 6 with one and no rain value.
	 */
	private static void sirve(String localidad, String lejano) throws Exception {
		StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><prediccion>\n");
		for (int n = 0; n < 7; n++) {
			// Days 0 and 1 get seven periods, days 2 and 3 get three, and days 4 to 6 get one.
			int periodos = n < 2 ? 7 : n < 4 ? 3 : 1;
			// %tF prints the date as year-month-day.
			x.append(String.format("<dia fecha=\"%tF\">\n", fecha(n)));
			for (int i = 0; i < periodos; i++) {
				// On days with fewer periods only period 0, the whole day, takes lejano; the
				// remaining periods are Despejado.
				String cielo = periodos == 7 ? CIELO[i] : i == 0 ? lejano : "Despejado";
				String viento = periodos == 7 ? VIENTO[i] : "O";
				// An estado_cielo with no sky code is shown as "Despejado noche".
				x.append(periodos == 1 ? "<prob_precipitacion/>" : "<prob_precipitacion>" + (10 * n + i) + "</prob_precipitacion>")
						.append("<estado_cielo descripcion=\"" + cielo + "\">" + (i == 6 ? "" : "11") + "</estado_cielo>")
						.append(viento.isEmpty() ? "<viento><direccion/><velocidad/></viento>"
								: "<viento><direccion>" + viento + "</direccion><velocidad>" + 5 * i + "</velocidad></viento>\n");
			}
			// Only days with quarters get dato values, four of them, one for each quarter in
			// order.
			boolean cuartos = periodos == 7;
			x.append(medida("temperatura", 20 + n, 10 + n, cuartos ? "13,22,24,16" : ""))
					.append(medida("sens_termica", 20 + n, 9 + n, cuartos ? "12,21,23,15" : ""))
					.append(medida("humedad_relativa", 90, 40, cuartos ? "85,50,45,80" : "")).append("</dia>\n");
		}
		// The path mirrors the host and path of the town's document under feeds, with one file per
		// town code.
		Path doc = feeds.resolve("www.aemet.es/xml/municipios/localidad_" + localidad + ".xml");
		Files.createDirectories(doc.getParent());
		Files.write(doc, x.append("</prediccion></root>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	private static String medida(String nombre, int maxima, int minima, String datos) {
		// With datos "13,22,24,16" each comma becomes an element boundary, giving four dato
		// elements. An empty datos leaves only maxima and minima.
		return "<" + nombre + "><maxima>" + maxima + "</maxima><minima>" + minima + "</minima>"
				+ (datos.isEmpty() ? "" : "<dato>" + datos.replace(",", "</dato><dato>") + "</dato>") + "</" + nombre + ">\n";
	}

	private static Calendar fecha(int dias) {
		Calendar f = Calendar.getInstance();
		f.add(Calendar.DATE, dias);
		return f;
	}

	private static String dd(int dias) {
		// Zero-padded day of the month, so the 5th gives 05.
		return String.format("%02d", fecha(dias).get(Calendar.DAY_OF_MONTH));
	}

	/** The download time as the cache stores it ("year,month0,day,hour"), horas from now. */
	private static String hora(int horas) {
		Calendar hoy = Calendar.getInstance();
		// The hour is shifted without carrying into the date: at 14:00, hora(-2) gives
		// year,month0,day,12.
		return hoy.get(Calendar.YEAR) + "," + hoy.get(Calendar.MONTH) + "," + hoy.get(Calendar.DATE) + "," + (hoy.get(Calendar.HOUR_OF_DAY) + horas);
	}
}
