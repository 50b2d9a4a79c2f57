package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** What the tests do as a user does: open screens as the app starts them, tap, choose. */
final class Pantallas {
	private Pantallas() {
	}

	/** AsyncTasks run at once on the calling thread; their onPostExecute runs when the looper idles. */
	static void tareasEnElMismoHilo() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void espera() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the intent names, as the host does with a started intent. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T abre(Intent intent) {
		assertNotNull("no screen was started", intent);
		try {
			Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T activity = Robolectric.buildActivity(clase, intent).setup().get();
			espera();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Intent siguiente(Activity activity) {
		espera();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the home grid's tile and opens the screen it starts. */
	static <T extends Activity> T desdeInicio(String etiqueta) {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		AdapterView<?> grid = inicio.findViewById(R.id.iniciomenu);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (Pantallas.texto(grid.getAdapter().getView(i, null, grid), R.id.textoprincipal).equals(etiqueta)) {
				toca(grid, i);
				return abre(siguiente(inicio));
			}
		}
		throw new AssertionError("no tile " + etiqueta);
	}

	static void toca(AdapterView<?> lista, int posicion) {
		lista.performItemClick(lista.getAdapter().getView(posicion, null, lista), posicion, posicion);
		espera();
	}

	static boolean tocaLargo(AdapterView<?> lista, int posicion) {
		boolean hecho = lista.getOnItemLongClickListener().onItemLongClick(lista, null, posicion, posicion);
		espera();
		return hecho;
	}

	static String texto(android.view.View vista, int id) {
		return ((android.widget.TextView) vista.findViewById(id)).getText().toString();
	}

	/** The text of a TextView of the screen. */
	static String texto(Activity pantalla, int id) {
		return ((TextView) pantalla.findViewById(id)).getText().toString();
	}

	/** Whether the checkbox of a list row is ticked, as its adapter makes the row. */
	static boolean marcada(AdapterView<?> lista, int fila) {
		CheckBox caja = ((ListAdapter) lista.getAdapter()).getView(fila, null, lista).findViewById(R.id.checkBox1);
		return caja.isChecked();
	}

	/** The texts of one view id in every row of a list, as its adapter makes them. */
	static String[] filas(AdapterView<?> lista, int id) {
		ListAdapter adapter = (ListAdapter) lista.getAdapter();
		String[] filas = new String[adapter.getCount()];
		for (int i = 0; i < filas.length; i++) {
			filas[i] = texto(adapter.getView(i, null, lista), id);
		}
		return filas;
	}

	/** Chooses an item of the dialog list on screen, checking its label. */
	static void elige(String item) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("no dialog on screen", dialogo);
		ListAdapter items = dialogo.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(items.getItem(i).toString())) {
				shadowOf(dialogo).clickOnItem(i);
				espera();
				return;
			}
		}
		assertEquals("dialog item", item, null);
	}

	/** Types the value into the text field of the dialog on screen and presses its button. */
	static void escribe(String valor, int boton) {
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) shadowOf(dialogo).getView()).setText(valor);
		dialogo.getButton(boton).performClick();
		espera();
	}

	/** Presses a button of the dialog on screen. */
	static void pulsa(int boton) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(boton).performClick();
		espera();
	}

	/** Presses the neutral button (Aceptar) of the dialog on screen. */
	static void acepta() {
		pulsa(AlertDialog.BUTTON_NEUTRAL);
	}

	/** Checks the message of the dialog on screen and presses its neutral button (Aceptar). */
	static void confirma(String mensaje) {
		assertEquals(mensaje, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		acepta();
	}

	/** The intent inside a chooser, checking that it is a chooser. */
	static Intent dentro(Intent selector) {
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		return selector.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The app's SharedPreferences file of that name. */
	static SharedPreferences prefs(String nombre) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(nombre, Context.MODE_PRIVATE);
	}

	/** Stores a string under the key in the app's SharedPreferences file of that name. */
	static void guarda(String nombre, String clave, String valor) {
		prefs(nombre).edit().putString(clave, valor).commit();
	}

	/** Installs a stand-in app with one launcher activity of that label, as a phone's gallery or calendar is. */
	static ComponentName instala(String paquete, String etiqueta) {
		ShadowPackageManager paquetes = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName componente = new ComponentName(paquete, paquete + ".Principal");
		ActivityInfo actividad = new ActivityInfo();
		actividad.packageName = paquete;
		actividad.name = componente.getClassName();
		actividad.nonLocalizedLabel = etiqueta;
		paquetes.addOrUpdateActivity(actividad);
		IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
		lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
		paquetes.addIntentFilterForActivity(componente, lanzador);
		return componente;
	}
}
