/*
 * Robolectric tests for the Calendarios screen opened from Inicio: what each of its twelve rows
 * starts, the setting that swaps the in-app browser for the system chooser, and the list position
 * restored on return. They also cover the two asset pages and the Formula 1 and MotoGP race
 * screens. abierto turns each started intent into one comparable string. For chooser intents that
 * string is the wrapped action and data; for Navegador screens it adds the title, colours, menu
 * code and page saved in NavegadorInfo.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Scanner;

/** The Calendarios hub, its asset pages and the two race calendars, opened from Inicio's tile. */
@RunWith(RobolectricTestRunner.class)
public class CalendarioTest {

	/**
	 * Taps the row and describes the intent that the tap starts.
	 */
	private static String tocaFila(Activity pantalla, ListView lista, int fila) {
		Pantallas.toca(lista, fila);
		return abierto(Pantallas.siguiente(pantalla));
	}

	/** What the intent starts, with NavegadorInfo as "titulo|colores|menu|pagina". */
	private static String abierto(Intent intent) {
		// A chooser wraps the real intent in EXTRA_INTENT, so the wrapped action and data are
		// reported instead.
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			Intent ver = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			return "chooser " + ver.getAction() + " " + ver.getDataString();
		}
		// The short class name of a class in the app's package begins with a dot, so
		// ".CalendarioLaboral" becomes "CalendarioLaboral".
		String destino = intent.getComponent().getShortClassName().replace(".", "");
		// Both Navegador and NavegadorPubli start with "Navegador", so both get the NavegadorInfo
		// values appended.
		if (!destino.startsWith("Navegador")) {
			return destino;
		}
		SharedPreferences info = Pantallas.prefs("NavegadorInfo");
		return destino + " " + info.getString("titulo", "") + "|" + info.getString("colores", "") + "|"
				+ info.getString("menu", "") + "|" + info.getString("pagina", "");
	}

	private static String leeAsset(Activity pantalla, String url) throws Exception {
		// The asset path is the URL with its file prefix removed, e.g. "calendario.html".
		try (InputStream in = pantalla.getAssets().open(url.replace("file:///android_asset/", ""));
				Scanner s = new Scanner(in, "UTF-8")) {
			// "\A" matches only at the start of input, so the single token is the whole file.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void theTwelveRowsOpenWhatTheCodeSendsThemTo() {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		ListView lista = calendario.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Laboral", "Clásico", "Escolar", "Liga", "Fórmula1", "MotoGp", "Lunar", "Horóscopo",
				"Nombres", "Uefa", "Fifa", "Acb"}, Pantallas.filas(lista, R.id.descripcion));

		String[] esperado = {
				"CalendarioLaboral",
				"NavegadorPubli Clásico|0,128,128|7|file:///android_asset/calendario.html",
				"chooser android.intent.action.VIEW http://portal.example/sp/escolar.html",
				"NavegadorPubli Fútbol|0,128,128|8|http://portal.example/sp/futbolmovil.html",
				"Calendarioformulauno",
				"Calendariomotogp",
				"Navegador Calendario|0,128,128|5|http://www.tutiempo.net/luna/fases.htm",
				"Navegador Calendario|0,128,128|5|http://www.esperanzagraciaoficial.es/",
				"NavegadorPubli Nombres|0,128,128|10|file:///android_asset/nombres.html",
				"Navegador Calendario|0,128,128|5|http://es.uefa.com/",
				"Navegador Calendario|0,128,128|5|http://es.fifa.com/",
				"Navegador Calendario|0,128,128|5|http://acb.com/calendario.php"};
		for (int i = 0; i < esperado.length; i++) {
			assertEquals("row " + i, esperado[i], tocaFila(calendario, lista, i));
			// Every tap also records the row index as text in ListaPosicion.
			assertEquals(String.valueOf(i), Pantallas.prefs("ListaPosicion").getString("posicion", ""));
		}
	}

	/** Presses configurar, then the button; returns the dialog's message. */
	private static String configura(Calendario calendario, int boton) {
		calendario.findViewById(R.id.configurar).performClick();
		String mensaje = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		Pantallas.pulsa(boton);
		return mensaje;
	}

	@Test
	public void configurarSwitchesBetweenTheInAppBrowserAndTheChooser() {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		ListView lista = calendario.findViewById(R.id.listado);
		assertEquals("Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?",
				configura(calendario, AlertDialog.BUTTON_NEUTRAL));
		// Row 9 is Uefa, which now goes through the chooser.
		assertEquals("chooser android.intent.action.VIEW http://es.uefa.com/", tocaFila(calendario, lista, 9));
		// Clásico always goes to the app's own page, whatever the setting.
		assertTrue(tocaFila(calendario, lista, 1).startsWith("NavegadorPubli Clásico"));

		assertEquals("Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?",
				configura(calendario, AlertDialog.BUTTON_NEUTRAL));
		// A second flip restores the in-app Navegador.
		assertEquals("Navegador Calendario|0,128,128|5|http://es.uefa.com/", tocaFila(calendario, lista, 9));
	}

	@Test
	public void theListComesBackAtTheRowLastTapped() {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		ListView lista = calendario.findViewById(R.id.listado);
		// Row 11 is the last one (Acb).
		Pantallas.toca(lista, 11);
		Navegador navegador = Pantallas.abre(Pantallas.siguiente(calendario));
		navegador.findViewById(R.id.volver).performClick();
		ListView otra = ((Calendario) Pantallas.abre(Pantallas.siguiente(navegador))).findViewById(R.id.listado);
		// Scrolled down as far as the list goes, so that row 11 is on screen.
		assertTrue(otra.getFirstVisiblePosition() > 0);
		assertEquals(11, otra.getLastVisiblePosition());
		// The saved position is cleared once the list has been restored from it.
		assertEquals("", Pantallas.prefs("ListaPosicion").getString("posicion", "x"));
	}

	@Test
	public void clasicoAndNombresLoadTheirAssetPages() throws Exception {
		// A letter size of 130 is expected to reach the page as a text zoom of 130.
		Pantallas.prefs("InicioTamanoLetra").edit().putString("TamanoLetra", "130").commit();
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		ListView lista = calendario.findViewById(R.id.listado);

		Pantallas.toca(lista, 1);
		NavegadorPubli clasico = Pantallas.abre(Pantallas.siguiente(calendario));
		WebView web = clasico.findViewById(R.id.webkit);
		assertEquals("file:///android_asset/calendario.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Clásico", ((TextView) clasico.findViewById(R.id.descripcion)).getText().toString());
		// The calendar keeps its own zoom; other pages follow the letter size.
		assertEquals(100, web.getSettings().getTextZoom());
		String html = leeAsset(clasico, shadowOf(web).getLastLoadedUrl());
		assertTrue(html.contains("getFullYear()") && html.contains("\"Diciembre\""));
		// Menu "7": no share or open buttons, and volver goes back to Calendario.
		assertEquals(View.GONE, clasico.findViewById(R.id.compartir).getVisibility() & clasico.findViewById(R.id.iraweb).getVisibility());
		clasico.findViewById(R.id.volver).performClick();
		assertEquals(Calendario.class.getName(), Pantallas.siguiente(clasico).getComponent().getClassName());

		Pantallas.toca(lista, 8);
		NavegadorPubli nombres = Pantallas.abre(Pantallas.siguiente(calendario));
		web = nombres.findViewById(R.id.webkit);
		assertEquals("file:///android_asset/nombres.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(130, web.getSettings().getTextZoom());
		html = leeAsset(nombres, shadowOf(web).getLastLoadedUrl());
		assertTrue(html.contains("<p>1 de enero: María</p>") && html.contains("<p>31 de diciembre: Silvestre</p>"));
	}

	/** Opens the race screen of a Calendario row and checks what today's date leaves of the 2022 data. */
	private static ListView carreras(int fila) {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		Pantallas.toca((ListView) calendario.findViewById(R.id.listado), fila);
		Activity pantalla = Pantallas.abre(Pantallas.siguiente(calendario));
		// All the 2022 races are past: only the "Calendario completo" row and no countdown.
		assertEquals("Next Race en: --", ((TextView) pantalla.findViewById(R.id.nextrace)).getText().toString());
		ListView lista = pantalla.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Calendario completo"}, Pantallas.filas(lista, R.id.descripcion));
		assertArrayEquals(new String[] {"Todas las carreras"}, Pantallas.filas(lista, R.id.detalle));
		return lista;
	}

	@Test
	public void theRaceCalendarsListWhatIsLeftAndOpenTheirPages() {
		// Row 4 is Fórmula1 and row 5 is MotoGp.
		ListView lista = carreras(4);
		Activity f1 = (Activity) lista.getContext();
		// Menu code 5100 makes the browser's back button return to Calendarioformulauno, as
		// checked below.
		assertEquals("Navegador FormulaUno|0,128,128|5100|https://www.formula1.com/en/racing/2023.html", tocaFila(f1, lista, 0));
		f1.findViewById(R.id.clasificacion).performClick();
		Intent clasificacion = Pantallas.siguiente(f1);
		assertEquals("Navegador FormulaUno|0,128,128|5100|https://www.formula1.com/en/drivers.html", abierto(clasificacion));
		Navegador navegador = Pantallas.abre(clasificacion);
		navegador.findViewById(R.id.atras).performClick();
		assertEquals(Calendarioformulauno.class.getName(), Pantallas.siguiente(navegador).getComponent().getClassName());
		f1.findViewById(R.id.configurar).performClick();
		// After the switch to the chooser, the results button opens the same season page in an
		// external browser.
		Pantallas.pulsa(AlertDialog.BUTTON_NEUTRAL);
		f1.findViewById(R.id.resultados).performClick();
		assertEquals("chooser android.intent.action.VIEW https://www.formula1.com/en/racing/2023.html", abierto(Pantallas.siguiente(f1)));

		lista = carreras(5);
		Activity moto = (Activity) lista.getContext();
		// MotoGP follows the stored browser setting, which the previous half of the test left on
		// the chooser.
		assertEquals("chooser android.intent.action.VIEW http://www.motogp.com/es/calendar", tocaFila(moto, lista, 0));
		moto.findViewById(R.id.configurar).performClick();
		// Switching back to the in-app browser makes the results button open Navegador with code
		// 5200.
		Pantallas.pulsa(AlertDialog.BUTTON_NEUTRAL);
		moto.findViewById(R.id.resultados).performClick();
		Intent resultados = Pantallas.siguiente(moto);
		assertEquals("Navegador MotoGp|0,128,128|5200|https://www.motogp.com/es/Results+Statistics", abierto(resultados));
		navegador = Pantallas.abre(resultados);
		navegador.findViewById(R.id.volver).performClick();
		assertEquals(Calendariomotogp.class.getName(), Pantallas.siguiente(navegador).getComponent().getClassName());
	}

	@Test
	public void atTheEndOfJuneTheFrenchRaceIsStillToCome() {
		ActivityController<Calendarioformulauno> pantalla = Robolectric.buildActivity(Calendarioformulauno.class);
		// The field is changed between buildActivity and setup, so it is in place before the
		// activity's onCreate runs.
		pantalla.get().c.set(2022, Calendar.JUNE, 30);
		ListView lista = pantalla.setup().get().findViewById(R.id.listado);
		// Only the first four detail rows are compared, so rows after them may be anything.
		assertArrayEquals(new String[] {"BRITISH GRAND PRIX", "AUSTRIA GRAND PRIX", "FRANCE GRAND PRIX", "HUNGRIA GRAND PRIX"},
				Arrays.copyOf(Pantallas.filas(lista, R.id.detalle), 4));
	}
}
