/*
 * Exercises the GPS chronometer with a faked clock and faked fixes. pasa moves the system clock
 * and runs pending work, fija feeds one location through the shadow LocationManager, and the tests
 * read the time, distance, speed and calorie texts after each step. Play registers one GPS
 * listener, and Pause, Stop, Guardar and opening the history remove it. The three buttons' enabled
 * states, checked by botones, follow Play, Pause and Stop. Guardar stores the session in the
 * HistorialCronometroInfo prefs and opens SaludCronometroHistorial.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The GPS chronometer, opened from Inicio's "Cronómetro" tile. */
@RunWith(RobolectricTestRunner.class)
public class SaludCronometroTest {
	/**
	 * Shadow of the system LocationManager, set up before each test and used both to count
	 * listeners and to deliver fixes.
	 */
	private ShadowLocationManager gps;

	@Before
	public void gpsConPermiso() {
		// Fine location is granted and the GPS provider enabled before each test, so that Play can
		// register for updates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	@Test
	public void playPauseAndStopDriveTheChronometerAndTheGps() {
		SaludCronometro crono = abre();
		// At the start only Play is enabled.
		botones(crono, true, false, false);

		crono.findViewById(R.id.btn_play).performClick();
		assertEquals("Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertEquals(1, gps.getLocationUpdateListeners().size());
		// While running, Play is disabled and both Pause and Stop are enabled.
		botones(crono, false, true, true);
		pasa(5);
		assertEquals("00:00:05", Pantallas.texto(crono, R.id.chronometer1));

		crono.findViewById(R.id.btn_pause).performClick();
		assertEquals(0, gps.getLocationUpdateListeners().size());
		botones(crono, true, false, false);
		// Paused time does not count: after 10 more seconds the display still reads 5 s, and the
		// resumed Play adds to it, 5 + 3 = 8.
		pasa(10);
		assertEquals("00:00:05", Pantallas.texto(crono, R.id.chronometer1));

		crono.findViewById(R.id.btn_play).performClick();
		pasa(3);
		assertEquals("00:00:08", Pantallas.texto(crono, R.id.chronometer1));

		// Stop clears the count, so the next Play reads 00:00:02 after two seconds.
		crono.findViewById(R.id.btn_stop).performClick();
		assertEquals(0, gps.getLocationUpdateListeners().size());
		botones(crono, true, false, false);
		crono.findViewById(R.id.btn_play).performClick();
		pasa(2);
		assertEquals("00:00:02", Pantallas.texto(crono, R.id.chronometer1));
	}

	@Test
	public void gpsFixesShowDistanceSpeedAndKcalAndGuardarStoresTheSession() {
		SaludCronometro crono = abre();
		crono.findViewById(R.id.btn_play).performClick();
		pasa(20);
		// the first fix within a minute restarts the time; no weight yet gives no kcal
		fija(40.0, -3.7);
		assertEquals("00:00:00", Pantallas.texto(crono, R.id.chronometer1));
		assertEquals("0,00 Km", Pantallas.texto(crono, R.id.distancia));
		assertEquals("0", Pantallas.texto(crono, R.id.calorias));

		// The weight comes from the peso field's dialog, and 70 kg then enters the calorie
		// formula.
		crono.findViewById(R.id.peso).performClick();
		Pantallas.escribe("70", AlertDialog.BUTTON_NEUTRAL);
		pasa(30 * 60);
		fija(40.02702, -3.7); // 3.0 km north: 6 km/h, kcal = 70 x 1.03 x km
		assertEquals("00:30:00", Pantallas.texto(crono, R.id.chronometer1));
		assertEquals("3,00 Km", Pantallas.texto(crono, R.id.distancia));
		// Speed is distance over elapsed time: 3 km in 0.5 h gives 6,00, shown with a comma and
		// two decimals.
		assertEquals("6,00", Pantallas.texto(crono, R.id.velocidad));
		// Trace: 70 × 1.03 × 3 ≈ 216.3, shown to two decimals with a comma.
		assertEquals("216,31", Pantallas.texto(crono, R.id.calorias));

		pasa(30 * 60);
		fija(40.10808, -3.7); // 9.0 km more: 12 km in 1 h, kcal = 70 x 1.01 x km
		assertEquals("12,00 Km", Pantallas.texto(crono, R.id.distancia));
		assertEquals("12,00", Pantallas.texto(crono, R.id.velocidad));
		// 70 × 1.01 × 12 = 848.4, and 216,31 plus 70 × 1.01 × 9 would give about 852.6. So the
		// calories are worked out again over the whole 12 km with the factor for the new speed,
		// not added to the earlier value.
		assertEquals("848,45", Pantallas.texto(crono, R.id.calorias));

		crono.findViewById(R.id.guardar).performClick();
		// Guardar also stops GPS updates and puts the buttons back as Stop does.
		assertEquals(0, gps.getLocationUpdateListeners().size());
		botones(crono, true, false, false);
		String hoy = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		// The saved record is an id of 1, today's date, the time and distance line and the speed,
		// kcal and weight line, closed by five semicolons like the records in SaludHistorialTest.
		assertEquals("1;" + hoy + ";Tiempo: 01:00:00 Distancia: 12,00 Km;Velocidad: 12,00 Kcal: 848,45 Peso: 70;;;;;",
				crono.getSharedPreferences("HistorialCronometroInfo", 0).getString("valores", ""));
		// Guardar starts the history screen, and its first row shows the record just saved.
		SaludCronometroHistorial historial = Pantallas.abre(Pantallas.siguiente(crono));
		ListView lista = historial.findViewById(R.id.listado);
		assertEquals(hoy, Pantallas.filas(lista, R.id.fecha)[0]);
		assertEquals("Velocidad: 12,00 Kcal: 848,45 Peso: 70", Pantallas.filas(lista, R.id.detalle)[0]);

		// back from the history, Play starts a new session from 0 km
		crono.findViewById(R.id.btn_play).performClick();
		assertEquals("0,00 Km", Pantallas.texto(crono, R.id.distancia));

		// Back on the chronometer after guardar leaves for Inicio
		crono.onBackPressed();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(crono).getComponent().getClassName());
	}

	@Test
	public void historialOpensTheHistoryAndBackThenLeavesForInicio() {
		SaludCronometro crono = abre();
		crono.findViewById(R.id.historial).performClick();
		assertEquals(SaludCronometroHistorial.class.getName(), Pantallas.siguiente(crono).getComponent().getClassName());
		// Opening the history leaves this screen alive underneath it.
		assertFalse(crono.isFinishing());

		// back from the history lands here again; Back now leaves instead of reopening the history
		crono.onBackPressed();
		Intent sale = Pantallas.siguiente(crono);
		assertEquals(Inicio.class.getName(), sale.getComponent().getClassName());
		assertTrue(crono.isFinishing());
	}

	@Test
	public void backFromTheHistoryWhileRunningTracksAgain() {
		SaludCronometro crono = abre();
		crono.findViewById(R.id.btn_play).performClick();
		crono.findViewById(R.id.historial).performClick();
		// Leaving for the history removes the GPS listener even though the session is still
		// running.
		assertEquals(0, gps.getLocationUpdateListeners().size());
		// Back on the history brings this screen to the front again
		Instrumentation vuelta = InstrumentationRegistry.getInstrumentation();
		// Pause, stop, restart, start and resume are replayed in the order the system uses when a
		// screen returns to the front, and resuming must register GPS again while the session
		// runs.
		vuelta.callActivityOnPause(crono);
		vuelta.callActivityOnStop(crono);
		vuelta.callActivityOnRestart(crono);
		vuelta.callActivityOnStart(crono);
		vuelta.callActivityOnResume(crono);
		fija(40.0, -3.7);
		pasa(30 * 60);
		fija(40.02702, -3.7);
		// A 3 km result after a first fix shows that updates arrive again after the return.
		assertEquals("3,00 Km", Pantallas.texto(crono, R.id.distancia));
	}

	@Test
	public void guardarWhilePausedEndsTheSession() {
		SaludCronometro crono = abre();
		crono.findViewById(R.id.btn_play).performClick();
		fija(40.0, -3.7);
		pasa(30 * 60);
		fija(40.02702, -3.7);
		crono.findViewById(R.id.btn_pause).performClick();
		// Guardar after Pause still ends the session: the next Play starts at zero time and 0 km.
		crono.findViewById(R.id.guardar).performClick();
		// back from the history, Play starts a new session
		crono.findViewById(R.id.btn_play).performClick();
		pasa(2);
		assertEquals("00:00:02", Pantallas.texto(crono, R.id.chronometer1));
		assertEquals("0,00 Km", Pantallas.texto(crono, R.id.distancia));
	}

	/** Opens the screen from its tile; the host never reports the window shown, so the test does, as a device would. */
	private static SaludCronometro abre() {
		SaludCronometro crono = Pantallas.desdeInicio("Cronómetro");
		crono.findViewById(R.id.chronometer1).dispatchWindowVisibilityChanged(View.VISIBLE);
		return crono;
	}

	private static void botones(Activity crono, boolean play, boolean pause, boolean stop) {
		assertEquals(play, crono.findViewById(R.id.btn_play).isEnabled());
		assertEquals(pause, crono.findViewById(R.id.btn_pause).isEnabled());
		assertEquals(stop, crono.findViewById(R.id.btn_stop).isEnabled());
	}

	private void fija(double latitud, double longitud) {
		Location punto = new Location(LocationManager.GPS_PROVIDER);
		punto.setLatitude(latitud);
		punto.setLongitude(longitud);
		// Both time stamps come from the clocks that pasa moves, so each fix carries the simulated
		// moment at which it arrives.
		punto.setTime(System.currentTimeMillis());
		punto.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(punto);
		Pantallas.espera();
	}

	/** Moves the clock on; the chronometer's pending tick then runs once. */
	private static void pasa(int segundos) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(segundos));
		Pantallas.espera();
	}
}
