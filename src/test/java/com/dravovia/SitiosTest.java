/*
 * Covers four site-list screens opened from Inicio tiles: Televisión, Lotería, Cine and Buscar.
 * For each it checks the rows, what a tap starts under each UsarNavegadorInfo value, and the way
 * back to Inicio. Four helpers share the checks. assertNavegador checks a Navegador intent
 * carrying only CLEAR_TOP and the header and page in the NavegadorInfo prefs. elegida unwraps a
 * "Select Browser" chooser to its address. cambiaNavegador checks and accepts the configurar
 * dialog, and assertInicio presses a home button.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The site lists: Televisión, Lotería, Cine and Buscar, opened from their Inicio tiles. */
@RunWith(RobolectricTestRunner.class)
public class SitiosTest {
	@Test
	public void televisionOpensItsChannelsInTheChosenBrowser() {
		Television tv = Pantallas.desdeInicio("Televisión");
		ListView lista = tv.findViewById(R.id.listado);
		String[] canales = Pantallas.filas(lista, R.id.descripcion);
		// Thirty channels are expected, with the names at indexes 0, 12 and 29 fixed, so a change
		// to the list order shows up here.
		assertEquals(30, canales.length);
		assertEquals("TVguia", canales[0]);
		assertEquals("Play", canales[12]);
		assertEquals("Telemadrid Televisión", canales[29]);

		Pantallas.toca(lista, 11);
		// Before the setting is changed, row 11 opens in Navegador with the Televisión header
		// values.
		assertNavegador(tv, "Televisión", "198,108,4", "5003", "https://www.lasexta.com");
		Pantallas.toca(lista, 12);
		// Row 12 goes through a chooser even before the setting is switched, so this row does not
		// follow the browser setting.
		assertEquals("https://www.rtve.es/play/", elegida(Pantallas.siguiente(tv)));

		cambiaNavegador(tv, "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		// "2" is the value stored after accepting the switch to the device browser, and from then
		// on row 0 also goes through a chooser.
		assertEquals("2", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", ""));
		Pantallas.toca(lista, 0);
		assertEquals("http://www.tvguia.es", elegida(Pantallas.siguiente(tv)));
		// The dialog's message names the current mode, so the second press is expected to show the
		// opposite text and to store "1".
		cambiaNavegador(tv, "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?");
		assertEquals("1", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", ""));

		// The home button check also makes sure no second screen was started after Inicio.
		assertInicio(tv, R.id.irainicio);
	}

	@Test
	public void loteriaOpensLotoluckByTheSetting() {
		Loteria loteria = Pantallas.desdeInicio("Lotería");
		ListView lista = loteria.findViewById(R.id.listado);
		// The Lotería list holds a single row, compared as a whole array so an extra row fails the
		// test.
		assertArrayEquals(new String[] {"LotoLuck"}, Pantallas.filas(lista, R.id.descripcion));
		Pantallas.toca(lista, 0);
		assertNavegador(loteria, "Lotería", "109,25,119", "5004", "https://lotoluck.com");

		cambiaNavegador(loteria, "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		assertEquals("2", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", ""));
		Pantallas.toca(lista, 0);
		assertEquals("https://lotoluck.com", elegida(Pantallas.siguiente(loteria)));
		loteria.findViewById(R.id.configurar).performClick();
		// The negative button leaves the stored value at "2": only the neutral button changes the
		// setting.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("2", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", ""));

		assertInicio(loteria, R.id.irainicio);
	}

	/**
	 * The small w320dp-h300dp screen from the Config annotation keeps all seven rows from fitting,
	 * so the scroll back to row 6 shows in the visible positions.
	 */
	@Test
	@Config(qualifiers = "w320dp-h300dp")
	public void cineOpensItsSitesByTheSettingAndComesBackAtTheTappedRow() {
		Cine cine = Pantallas.desdeInicio("Cine");
		ListView lista = cine.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"FilmAffinity", "Imdb cine", "Fotogramas", "Aullidos", "Espinof", "CineMasComics",
				"Cartelera"}, Pantallas.filas(lista, R.id.descripcion));

		Pantallas.toca(lista, 6);
		// The tap stores the row index as the string "6" in ListaPosicion before Navegador opens.
		assertEquals("6", Pantallas.prefs("ListaPosicion").getString("posicion", ""));
		Navegador navegador = Pantallas.abre(assertNavegador(cine, "Cine", "11,59,23", "5005",
				"https://www.filmaffinity.com/es/theaters.php"));
		// Back from Navegador starts Cine again rather than only finishing, so the returning
		// screen comes from the next started intent.
		navegador.onBackPressed();
		Cine vuelta = Pantallas.abre(Pantallas.siguiente(navegador));
		ListView otra = vuelta.findViewById(R.id.listado);
		// Row 6 is the last visible row and the first visible row is past 0, so the list came back
		// scrolled down to the tapped row.
		assertEquals(6, otra.getLastVisiblePosition());
		assertTrue(otra.getFirstVisiblePosition() > 0);
		// The "x" default tells a removed key apart from one emptied to "", and "" is the expected
		// value.
		assertEquals("", Pantallas.prefs("ListaPosicion").getString("posicion", "x"));

		cambiaNavegador(vuelta, "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		Pantallas.toca(otra, 1);
		assertEquals("http://m.imdb.com", elegida(Pantallas.siguiente(vuelta)));
		assertInicio(vuelta, R.id.irainicio);
	}

	@Test
	public void buscarOpensItsOtherSitesByTheSettingAndBackGoesHome() {
		Buscar buscar = Pantallas.desdeInicio("Buscar");
		ListView lista = buscar.findViewById(R.id.listado);
		String[] sitios = Pantallas.filas(lista, R.id.descripcion);
		assertEquals(68, sitios.length);
		assertEquals("Google", sitios[0]);
		assertEquals("Zarahome", sitios[67]);

		Pantallas.toca(lista, 1);
		assertNavegador(buscar, "Buscar", "1,109,233", "5006", "http://www.msn.es");
		// Back from Buscar starts Inicio and also finishes Buscar, as the next two checks show.
		buscar.onBackPressed();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(buscar).getComponent().getClassName());
		assertTrue(buscar.isFinishing());
	}

	/** Google follows the setting; afterwards home and Back go to Inicio instead of opening it again (mend). */
	@Test
	public void buscarOpensGoogleByTheSettingThenGoesHome() {
		Buscar buscar = Pantallas.desdeInicio("Buscar");
		ListView lista = buscar.findViewById(R.id.listado);
		Pantallas.toca(lista, 0);
		// Row 0 opens in Navegador under the default setting, with the same header values as row
		// 1.
		assertNavegador(buscar, "Buscar", "1,109,233", "5006", "http://www.google.es");
		assertInicio(buscar, R.id.irainicio);

		// A second Buscar is opened from Inicio so that the setting switch and Back are checked on
		// a new screen.
		Buscar otra = Pantallas.desdeInicio("Buscar");
		cambiaNavegador(otra, "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		lista = otra.findViewById(R.id.listado);
		Pantallas.toca(lista, 0);
		assertEquals("http://www.google.es", elegida(Pantallas.siguiente(otra)));
		// After the chooser for row 0, Back still starts Inicio.
		otra.onBackPressed();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(otra).getComponent().getClassName());
	}

	/** Presses configurar, checks the dialog's text and accepts it. */
	private static void cambiaNavegador(Activity pantalla, String mensaje) {
		// Both the title and the full message text are compared exactly, so any change to the
		// dialog's wording breaks the callers.
		pantalla.findViewById(R.id.configurar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Navegador", shadowOf(dialogo).getTitle().toString());
		assertEquals(mensaje, shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The caller reads the UsarNavegadorInfo prefs only after this wait has run.
		Pantallas.espera();
	}

	/** The address a "Select Browser" chooser offers. */
	private static String elegida(Intent intent) {
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		// The chooser title is checked as well, so a chooser with another title fails before the
		// address is returned.
		assertEquals("Select Browser", intent.getStringExtra(Intent.EXTRA_TITLE));
		// The address sits in the wrapped ACTION_VIEW intent, not in the chooser itself.
		Intent ver = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		return ver.getDataString();
	}

	/** Checks that the screen started Navegador with the page and header it was given. */
	private static Intent assertNavegador(Activity pantalla, String titulo, String colores, String menu, String pagina) {
		Intent intent = Pantallas.siguiente(pantalla);
		assertEquals(Navegador.class.getName(), intent.getComponent().getClassName());
		// The flags are compared with equals, so the intent must carry CLEAR_TOP and no other
		// flag.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		SharedPreferences info = Pantallas.prefs("NavegadorInfo");
		assertEquals(titulo, info.getString("titulo", ""));
		assertEquals(colores, info.getString("colores", ""));
		assertEquals(menu, info.getString("menu", ""));
		assertEquals(pagina, info.getString("pagina", ""));
		// The intent is returned so a caller can open Navegador from it, as the Cine test does.
		return intent;
	}

	/**
	 * Presses the given button and expects an Inicio intent carrying only CLEAR_TOP. The null
	 * check after it proves that no second screen was started.
	 */
	private static void assertInicio(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		Intent intent = Pantallas.siguiente(pantalla);
		assertEquals(Inicio.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertNull(Pantallas.siguiente(pantalla));
	}
}
