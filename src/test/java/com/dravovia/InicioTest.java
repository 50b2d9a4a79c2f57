package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {
	@Test
	public void opensWithTodaysGreetingAndTheDefaultGrid() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		Calendar hoy = Calendar.getInstance();
		String hola = ((TextView) inicio.findViewById(R.id.hola)).getText().toString();
		assertTrue(hola, hola.contains(", " + hoy.get(Calendar.DAY_OF_MONTH) + " ")
				&& hola.contains(" " + hoy.get(Calendar.YEAR) + " ("));
		assertTrue(((TextView) inicio.findViewById(R.id.pregunta)).getText().toString().endsWith("¿qué quieres hacer?"));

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
}
