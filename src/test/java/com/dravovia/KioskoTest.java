/*
 * Walks the Kiosko screens from the home tile. It checks the section list, a section's papers,
 * opening a paper in the app's browser or through an external chooser, switching between the two,
 * and long-pressing a paper to add it to Mi Kiosko. abreSeccion taps a section row and opens the
 * KioskoResultados screen it starts. Results are checked in the preference files the screens
 * write.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The press catalogue: sections, their papers, the browser setting and adding to Mi Kiosko. */
@RunWith(RobolectricTestRunner.class)
public class KioskoTest {
	@Test
	public void aSectionListsItsPapersAndAPaperOpensInNavegador() {
		Kiosko kiosko = Pantallas.desdeInicio("Kiosko");
		ListView secciones = kiosko.findViewById(R.id.listado);
		// Row 0 is MiKiosko and the other 16 rows are press sections, so section rows start at
		// index 1.
		assertArrayEquals(new String[] {"MiKiosko", "Local", "Nacional", "Internacional", "Deportes", "Corazón", "Moda",
				"Tecnología", "Motor", "Economía", "Cocina", "Juegos", "Ocio", "Viajes", "Hogar", "Padres", "Bodas"},
				Pantallas.filas(secciones, R.id.descripcion));

		KioskoResultados deportes = abreSeccion(kiosko, 4);
		assertEquals("Deportes", Pantallas.texto(deportes.findViewById(android.R.id.content), R.id.descripcion));
		ListView papeles = deportes.findViewById(R.id.listado);
		// Deportes lists 17 papers, and the first one is Acb.
		assertEquals(17, papeles.getAdapter().getCount());
		assertEquals("Acb", Pantallas.filas(papeles, R.id.descripcion)[0]);

		Pantallas.toca(papeles, 1);
		Intent navegador = Pantallas.siguiente(deportes);
		// The paper's address is not read from the intent; it is checked in NavegadorInfo,
		// together with the title, colours and menu number stored for Navegador.
		assertEquals(Navegador.class.getName(), navegador.getComponent().getClassName());
		SharedPreferences info = deportes.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
		assertEquals("https://as.com/", info.getString("pagina", ""));
		assertEquals("Kiosko", info.getString("titulo", ""));
		assertEquals("11,56,97", info.getString("colores", ""));
		assertEquals("3", info.getString("menu", ""));
	}

	@Test
	public void configurarSwitchesPapersToTheBrowserChooserAndBack() {
		Kiosko kiosko = Pantallas.desdeInicio("Kiosko");
		kiosko.findViewById(R.id.configurar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?",
				shadowOf(dialogo).getMessage().toString());
		// The neutral button confirms the switch; usanavegador goes to 2, which the next steps
		// show means the external browser.
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		SharedPreferences navegador = kiosko.getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		assertEquals("2", navegador.getString("usanavegador", ""));

		KioskoResultados bodas = abreSeccion(kiosko, 16);
		Pantallas.toca(bodas.findViewById(R.id.listado), 1);
		Intent selector = Pantallas.siguiente(bodas);
		// With the setting at 2, tapping a paper starts a chooser around a view intent instead of
		// Navegador.
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent ver = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals("https://www.zankyou.com/es", ver.getDataString());

		kiosko.findViewById(R.id.configurar).performClick();
		dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?",
				shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		// Switching back stores 1, the value for the app's own browser.
		assertEquals("1", navegador.getString("usanavegador", ""));
	}

	@Test
	public void aLongPressAddsThePaperToMiKioskoOnce() {
		Kiosko kiosko = Pantallas.desdeInicio("Kiosko");
		KioskoResultados bodas = abreSeccion(kiosko, 16);
		ListView papeles = bodas.findViewById(R.id.listado);
		// The long press must report itself handled; the toast confirms that the add began.
		assertTrue(Pantallas.tocaLargo(papeles, 1));
		assertEquals("Añadiendo a tú kiosko, espere por favor ...", ShadowToast.getTextOfLatestToast());
		Pantallas.tocaLargo(papeles, 1);
		// Long-pressing row 1 again adds no duplicate, and row 0 is added after it, so the stored
		// string keeps the order of the presses.
		Pantallas.tocaLargo(papeles, 0);
		// Adding to Mi Kiosko starts no other screen.
		assertEquals(null, Pantallas.siguiente(bodas));
		assertEquals("Bodas;Zankyou;Lo necesario para tú boda;https://www.zankyou.com/es;publiboda;;;;;"
				+ "Bodas;Publi Boda;Guía para novios;http://www.publiboda.com;publiboda;;;;;",
				bodas.getSharedPreferences("MiKioskoInfo", Context.MODE_PRIVATE).getString("prensa", ""));

		bodas.findViewById(R.id.volver).performClick();
		Kiosko otra = Pantallas.abre(Pantallas.siguiente(bodas));
		Pantallas.toca(otra.findViewById(R.id.listado), 0);
		Kioskomi mio = Pantallas.abre(Pantallas.siguiente(otra));
		// Going back to Kiosko and opening its first row shows both papers in Mi Kiosko, in the
		// same order.
		assertArrayEquals(new String[] {"Zankyou", "Publi Boda"}, Pantallas.filas(mio.findViewById(R.id.listado), R.id.descripcion));
	}

	private static KioskoResultados abreSeccion(Kiosko kiosko, int fila) {
		Pantallas.toca(kiosko.findViewById(R.id.listado), fila);
		return Pantallas.abre(Pantallas.siguiente(kiosko));
	}
}
