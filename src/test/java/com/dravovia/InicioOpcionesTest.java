/*
 * Drives the options menu of Inicio under Robolectric and checks what each entry does: the letter
 * size of Mis Enlaces rows, saving settings to a file in Downloads and recovering them, ticking
 * tiles and backgrounds, the full section list, sharing, the privacy page and leaving. Each test
 * builds a fresh Inicio through inicio() and picks an entry through menu(). It follows every
 * screen the step starts by passing the next started intent to Pantallas.abre. Preferences are
 * mostly seeded with Pantallas.guarda before the activity is built and read back with
 * Pantallas.prefs after the action.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The options dialog of the home screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class InicioOpcionesTest {
	/**
	 * One Mis Enlaces entry in its stored semicolon-separated form; it must come back unchanged
	 * from the saved file and after recovery, so the tests compare it whole.
	 */
	private static final String ENLACE = "Externo;Banco;Enlace externo;http://banco.es;externo;;;;;";

	@Test
	public void tamanoDeLetraSizesTheRowsOfTheLists() {
		// Seeded so that Mis Enlaces has at least one row to measure.
		Pantallas.guarda("MisPaginasInfo", "pagina", ENLACE);
		Inicio inicio = inicio();
		menu(inicio, "Tamaño de letra");
		Pantallas.elige("Grande");
		// Grande stores the string 130 and the rows then use 24sp for the title and 20sp for the
		// detail; comparing against sp() keeps the check independent of screen density.
		assertEquals("130", Pantallas.prefs("InicioTamanoLetra").getString("TamanoLetra", null));
		View fila = filaDeEnlaces(inicio);
		assertEquals(sp(24), ((TextView) fila.findViewById(R.id.descripcion)).getTextSize(), 0.01);
		assertEquals(sp(20), ((TextView) fila.findViewById(R.id.detalle)).getTextSize(), 0.01);
		menu(inicio, "Tamaño de letra");
		// Valor inicial keeps the key but empties it, so getString returns an empty string and not
		// the null default.
		Pantallas.elige("Valor inicial");
		assertEquals("", Pantallas.prefs("InicioTamanoLetra").getString("TamanoLetra", null));
		// The same value read back from the prefs file after a restart: not the "" literal.
		Pantallas.guarda("InicioTamanoLetra", "TamanoLetra", new String(""));
		fila = filaDeEnlaces(inicio);
		// With the empty stored value the title falls back to 16sp; the row comes from a newly
		// opened Mis Enlaces screen, so it reflects the prefs as they are at this point.
		assertEquals(sp(16), ((TextView) fila.findViewById(R.id.descripcion)).getTextSize(), 0.01);
	}

	@Test
	public void guardarWritesTheSettingsAndRecuperarRestoresThemAndRestarts() throws Exception {
		// Saving and recovering go through external storage, so the card must be mounted and both
		// storage permissions granted before the menu is used.
		tarjetaConPermisos();
		Pantallas.guarda("InicioFondoInfo", "iniciotitulares", "4002;Cielo;zztrafico;122;3;23;3");
		Pantallas.guarda("MipuebloInfo", "municipiosg", "Sevilla;41091;;;;;");
		Pantallas.guarda("CuadernoVerde", "palabrasg", "pan;;;;;;leche;;;;;;");
		// Emptied notebooks, as read back from the prefs file after a restart: not the "" literal.
		for (String cuaderno : new String[] {"CuadernoAmarillo", "CuadernoAzul", "CuadernoRosa", "CuadernoNaranja"}) {
			Pantallas.guarda(cuaderno, "palabrasg", new String(""));
		}
		Pantallas.guarda("DiccionarioInfo", "palabrasg", "casa");
		Pantallas.guarda("MisPaginasInfo", "pagina", ENLACE);
		Inicio inicio = inicio();
		menu(inicio, "Guardar Configuración");
		// Guardar writes only after its confirmation is accepted; the toast below is checked after
		// that.
		Pantallas.acepta();
		assertEquals("Se ha guardado la configuración.", ShadowToast.getTextOfLatestToast());
		String m = "b;b;b;b;b;b";
		// The file holds each setting's value followed by the separator b;b;b;b;b;b, with an empty
		// setting written as a single space; the notebook slot holds five notebook values, each
		// closed by fifteen dashes, so only the Verde text shows between the dashes.
		assertEquals("4002;Cielo;zztrafico;122;3;23;3" + m + "Sevilla;41091;;;;;" + m + " " + m + " " + m + " " + m
				+ " ---------------pan;;;;;;leche;;;;;;--------------- --------------- --------------- ---------------"
				+ m + "casa" + m + " " + m + " " + m + ENLACE + m,
				new String(Files.readAllBytes(configuracion().toPath()), StandardCharsets.UTF_8));

		// Every saved setting is overwritten here, so the checks below pass only if Recuperar
		// really reads the values back from the file.
		for (String[] pref : new String[][] {{"InicioFondoInfo", "iniciotitulares"}, {"MipuebloInfo", "municipiosg"},
				{"CuadernoVerde", "palabrasg"}, {"DiccionarioInfo", "palabrasg"}, {"MisPaginasInfo", "pagina"}}) {
			Pantallas.guarda(pref[0], pref[1], "otro valor");
		}
		menu(inicio, "Recuperar Configuración");
		Pantallas.acepta();
		assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
		assertEquals("4002;Cielo;zztrafico;122;3;23;3", Pantallas.prefs("InicioFondoInfo").getString("iniciotitulares", null));
		assertEquals("Sevilla;41091;;;;;", Pantallas.prefs("MipuebloInfo").getString("municipiosg", null));
		// MiTraficoInfo was never seeded, yet after recovery it holds an empty string, so recovery
		// also writes the slots that were empty in the file.
		assertEquals("", Pantallas.prefs("MiTraficoInfo").getString("provincias", null));
		assertEquals("pan;;;;;;leche;;;;;;", Pantallas.prefs("CuadernoVerde").getString("palabrasg", null));
		assertEquals("", Pantallas.prefs("CuadernoRosa").getString("palabrasg", null));
		assertEquals("casa", Pantallas.prefs("DiccionarioInfo").getString("palabrasg", null));
		assertEquals(ENLACE, Pantallas.prefs("MisPaginasInfo").getString("pagina", null));
		// Recovery restarts Inicio; the reopened screen shows the Cielo colour taken from the
		// restored background setting.
		Inicio otra = Pantallas.abre(Pantallas.siguiente(inicio));
		assertEquals(0xFFCFE6F7, fondo(otra));
	}

	@Test
	public void recuperarWithNoFileSaysWhatToDo() {
		tarjetaConPermisos();
		Inicio inicio = inicio();
		// A fresh test environment has no configuration file, so there is nothing to import.
		assertFalse(configuracion().exists());
		menu(inicio, "Recuperar Configuración");
		Pantallas.acepta();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(
				"Primero tienes que haber realizado una exportación de los datos o descargar el archivo de configuración (eneldiadehoyex.txt)"));
		// No activity is started, so Inicio is not restarted.
		assertNull(Pantallas.siguiente(inicio));
	}

	@Test
	public void configurarInicioTicksAndUnticksTheTiles() {
		Inicio inicio = inicio();
		menu(inicio, "Configurar inicio");
		InicioCheck check = Pantallas.abre(Pantallas.siguiente(inicio));
		ListView lista = check.findViewById(R.id.checklistV_main);
		// The list shows all 18 tiles in grid order, and row 7 (Cine) is ticked by default.
		assertEquals(18, lista.getAdapter().getCount());
		assertTrue(Pantallas.marcada(lista, 7));
		Pantallas.toca(lista, 7);
		// Unticking rows 7 and 0 removes Cine and El tiempo from the grid.
		Pantallas.toca(lista, 0);
		check.findViewById(R.id.volver).performClick();
		inicio = Pantallas.abre(Pantallas.siguiente(check));
		String[] sin = Pantallas.filas(inicio.findViewById(R.id.iniciomenu), R.id.textoprincipal);
		// The 16 remaining tiles keep their order: Tráfico moves to 0, Lotería to 5 and Notas to
		// 6.
		assertEquals(16, sin.length);
		assertEquals("Tráfico Lotería Notas", sin[0] + " " + sin[5] + " " + sin[6]);

		menu(inicio, "Configurar inicio");
		check = Pantallas.abre(Pantallas.siguiente(inicio));
		lista = check.findViewById(R.id.checklistV_main);
		assertFalse(Pantallas.marcada(lista, 7));
		Pantallas.toca(lista, 7);
		// Leaving through irainicio restarts Inicio just as volver does above.
		check.findViewById(R.id.irainicio).performClick();
		inicio = Pantallas.abre(Pantallas.siguiente(check));
		AdapterView<?> grid = inicio.findViewById(R.id.iniciomenu);
		// Cine returns to its old place after Lotería, at index 6, because El tiempo is still
		// unticked.
		assertEquals("Cine", Pantallas.filas(grid, R.id.textoprincipal)[6]);
		Pantallas.toca(grid, 6);
		assertEquals(Cine.class.getName(), Pantallas.siguiente(inicio).getComponent().getClassName());
	}

	@Test
	public void configurarFondoGivesEachBackgroundItsLayoutAndIcons() {
		String[] nombres = {"Clásico", "Claro", "Cielo", "Tierra", "Agua"};
		int[] colores = {0xFFF4F1E8, 0xFFDDDDDD, 0xFFCFE6F7, 0xFFE8DCC5, 0xFFCCECEC};
		Inicio inicio = inicio();
		// With no stored background, Inicio uses the Tierra colour and the zztiempo icon.
		assertEquals(0xFFE8DCC5, fondo(inicio));
		assertEquals(icono("zztiempo"), iconoDelPrimero(inicio));
		for (int i = 0; i < nombres.length; i++) {
			// Each of the five rows sets its own colour; only Clásico, row 0, switches the icons
			// to iitiempo.
			inicio = eligeFondo(inicio, i, nombres[i]);
			assertEquals(nombres[i], colores[i], fondo(inicio));
			assertEquals(nombres[i], icono(i == 0 ? "iitiempo" : "zztiempo"), iconoDelPrimero(inicio));
		}
		// Clásico colours each tile.
		inicio = eligeFondo(inicio, 0, "Clásico");
		AdapterView<?> grid = inicio.findViewById(R.id.iniciomenu);
		// Under Clásico each tile also gets its own solid colour; the first one is rgb(3, 76,
		// 144).
		assertEquals(Color.rgb(3, 76, 144), ((ColorDrawable) grid.getAdapter().getView(0, null, grid).getBackground()).getColor());
		// Choosing the ticked one again unticks it: back to the default, Tierra.
		inicio = eligeFondo(inicio, 0, "Clásico");
		// Tapping the ticked row clears the setting to an empty string, and Inicio falls back to
		// Tierra.
		assertEquals("", Pantallas.prefs("InicioFondoInfo").getString("iniciotitulares", null));
		assertEquals(0xFFE8DCC5, fondo(inicio));
	}

	@Test
	public void mostrarTodasListsTheSectionsAndOpensTheChosenOne() {
		String[] secciones = {"El tiempo", "Tráfico", "Calendarios", "Kiosko", "Titulares", "Televisión", "Lotería", "Cine",
				"Notas", "Diccionario", "Salud", "Radio", "Buscar", "Aplicaciones", "Calculadora Imc", "Cronómetro", "Mapas",
				"Texto a Voz"};
		Inicio inicio = inicio();
		for (int i = 0; i < secciones.length; i++) {
			// The menu is opened again for every section. Entry i of the 18 must start
			// InicioTest.PANTALLAS[i], so the dialog, the grid and that array have to keep the
			// same order even though two labels differ from the grid's.
			menu(inicio, "Mostrar todas");
			assertEquals(18, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
			Pantallas.elige(secciones[i]);
			Intent intent = Pantallas.siguiente(inicio);
			assertEquals(InicioTest.PANTALLAS[i].getName(), intent.getComponent().getClassName());
		}
	}

	@Test
	public void compartirSendsTheAppsTextAndPoliticaOpensTheBrowserChooser() {
		Inicio inicio = inicio();
		menu(inicio, "Compartir App");
		Intent elegir = Pantallas.siguiente(inicio);
		// Both entries wrap their real intent in a chooser, so the test unwraps EXTRA_INTENT to
		// check the send and view intents inside it.
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		Intent envia = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envia.getAction());
		assertEquals("text/plain", envia.getType());
		assertEquals("Dravovia - noticias, tiempo y más en https://play.google.com/store/apps/details?id=com.dravovia",
				envia.getStringExtra(Intent.EXTRA_TEXT));

		menu(inicio, "Política privacidad");
		elegir = Pantallas.siguiente(inicio);
		assertEquals(Intent.ACTION_CHOOSER, elegir.getAction());
		// The chooser title is a fixed English string, unlike the rest of the interface.
		assertEquals("Select Browser", elegir.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent web = elegir.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://privacidad.example/pagina-principal", web.getDataString());
	}

	@Test
	public void salirAndBackOpenRefranAndCloseInicio() {
		Inicio inicio = inicio();
		menu(inicio, "Salir");
		assertEquals(Refran.class.getName(), Pantallas.siguiente(inicio).getComponent().getClassName());
		// Salir starts Refran and also finishes Inicio.
		assertTrue(inicio.isFinishing());

		inicio = inicio();
		inicio.onBackPressed();
		Intent intent = Pantallas.siguiente(inicio);
		assertEquals(Refran.class.getName(), intent.getComponent().getClassName());
		// assertEquals on the flags means that CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
		assertTrue(inicio.isFinishing());
	}

	private static Inicio inicio() {
		// setup() takes the activity through create, start and resume, so its views and buttons
		// can be used straight away.
		return Robolectric.buildActivity(Inicio.class).setup().get();
	}

	private static void menu(Inicio inicio, String opcion) {
		inicio.findViewById(R.id.iraopcionesmenu).performClick();
		// Pantallas.espera runs between the click and the choice, so the options dialog is up
		// before Pantallas.elige looks for the entry.
		Pantallas.espera();
		Pantallas.elige(opcion);
	}

	private static Inicio eligeFondo(Inicio inicio, int fila, String nombre) {
		menu(inicio, "Configurar fondo");
		InicioFondoCheck check = Pantallas.abre(Pantallas.siguiente(inicio));
		ListView lista = check.findViewById(R.id.checklistV_main);
		// Row names are checked before the tap, so a reordered list fails here instead of picking
		// another background; the tap restarts Inicio, and that new instance is returned.
		assertEquals(nombre, Pantallas.filas(lista, R.id.name)[fila]);
		Pantallas.toca(lista, fila);
		return Pantallas.abre(Pantallas.siguiente(check));
	}

	/** The first row of Mis Enlaces, opened from the options. */
	private static View filaDeEnlaces(Inicio inicio) {
		menu(inicio, "Mis Enlaces");
		Offline enlaces = Pantallas.abre(Pantallas.siguiente(inicio));
		ListView lista = enlaces.findViewById(R.id.listado);
		// A null convertView makes the adapter inflate a new row instead of reusing one.
		return lista.getAdapter().getView(0, null, lista);
	}

	private static int fondo(Inicio inicio) {
		// The cast expects a plain colour background; any other drawable would throw
		// ClassCastException here.
		return ((ColorDrawable) inicio.findViewById(R.id.background).getBackground()).getColor();
	}

	private static int iconoDelPrimero(Inicio inicio) {
		AdapterView<?> grid = inicio.findViewById(R.id.iniciomenu);
		ImageView icono = grid.getAdapter().getView(0, null, grid).findViewById(R.id.iconoprincipal);
		// Robolectric records the resource id each drawable was loaded from, so icons are compared
		// by id and not by pixels.
		return shadowOf(icono.getDrawable()).getCreatedFromResId();
	}

	private static int icono(String nombre) {
		Context c = RuntimeEnvironment.getApplication();
		// getIdentifier returns 0 for an unknown name, and 0 matches no loaded icon, so a misspelt
		// name makes the test fail.
		return c.getResources().getIdentifier(nombre, "drawable", c.getPackageName());
	}

	private static float sp(float valor) {
		// Converts sp to pixels with the test device's metrics, the unit getTextSize reports;
		// sp(16) is 16 times the scaled density.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, valor,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
	}

	private static void tarjetaConPermisos() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	private static File configuracion() {
		// The single fixed file that Guardar writes and Recuperar reads, in the public Downloads
		// folder.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "eneldiadehoyex.txt");
	}
}
