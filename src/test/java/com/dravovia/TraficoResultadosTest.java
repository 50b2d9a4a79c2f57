/*
 * Drives the traffic results screen end to end under Robolectric. A temporary folder holds three
 * DGT RSS samples, and FeedProxy serves that folder for the whole class. Each test reaches a
 * province through abreProvincia, which goes from Inicio to Trafico's full list and then to the
 * results screen. Assertions read the rendered rows through Pantallas.filas and iconos, so they
 * check what the adapter would draw. The feeds are written once before any test and the proxy is
 * stopped after the last, so all tests share them and none may change them.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import feedproxy.FeedProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The incidents of a province, read from DGT feeds served by the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TraficoResultadosTest {
	/**
	 * Started once for the class in feeds and stopped in stop. Every test that opens a province
	 * reads its feeds through it.
	 */
	private static FeedProxy proxy;

	/** The inventory's Madrid sample (rss_ca_13). */
	private static final String MADRID = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
			+ "<title>DGT incidencias</title><description>canal</description>"
			+ "<item><title>Accidente A-6 km 20</title><description>Nivel Rojo. Carretera A-6 km 20, MADRID, sentido DECRECIENTE</description></item>"
			+ "<item><title>OBRAS M-30</title><description>Nivel Amarillo. MADRID</description></item>"
			+ "<item><title>Retención M-40 km 5</title><description>Nivel Verde. Provincia MADRID. AMBOS SENTIDOS</description></item>"
			+ "<item><title>Nieve N-I km 101</title><description>Incidencia METEOROLOGICA Nivel Amarillo. ÁVILA. Sentido CRECIENTE</description></item>"
			+ "<item><title>Niebla M-607</title><description><![CDATA[Incidencia METEOROLOGICA Nivel Negro. MADRID]]></description></item>"
			+ "</channel></rss>";
	/** Castilla y León (rss_ca_7): the last two items have no description. */
	private static final String CASTILLA = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
			+ "<item><title>Nieve N-I km 101</title><description>Incidencia METEOROLOGICA Nivel Amarillo. ÁVILA. Sentido CRECIENTE</description></item>"
			+ "<item><title>Aviso A-62</title><description/></item>"
			+ "<item><title>Aviso A-1</title></item>"
			+ "</channel></rss>";

	/** Asturias (rss_ca_3): its only incident is roadworks, which are never listed. */
	private static final String ASTURIAS = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
			+ "<item><title>OBRAS A-8 km 390</title><description>Nivel Amarillo. Carretera A-8, ASTURIAS</description></item>"
			+ "</channel></rss>";

	/**
	 * Runs once before any test, so the files and proxy exist before the first results screen is
	 * opened. Cantabria is given no file, so its request finds no feed.
	 */
	@BeforeClass
	public static void feeds() throws Exception {
		Path carpeta = Files.createTempDirectory("h8feeds");
		// The tree repeats the feed's host and path, infocar.dgt.es/etraffic, with one
		// rss_ca_N.xml file per regional sample.
		Path dgt = Files.createDirectories(carpeta.resolve("infocar.dgt.es/etraffic"));
		Files.write(dgt.resolve("rss_ca_13.xml"), MADRID.getBytes(StandardCharsets.UTF_8));
		Files.write(dgt.resolve("rss_ca_7.xml"), CASTILLA.getBytes(StandardCharsets.UTF_8));
		Files.write(dgt.resolve("rss_ca_3.xml"), ASTURIAS.getBytes(StandardCharsets.UTF_8));
		// The proxy is started on the folder only after all three files are written, then put in
		// use with useInThisJvm before any test runs.
		proxy = FeedProxy.start(carpeta);
		proxy.useInThisJvm();
	}

	@AfterClass
	public static void stop() {
		proxy.stop();
	}

	@Before
	public void tareas() {
		Pantallas.tareasEnElMismoHilo();
	}

	/**
	 * Of Madrid's five items, three are listed. OBRAS M-30 is roadworks and Nieve N-I names ÁVILA
	 * rather than MADRID, so both are dropped. The CDATA description of Niebla M-607 is read like
	 * plain text.
	 */
	@Test
	public void madridShowsItsIncidentsWithIconDescriptionAndDetail() {
		TraficoResultados resultados = abreProvincia(32);
		assertEquals("Madrid", ((TextView) resultados.findViewById(R.id.eltraficoen)).getText().toString());
		// The progress dialog is already closed, so the feed has been downloaded and parsed by the
		// time abreProvincia returns.
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
		ListView lista = resultados.findViewById(R.id.listatrafico);
		assertArrayEquals(new String[] {"Accidente A-6 km 20", "Retención M-40 km 5", "Niebla M-607"}, Pantallas.filas(lista, R.id.descripcion));
		// Detail text is taken from the description. sentido DECRECIENTE gives Sentido DECRECIENTE
		// Kilometración and AMBOS SENTIDOS gives AMBOS carriles. Niebla names no direction and is
		// expected with the CRECIENTE wording.
		assertArrayEquals(new String[] {"Sentido DECRECIENTE Kilometración", "AMBOS carriles", "Sentido CRECIENTE Kilometración"},
				Pantallas.filas(lista, R.id.detalle));
		// The icon follows level and kind. Nivel Rojo gives traficorojo and Nivel Verde gives
		// traficoverde. A METEOROLOGICA item at Nivel Negro takes the meteo variant,
		// traficometeonegro.
		assertArrayEquals(new int[] {R.drawable.traficorojo, R.drawable.traficoverde, R.drawable.traficometeonegro}, iconos(lista));
	}

	@Test
	public void trailingItemsWithoutDescriptionDoNotCrashAndAccentsAreFolded() {
		// Ávila: the feed's ÁVILA matches the key AVILA; the two items without description are skipped.
		ListView lista = abreProvincia(6).findViewById(R.id.listatrafico);
		assertArrayEquals(new String[] {"Nieve N-I km 101"}, Pantallas.filas(lista, R.id.descripcion));
		assertArrayEquals(new String[] {"Sentido CRECIENTE Kilometración"}, Pantallas.filas(lista, R.id.detalle));
		// Nivel Amarillo on a METEOROLOGICA item maps to the yellow meteo icon, just as Nivel
		// Negro gave traficometeonegro for Madrid.
		assertArrayEquals(new int[] {R.drawable.traficometeoamarillo}, iconos(lista));
	}

	@Test
	public void aProvinceWithNoIncidentsOrNoFeedShowsTheNoIncidentsRow() {
		// Asturias: only roadworks in its feed. Cantabria: no feed at all (404).
		for (int posicion : new int[] {5, 13}) {
			// Each pass opens the screen afresh from Inicio, so the two provinces share nothing
			// but the class-wide proxy.
			ListView lista = abreProvincia(posicion).findViewById(R.id.listatrafico);
			assertArrayEquals(new String[] {"Sin incidencias"}, Pantallas.filas(lista, R.id.descripcion));
			assertArrayEquals(new String[] {"Por circulación, meteorología ..."}, Pantallas.filas(lista, R.id.detalle));
			// iconos reads a row with no image as 0, so the placeholder row carries text only.
			assertArrayEquals(new int[] {0}, iconos(lista));
		}
	}

	@Test
	public void itsButtonsOpenDgtTheProvinceMapTrafficAndInicio() {
		TraficoResultados resultados = abreProvincia(32);
		resultados.findViewById(R.id.iraweb).performClick();
		assertEquals("http://www.dgt.es", elegido(resultados));
		resultados.findViewById(R.id.traficogeneral).performClick();
		// The map link puts Madrid's latitude and longitude from its province record into q, at
		// zoom 8 with the traffic layer.
		assertEquals("https://maps.google.es/?q=40.40959359,-3.68629173&t=h&z=8&layer=t", elegido(resultados));
		resultados.findViewById(R.id.volver).performClick();
		// Volver and Inicio each start a new screen, checked through the intent that
		// Pantallas.siguiente returns after the click.
		assertEquals(Trafico.class.getName(), Pantallas.siguiente(resultados).getComponent().getClassName());
		resultados.findViewById(R.id.irainicio).performClick();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(resultados).getComponent().getClassName());
	}

	@Test
	public void fotoSavesTheScreenIntoDownloadAndOffersTheGallery() {
		// The setup needed before the tap: storage mounted, both storage permissions granted, the
		// Downloads folder created and a launcher app labelled Galería registered.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		File descargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		descargas.mkdirs();
		instalaGaleria();

		TraficoResultados resultados = abreProvincia(32);
		resultados.findViewById(R.id.foto).performClick();
		Pantallas.espera();
		// The name must be mikiosko followed by one to four digits and .jpg. Exactly one such
		// non-empty file shows that a single capture was written.
		File[] fotos = descargas.listFiles((d, n) -> n.matches("mikiosko\\d{1,4}\\.jpg"));
		assertEquals(1, fotos.length);
		assertTrue(fotos[0].length() > 0);
		// The first broadcast asks the media scanner to index the new file, which is how a saved
		// image becomes visible to gallery apps.
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, app.getBroadcastIntents().get(0).getAction());

		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres abrir la galería para compartir la foto?", shadowOf(dialogo).getMessage().toString());
		// The neutral button accepts. The toast then names the app that was found, and the started
		// intent targets the package registered by instalaGaleria.
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("Galería", ShadowToast.getTextOfLatestToast());
		assertEquals("org.example.visor", Pantallas.siguiente(resultados).getComponent().getPackageName());
	}

	/** Opens Trafico from Inicio's tile and taps the province at that position of the full list. */
	private static TraficoResultados abreProvincia(int posicion) {
		Trafico trafico = Pantallas.desdeInicio("Tráfico");
		// posicion indexes the full 52-entry list checked in TraficoTest, so 32 is Madrid, 6
		// Ávila, 5 Asturias and 13 Cantabria.
		Pantallas.toca(trafico.findViewById(R.id.listado), posicion);
		return Pantallas.abre(Pantallas.siguiente(trafico));
	}

	/**
	 * Reads each row's estadotrafico image as the drawable resource it was created from, or 0 when
	 * the row has none. The result is an array that lines up index for index with Pantallas.filas.
	 */
	private static int[] iconos(ListView lista) {
		int[] ids = new int[lista.getAdapter().getCount()];
		for (int i = 0; i < ids.length; i++) {
			// Passing null as convertView inflates a new row for each index, so no recycled view
			// can carry over an earlier icon.
			ImageView icono = lista.getAdapter().getView(i, null, lista).findViewById(R.id.estadotrafico);
			ids[i] = icono.getDrawable() == null ? 0 : shadowOf(icono.getDrawable()).getCreatedFromResId();
		}
		return ids;
	}

	/** The address of the browser chooser the last tap started. */
	private static String elegido(TraficoResultados resultados) {
		// Fails the test unless the tap started an ACTION_CHOOSER whose wrapped EXTRA_INTENT is
		// ACTION_VIEW; only then is the wrapped address returned.
		Intent elegir = Pantallas.siguiente(resultados);
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		Intent ver = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		return ver.getDataString();
	}

	/** A launcher app labelled "Galería", as a phone's gallery is. */
	private static void instalaGaleria() {
		// The activity gets the non-localized label Galería and a MAIN/LAUNCHER filter, so a query
		// for launcher apps finds it under that name. The foto test expects that name in the toast
		// and this package in the started intent.
		org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName visor = new ComponentName("org.example.visor", "org.example.visor.Main");
		pm.addActivityIfNotPresent(visor).nonLocalizedLabel = "Galería";
		IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
		lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(visor, lanzador);
	}
}
