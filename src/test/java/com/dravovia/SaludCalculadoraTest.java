/*
 * Fills the body-measure form through the dialog that each field opens, and checks what Calcular
 * does with it. Valid input is stored as one semicolon-joined line in the CalculadoraInfo prefs,
 * and SaludResultados is started. An invalid field instead shows its own message in a Calculadora
 * dialog and starts nothing. The fields are checked in the order peso, altura, edad, cintura,
 * cuello, cadera, so only the first wrong one is reported. rellena, falla, titulo and campo wrap
 * the clicks and dialog reads that the tests repeat.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The IMC calculator form, opened from Inicio's "Calculadora" tile (SaludResultadosTest covers the results). */
@RunWith(RobolectricTestRunner.class)
public class SaludCalculadoraTest {
	@Test
	public void everyFieldIsFilledThroughItsDialogAndTheFormIsStoredForTheResults() {
		SaludCalculadora calculadora = Pantallas.desdeInicio("Calculadora");
		calculadora.findViewById(R.id.sexo).performClick();
		assertEquals("Sexo:", titulo());
		Pantallas.elige("Femenino");
		rellena(calculadora, R.id.peso, "Peso", "62");
		rellena(calculadora, R.id.pesog, "Peso G", "300");
		rellena(calculadora, R.id.altura, "Altura", "1,68");
		rellena(calculadora, R.id.edad, "Edad", "35");
		rellena(calculadora, R.id.cintura, "Cintura", "70");
		rellena(calculadora, R.id.cuello, "Cuello", "32");
		rellena(calculadora, R.id.cadera, "Cadera", "95");
		// The icon-side ids icintura, icuello and icadera open the same dialogs as the fields and
		// write into them, so 72, 33 and 96 overwrite the 70, 32 and 95 typed before.
		rellena(calculadora, R.id.icintura, "Cintura", "72");
		rellena(calculadora, R.id.icuello, "Cuello", "33");
		rellena(calculadora, R.id.icadera, "Cadera", "96");
		assertEquals("Femenino", campo(calculadora, R.id.sexo));
		assertEquals("72", campo(calculadora, R.id.cintura));
		assertEquals("33", campo(calculadora, R.id.cuello));
		assertEquals("96", campo(calculadora, R.id.cadera));

		calculadora.findViewById(R.id.calcular).performClick();
		// Trace: 62 kg and 300 g join as 62.300, a height of 1,68 m becomes 168 cm, and age,
		// waist, neck and hip follow, each closed by a semicolon.
		assertEquals("Femenino;62.300;168;35;72;33;96;",
				calculadora.getSharedPreferences("CalculadoraInfo", 0).getString("valores", ""));
		assertEquals(SaludResultados.class.getName(), Pantallas.siguiente(calculadora).getComponent().getClassName());

		calculadora.findViewById(R.id.historial).performClick();
		// The historial button starts the calculator's history screen.
		assertEquals(SaludHistorial.class.getName(), Pantallas.siguiente(calculadora).getComponent().getClassName());
	}

	@Test
	public void eachWrongFieldShowsTheCalculatorsMessageAndStaysOnTheForm() {
		SaludCalculadora calculadora = Pantallas.desdeInicio("Calculadora");
		calculadora.findViewById(R.id.isexo).performClick();
		Pantallas.elige("Masculino");
		// the icon asks the kilos, then the grams; grams left empty
		calculadora.findViewById(R.id.ipeso).performClick();
		// After the kilos, the same tap opens the Peso G dialog straight away, as the title check
		// shows.
		Pantallas.escribe("70", AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Peso G", titulo());
		Pantallas.escribe("", AlertDialog.BUTTON_NEUTRAL);
		// Empty grams make the weight invalid even with valid kilos.
		falla(calculadora, "El dato de peso no es correcto");
		rellena(calculadora, R.id.pesog, "Peso G", "5");
		rellena(calculadora, R.id.peso, "Peso", "70,5");
		// A comma in the kilos is rejected, although the height field accepts 1,68.
		falla(calculadora, "El dato de peso no es correcto");
		rellena(calculadora, R.id.peso, "Peso", "70");

		falla(calculadora, "El dato de altura no es correcto");
		// A trailing letter makes the height fail, while a plain 175 passes.
		rellena(calculadora, R.id.altura, "Altura", "1.7m");
		falla(calculadora, "El dato de altura no es correcto");
		rellena(calculadora, R.id.altura, "Altura", "175");

		falla(calculadora, "El dato de edad no es correcto");
		// Age must be a whole number, so 40.5 fails.
		rellena(calculadora, R.id.edad, "Edad", "40.5");
		falla(calculadora, "El dato de edad no es correcto");
		rellena(calculadora, R.id.edad, "Edad", "40");

		// 9O ends in the letter O, not a zero, so it fails.
		rellena(calculadora, R.id.cintura, "Cintura", "9O");
		falla(calculadora, "El dato de cintura no es correcto");
		rellena(calculadora, R.id.cintura, "Cintura", "90");
		rellena(calculadora, R.id.cuello, "Cuello", "3*");
		falla(calculadora, "El dato de cuello no es correcto");
		// An empty neck passes, since the next failure reported is the hip's and not the neck's.
		rellena(calculadora, R.id.cuello, "Cuello", "");
		rellena(calculadora, R.id.cadera, "Cadera", "cien");
		falla(calculadora, "El dato de cadera no es correcto");
	}

	/** Taps the view, checks the dialog's title, types the value and presses Aceptar. */
	private static void rellena(Activity pantalla, int id, String titulo, String valor) {
		pantalla.findViewById(id).performClick();
		assertEquals(titulo, titulo());
		Pantallas.escribe(valor, AlertDialog.BUTTON_NEUTRAL);
	}

	/** Calcular shows the message in a "Calculadora" dialog and starts nothing. */
	private static void falla(Activity pantalla, String mensaje) {
		pantalla.findViewById(R.id.calcular).performClick();
		assertEquals("Calculadora", titulo());
		assertEquals(mensaje, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A null from Pantallas.siguiente is how these tests check that no screen was started.
		assertNull(Pantallas.siguiente(pantalla));
	}

	private static String titulo() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static String campo(Activity pantalla, int id) {
		return ((EditText) pantalla.findViewById(id)).getText().toString();
	}
}
