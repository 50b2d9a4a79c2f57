/*
 * Tests the text-to-speech screen and its English variant against Robolectric's TextToSpeech
 * shadow. Each test opens the screen from Inicio. Speaking first needs the motor helper, which
 * answers the screen's pending engine data check with a pass and only then reports a successful
 * init. The tests cover speaking a text passed in through the ReproduceInfo prefs, pressing play
 * before the check is answered, the phrase lists, and the language stored in IdiomaInfo.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

/** Text to speech from Inicio's "Texto a voz" tile, with the host's engine answered as a device would. */
@RunWith(RobolectricTestRunner.class)
public class SpeakingTest {
	@Before
	public void setUp() {
		Pantallas.tareasEnElMismoHilo();
		// Registers Spanish for Spain as an available language in the shadow, which the Spanish
		// voice is set against.
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
	}

	/** Answers the engine data check the screen asks for, then starts the engine. */
	private static ShadowTextToSpeech motor(Activity pantalla) {
		// The screen must already have asked for the engine data check with
		// startActivityForResult; this reads that pending request.
		ShadowActivity.IntentForResult check = shadowOf(pantalla).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// The pass result is handed back before the engine instance is read, because the next test
		// shows that no engine exists while the check is unanswered.
		shadowOf(pantalla).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech motor = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// The init listener the screen registered is called by hand with SUCCESS, so speaking
		// works afterwards.
		motor.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return motor;
	}

	private static void eligeFila(Activity pantalla, int lista, int fila) {
		// Taps a row of the list with the given view id, on the given screen.
		Pantallas.toca((ListView) pantalla.findViewById(lista), fila);
	}

	@Test
	public void speaksTheTextItIsHandedAndClearsIt() {
		// The prefs are committed before the screen opens, so the screen reads them at start-up.
		// The field is expected to show only "Comprar pan", the part before the first ';'.
		RuntimeEnvironment.getApplication().getSharedPreferences("ReproduceInfo", Context.MODE_PRIVATE).edit()
				.putString("palabra", "Comprar pan;Leche").commit();
		SpeakingAndroid voz = Pantallas.desdeInicio("Texto a voz");
		ShadowTextToSpeech motor = motor(voz);
		EditText texto = voz.findViewById(R.id.texto);
		assertEquals("Comprar pan", texto.getText().toString());
		voz.findViewById(R.id.reproducir).performClick();
		assertEquals("Comprar pan", motor.getLastSpokenText());
		// The expected language code is "spa", the code the screen sets, which differs from the
		// "es" of the locale registered in setUp.
		assertEquals("spa", motor.getCurrentLanguage().getLanguage());
		voz.findViewById(R.id.borratexto).performClick();
		// The clear button empties the field entirely.
		assertEquals("", texto.getText().toString());
	}

	@Test
	public void playBeforeTheEngineCheckAnswersDoesNothing() {
		SpeakingAndroid voz = Pantallas.desdeInicio("Texto a voz");
		voz.findViewById(R.id.reproducir).performClick();
		voz.findViewById(R.id.cambiar).performClick();
		SpeakingEAndroid ingles = Pantallas.abre(Pantallas.siguiente(voz));
		ingles.findViewById(R.id.reproducir).performClick();
		// No engine instance exists on either screen, so pressing play before the check is
		// answered creates none.
		assertEquals(null, ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void thePhrasebookPutsAPhraseInTheField() {
		SpeakingAndroid voz = Pantallas.desdeInicio("Texto a voz");
		ListView categorias = voz.findViewById(R.id.Historico);
		// Seventeen categories are expected. Row 12 opens a phrase list in the misopciones view.
		assertEquals(17, categorias.getAdapter().getCount());
		eligeFila(voz, R.id.Historico, 12);
		ListView frases = voz.findViewById(R.id.misopciones);
		assertEquals(View.VISIBLE, frases.getVisibility());
		assertEquals("Déjame en paz", Pantallas.filas(frases, R.id.titulo)[0]);
		eligeFila(voz, R.id.misopciones, 1);
		assertEquals("No me toques", ((EditText) voz.findViewById(R.id.texto)).getText().toString());
		// menuprincipal swaps the lists back: the categories become VISIBLE and the phrases GONE.
		voz.findViewById(R.id.menuprincipal).performClick();
		assertEquals(View.VISIBLE, categorias.getVisibility());
		assertEquals(View.GONE, frases.getVisibility());
	}

	@Test
	public void englishIsStoredAndTheScreenRestartsSpeakingIt() {
		SpeakingAndroid voz = Pantallas.desdeInicio("Texto a voz");
		voz.findViewById(R.id.idioma).performClick();
		Pantallas.elige("Inglés");
		// Choosing "Inglés" stores "US" and starts the screen again, which is opened from the next
		// intent.
		assertEquals("US", voz.getSharedPreferences("IdiomaInfo", Context.MODE_PRIVATE).getString("idioma", ""));

		SpeakingAndroid otra = Pantallas.abre(Pantallas.siguiente(voz));
		ShadowTextToSpeech motor = motor(otra);
		// After the restart the engine speaks Locale.US, so the stored "US" is applied once the
		// engine is initialised.
		assertEquals(Locale.US, motor.getCurrentLanguage());
		eligeFila(otra, R.id.Historico, 12);
		String[] esperadas = {"Leave me alone", "Do not touch me", "Can I use your phone"};
		// The rows checked are 0, 1 and 12, and the ternary maps them to positions 0, 1 and 2 of
		// the expected texts.
		for (int fila : new int[] {0, 1, 12}) {
			eligeFila(otra, R.id.misopciones, fila);
			assertEquals(esperadas[fila == 12 ? 2 : fila], ((EditText) otra.findViewById(R.id.texto)).getText().toString());
		}
	}

	@Test
	public void theEnglishScreenGivesSpanishPhrasesByDefault() {
		SpeakingAndroid voz = Pantallas.desdeInicio("Texto a voz");
		voz.findViewById(R.id.cambiar).performClick();
		SpeakingEAndroid ingles = Pantallas.abre(Pantallas.siguiente(voz));
		ListView categorias = ingles.findViewById(R.id.Historico);
		// The English screen titles its rows in English, and row 12 is "Problems".
		assertEquals("Problems", Pantallas.filas(categorias, R.id.titulo)[12]);
		eligeFila(ingles, R.id.Historico, 12);
		ListView frases = ingles.findViewById(R.id.misopciones);
		String[] filas = Pantallas.filas(frases, R.id.titulo);
		assertArrayEquals(new String[] {"Leave me alone", "Can I use your phone"}, new String[] {filas[0], filas[12]});
		eligeFila(ingles, R.id.misopciones, 12);
		// Although the row titles are English, a tapped phrase puts its Spanish text in the field
		// by default.
		assertEquals("Puedo usar su teléfono", ((EditText) ingles.findViewById(R.id.texto)).getText().toString());
		eligeFila(ingles, R.id.misopciones, 0);
		assertEquals("Déjame en paz", ((EditText) ingles.findViewById(R.id.texto)).getText().toString());
	}
}
