package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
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
}
