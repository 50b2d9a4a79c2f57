/*
 * Runs the same checks against both history screens, driven by the AMBAS table. Each test writes
 * records straight into the screen's prefs under valores and opens the screen through its tile and
 * historial button. It then compares the list, the prefs and the export file. A record is
 * id;date;result;detail followed by five semicolons, and the records are concatenated in the order
 * the list shows them. Deleting and importing start the screen again, so the tests open the intent
 * it starts before reading the list anew.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The calculator's history (SaludHistorial) and the chronometer's (SaludCronometroHistorial), each
 * opened by the historial button of the screen that Inicio's tile opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SaludHistorialTest {
	/**
	 * Two calculator records in the order the list must show them.
	 */
	private static final String IMC = "2;2025/03/02;IMC 23,0 (normal);Masculino, 40 años, 70,5 kg, 175 cm, grasa --;;;;;"
			+ "1;2025/03/01;IMC 25,3 (sobrepeso);Masculino, 40 años, 77,5 kg, 175 cm, grasa --;;;;;";
	private static final String CRONO = "2;2025/03/02;Tiempo: 00:30:00 Distancia: 3,00 Km;Velocidad: 6,00 Kcal: 216,31 Peso: 70;;;;;"
			+ "0;2025/03/01;Tiempo: 01:00:00 Distancia: 12,00 Km;Velocidad: 12,00 Kcal: 848,45 Peso: 70;;;;;";

	/** One history screen: the tile that leads to it, its prefs, its export file and where volver goes. */
	private static final class Historia {
		/**
		 * dos is the two-record content each test seeds, and resultado the result text expected on
		 * the first row.
		 */
		final String tile, prefs, ruta, dos, resultado;
		final Class<?> volver;

		Historia(String tile, String prefs, String ruta, String dos, String resultado, Class<?> volver) {
			this.tile = tile;
			this.prefs = prefs;
			this.ruta = ruta;
			this.dos = dos;
			this.resultado = resultado;
			this.volver = volver;
		}
	}

	private static final Historia[] AMBAS = {
			new Historia("Calculadora", "HistorialCalculadoraInfo", "Historialimc/historialimc.txt", IMC, "IMC 23,0 (normal)", SaludCalculadora.class),
			new Historia("Cronómetro", "HistorialCronometroInfo", "Historialcrono/historialcrono.txt", CRONO,
					"Tiempo: 00:30:00 Distancia: 3,00 Km", SaludCronometro.class)};

	@Before
	public void permisosDeAlmacenamiento() {
		// Both storage permissions are granted so that only the storage state decides whether
		// export and import can run.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Test
	public void listsTheRecordsDeletesOneByLongPressAndThenAll() {
		for (Historia h : AMBAS) {
			guarda(h, h.dos);
			Activity historial = abre(h);
			ListView lista = historial.findViewById(R.id.listado);
			assertArrayEquals(h.tile, new String[] {"2025/03/02", "2025/03/01"}, Pantallas.filas(lista, R.id.fecha));
			assertEquals(h.resultado, Pantallas.filas(lista, R.id.resultado)[0]);

			// A long press on row 0 deletes that row's record right away, with no confirming
			// dialog.
			assertTrue(Pantallas.tocaLargo(lista, 0));
			assertEquals("Eliminando, espere por favor ...", ShadowToast.getTextOfLatestToast());
			// Trace: in IMC the first ;;;;; closes record 2, so indexOf + 5 starts at record 1,
			// and that suffix is what must remain.
			assertEquals(h.dos.substring(h.dos.indexOf(";;;;;") + 5), guardado(h));
			historial = Pantallas.abre(Pantallas.siguiente(historial));
			assertArrayEquals(h.tile, new String[] {"2025/03/01"}, Pantallas.filas((ListView) historial.findViewById(R.id.listado), R.id.fecha));

			historial.findViewById(R.id.eliminar).performClick();
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
					.startsWith("¿Estás seguro que quieres eliminar todo?"));
			// Accepting the confirmation empties the stored string.
			Pantallas.acepta();
			assertEquals("", guardado(h));
			historial = Pantallas.abre(Pantallas.siguiente(historial));
			assertArrayEquals(h.tile, new String[] {""}, Pantallas.filas((ListView) historial.findViewById(R.id.listado), R.id.fecha));

			historial.findViewById(R.id.volver).performClick();
			// volver leads back to the screen whose tile opened the history.
			assertEquals(h.volver.getName(), Pantallas.siguiente(historial).getComponent().getClassName());
		}
	}

	@Test
	public void exportsToTheDownloadFileAndImportsItBack() throws Exception {
		// Export and import need mounted storage; MEDIA_REMOVED gives the card messages checked in
		// the next test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		for (Historia h : AMBAS) {
			guarda(h, h.dos);
			Activity historial = abre(h);
			historial.findViewById(R.id.anadirext).performClick();
			Pantallas.elige("Guardar Historial");
			assertEquals("Exportar Historial", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			Pantallas.acepta();
			assertEquals("Se ha realizado la exportación.", ShadowToast.getTextOfLatestToast());
			// The export file lies at ruta under the public Downloads directory and must hold the
			// prefs string unchanged, read as UTF-8.
			File archivo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), h.ruta);
			assertEquals(h.dos, new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8));

			// Emptying the prefs shows that the import restores the records from the file and not
			// from what was already stored.
			guarda(h, "");
			historial.findViewById(R.id.anadirext).performClick();
			Pantallas.elige("Recuperar Historial");
			assertEquals("Importar Historial", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			Pantallas.acepta();
			assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
			assertEquals(h.dos, guardado(h));
			historial = Pantallas.abre(Pantallas.siguiente(historial));
			// The reopened list shows both imported records.
			assertEquals(h.tile, 2, ((ListView) historial.findViewById(R.id.listado)).getAdapter().getCount());
		}
	}

	@Test
	public void exportAndImportSayWhyTheyCannot() {
		for (Historia h : AMBAS) {
			// The state is set at the top of each pass because the previous pass leaves the
			// storage mounted.
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
			guarda(h, h.dos);
			Activity historial = abre(h);
			exporta(historial);
			assertEquals("No se puede acceder a la tarjeta para realizar la exportación ...", ShadowToast.getTextOfLatestToast());
			importa(historial);
			assertEquals("No se puede acceder a la tarjeta para realizar la importación ...", ShadowToast.getTextOfLatestToast());

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			// With storage mounted but no records, export has nothing to write, and import, with
			// no export made in this test, asks for one first.
			guarda(h, "");
			exporta(historial);
			assertEquals("No existe historial a exportar ...", ShadowToast.getTextOfLatestToast());
			importa(historial);
			assertEquals("Primero tienes que haber realizado una exportación de los datos", ShadowToast.getTextOfLatestToast());
		}
	}

	private static Activity abre(Historia h) {
		Activity pantalla = Pantallas.desdeInicio(h.tile);
		pantalla.findViewById(R.id.historial).performClick();
		return Pantallas.abre(Pantallas.siguiente(pantalla));
	}

	private static void exporta(Activity historial) {
		historial.findViewById(R.id.anadirext).performClick();
		Pantallas.elige("Guardar Historial");
		Pantallas.acepta();
	}

	private static void importa(Activity historial) {
		historial.findViewById(R.id.anadirext).performClick();
		Pantallas.elige("Recuperar Historial");
		Pantallas.acepta();
	}

	private static void guarda(Historia h, String valores) {
		// commit writes synchronously, so the screen opened next reads these records.
		RuntimeEnvironment.getApplication().getSharedPreferences(h.prefs, 0).edit().putString("valores", valores).commit();
	}

	private static String guardado(Historia h) {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(h.prefs, 0);
		return prefs.getString("valores", null);
	}
}
