/*
 * Checks the home screen as it first opens: the dated greeting above the grid and the 18 default
 * tiles with their labels. It also checks that each tile opens its screen with CLEAR_TOP and
 * resets the saved list position. PANTALLAS also serves InicioOpcionesTest as the expected targets
 * of Mostrar todas.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
	/**
	 * Entry i is the screen the i-th default tile opens, so the order must follow the grid.
	 */
	static final Class<?>[] PANTALLAS = {Mipueblo.class, Trafico.class, Calendario.class, Kiosko.class, Titulares.class,
			Television.class, Loteria.class, Cine.class, Cuaderno.class, Diccionario.class, Salud.class, RadioOnline.class,
			Buscar.class, Aplicaciones.class, SaludCalculadora.class, SaludCronometro.class, MiPuebloTiempoGeneral.class,
			SpeakingAndroid.class};

	@Test
	public void opensWithTodaysGreetingAndTheDefaultGrid() {
		// The greeting is computed just before and just after the activity is built, so the test
		// still passes if the minute changes in between.
		String antes = saludo(Calendar.getInstance());
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		String ahora = ((TextView) inicio.findViewById(R.id.hola)).getText() + "|"
				+ ((TextView) inicio.findViewById(R.id.pregunta)).getText();
		String despues = saludo(Calendar.getInstance());
		assertTrue(ahora + " / " + antes, ahora.equals(antes) || ahora.equals(despues));

		GridView grid = inicio.findViewById(R.id.iniciomenu);
		assertEquals(18, grid.getAdapter().getCount());
		String[] labels = {"El tiempo", "Tráfico", "Calendarios", "Kiosko", "Titulares", "Televisión", "Lotería", "Cine",
				"Notas", "Diccionario", "Salud", "Radio", "Buscar", "Aplicaciones", "Calculadora", "Cronómetro", "Mapas",
				"Texto a voz"};
		for (int i = 0; i < labels.length; i++) {
			TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.textoprincipal);
			assertEquals(labels[i], label.getText().toString());
		}
	}

	@Test
	public void eachTileOpensItsScreenFromTheTopOfTheList() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		GridView grid = inicio.findViewById(R.id.iniciomenu);
		for (int i = 0; i < PANTALLAS.length; i++) {
			// A list position is planted before every tap to prove that opening a screen from a
			// tile clears it to an empty string.
			inicio.getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE).edit().putString("posicion", "7").commit();
			Pantallas.toca(grid, i);
			Intent intent = Pantallas.siguiente(inicio);
			assertEquals(PANTALLAS[i].getName(), intent.getComponent().getClassName());
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
			assertEquals("", inicio.getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE).getString("posicion", null));
		}
	}

	/** "Lunes, 5 Marzo 2024 (9:05)|Buenos días, ¿qué quieres hacer?" for the given moment. */
	private static String saludo(Calendar c) {
		String[] dias = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};
		String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre",
				"Noviembre", "Diciembre"};
		// Hours 0 to 6 and 21 to 23 give Buenas noches, 7 to 12 Buenos días and 13 to 20 Buenas
		// tardes; at 9:05 the greeting is Buenos días.
		int hora = c.get(Calendar.HOUR_OF_DAY);
		String frase = hora < 7 || hora >= 21 ? "Buenas noches, " : hora < 13 ? "Buenos días, " : "Buenas tardes, ";
		// DAY_OF_WEEK starts at 1 for Sunday, hence the minus one, while MONTH is already
		// zero-based. Minutes are padded to two digits and hours are not, so the result is 9:05.
		return String.format("%s, %d %s %d (%d:%02d)|%s¿qué quieres hacer?", dias[c.get(Calendar.DAY_OF_WEEK) - 1],
				c.get(Calendar.DAY_OF_MONTH), meses[c.get(Calendar.MONTH)], c.get(Calendar.YEAR), hora,
				c.get(Calendar.MINUTE), frase);
	}
}
