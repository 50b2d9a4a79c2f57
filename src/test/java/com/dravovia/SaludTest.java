/*
 * Checks the Salud list of health sites: its row count and its first and last names. A tapped row
 * either starts the app's Navegador, with page, menu and title written to the NavegadorInfo prefs,
 * or starts a system chooser. Which one happens depends on the UsarNavegadorInfo value that the
 * configurar dialog flips between "1" and "2". The first test also follows Navegador's volver
 * button back to Salud.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The health sites list, opened from Inicio's "Salud" tile. */
@RunWith(RobolectricTestRunner.class)
public class SaludTest {
	@Test
	public void aSiteOpensInTheAppBrowserAndTheListComesBackToIt() {
		Salud salud = Pantallas.desdeInicio("Salud");
		ListView lista = salud.findViewById(R.id.listado);
		String[] nombres = Pantallas.filas(lista, R.id.descripcion);
		// The count and the two end names are fixed, so adding, removing or reordering a site
		// breaks these three checks.
		assertEquals(11, nombres.length);
		assertEquals("Cdc", nombres[0]);
		assertEquals("Serpadres", nombres[10]);

		// Rows are zero-based, so 4 is the fifth site, the one whose address is checked below.
		Pantallas.toca(lista, 4);
		Intent navegador = Pantallas.siguiente(salud);
		assertEquals(Navegador.class.getName(), navegador.getComponent().getClassName());
		// The tapped row's page, menu and title are read from the NavegadorInfo prefs, which the
		// tap has already written by the time the intent is inspected.
		SharedPreferences info = salud.getSharedPreferences("NavegadorInfo", 0);
		assertEquals("http://www.vademecum.es/", info.getString("pagina", ""));
		assertEquals("5021", info.getString("menu", ""));
		assertEquals("Salud", info.getString("titulo", ""));

		// Navegador's back button returns to Salud, which scrolls to the row and forgets it
		Navegador web = Pantallas.abre(navegador);
		web.findViewById(R.id.volver).performClick();
		Salud vuelta = Pantallas.abre(Pantallas.siguiente(web));
		// The returning screen shows the tapped row 4 as its first visible row.
		assertEquals(4, ((ListView) vuelta.findViewById(R.id.listado)).getFirstVisiblePosition());
		// The key is expected to hold "", not to be removed: the null default would be returned if
		// it were gone.
		assertEquals("", vuelta.getSharedPreferences("ListaPosicion", 0).getString("posicion", null));
	}

	@Test
	public void configurarSwitchesToTheSystemBrowserChooserAndBack() {
		Salud salud = Pantallas.desdeInicio("Salud");
		salud.findViewById(R.id.configurar).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Estás usando el navegador de la aplicación"));
		// The neutral button accepts the switch, and the pref is read only after Pantallas.espera
		// has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("2", salud.getSharedPreferences("UsarNavegadorInfo", 0).getString("usanavegador", ""));

		Pantallas.toca((ListView) salud.findViewById(R.id.listado), 1);
		Intent elige = Pantallas.siguiente(salud);
		// With the setting at "2", a tap starts a chooser that wraps an ACTION_VIEW of the row's
		// address instead of starting Navegador.
		assertEquals(Intent.ACTION_CHOOSER, elige.getAction());
		Intent ver = elige.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals("https://medlineplus.gov/spanish", ver.getDataString());

		// A second press shows the opposite message and sets the value back to "1", after which
		// the same row starts Navegador again.
		salud.findViewById(R.id.configurar).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Estás usando tú navegador"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("1", salud.getSharedPreferences("UsarNavegadorInfo", 0).getString("usanavegador", ""));
		Pantallas.toca((ListView) salud.findViewById(R.id.listado), 1);
		assertEquals(Navegador.class.getName(), Pantallas.siguiente(salud).getComponent().getClassName());
	}
}
