/*
 * Exercises the town chooser opened from the home screen. It covers the one-time load of the town
 * database, search by name, browsing by province, GPS location, voice search and the saved
 * history. Opening a town is checked through the LocalidadInfo preferences it writes and the
 * forecast activity it starts. The history is seeded and read through the comma-ended municipiosg
 * string in MipuebloInfo. Every test starts from the home screen, and busca clicks the search
 * button and then picks a mode from the choices it shows.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Choosing a town in "El tiempo": first load, search, provinces, GPS, voice and the history. */
@RunWith(RobolectricTestRunner.class)
public class MipuebloTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void tareas() {
		Pantallas.tareasEnElMismoHilo();
	}

	@Test
	public void theFirstRunLoadsTheTownsOnce() {
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		// The load shows a progress dialog, which is already closed once the first opening
		// returns.
		ProgressDialog carga = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Carga inicial de municipios, espere por favor ...", shadowOf(carga).getMessage().toString());
		assertFalse(carga.isShowing());
		// Marks that the first load is done.
		assertEquals("1", Pantallas.prefs("CargaInicialInfo").getString("primeravez", ""));
		assertTrue(app.getDatabasePath("pueblos.db").exists());
		// With no history the screen opens on the provinces.
		assertEquals("Provincias:", Pantallas.texto(mipueblo, R.id.mihistorial));
		// With no history, the province list shows 52 rows.
		assertEquals(52, filas(mipueblo, R.id.Provincias).length);

		Pantallas.desdeInicio("El tiempo");
		// A second visit must show no new dialog, so the first one is still the latest.
		assertTrue(carga == ShadowDialog.getLatestDialog());
	}

	@Test
	public void aTownFoundByNameOpensItsForecastAndJoinsTheHistory() {
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		busca(mipueblo, "Nombre");
		ListView municipios = mipueblo.findViewById(R.id.Municipios);
		mipueblo.<TextView>findViewById(R.id.texto).setText("sa");
		// Two letters give one empty row rather than any match.
		assertArrayEquals(new String[] {""}, filas(mipueblo, R.id.Municipios));
		mipueblo.<TextView>findViewById(R.id.texto).setText("Sabió");
		// The accented, partial text still finds Sabiote.
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, filas(mipueblo, R.id.Municipios));

		Pantallas.toca(municipios, 0);
		// The chosen town is stored as code;label, and its position as latitude;longitude.
		abreElTiempo(mipueblo, "23075;Sabiote (Jaén)", "38.0689;-3.313");
		// Every history entry ends with a comma, including the last one.
		assertEquals("Sabiote (Jaén),", Pantallas.prefs("MipuebloInfo").getString("municipiosg", ""));
		assertArrayEquals(new String[] {"Sabiote (Jaén)"}, filas(mipueblo, R.id.Historico));
	}

	@Test
	public void aSearchWithNoMatchEmptiesTheResultsAndKeepsTheHistory() {
		Pantallas.prefs("MipuebloInfo").edit().putString("municipiosg", "Soria (Soria),").commit();
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		busca(mipueblo, "Nombre");
		mipueblo.<TextView>findViewById(R.id.texto).setText("sori");
		// Matching ignores case: "sori" finds Soria.
		assertArrayEquals(new String[] {"Soria (Soria)"}, filas(mipueblo, R.id.Municipios));
		mipueblo.<TextView>findViewById(R.id.texto).setText("soriax");
		// No match leaves a single empty row.
		assertArrayEquals(new String[] {""}, filas(mipueblo, R.id.Municipios));

		busca(mipueblo, "Consultados");
		// The failed search has left the history as it was.
		assertArrayEquals(new String[] {"Soria (Soria)"}, filas(mipueblo, R.id.Historico));
	}

	@Test
	public void aProvinceListsItsTownsAndOneOpensTheForecast() {
		Pantallas.prefs("MipuebloInfo").edit().putString("municipiosg", "Soria (Soria),").commit();
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		busca(mipueblo, "Provincia");
		assertEquals("Provincias:", Pantallas.texto(mipueblo, R.id.mihistorial));
		ListView provincias = mipueblo.findViewById(R.id.Provincias);
		// Taps the province by its label, wherever it sits in the list.
		Pantallas.toca(provincias, Arrays.asList(filas(mipueblo, R.id.Provincias)).indexOf("Jaén"));
		// The same list now shows the towns of that province.
		assertArrayEquals(new String[] {"Jaén (Jaén)", "Sabiote (Jaén)"}, filas(mipueblo, R.id.Provincias));
		// The header is hidden while a province's towns are listed.
		assertEquals(View.GONE, mipueblo.findViewById(R.id.mihistorial).getVisibility());
		// Row 1 is Sabiote.
		Pantallas.toca(provincias, 1);
		abreElTiempo(mipueblo, "23075;Sabiote (Jaén)", "38.0689;-3.313");
	}

	@Test
	public void gpsOpensTheNearestTownWithin20Km() {
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		busca(mipueblo, "Localizar");
		// The first request shows this toast while waiting for a fix.
		assertEquals("Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", ShadowToast.getTextOfLatestToast());
		// Localizar again before the fix: the first fix stops every listener.
		busca(mipueblo, "Localizar");
		// 10 km north-east of Sabiote, 60 km from Jaén.
		shadowOf(gps).simulateLocation(lugar(38.13, -3.23));
		// The fix is about 10 km from Sabiote at 38.0689,-3.313, inside the 20 km limit, so
		// Sabiote is opened.
		Pantallas.espera();
		abreElTiempo(mipueblo, "23075;Sabiote (Jaén)", "38.0689;-3.313");
		// After the fix no listener is left, including the one from the second request.
		assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());

		// Out at sea nothing is within 20 km.
		busca(mipueblo, "Localizar");
		// Far out at sea, with no town within range.
		shadowOf(gps).simulateLocation(lugar(37.0, -12.0));
		Pantallas.espera();
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No se ha podido localizar la posición.", shadowOf(aviso).getMessage().toString());
		aviso.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		// Closing the alert shows the history list again, and nothing further is started.
		assertEquals(View.VISIBLE, mipueblo.findViewById(R.id.Historico).getVisibility());
		assertNull(Pantallas.siguiente(mipueblo));

		// Without the permission the screen explains why it needs it.
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		busca(mipueblo, "Localizar");
		assertEquals("Se necesita permisos para acceder al GPS, si se quiere utilizar las opción de localización.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theRecognisedWordsAreSearched() {
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		busca(mipueblo, "Por voz");
		ShadowActivity.IntentForResult voz = shadowOf(mipueblo).getNextStartedActivityForResult();
		// The voice search is started for a result, with a Spanish prompt.
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.intent.getAction());
		assertEquals("Buscar por voz", voz.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT));

		// Two candidates are returned; only the first is used.
		Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Córdoba", "cordobán")));
		shadowOf(mipueblo).receiveResult(voz.intent, Activity.RESULT_OK, oido);
		Pantallas.espera();
		assertEquals("Córdoba", Pantallas.texto(mipueblo, R.id.texto));
		// The recognised word fills the text field and is searched like typed text.
		assertArrayEquals(new String[] {"Córdoba (Córdoba)"}, filas(mipueblo, R.id.Municipios));
	}

	@Test
	public void theHistoryReopensSortsAndDeletesItsTowns() {
		Pantallas.prefs("MipuebloInfo").edit().putString("municipiosg", "Soria (Soria),Jaén (Jaén),Almería (Almería),").commit();
		Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
		assertEquals("Consultados:", Pantallas.texto(mipueblo, R.id.mihistorial));
		Pantallas.toca(mipueblo.findViewById(R.id.Historico), 1);
		abreElTiempo(mipueblo, "23050;Jaén (Jaén)", "37.7796;-3.7849");
		// Reopening a town from the history leaves the order of the history unchanged.
		assertEquals("Soria (Soria),Jaén (Jaén),Almería (Almería),", Pantallas.prefs("MipuebloInfo").getString("municipiosg", ""));

		mipueblo.findViewById(R.id.ordenar).performClick();
		// Sorting restarts the screen, so the test opens the new instance before reading it.
		mipueblo = Pantallas.abre(Pantallas.siguiente(mipueblo));
		// Now in alphabetical order.
		assertArrayEquals(new String[] {"Almería (Almería)", "Jaén (Jaén)", "Soria (Soria)"}, filas(mipueblo, R.id.Historico));

		// A long press on row 1, which is Jaén after sorting, deletes it and reports the press as
		// handled.
		assertTrue(Pantallas.tocaLargo(mipueblo.findViewById(R.id.Historico), 1));
		assertEquals("Eliminando municipio, espere por favor ...", ShadowToast.getTextOfLatestToast());
		// Deletion also restarts the screen.
		mipueblo = Pantallas.abre(Pantallas.siguiente(mipueblo));
		assertArrayEquals(new String[] {"Almería (Almería)", "Soria (Soria)"}, filas(mipueblo, R.id.Historico));

		mipueblo.findViewById(R.id.eliminar).performClick();
		AlertDialog pregunta = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Estás seguro que quieres eliminar todos los municipios?", shadowOf(pregunta).getMessage().toString());
		pregunta.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		// Deleting everything leaves the key present with an empty value, not absent.
		assertEquals("", Pantallas.prefs("MipuebloInfo").getString("municipiosg", null));
		// With the history empty, the screen falls back to the provinces.
		assertEquals("Provincias:", Pantallas.texto(mipueblo, R.id.mihistorial));
		assertEquals(View.VISIBLE, mipueblo.findViewById(R.id.Provincias).getVisibility());

		mipueblo.findViewById(R.id.irainicio).performClick();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(mipueblo).getComponent().getClassName());
	}

	private void abreElTiempo(Mipueblo mipueblo, String localidad, String posicion) {
		// Checks the activity started after a choice and what it stored in LocalidadInfo.
		Intent siguiente = Pantallas.siguiente(mipueblo);
		assertEquals(MiPuebloTiempo.class.getName(), siguiente.getComponent().getClassName());
		assertEquals(localidad, Pantallas.prefs("LocalidadInfo").getString("localidad", ""));
		assertEquals(posicion, Pantallas.prefs("LocalidadInfo").getString("posicion", ""));
	}

	private static void busca(Mipueblo mipueblo, String por) {
		mipueblo.findViewById(R.id.lupa).performClick();
		Pantallas.elige(por);
	}

	private static String[] filas(Mipueblo mipueblo, int lista) {
		// Reads the titulo text of every row of the given list.
		return Pantallas.filas(mipueblo.findViewById(lista), R.id.titulo);
	}

	private static Location lugar(double latitud, double longitud) {
		Location aqui = new Location(LocationManager.GPS_PROVIDER);
		aqui.setLatitude(latitud);
		aqui.setLongitude(longitud);
		// A GPS location stamped with the current time.
		aqui.setTime(System.currentTimeMillis());
		return aqui;
	}
}
