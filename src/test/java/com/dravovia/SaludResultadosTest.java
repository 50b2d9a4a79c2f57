/*
 * Drives the IMC calculator through Robolectric and follows its screens in the order a user would.
 * The first test fills sex, weight, height and age through dialogs and presses calcular. It then
 * opens the results screen from the intent the calculator started, and the history screen from the
 * results screen. The second test presses calcular on an untouched form and expects a message
 * dialog and no next screen.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The IMC results screen, reached from the calculator as the user fills it. */
@RunWith(RobolectricTestRunner.class)
public class SaludResultadosTest {
	@Test
	public void aGoodFormShowsTheImcAndRecordsIt() {
		SaludCalculadora calculadora = Pantallas.desdeInicio("Calculadora");
		calculadora.findViewById(R.id.isexo).performClick();
		Pantallas.elige("Masculino");
		calculadora.findViewById(R.id.ipeso).performClick();
		// The weight takes two entries. With the 175 height, the expected "23,0" fits 70.5 kg
		// (70.5 / 1.75² ≈ 23.02) and not 70 kg alone (70 / 3.0625 ≈ 22.86).
		Pantallas.escribe("70", AlertDialog.BUTTON_NEUTRAL);
		Pantallas.escribe("500", AlertDialog.BUTTON_NEUTRAL);
		calculadora.findViewById(R.id.ialtura).performClick();
		Pantallas.escribe("175", AlertDialog.BUTTON_NEUTRAL);
		calculadora.findViewById(R.id.iedad).performClick();
		Pantallas.escribe("40", AlertDialog.BUTTON_NEUTRAL);
		calculadora.findViewById(R.id.calcular).performClick();

		// The results screen is opened from the intent the calculator started, so a calculator
		// that starts nothing makes this line fail before any assertion runs.
		SaludResultados resultados = Pantallas.abre(Pantallas.siguiente(calculadora));
		// The expected figure is written with a decimal comma, and it is matched with contains so
		// any text around it in the field is allowed.
		assertTrue(((TextView) resultados.findViewById(R.id.imc)).getText().toString().contains("23,0"));
		assertTrue(((TextView) resultados.findViewById(R.id.clasificacion)).getText().toString().contains("normal"));

		resultados.findViewById(R.id.historial).performClick();
		SaludHistorial historial = Pantallas.abre(Pantallas.siguiente(resultados));
		ListView lista = historial.findViewById(R.id.listado);
		// Exactly one history row is expected, so the calculation above is recorded once and no
		// earlier entry may be present.
		assertEquals(1, lista.getAdapter().getCount());
		assertTrue(Pantallas.filas(lista, R.id.resultado)[0].contains("23,0"));
	}

	@Test
	public void aFormWithNoSexShowsTheCalculatorsMessage() {
		SaludCalculadora calculadora = Pantallas.desdeInicio("Calculadora");
		calculadora.findViewById(R.id.calcular).performClick();
		// Only the start of the message is compared, so the rest of its wording can change without
		// breaking this test.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Tienes que seleccionar el sexo"));
		// A null next intent shows that pressing calcular with no sex chosen starts no screen.
		assertNull(Pantallas.siguiente(calculadora));
	}
}
