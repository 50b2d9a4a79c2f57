/*
 * Exercises the dictionary screen and its results screen, reached from Inicio's "Diccionario"
 * tile. It covers source searches, the search history and the browser preference. It also checks
 * voice input, translators, history export and import, and the result buttons. The history lives
 * in "DiccionarioInfo" as a comma-terminated word list under "palabrasg". A search either starts
 * DiccionarioResultados, which loads the source address into its WebView, or, with the
 * device-browser setting, an ACTION_VIEW for that address. The private helpers at the end wrap the
 * magnifier and translate menus and their confirmation dialogs.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/** The dictionary and its results screen, opened from Inicio's "Diccionario" tile. */
@RunWith(RobolectricTestRunner.class)
public class DiccionarioTest {
	@Test
	public void eachSourceShowsItsAddressInTheResultsAndTheWordTopsTheHistory() {
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		// Sources in menu order, each with the address prefix that must precede the
		// percent-encoded word.
		String[] fuentes = {"Diccionario RAE", "Diccionario Esencial", "Panhispánico de Dudas", "Wikipedia", "Sueños"};
		String[] direcciones = {"http://dle.rae.es/?w=", "http://lema.rae.es/desen/srv/search?key=",
				"http://lema.rae.es/dpd/srv/search?key=", "http://es.wikipedia.org/wiki/",
				"http://www.mis-suenos.org/interpretaciones/buscar?text="};
		for (int i = 0; i < fuentes.length; i++) {
			busca(diccionario, "cañón", fuentes[i]);
			Intent resultados = Pantallas.siguiente(diccionario);
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, resultados.getFlags());
			WebView web = Pantallas.<DiccionarioResultados>abre(resultados).findViewById(R.id.webkit);
			assertEquals(direcciones[i] + "ca%f1%f3n", shadowOf(web).getLastLoadedUrl());
		}
		// Five searches of the same word leave one history entry.
		assertEquals("cañón,", historial());
		// A new word goes to the front of the history, and the list shows the same order.
		busca(diccionario, "perro", "Wikipedia");
		assertEquals("perro,cañón,", historial());
		assertArrayEquals(new String[] {"perro", "cañón"}, filas(diccionario));
	}

	@Test
	public void withTheOwnBrowserChosenTheChooserOpensAndTheWordIsKept() {
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		// The settings button toggles between the app's WebView ("1") and the device browser
		// ("2"), asking a different question in each state.
		diccionario.findViewById(R.id.configurar).performClick();
		Pantallas.confirma("Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		assertEquals("2", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", null));

		// With the device browser chosen, the search starts an ACTION_VIEW and still records the
		// word, which a newly opened screen lists.
		busca(diccionario, "cañón", "Wikipedia");
		Intent web = Pantallas.dentro(Pantallas.siguiente(diccionario));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://es.wikipedia.org/wiki/ca%f1on", web.getDataString());
		assertEquals("cañón,", historial());
		diccionario = Pantallas.desdeInicio("Diccionario");
		assertArrayEquals(new String[] {"cañón"}, filas(diccionario));

		diccionario.findViewById(R.id.configurar).performClick();
		Pantallas.confirma("Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?");
		assertEquals("1", Pantallas.prefs("UsarNavegadorInfo").getString("usanavegador", null));
	}

	@Test
	public void voiceFillsTheFieldAndAHistoryRowLooksItsWordUpAgain() {
		Pantallas.prefs("DiccionarioInfo").edit().putString("palabrasg", "perro,casa,").commit();
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		EditText texto = diccionario.findViewById(R.id.texto);
		diccionario.findViewById(R.id.micro).performClick();
		Intent voz = shadowOf(diccionario).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
		shadowOf(diccionario).receiveResult(voz, Diccionario.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList("gato"))));
		// The first recognised result replaces the field's text.
		assertEquals("gato", texto.getText().toString());

		// Tapping history row 1 puts "casa" in the field and opens the source list. Choosing
		// Sueños saves the word as "pagina" and the source's zero-based position "4" as "opcion".
		Pantallas.toca(diccionario.findViewById(R.id.Historico), 1);
		assertEquals("casa", texto.getText().toString());
		Pantallas.elige("Sueños");
		assertEquals(DiccionarioResultados.class.getName(), Pantallas.siguiente(diccionario).getComponent().getClassName());
		assertEquals("casa", Pantallas.prefs("DiccionarioInfo").getString("pagina", null));
		assertEquals("4", Pantallas.prefs("DiccionarioInfo").getString("opcion", null));
		// A word already in the history is neither duplicated nor moved to the front.
		assertEquals("perro,casa,", historial());
	}

	@Test
	public void historySortsDeletesOneByLongPressAndDeletesAll() {
		Pantallas.prefs("DiccionarioInfo").edit().putString("palabrasg", "perro,casa,Zorro,árbol,").commit();
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		// Sorting restarts the screen and orders words by plain character code, so upper-case
		// "Zorro" comes first and "árbol" last.
		diccionario.findViewById(R.id.ordenar).performClick();
		assertEquals("Ordenando palabras, espere por favor ...", ShadowToast.getTextOfLatestToast());
		diccionario = Pantallas.abre(Pantallas.siguiente(diccionario));
		assertArrayEquals(new String[] {"Zorro", "casa", "perro", "árbol"}, filas(diccionario));

		// A long press on row 1 removes "casa", reports the press as handled and restarts the
		// screen.
		assertTrue(Pantallas.tocaLargo(diccionario.findViewById(R.id.Historico), 1));
		assertEquals("Eliminando palabra, espere por favor ...", ShadowToast.getTextOfLatestToast());
		diccionario = Pantallas.abre(Pantallas.siguiente(diccionario));
		assertArrayEquals(new String[] {"Zorro", "perro", "árbol"}, filas(diccionario));

		diccionario.findViewById(R.id.eliminar).performClick();
		Pantallas.confirma("¿Estás seguro que quieres eliminar todas las palabras?");
		// After delete-all the stored history is empty and the reopened list shows one blank row.
		assertEquals("", historial());
		assertArrayEquals(new String[] {""}, filas(Pantallas.abre(Pantallas.siguiente(diccionario))));
	}

	@Test
	public void translatorsOpenInTheBrowser() {
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		traduce(diccionario, "GoogleTranslate");
		assertEquals("http://translate.google.es", Pantallas.dentro(Pantallas.siguiente(diccionario)).getDataString());
		traduce(diccionario, "WordReference");
		assertEquals("http://www.wordreference.com/es/", Pantallas.dentro(Pantallas.siguiente(diccionario)).getDataString());
	}

	@Test
	public void historyExportsToDownloadAndImportsBack() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		// Export fails while storage is unmounted and then again while the history is empty.
		// Import fails until an export exists.
		exporta(diccionario);
		assertEquals("No se puede acceder a la tarjeta para realizar la exportación ...", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		exporta(diccionario);
		assertEquals("No existe historial a exportar ...", ShadowToast.getTextOfLatestToast());
		importa(diccionario);
		assertEquals("Primero tienes que haber realizado una exportación de los datos", ShadowToast.getTextOfLatestToast());

		Pantallas.prefs("DiccionarioInfo").edit().putString("palabrasg", "perro,casa,").commit();
		exporta(diccionario);
		assertEquals("Se ha realizado la exportación.", ShadowToast.getTextOfLatestToast());
		File fichero = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"Diccionariohistorial/diccionariohistorial.txt");
		// The file holds the stored history string unchanged.
		assertEquals("perro,casa,", new String(Files.readAllBytes(fichero.toPath()), "UTF-8"));

		// Import refills the cleared preferences and restarts the screen with both words.
		Pantallas.prefs("DiccionarioInfo").edit().clear().commit();
		importa(diccionario);
		assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"perro", "casa"}, filas(Pantallas.abre(Pantallas.siguiente(diccionario))));
	}

	@Test
	public void resultsButtonsOpenShareSnapAndGoBack() {
		// Storage permissions are granted so the snap is saved as soon as it is taken.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		Pantallas.instala("com.ejemplo.fotos", "Galería");
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		busca(diccionario, "casa", "Diccionario RAE");
		DiccionarioResultados resultados = Pantallas.abre(Pantallas.siguiente(diccionario));

		// Open-in-browser and share both use the address the results screen loaded.
		resultados.findViewById(R.id.iraweb).performClick();
		Intent web = Pantallas.dentro(Pantallas.siguiente(resultados));
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://dle.rae.es/?w=casa", web.getDataString());
		resultados.findViewById(R.id.compartir).performClick();
		Intent envio = Pantallas.dentro(Pantallas.siguiente(resultados));
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("http://dle.rae.es/?w=casa", envio.getStringExtra(Intent.EXTRA_TEXT));

		File descargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		descargas.mkdirs();
		// The snap writes one "mikiosko<digits>.jpg" into Downloads and then offers the gallery.
		// Confirming launches the installed app labelled "Galería".
		resultados.findViewById(R.id.foto).performClick();
		String[] fotos = descargas.list((carpeta, nombre) -> nombre.matches("mikiosko\\d+\\.jpg"));
		assertEquals(1, fotos.length);
		Pantallas.confirma("¿Quieres abrir la galería para compartir la foto?");
		assertEquals("Galería", ShadowToast.getTextOfLatestToast());
		assertEquals("com.ejemplo.fotos", Pantallas.siguiente(resultados).getComponent().getPackageName());

		// Back returns to Diccionario, and home starts Inicio with exactly
		// FLAG_ACTIVITY_CLEAR_TOP.
		resultados.findViewById(R.id.volver).performClick();
		assertEquals(Diccionario.class.getName(), Pantallas.siguiente(resultados).getComponent().getClassName());
		resultados.findViewById(R.id.irainicio).performClick();
		Intent inicio = Pantallas.siguiente(resultados);
		assertEquals(Inicio.class.getName(), inicio.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, inicio.getFlags());
	}

	@Test
	public void aSnapWithoutStoragePermissionIsSavedOnceTheRequestIsAnswered() {
		Diccionario diccionario = Pantallas.desdeInicio("Diccionario");
		busca(diccionario, "casa", "Diccionario RAE");
		DiccionarioResultados resultados = Pantallas.abre(Pantallas.siguiente(diccionario));
		File descargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		descargas.mkdirs();
		resultados.findViewById(R.id.foto).performClick();
		// Without storage permission the tap writes nothing yet.
		assertEquals(0, descargas.list().length);
		// The snap is written and the gallery question appears only once the result for request
		// code 123 arrives, denied in this test.
		resultados.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(1, descargas.list().length);
		Pantallas.confirma("¿Quieres abrir la galería para compartir la foto?");
	}

	/** Types the word and picks a source from the magnifier's list. */
	private static void busca(Diccionario diccionario, String palabra, String fuente) {
		((EditText) diccionario.findViewById(R.id.texto)).setText(palabra);
		diccionario.findViewById(R.id.lupa).performClick();
		Pantallas.elige(fuente);
	}

	/**
	 * Export and import sit in the translate menu, and each needs a confirmation.
	 */
	private static void exporta(Diccionario diccionario) {
		traduce(diccionario, "Exportar Historial");
		Pantallas.confirma("¿Quieres guardar tú historial en un archivo de texto?");
	}

	private static void importa(Diccionario diccionario) {
		traduce(diccionario, "Importar Historial");
		Pantallas.confirma("¿Quieres cargar tú historial desde un archivo de texto?");
	}

	private static void traduce(Diccionario diccionario, String item) {
		diccionario.findViewById(R.id.traducir).performClick();
		Pantallas.elige(item);
	}

	private static String[] filas(Diccionario diccionario) {
		return Pantallas.filas((ListView) diccionario.findViewById(R.id.Historico), R.id.titulo);
	}

	/**
	 * Reads null when nothing was ever stored, unlike the empty string delete-all leaves.
	 */
	private static String historial() {
		return Pantallas.prefs("DiccionarioInfo").getString("palabrasg", null);
	}
}
