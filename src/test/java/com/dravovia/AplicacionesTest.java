/*
 * Robolectric tests for the installed-apps grid, the screen that ticks which apps appear in it,
 * and the search by first letter. Before each test three launcher apps are installed in the shadow
 * package manager, and this app is given an icon. The tests drive the screens through the
 * Pantallas helpers and check the launch intents, toasts and dialogs they produce. They also read
 * DetalleAplicacionesInfo, where the chosen apps are kept as "label;package;;;;;" entries in label
 * order.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The installed-apps screens: the grid, the choice of apps and the search by first letter. */
@RunWith(RobolectricTestRunner.class)
public class AplicacionesTest {
	/**
	 * Saved forms of two of the installed apps, used to build the expected DetalleAplicacionesInfo
	 * string.
	 */
	private static final String AGENDA = "Agenda;com.ejemplo.agenda;;;;;";
	private static final String CORREO = "Correo;com.ejemplo.correo;;;;;";

	@Before
	public void instalaApps() {
		Pantallas.tareasEnElMismoHilo();
		instala("Correo", "com.ejemplo.correo");
		instala("Agenda", "com.ejemplo.agenda");
		instala("Calculadora", "com.ejemplo.calculadora");
		// This app's own package gets an icon too, because it appears in the grid as "Dravovia".
		paquetes().setApplicationIcon("com.dravovia", new ColorDrawable(Color.BLUE));
	}

	@Test
	public void theGridShowsEveryLauncherAppAndLaunchesTheTappedOne() {
		Aplicaciones aplicaciones = Pantallas.desdeInicio("Aplicaciones");
		AdapterView<?> grid = aplicaciones.findViewById(R.id.listado);
		// This app's own launcher activity is listed too, under its label.
		assertArrayEquals(new String[] {"Agenda", "Calculadora", "Correo", "Dravovia"}, Pantallas.filas(grid, R.id.descripcion));
		ImageView icono = ((ListAdapter) grid.getAdapter()).getView(0, null, grid).findViewById(R.id.titular);
		assertNotNull(icono.getDrawable());
		// On first opening, every listed app is stored as chosen, in the same label order as the
		// grid.
		assertEquals(AGENDA + "Calculadora;com.ejemplo.calculadora;;;;;" + CORREO + "Dravovia;com.dravovia;;;;;", guardadas());

		// Row 2 of the sorted grid is Correo.
		Pantallas.toca(grid, 2);
		Intent lanzada = Pantallas.siguiente(aplicaciones);
		assertEquals("com.ejemplo.correo", lanzada.getComponent().getPackageName());
		assertTrue((lanzada.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// An app removed since the list was made has no launch intent.
		paquetes().removePackage("com.ejemplo.calculadora");
		// Row 1 is Calculadora, whose package was just removed, so the tap yields the toast and no
		// started intent.
		Pantallas.toca(grid, 1);
		assertEquals("No se ha podido iniciar la aplicación", ShadowToast.getTextOfLatestToast());
		assertNull(Pantallas.siguiente(aplicaciones));
	}

	@Test
	public void tickedAppsAreTheOnlyOnesInTheGrid() {
		Aplicaciones aplicaciones = Pantallas.desdeInicio("Aplicaciones");
		aplicaciones.findViewById(R.id.ordenar).performClick();
		AplicacionesCheck check = Pantallas.abre(Pantallas.siguiente(aplicaciones));
		assertEquals("Cargando aplicaciones instaladas, espere por favor ...", ShadowToast.getTextOfLatestToast());
		AdapterView<?> lista = check.findViewById(R.id.checklistV_main);
		assertArrayEquals(new String[] {"Agenda", "Calculadora", "Correo", "Dravovia"}, Pantallas.filas(lista, R.id.name));
		// Rows 0 and 3 (Agenda and this app) start out ticked.
		assertTrue(Pantallas.marcada(lista, 0) && Pantallas.marcada(lista, 3));

		// Tapping toggles each row and saves at once, so after rows 0, 1 and 3 only Correo is left
		// saved.
		Pantallas.toca(lista, 0);
		Pantallas.toca(lista, 1);
		Pantallas.toca(lista, 3);
		assertFalse(Pantallas.marcada(lista, 0));
		assertEquals(CORREO, guardadas());
		Pantallas.toca(lista, 0);
		assertTrue(Pantallas.marcada(lista, 0));
		// Ticking Agenda again puts it back in label order, ahead of Correo.
		assertEquals(AGENDA + CORREO, guardadas());

		check.findViewById(R.id.appinicio).performClick();
		Aplicaciones otra = Pantallas.abre(Pantallas.siguiente(check));
		AdapterView<?> grid = otra.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Agenda", "Correo"}, Pantallas.filas(grid, R.id.descripcion));
		Pantallas.toca(grid, 1);
		assertEquals("com.ejemplo.correo", Pantallas.siguiente(otra).getComponent().getPackageName());
	}

	@Test
	public void aLetterListsTheAppsStartingWithItAndLaunchesTheChosenOne() {
		Aplicaciones aplicaciones = Pantallas.desdeInicio("Aplicaciones");
		aplicaciones.findViewById(R.id.appresto).performClick();
		AplicacionesBuscar buscar = Pantallas.abre(Pantallas.siguiente(aplicaciones));
		AdapterView<?> letras = buscar.findViewById(R.id.listado2);
		String[] celdas = Pantallas.filas(letras, R.id.descripcion);
		// The letter grid has 36 cells: A to Z in cells 0 to 25, then the digits 0 to 9 in cells
		// 26 to 35.
		assertEquals(36, celdas.length);
		assertEquals("A", celdas[0]);
		assertEquals("Z", celdas[25]);
		assertEquals("0", celdas[26]);
		assertEquals("9", celdas[35]);

		Pantallas.toca(letras, 2);
		assertEquals("Cargando aplicaciones con C, espere por favor ...", ShadowToast.getTextOfLatestToast());
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Selecciona:", shadowOf(dialogo).getTitle().toString());
		// Cell 2 is C, which matches Calculadora and Correo.
		assertEquals(2, dialogo.getListView().getAdapter().getCount());
		Pantallas.elige("Correo");
		Intent lanzada = Pantallas.siguiente(buscar);
		assertEquals("com.ejemplo.correo", lanzada.getComponent().getPackageName());
		assertTrue((lanzada.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// No app under Z: one blank item, which launches nothing.
		Pantallas.toca(letras, 25);
		Pantallas.elige("");
		assertNull(Pantallas.siguiente(buscar));
	}

	/** Special characters are dropped before the first letter is compared; a label left empty is skipped (mend). */
	@Test
	public void theLetterSearchSkipsSpecialCharactersAndEmptyLabels() {
		instala("\"*?\"", "com.ejemplo.vacia");
		instala("[Notas]", "com.ejemplo.notas");
		Aplicaciones aplicaciones = Pantallas.desdeInicio("Aplicaciones");
		aplicaciones.findViewById(R.id.appresto).performClick();
		AplicacionesBuscar buscar = Pantallas.abre(Pantallas.siguiente(aplicaciones));
		// Cell 13 is N; "[Notas]" matches once its brackets are dropped, while the label made only
		// of special characters ends up empty and is not listed.
		Pantallas.toca((AdapterView<?>) buscar.findViewById(R.id.listado2), 13);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		Pantallas.elige("[Notas]");
		assertEquals("com.ejemplo.notas", Pantallas.siguiente(buscar).getComponent().getPackageName());
	}

	@Test
	public void theButtonsMoveBetweenTheThreeScreensAndHome() {
		Aplicaciones aplicaciones = Pantallas.desdeInicio("Aplicaciones");
		// Each pulsa both checks the target screen and returns the intent, so Pantallas.abre can
		// open the next screen from it.
		AplicacionesCheck check = Pantallas.abre(pulsa(aplicaciones, R.id.ordenar, AplicacionesCheck.class));
		AplicacionesBuscar buscar = Pantallas.abre(pulsa(check, R.id.appresto, AplicacionesBuscar.class));
		pulsa(buscar, R.id.ordenar, AplicacionesCheck.class);
		pulsa(buscar, R.id.appinicio, Aplicaciones.class);
		pulsa(check, R.id.appinicio, Aplicaciones.class);
		pulsa(aplicaciones, R.id.appresto, AplicacionesBuscar.class);
		// Back on the grid screen leads to Inicio rather than to the previous screen.
		aplicaciones.onBackPressed();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(aplicaciones).getComponent().getClassName());

		pulsa(buscar, R.id.irainicio, Inicio.class);
		pulsa(check, R.id.irainicio, Inicio.class);
		pulsa(aplicaciones, R.id.irainicio, Inicio.class);
		// Going home from the grid also finishes the grid screen.
		assertTrue(aplicaciones.isFinishing());
	}

	/** Presses the button and checks that it starts the screen with CLEAR_TOP. */
	private static Intent pulsa(Activity pantalla, int boton, Class<? extends Activity> destino) {
		pantalla.findViewById(boton).performClick();
		Intent intent = Pantallas.siguiente(pantalla);
		assertEquals(destino.getName(), intent.getComponent().getClassName());
		// The flags must equal CLEAR_TOP exactly, so any extra flag fails the check.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		return intent;
	}

	/**
	 * Reads the saved choice of apps, or an empty string if none has been saved.
	 */
	private static String guardadas() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DetalleAplicacionesInfo", Context.MODE_PRIVATE)
				.getString("inicio", "");
	}

	private static ShadowPackageManager paquetes() {
		return shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	/** Installs an app with one launcher activity under the label. */
	private static void instala(String etiqueta, String paquete) {
		// A launcher app needs a package, an exported activity carrying the label, and a
		// MAIN/LAUNCHER filter on that activity to be returned by launcher queries; the green icon
		// gives the grid something to draw.
		PackageInfo app = new PackageInfo();
		app.packageName = paquete;
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = paquete;
		ActivityInfo actividad = new ActivityInfo();
		actividad.packageName = paquete;
		actividad.name = paquete + ".Principal";
		actividad.nonLocalizedLabel = etiqueta;
		actividad.applicationInfo = app.applicationInfo;
		actividad.exported = true;
		paquetes().installPackage(app);
		paquetes().addOrUpdateActivity(actividad);
		paquetes().setApplicationIcon(paquete, new ColorDrawable(Color.GREEN));
		IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
		filtro.addCategory(Intent.CATEGORY_LAUNCHER);
		paquetes().addIntentFilterForActivity(new ComponentName(paquete, actividad.name), filtro);
	}
}
