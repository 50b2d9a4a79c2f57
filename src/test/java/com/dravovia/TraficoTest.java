/*
 * Tests the province picker reached from Inicio's Tráfico tile. A tap on a province, in either the
 * full list or the consulted list, starts the results screen and writes two preferences: localidad
 * in TraficoInfo and the comma-terminated provincias list in MiTraficoInfo. Trafico reads
 * provincias back to fill the consulted list the next time it opens. Deletion is checked both by a
 * long press on one entry and through the eliminar dialog, each followed by opening the restart
 * intent to see the rebuilt list.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Choosing a province for traffic, from Inicio's tile, and the list of consulted ones. */
@RunWith(RobolectricTestRunner.class)
public class TraficoTest {
	/**
	 * A province record as stored in preferences, made of five fields split by ';'. The last four
	 * are display name, upper-case key, latitude and longitude, and the coordinates reappear in
	 * the results screen's map link.
	 */
	private static final String MADRID = "11;Madrid;MADRID;40.40959359;-3.68629173";
	private static final String SORIA = "06;Soria;SORIA;41.76441545;-2.46495888";

	@Test
	public void aTappedProvinceOpensItsResultsAndIsRemembered() {
		Trafico trafico = Pantallas.desdeInicio("Tráfico");
		ListView todas = trafico.findViewById(R.id.listado);
		String[] nombres = Pantallas.filas(todas, R.id.titulo);
		// The full list has 52 entries, with A Coruña first and Madrid at index 32, the position
		// the results tests pass to abreProvincia.
		assertEquals(52, nombres.length);
		assertEquals("A Coruña", nombres[0]);
		assertEquals("Madrid", nombres[32]);
		// Nothing has been consulted yet, so the second list starts empty.
		assertEquals(0, ((ListView) trafico.findViewById(R.id.listado1)).getAdapter().getCount());

		Pantallas.toca(todas, 32);
		Intent abierta = Pantallas.siguiente(trafico);
		assertEquals(TraficoResultados.class.getName(), abierta.getComponent().getClassName());
		assertEquals(MADRID, Pantallas.prefs("TraficoInfo").getString("localidad", null));
		// provincias stores each record followed by a comma, so a single entry is MADRID plus ','.
		assertEquals(MADRID + ",", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));

		// Reopened, the consulted list shows it, and a tap there opens it again without a repeat.
		trafico = Pantallas.abre(new Intent(trafico, Trafico.class));
		ListView consultadas = trafico.findViewById(R.id.listado1);
		assertArrayEquals(new String[] {"Madrid"}, Pantallas.filas(consultadas, R.id.titulo));
		// TraficoInfo is cleared so that the next assertion proves the tap on the consulted list
		// writes localidad itself. provincias is left as it is and must not gain a second Madrid.
		Pantallas.prefs("TraficoInfo").edit().clear().commit();
		Pantallas.toca(consultadas, 0);
		assertEquals(TraficoResultados.class.getName(), Pantallas.siguiente(trafico).getComponent().getClassName());
		assertEquals(MADRID, Pantallas.prefs("TraficoInfo").getString("localidad", null));
		assertEquals(MADRID + ",", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));
	}

	@Test
	public void consultedProvincesAreDeletedOneByLongPressOrAllAtOnce() {
		// Seeds two records in stored order, and the consulted list shows them in that order.
		Pantallas.prefs("MiTraficoInfo").edit().putString("provincias", MADRID + "," + SORIA + ",").commit();
		Trafico trafico = Pantallas.desdeInicio("Tráfico");
		ListView consultadas = trafico.findViewById(R.id.listado1);
		assertArrayEquals(new String[] {"Madrid", "Soria"}, Pantallas.filas(consultadas, R.id.titulo));

		// Long-pressing index 0 removes Madrid at once, leaving only Soria's record. It also
		// starts a fresh Trafico screen, whose intent is opened next to see the shortened list.
		Pantallas.tocaLargo(consultadas, 0);
		assertEquals("Eliminando provincias, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertEquals(SORIA + ",", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));
		trafico = Pantallas.abre(Pantallas.siguiente(trafico));
		assertArrayEquals(new String[] {"Soria"}, Pantallas.filas(trafico.findViewById(R.id.listado1), R.id.titulo));

		// Cancelar keeps the list; Aceptar empties it and restarts the screen.
		trafico.findViewById(R.id.eliminar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Estás seguro que quieres eliminar todas las provincias consultadas?", shadowOf(dialogo).getMessage().toString());
		// BUTTON_NEGATIVE is Cancelar and leaves provincias untouched. BUTTON_NEUTRAL is Aceptar
		// and sets provincias to the empty string rather than removing the key.
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Pantallas.espera();
		assertEquals(SORIA + ",", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));
		trafico.findViewById(R.id.eliminar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));
		// The restarted screen, opened from its intent, builds an empty consulted list from the
		// empty string.
		trafico = Pantallas.abre(Pantallas.siguiente(trafico));
		assertEquals(0, ((ListView) trafico.findViewById(R.id.listado1)).getAdapter().getCount());
	}

	@Test
	public void theMapButtonOpensTheTrafficMapAndInicioGoesHome() {
		Trafico trafico = Pantallas.desdeInicio("Tráfico");
		trafico.findViewById(R.id.iramapatrafico).performClick();
		Intent elegir = Pantallas.siguiente(trafico);
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		Intent mapa = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, mapa.getAction());
		// Unlike the results screen's link, this one carries no q coordinates and uses zoom 6.
		assertEquals("https://maps.google.es/?t=h&z=6&layer=t", mapa.getDataString());

		trafico.findViewById(R.id.irainicio).performClick();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(trafico).getComponent().getClassName());
	}
}
