/*
 * Checks the quote screen that Inicio opens on Back. The quote must come from the string array
 * that the current hour selects and be wrapped in single quotes, and the days-left line must match
 * the calendar. Its two buttons must go home or close, and the quote's size must follow the stored
 * text-size preference. Each test reaches the screen through alSalir, and the private arrays are
 * read by reflection.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The screen shown on leaving the home screen. */
@RunWith(RobolectricTestRunner.class)
public class RefranTest {
	@Test
	public void showsAQuoteForTheHourAndTheDaysLeftInTheYear() throws Exception {
		Refran refran = alSalir();
		int hora = refran.c.get(Calendar.HOUR_OF_DAY);
		// Hour bands: 0–6 picks frases, 7–12 frases1, 13–20 frases2 and 21–23 frases3. At 15:00,
		// for example, 15 is not below 13 but is below 21, so the list is frases2.
		String lista = hora < 7 ? "frases" : hora < 13 ? "frases1" : hora < 21 ? "frases2" : "frases3";
		List<String> frases = Arrays.asList(frases(refran, lista));
		String mensaje = Pantallas.texto(refran, R.id.mensaje);
		assertTrue(mensaje, mensaje.startsWith("'") && mensaje.endsWith("'") && mensaje.length() > 2);
		// Dropping the first and last character removes the quotes, so 'abc' yields abc, which
		// must be one of the band's entries.
		assertTrue(mensaje, frases.contains(mensaje.substring(1, mensaje.length() - 1)));

		Calendar hoy = refran.c;
		// On day 360 of a 365-day year this gives 5; getActualMaximum also covers 366-day years.
		int quedan = hoy.getActualMaximum(Calendar.DAY_OF_YEAR) - hoy.get(Calendar.DAY_OF_YEAR);
		assertEquals("Fin de año en: " + quedan + " dias.", Pantallas.texto(refran, R.id.faltandias));

		// No quote holds a C1 control character (cp1252 quotes), which shows as nothing or a box.
		for (String nombre : new String[] {"frases", "frases1", "frases2", "frases3"}) {
			for (String frase : frases(refran, nombre)) {
				assertFalse(frase, frase.matches("(?s).*[\\u0080-\\u009F].*"));
			}
		}
	}

	@Test
	public void inicioGoesHomeAndCerrarCloses() {
		Refran refran = alSalir();
		refran.findViewById(R.id.btn_inicio).performClick();
		Intent intent = Pantallas.siguiente(refran);
		assertEquals(Inicio.class.getName(), intent.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		// Home is started with FLAG_ACTIVITY_CLEAR_TOP alone and the quote screen stays open; only
		// Cerrar finishes it.
		assertFalse(refran.isFinishing());
		refran.findViewById(R.id.btn_cerrar).performClick();
		assertTrue(refran.isFinishing());
	}

	@Test
	public void theQuoteFollowsTheTextSizeAndItsInitialValue() {
		tamano("165");
		// A stored 165 must give a 30 sp quote, converted to pixels by sp so that the check holds
		// at any screen density.
		assertEquals(sp(30), ((TextView) alSalir().findViewById(R.id.mensaje)).getTextSize(), 0.01);
		// "Valor inicial" read back from the prefs file after a restart: an empty string, not the literal.
		tamano(new String(""));
		assertEquals(sp(16), ((TextView) alSalir().findViewById(R.id.mensaje)).getTextSize(), 0.01);
	}

	private static Refran alSalir() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.onBackPressed();
		return Pantallas.abre(Pantallas.siguiente(inicio));
	}

	private static String[] frases(Refran refran, String nombre) throws Exception {
		// getDeclaredField sees only fields declared on Refran itself, and setAccessible lets a
		// private one be read; a wrong name throws NoSuchFieldException.
		Field campo = Refran.class.getDeclaredField(nombre);
		campo.setAccessible(true);
		return (String[]) campo.get(refran);
	}

	private static void tamano(String valor) {
		Context c = org.robolectric.RuntimeEnvironment.getApplication();
		c.getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE).edit().putString("TamanoLetra", valor).commit();
	}

	private static float sp(float valor) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valor,
				org.robolectric.RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}
}
