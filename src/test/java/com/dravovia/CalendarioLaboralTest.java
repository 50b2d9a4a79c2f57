/*
 * Robolectric tests for the work-holiday calendar screen, reached as row 0 of the Calendarios
 * list. They cover the first-run load of the towns table, search by name, by province and by GPS,
 * and the history of consulted towns. The history is kept in MipuebloInfo as one string of "Town
 * (Province)," entries. Opening a town sends Navegador to a holiday page, which paginaDe reads
 * from NavegadorInfo after checking the title, colours and menu code stored with it. Some tests
 * edit the PUEBLOS table directly through DatabaseHelper to create cases that the bundled data
 * lacks.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The town work-holiday calendar, opened from the Calendarios row "Laboral". */
@RunWith(RobolectricTestRunner.class)
public class CalendarioLaboralTest {
	/**
	 * Expected holiday page for Sabiote; it depends on the current year, as the screen's URL does.
	 */
	private static final String SABIOTE = "http://www.seg-social.es/Internet_1/Masinformacion/CalendarioLaboral/Fiestas/index.htm?Ejercicio="
			+ Calendar.getInstance().get(Calendar.YEAR) + "&prov=23&loc=230750000";

	@Before
	public void tareas() {
		Pantallas.tareasEnElMismoHilo();
	}

	/**
	 * Row 0 of the Calendarios list opens CalendarioLaboral.
	 */
	private static CalendarioLaboral abreLaboral() {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		Pantallas.toca((ListView) calendario.findViewById(R.id.listado), 0);
		return Pantallas.abre(Pantallas.siguiente(calendario));
	}

	private static String[] filas(CalendarioLaboral laboral, int lista) {
		return Pantallas.filas((ListView) laboral.findViewById(lista), R.id.titulo);
	}

	/**
	 * The magnifier opens a chooser, and the search mode is picked by the label of its item.
	 */
	private static void busca(CalendarioLaboral laboral, String por) {
		laboral.findViewById(R.id.lupa).performClick();
		Pantallas.elige(por);
	}

	private static String guardados() {
		return Pantallas.prefs("MipuebloInfo").getString("municipiosg", "");
	}

	/**
	 * Writing before abreLaboral lets a test start the screen with a history already in place.
	 */
	private static void guarda(String municipios) {
		Pantallas.prefs("MipuebloInfo").edit().putString("municipiosg", municipios).commit();
	}

	private static String mensaje() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The page Navegador is started on, checking the rest of NavegadorInfo. */
	private static String paginaDe(Intent intent) {
		assertEquals(Navegador.class.getName(), intent.getComponent().getClassName());
		SharedPreferences info = Pantallas.prefs("NavegadorInfo");
		assertEquals("Laboral|0,128,128|6", info.getString("titulo", "") + "|" + info.getString("colores", "") + "|" + info.getString("menu", ""));
		return info.getString("pagina", "");
	}

	private static boolean visible(CalendarioLaboral laboral, int id) {
		return laboral.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theFirstStartLoadsTheTownsAndShowsTheProvinces() {
		CalendarioLaboral laboral = abreLaboral();
		// The progress dialog has to have been shown and already dismissed, showing that the load
		// finished during creation.
		Dialog carga = ShadowDialog.getShownDialogs().get(0);
		assertEquals("Carga inicial de municipios, espere por favor ...", shadowOf((ProgressDialog) carga).getMessage().toString());
		assertFalse(carga.isShowing());
		// The "1" flag and the database file record that the initial load has run.
		assertEquals("1", Pantallas.prefs("CargaInicialInfo").getString("primeravez", ""));
		assertTrue(laboral.getDatabasePath("pueblos.db").exists());

		// Nothing saved yet: the province list is shown.
		assertEquals("Provincias:", ((TextView) laboral.findViewById(R.id.mihistorial)).getText().toString());
		assertTrue(visible(laboral, R.id.Provincias) && !visible(laboral, R.id.Historico));
		// The province list has 52 rows.
		assertEquals(52, filas(laboral, R.id.Provincias).length);
	}

	@Test
	public void aTownFoundByNameOpensItsHolidayPageAndIsSaved() {
		CalendarioLaboral laboral = abreLaboral();
		busca(laboral, "Nombre");
		EditText texto = laboral.findViewById(R.id.texto);
		assertTrue(visible(laboral, R.id.texto) && visible(laboral, R.id.Municipios));
		texto.setText("sab");
		// Typing filters as the text changes; "sab" matches only Sabiote.
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, filas(laboral, R.id.Municipios));

		Pantallas.toca((ListView) laboral.findViewById(R.id.Municipios), 0);
		Intent abierto = Pantallas.siguiente(laboral);
		assertEquals(SABIOTE, paginaDe(abierto));
		// Opening a town appends it to the history with a trailing comma and switches the view to
		// the history list.
		assertEquals("Sabiote (Jaén),", guardados());
		assertTrue(visible(laboral, R.id.Historico));
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, filas(laboral, R.id.Historico));

		// Navegador's menu code "6" comes back here.
		Navegador navegador = Pantallas.abre(abierto);
		navegador.findViewById(R.id.atras).performClick();
		assertEquals(CalendarioLaboral.class.getName(), Pantallas.siguiente(navegador).getComponent().getClassName());
	}

	@Test
	public void aTownChosenFromItsProvinceOpensItsHolidayPage() {
		CalendarioLaboral laboral = abreLaboral();
		ListView provincias = laboral.findViewById(R.id.Provincias);
		// Row 26 of the province list is Jaén; it is replaced in place by that province's towns,
		// and the history title is hidden.
		Pantallas.toca(provincias, 26);
		assertArrayEquals(new String[] {"Jaén (Jaén)", "Sabiote (Jaén)"}, filas(laboral, R.id.Provincias));
		assertFalse(visible(laboral, R.id.mihistorial));
		Pantallas.toca(provincias, 1);
		assertEquals(SABIOTE, paginaDe(Pantallas.siguiente(laboral)));
	}

	@Test
	public void searchesWithNoResultEmptyTheirListButNotTheHistory() {
		guarda("Jaén (Jaén),");
		CalendarioLaboral laboral = abreLaboral();
		busca(laboral, "Nombre");
		EditText texto = laboral.findViewById(R.id.texto);
		texto.setText("sab");
		texto.setText("xyzw");
		// A search with no match leaves one empty row rather than an empty list.
		assertArrayEquals(new String[] {""}, filas(laboral, R.id.Municipios));

		// A province with no towns (Soria's row taken out of the table).
		try (DatabaseHelper db = new DatabaseHelper(laboral)) {
			db.getWritableDatabase().delete("PUEBLOS", "PROVINCIA = ?", new String[] {"Soria"});
		}
		busca(laboral, "Provincia");
		// Row 44 of the province list is Soria, whose towns were just deleted.
		Pantallas.toca((ListView) laboral.findViewById(R.id.Provincias), 44);
		assertArrayEquals(new String[] {""}, filas(laboral, R.id.Provincias));

		busca(laboral, "Consultados");
		// Neither failed search has touched the saved history.
		assertArrayEquals(new String[] {"Jaén (Jaén)"}, filas(laboral, R.id.Historico));
	}

	@Test
	public void theGpsPicksTheTownWithinReachOrSaysItCannot() {
		CalendarioLaboral laboral = abreLaboral();
		busca(laboral, "Localizar");
		// Without the permission the app explains before asking.
		assertTrue(mensaje().startsWith("Se necesita permisos para acceder al GPS"));
		// The positive button of the explanation dialog is what triggers the fine-location
		// request.
		Pantallas.pulsa(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(laboral).getLastRequestedPermission().requestedPermissions[0]);

		shadowOf(laboral.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) laboral.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		busca(laboral, "Localizar");
		assertEquals("Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", ShadowToast.getTextOfLatestToast());
		shadowOf(gps).simulateLocation(posicion(38.06, -3.30));
		// espera lets the location callback and the work it starts finish before the result is
		// checked.
		Pantallas.espera();
		assertEquals(SABIOTE, paginaDe(Pantallas.siguiente(laboral)));

		// Out at sea: no town within 20 km.
		busca(laboral, "Localizar");
		shadowOf(gps).simulateLocation(posicion(43.5, -12.0));
		Pantallas.espera();
		assertEquals("No se ha podido localizar la posición.", mensaje());
		// Dismissing the failure dialog returns to the history, which still holds only the town
		// found earlier.
		Pantallas.pulsa(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(visible(laboral, R.id.Historico));
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, filas(laboral, R.id.Historico));
	}

	/** Adds towns to the table, each as "CODPROV,LOCALIDAD,PROVINCIA,CAPITAL,MUNICIPIO,LONGITUD,LATITUD". */
	private static void anade(CalendarioLaboral laboral, String... pueblos) {
		try (DatabaseHelper db = new DatabaseHelper(laboral)) {
			for (String pueblo : pueblos) {
				// The seven values bind in order to the columns named in the statement; CODCOMU
				// and PROVINCIATRAFICO are left null.
				db.getWritableDatabase().execSQL("INSERT INTO PUEBLOS (CODPROV, LOCALIDAD, PROVINCIA, CAPITAL, MUNICIPIO, LONGITUD, LATITUD) VALUES (?,?,?,?,?,?,?)", pueblo.split(","));
			}
		}
	}

	/** The GPS with its permission granted and the provider on. */
	private static LocationManager gps(CalendarioLaboral laboral) {
		shadowOf(laboral.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) laboral.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return gps;
	}

	@Test
	public void twoTownsEquallyNearStillGiveOneOfThem() {
		CalendarioLaboral laboral = abreLaboral();
		anade(laboral, "23,23092,Jaén,ubeda,Úbeda,-3.3705,38.0133");
		LocationManager gps = gps(laboral);
		busca(laboral, "Localizar");
		// Halfway between Úbeda and Sabiote: both about 3986 m away, so they drop out together.
		shadowOf(gps).simulateLocation(posicion(38.0411, -3.34175));
		Pantallas.espera();
		// The expected page carries the added row's codes, so of two towns at the same distance
		// one is still chosen.
		assertTrue(paginaDe(Pantallas.siguiente(laboral)).endsWith("&prov=23&loc=230920000"));
	}

	@Test
	public void leavingWhileTheGpsSearchesStopsIt() {
		ActivityController<CalendarioLaboral> pantalla = Robolectric.buildActivity(CalendarioLaboral.class).setup();
		LocationManager gps = gps(pantalla.get());
		busca(pantalla.get(), "Localizar");
		// A second search while one is running does not add a second GPS request, and destroying
		// the screen removes the one there is.
		busca(pantalla.get(), "Localizar");
		assertEquals(1, shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).size());
		pantalla.destroy();
		assertTrue(shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
	}

	@Test
	public void aTownNamedAsOneInAnotherProvinceOpensItsOwnPage() {
		CalendarioLaboral laboral = abreLaboral();
		anade(laboral, "16,16065,Cuenca,castejon,Castejón,-2.55,40.37", "31,31070,Navarra,castejon,Castejón,-1.69,42.17");
		busca(laboral, "Nombre");
		((EditText) laboral.findViewById(R.id.texto)).setText("castej");
		// Two towns with the same name are listed separately, told apart by province.
		assertArrayEquals(new String[] {"Castejón (Cuenca)", "Castejón (Navarra)"}, filas(laboral, R.id.Municipios));
		Pantallas.toca((ListView) laboral.findViewById(R.id.Municipios), 0);
		// The expected suffix matches the Cuenca row's values rather than the Navarra row's.
		assertTrue(paginaDe(Pantallas.siguiente(laboral)).endsWith("&prov=16&loc=160650000"));
	}

	private static Location posicion(double latitud, double longitud) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitud);
		l.setLongitude(longitud);
		return l;
	}

	@Test
	public void theHistoryReopensSortsAndDeletes() {
		guarda("Sabiote (Jaén),Albacete (Albacete),Jaén (Jaén),");
		CalendarioLaboral laboral = abreLaboral();
		assertEquals("Consultados:", ((TextView) laboral.findViewById(R.id.mihistorial)).getText().toString());
		// Entries are shown in the order they are stored.
		assertArrayEquals(new String[] {"Sabiote (Jaén)", "Albacete (Albacete)", "Jaén (Jaén)"}, filas(laboral, R.id.Historico));

		// Row 1 is Albacete.
		Pantallas.toca((ListView) laboral.findViewById(R.id.Historico), 1);
		assertTrue(paginaDe(Pantallas.siguiente(laboral)).endsWith("&prov=02&loc=020030000"));

		// Sorting rewrites the stored string alphabetically and restarts the screen, so the rows
		// are read from the new instance.
		laboral.findViewById(R.id.ordenar).performClick();
		assertEquals("Albacete (Albacete),Jaén (Jaén),Sabiote (Jaén),", guardados());
		laboral = Pantallas.abre(Pantallas.siguiente(laboral));
		assertArrayEquals(new String[] {"Albacete (Albacete)", "Jaén (Jaén)", "Sabiote (Jaén)"}, filas(laboral, R.id.Historico));

		// A long press on row 1 removes Jaén from the saved string and restarts the screen.
		assertTrue(Pantallas.tocaLargo((ListView) laboral.findViewById(R.id.Historico), 1));
		assertEquals("Albacete (Albacete),Sabiote (Jaén),", guardados());
		laboral = Pantallas.abre(Pantallas.siguiente(laboral));
		assertArrayEquals(new String[] {"Albacete (Albacete)", "Sabiote (Jaén)"}, filas(laboral, R.id.Historico));

		laboral.findViewById(R.id.eliminar).performClick();
		assertEquals("¿Estás seguro que quieres eliminar todos los municipios?", mensaje());
		// Cancelling leaves the history as it was; the neutral button is the one that clears it
		// and brings back the province list.
		Pantallas.pulsa(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Albacete (Albacete),Sabiote (Jaén),", guardados());
		laboral.findViewById(R.id.eliminar).performClick();
		Pantallas.pulsa(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("", guardados());
		assertTrue(visible(laboral, R.id.Provincias) && !visible(laboral, R.id.Historico));
	}
}
