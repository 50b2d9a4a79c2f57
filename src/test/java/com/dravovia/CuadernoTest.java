/*
 * Drives the colour notebook screen under Robolectric, reaching it from Inicio's "Notas" tile and
 * acting on it only through its buttons, row dialogs and menu. After each action it checks the
 * visible rows against the SharedPreferences file each notebook writes under the key "palabrasg".
 * Each note is stored as its text followed by semicolon-terminated fields, the first two holding
 * styles, and records are simply concatenated. The private helpers at the bottom wrap the taps and
 * dialog answers the tests repeat. Each test therefore reads as a sequence of user actions
 * followed by assertions on rows, stored strings, toasts and started intents.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/** The colour notebooks, opened from Inicio's "Notas" tile. */
@RunWith(RobolectricTestRunner.class)
public class CuadernoTest {
	/**
	 * Month and weekday names indexed like Calendar.MONTH (zero-based) and Calendar.DAY_OF_WEEK
	 * minus one (Sunday first), so the reminder test can build today's exact strings.
	 */
	private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto",
			"Septiembre", "Octubre", "Noviembre", "Diciembre"};
	private static final String[] DIAS = {"Domingo", "Lunes", "Martes", "Miércoles", "Jueves", "Viernes", "Sábado"};

	@Test
	public void eachColourTabOpensItsOwnNotebookAndAnEmptyNoteAddsNothing() {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		// Opening from Inicio lands on the yellow notebook, whose tab shows a space while empty
		// and "*" once it holds a note.
		assertEquals(" ", Pantallas.texto(cuaderno, R.id.amarillo));
		// Added text gets its first letter capitalised. The empty entry and the second "leche"
		// leave the list unchanged, so blanks and exact duplicates are rejected.
		anade(cuaderno, "leche");
		anade(cuaderno, "");
		anade(cuaderno, "leche");
		assertArrayEquals(new String[] {"Leche"}, filas(cuaderno));
		assertEquals("*", Pantallas.texto(cuaderno, R.id.amarillo));
		assertEquals("Leche;normal;normal;;;;;;", notas("CuadernoAmarillo"));

		// Each tab click starts a new Cuaderno, which the test opens and keeps acting on. Every
		// other notebook starts empty and saves under its own "Cuaderno<colour>" file.
		int[] tabs = {R.id.verde, R.id.rosa, R.id.naranja, R.id.azul};
		String[] nombres = {"Verde", "Rosa", "Naranja", "Azul"};
		for (int i = 0; i < tabs.length; i++) {
			cuaderno.findViewById(tabs[i]).performClick();
			cuaderno = Pantallas.abre(Pantallas.siguiente(cuaderno));
			assertEquals(0, filas(cuaderno).length);
			anade(cuaderno, "nota " + nombres[i]);
			assertEquals("Nota " + nombres[i] + ";normal;normal;;;;;;", notas("Cuaderno" + nombres[i]));
		}
		// Going back to yellow shows its earlier note, so the notebooks keep separate storage.
		cuaderno.findViewById(R.id.amarillo).performClick();
		assertArrayEquals(new String[] {"Leche"}, filas(Pantallas.abre(Pantallas.siguiente(cuaderno))));
	}

	@Test
	public void rowActionsChangeShareReadAndDeleteTheNote() {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		anade(cuaderno, "pan");
		anade(cuaderno, "leche");
		// Resaltar sets the first style field to "bold" and Tachar sets the second to "hint". The
		// row renders them as a bold typeface and a strike-through paint flag.
		fila(cuaderno, 0, "Resaltar");
		fila(cuaderno, 0, "Tachar");
		TextView pan = fila(cuaderno, 0);
		assertEquals(Typeface.BOLD, pan.getTypeface().getStyle());
		assertTrue((pan.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Editar pre-fills the dialog with the current text. Saving replaces only the text and
		// keeps both styles, as the stored record shows.
		fila(cuaderno, 0, "Editar");
		assertEquals("Pan", ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		Pantallas.escribe("pan integral", AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Pan integral;bold;hint;;;;;;Leche;normal;normal;;;;;;", notas("CuadernoAmarillo"));
		// Limpiar resets both style fields to "normal" and leaves the text alone.
		fila(cuaderno, 0, "Limpiar");
		assertEquals("Pan integral;normal;normal;;;;;;Leche;normal;normal;;;;;;", notas("CuadernoAmarillo"));

		// The intent obtained through Pantallas.dentro is an ACTION_SEND carrying just the note
		// text, without its style fields.
		fila(cuaderno, 0, "Compartir");
		Intent envio = Pantallas.dentro(Pantallas.siguiente(cuaderno));
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("Pan integral", envio.getStringExtra(Intent.EXTRA_TEXT));
		// Reproducir opens SpeakingAndroid and leaves the row's first three fields in the
		// "ReproduceInfo" preferences.
		fila(cuaderno, 1, "Reproducir");
		assertEquals(SpeakingAndroid.class.getName(), Pantallas.siguiente(cuaderno).getComponent().getClassName());
		assertEquals("Leche;normal;normal", Pantallas.prefs("ReproduceInfo").getString("palabra", null));

		// Deleting row 0 twice empties the notebook, so the tab marker returns to a space and the
		// stored string becomes empty.
		fila(cuaderno, 0, "Eliminar");
		assertArrayEquals(new String[] {"Leche"}, filas(cuaderno));
		fila(cuaderno, 0, "Eliminar");
		assertEquals(0, filas(cuaderno).length);
		assertEquals(" ", Pantallas.texto(cuaderno, R.id.amarillo));
		assertEquals("", notas("CuadernoAmarillo"));
	}

	@Test
	public void sortPutsDatesThenWeekdaysThenNotesAndDeleteEmptiesOnlyThisNotebook() {
		// The green notebook is seeded first so the later delete-all can be shown to leave other
		// notebooks untouched.
		Pantallas.prefs("CuadernoVerde").edit().putString("palabrasg", "Otra;normal;normal;;;;;;").commit();
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		for (String nota : new String[] {"zumo", "Martes: natación", "5 Marzo: cita", "Lunes: gimnasio", "12 Enero: tasa"}) {
			anade(cuaderno, nota);
		}
		// Sorting rewrites "5 Marzo" as "Marzo 05" with a zero-padded day. It puts dated notes
		// first by month, then weekday notes in week order (Lunes before Martes), then the rest.
		cuaderno.findViewById(R.id.ordenar).performClick();
		assertEquals("Ordenando, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(new String[] {"Enero 12: tasa", "Marzo 05: cita", "Lunes: gimnasio", "Martes: natación", "Zumo"},
				filas(cuaderno));

		// Delete-all needs confirmation and clears only the notebook on screen.
		cuaderno.findViewById(R.id.eliminar).performClick();
		Pantallas.confirma("¿Estás seguro que quieres eliminar todo?");
		assertEquals(0, filas(cuaderno).length);
		assertEquals("", notas("CuadernoAmarillo"));
		assertEquals("Otra;normal;normal;;;;;;", notas("CuadernoVerde"));
	}

	@Test
	public void todaysRemindersShowOnceADayAndOnlyForToday() {
		// The expected strings come from the real current date, because the screen compares
		// reminders with the device clock when it starts.
		Calendar hoy = Calendar.getInstance();
		int dia = hoy.get(Calendar.DAY_OF_MONTH);
		String mes = MESES[hoy.get(Calendar.MONTH)];
		String semana = DIAS[hoy.get(Calendar.DAY_OF_WEEK) - 1];
		// "1" + today's day ("15 Marzo" on the 5th) is another day, which must not show.
		Pantallas.prefs("CuadernoVerde").edit().putString("palabrasg", dia + " " + mes + ": cita médica;normal;normal;;;;;;"
				+ "1" + dia + " " + mes + ": otra;normal;normal;;;;;;Pan;normal;normal;;;;;;").commit();
		// A weekday note in the blue notebook also counts, so today's reminders are gathered
		// across notebooks.
		Pantallas.prefs("CuadernoAzul").edit().putString("palabrasg", semana + ": gimnasio;normal;normal;;;;;;").commit();

		// Opening the screen pops the reminder dialog, titled with today's weekday and date. It
		// lists each matching note's text after the colon, capitalised and led by a space, and
		// leaves out "Pan" and the other day's note.
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		String fecha = dia + " " + mes + " " + hoy.get(Calendar.YEAR);
		assertEquals(semana + ": " + fecha, shadowOf(aviso).getTitle().toString());
		assertArrayEquals(new String[] {" Cita médica", " Gimnasio"}, items(aviso));
		// The date plus ";" is saved under "recordatorio". After dismissing, a second opening
		// shows no new dialog, so the latest dialog is still the same instance.
		assertEquals(fecha + ";", Pantallas.prefs("CuadernoRecuerdaInfo").getString("recordatorio", null));
		// Green shows "*" because it now holds notes, while pink is still empty.
		assertEquals("*", Pantallas.texto(cuaderno, R.id.verde));
		assertEquals(" ", Pantallas.texto(cuaderno, R.id.rosa));

		aviso.dismiss();
		Pantallas.desdeInicio("Notas");
		assertSame(aviso, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void voiceNoteAndShoppingList() {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		opcion(cuaderno, "Nota por voz");
		// Voice input goes through startActivityForResult with the speech recogniser. Only the
		// first of the returned alternatives becomes a note.
		Intent voz = shadowOf(cuaderno).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voz.getAction());
		Intent oido = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("comprar sal", "comprar sol")));
		shadowOf(cuaderno).receiveResult(voz, Cuaderno.RESULT_OK, oido);
		assertArrayEquals(new String[] {"Comprar sal"}, filas(cuaderno));

		// In the shopping list each pick adds a note at once and picking "Leche" again removes it.
		// After confirming, only "Huevos" sits next to the voice note.
		opcion(cuaderno, "Lista de Compra");
		Pantallas.elige("Leche");
		Pantallas.elige("Huevos");
		Pantallas.elige("Leche");
		Pantallas.pulsa(AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {"Comprar sal", "Huevos"}, filas(cuaderno));
		assertEquals("Comprar sal;normal;normal;;;;;;Huevos;normal;normal;;;;;;", notas("CuadernoAmarillo"));
	}

	@Test
	public void shoppingItemsAndVoiceNotesMatchWholeRecordsAsPlainText() {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		opcion(cuaderno, "Lista de Compra");
		// Each pick is stored immediately. Picking "Lomo" a second time removes only the record
		// equal to "Lomo", not "Cinta de Lomo", which merely contains it.
		Pantallas.elige("Cinta de Lomo");
		Pantallas.elige("Lomo");
		assertEquals("Cinta de Lomo;normal;normal;;;;;;Lomo;normal;normal;;;;;;", notas("CuadernoAmarillo"));
		Pantallas.elige("Lomo");
		Pantallas.pulsa(AlertDialog.BUTTON_POSITIVE);
		// The recognised "pan (2)" contains parentheses and becomes row 1. Deleting it leaves the
		// other record intact, so deletion matches the whole text literally.
		opcion(cuaderno, "Nota por voz");
		shadowOf(cuaderno).receiveResult(shadowOf(cuaderno).getNextStartedActivityForResult().intent, Cuaderno.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("pan (2)"))));
		fila(cuaderno, 1, "Eliminar");
		assertArrayEquals(new String[] {"Cinta de Lomo"}, filas(cuaderno));
		assertEquals("Cinta de Lomo;normal;normal;;;;;;", notas("CuadernoAmarillo"));
	}

	@Test
	public void aNotebookEmptiedBeforeARestartAndSortedTakesANoteAsItsOnlyRow() {
		// An empty notebook is stored before the screen starts, so both the start-up load and the
		// sort must cope with zero records.
		Pantallas.guarda("CuadernoAmarillo", "palabrasg", new String(""));
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		assertEquals(" ", Pantallas.texto(cuaderno, R.id.amarillo));
		assertEquals(0, filas(cuaderno).length);
		// Sorting an empty notebook leaves it empty, and a note added afterwards is the only row
		// and the only stored record.
		cuaderno.findViewById(R.id.ordenar).performClick();
		assertEquals(0, filas(cuaderno).length);
		anade(cuaderno, "pan");
		assertArrayEquals(new String[] {"Pan"}, filas(cuaderno));
		assertEquals("Pan;normal;normal;;;;;;", notas("CuadernoAmarillo"));
	}

	@Test
	public void monthlyAndWeeklyReminders() {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		opcion(cuaderno, "Recordatorio");
		// Mensual opens a date picker. Month index 2 is Marzo because DatePickerDialog months
		// count from zero, giving the typed text a "5 Marzo: " prefix.
		Pantallas.elige("Mensual");
		DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
		fecha.updateDate(2025, 2, 5);
		fecha.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Pantallas.espera runs before typing so the note dialog that follows the picker is up.
		Pantallas.espera();
		Pantallas.escribe("dentista", AlertDialog.BUTTON_NEUTRAL);

		opcion(cuaderno, "Recordatorio");
		// Semanal asks for a weekday and prefixes it the same way, and the typed text keeps its
		// lower case in both reminder kinds.
		Pantallas.elige("Semanal");
		Pantallas.elige("Viernes");
		Pantallas.escribe("basura", AlertDialog.BUTTON_NEUTRAL);
		assertArrayEquals(new String[] {"5 Marzo: dentista", "Viernes: basura"}, filas(cuaderno));
	}

	@Test
	public void listIsSharedAndReadAloudAndInstalledAppsOpen() {
		// Two launchable apps are registered so the menu's open-app entries can find them by
		// label.
		Pantallas.instala("com.ejemplo.agenda", "Mi Calendario");
		Pantallas.instala("com.ejemplo.calc", "Calculadora");
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		// Sharing an empty notebook starts nothing.
		opcion(cuaderno, "Compartir Lista");
		assertEquals(null, Pantallas.siguiente(cuaderno));
		anade(cuaderno, "pan");
		anade(cuaderno, "leche");
		// The shared and spoken list is every row's text, each followed by the platform line
		// separator.
		String lista = "Pan" + System.lineSeparator() + "Leche" + System.lineSeparator();

		opcion(cuaderno, "Compartir Lista");
		assertEquals(lista, Pantallas.dentro(Pantallas.siguiente(cuaderno)).getStringExtra(Intent.EXTRA_TEXT));
		opcion(cuaderno, "Reproducir Lista");
		Intent habla = Pantallas.siguiente(cuaderno);
		assertEquals(SpeakingAndroid.class.getName(), habla.getComponent().getClassName());
		// The speech screen is started with exactly FLAG_ACTIVITY_CLEAR_TOP, and the list text is
		// left in "ReproduceInfo".
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, habla.getFlags());
		assertEquals(lista, Pantallas.prefs("ReproduceInfo").getString("palabra", null));

		// Abrir Calendario toasts "Calendario" and launches the installed app labelled "Mi
		// Calendario" as a new task.
		opcion(cuaderno, "Abrir Calendario");
		assertEquals("Calendario", ShadowToast.getTextOfLatestToast());
		Intent app = Pantallas.siguiente(cuaderno);
		assertEquals("com.ejemplo.agenda", app.getComponent().getPackageName());
		assertTrue((app.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		opcion(cuaderno, "Abrir Calculadora");
		assertEquals("com.ejemplo.calc", Pantallas.siguiente(cuaderno).getComponent().getPackageName());
	}

	@Test
	public void savedPositionsOpenTheMapAndTheRoute() {
		// Location permission is granted up front so the position option can use GPS.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		opcion(cuaderno, "Localizar posición");
		// A name yields "Posición <name>: lat,lon" and an empty name gives just "Posición:
		// lat,lon".
		fija(40.5, -3.75);
		Pantallas.escribe("casa", AlertDialog.BUTTON_NEUTRAL);
		opcion(cuaderno, "Localizar posición");
		fija(41.0, 2.0);
		Pantallas.escribe("", AlertDialog.BUTTON_NEUTRAL);
		assertArrayEquals(new String[] {"Posición casa: 40.5,-3.75", "Posición: 41.0,2.0"}, filas(cuaderno));

		// In the map dialog the neutral button shows the saved point. The negative one takes a new
		// fix and builds a route from it (saddr) to the saved point (daddr).
		fila(cuaderno, 0, "Ver mapa");
		Pantallas.pulsa(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("https://maps.google.es/?q=40.5,-3.75&t=h&z=14&layer=t",
				Pantallas.dentro(Pantallas.siguiente(cuaderno)).getDataString());
		fila(cuaderno, 0, "Ver mapa");
		Pantallas.pulsa(AlertDialog.BUTTON_NEGATIVE);
		fija(41.25, 2.5);
		assertEquals("https://maps.google.es/?f=d&hl=es&saddr=41.25,2.5&daddr=40.5,-3.75",
				Pantallas.dentro(Pantallas.siguiente(cuaderno)).getDataString());
	}

	@Test
	public void routeWithoutPermissionAsksForIt() {
		// No permission is granted in this test, so asking for a route brings up the GPS
		// permission explanation.
		Pantallas.prefs("CuadernoAmarillo").edit().putString("palabrasg", "Posición: 40.5,-3.75;normal;normal;;;;;;").commit();
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		fila(cuaderno, 0, "Ver mapa");
		Pantallas.pulsa(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Se necesita permisos para acceder al GPS"));
	}

	@Test
	public void notesExportToDownloadAndImportBack() throws Exception {
		Cuaderno cuaderno = Pantallas.desdeInicio("Notas");
		anade(cuaderno, "pan");
		// Before the storage state is set to mounted, export fails with a toast.
		exporta(cuaderno);
		assertEquals("No se puede acceder a la tarjeta para realizar la exportación ...", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With storage mounted but no file written yet, import refuses.
		importa(cuaderno);
		assertEquals("Primero tienes que haber realizado una exportación de los datos", ShadowToast.getTextOfLatestToast());
		Pantallas.prefs("CuadernoRosa").edit().putString("palabrasg", "Rosa;bold;normal;;;;;;").commit();
		exporta(cuaderno);
		assertEquals("Se ha realizado la exportación.", ShadowToast.getTextOfLatestToast());
		// The file holds each notebook's stored string in turn, with an empty notebook written as
		// a single space and fifteen dashes between segments. Pink's record is the fourth segment.
		File fichero = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"Cuadernonotas/cuadernonotas.txt");
		String guion = "---------------";
		assertEquals("Pan;normal;normal;;;;;;" + guion + " " + guion + " " + guion + "Rosa;bold;normal;;;;;;" + guion + " " + guion,
				new String(Files.readAllBytes(fichero.toPath()), "UTF-8"));

		// After deleting "Pan" and clearing pink, import restores both and restarts the screen,
		// whose new instance shows "Pan" again.
		fila(cuaderno, 0, "Eliminar");
		Pantallas.prefs("CuadernoRosa").edit().clear().commit();
		importa(cuaderno);
		assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
		assertEquals("Rosa;bold;normal;;;;;;", notas("CuadernoRosa"));
		assertArrayEquals(new String[] {"Pan"}, filas(Pantallas.abre(Pantallas.siguiente(cuaderno))));
	}

	/**
	 * Adds a note through the add button's text dialog, saved with its neutral button.
	 */
	private static void anade(Cuaderno cuaderno, String texto) {
		cuaderno.findViewById(R.id.anadirtext).performClick();
		Pantallas.escribe(texto, AlertDialog.BUTTON_NEUTRAL);
	}

	/**
	 * Picks an entry from the menu behind the avoz button, which holds the voice, shopping,
	 * reminder, share, export and app entries.
	 */
	private static void opcion(Cuaderno cuaderno, String item) {
		cuaderno.findViewById(R.id.avoz).performClick();
		Pantallas.elige(item);
	}

	private static void exporta(Cuaderno cuaderno) {
		opcion(cuaderno, "Exportar Notas");
		Pantallas.confirma("¿Quieres guardar tus notas en un archivo de texto?");
	}

	private static void importa(Cuaderno cuaderno) {
		opcion(cuaderno, "Importar Notas");
		Pantallas.confirma("¿Quieres cargar tus notas desde un archivo de texto?");
	}

	/** Taps a row and picks an action of its "Selecciona:" dialog. */
	private static void fila(Cuaderno cuaderno, int posicion, String accion) {
		Pantallas.toca(cuaderno.findViewById(R.id.listado), posicion);
		Pantallas.elige(accion);
	}

	/**
	 * Builds a fresh row view from the adapter to read its typeface and paint flags, which the
	 * text-only filas cannot show.
	 */
	private static TextView fila(Cuaderno cuaderno, int posicion) {
		ListView lista = cuaderno.findViewById(R.id.listado);
		return lista.getAdapter().getView(posicion, null, lista).findViewById(R.id.titulo);
	}

	private static String[] filas(Cuaderno cuaderno) {
		return Pantallas.filas(cuaderno.findViewById(R.id.listado), R.id.titulo);
	}

	/**
	 * Reads the reminder dialog's list items as their string forms.
	 */
	private static String[] items(AlertDialog dialogo) {
		String[] items = new String[dialogo.getListView().getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = dialogo.getListView().getItemAtPosition(i).toString();
		}
		return items;
	}

	/**
	 * A missing key reads as "", so a cleared or never-used notebook compares equal to an empty
	 * one.
	 */
	private static String notas(String cuaderno) {
		return Pantallas.prefs(cuaderno).getString("palabrasg", "");
	}

	private static LocationManager gps() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Simulates a GPS fix through the shadow LocationManager, then calls Pantallas.espera so the
	 * screen handles it before the test goes on.
	 */
	private static void fija(double latitud, double longitud) {
		Location fijo = new Location(LocationManager.GPS_PROVIDER);
		fijo.setLatitude(latitud);
		fijo.setLongitude(longitud);
		shadowOf(gps()).simulateLocation(fijo);
		Pantallas.espera();
	}
}
