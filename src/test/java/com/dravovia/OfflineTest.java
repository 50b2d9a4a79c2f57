/*
 * Exercises the saved-links screen (Offline) under Robolectric, reached by opening Inicio, tapping
 * its options button and choosing "Mis Enlaces". All links live in one string under key "pagina"
 * of the MisPaginasInfo prefs file, each record being ";"-separated fields that end in ";;;;;", so
 * records are simply concatenated. Tests either seed that string with Pantallas.guarda before
 * opening the screen or build it through the add dialogs, then read it back with pagina(). Actions
 * that change the list start a new Offline screen, so tests reopen the started intent to check the
 * rows shown.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Mis Enlaces: the saved links, reached from the home screen's options. */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
	/**
	 * Fields are type, title, detail, address and icon name, then empty fields; BANCO + ZOO is
	 * therefore a valid two-record list with Banco at row 0.
	 */
	private static final String BANCO = "Externo;Banco;Enlace externo;http://banco.es;externo;;;;;";
	private static final String ZOO = "Externo;Zoo;Enlace externo;http://zoo.es;externo;;;;;";
	private static final String MUSEO = "Externo;Museo;Enlace externo;http://museo.es;externo;;;;;";

	@Test
	public void addsALinkWithATitleAndAnAddress() {
		Offline enlaces = misEnlaces();
		anade(enlaces, "mi banco", "www.banco.es");
		assertEquals("Externo;Mi banco;Enlace externo;http://www.banco.es;externo;;;;;", pagina());
		// Adding restarts the screen, so the new row only shows on the screen opened from the
		// started intent.
		enlaces = Pantallas.abre(Pantallas.siguiente(enlaces));
		ListView lista = enlaces.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Mi banco"}, Pantallas.filas(lista, R.id.descripcion));
		assertArrayEquals(new String[] {"Enlace externo"}, Pantallas.filas(lista, R.id.detalle));

		// One character or less, also once ";" is taken out, adds nothing.
		String antes = pagina();
		anade(enlaces, "x", "www.otro.es");
		anade(enlaces, "Otro", "w");
		anade(enlaces, ";;", "www.otro.es");
		assertEquals(antes, pagina());
		// No intent here means none of the three rejected adds restarted the screen.
		assertNull(Pantallas.siguiente(enlaces));
	}

	@Test
	public void opensALinkInNavegadorOrInTheBrowserChooser() {
		Pantallas.guarda("MisPaginasInfo", "pagina", BANCO + ZOO);
		Offline enlaces = misEnlaces();
		ListView lista = enlaces.findViewById(R.id.listado);
		// Row 1 is Zoo; with no usanavegador value stored, the tap opens the in-app Navegador and
		// passes title, colours, menu and page through NavegadorInfo, plus the tapped row as
		// "posicion".
		Pantallas.toca(lista, 1);
		Intent intent = Pantallas.siguiente(enlaces);
		assertEquals(Navegador.class.getName(), intent.getComponent().getClassName());
		SharedPreferences n = Pantallas.prefs("NavegadorInfo");
		assertEquals("Enlaces 96,125,139 91 http://zoo.es", n.getString("titulo", null) + " " + n.getString("colores", null)
				+ " " + n.getString("menu", null) + " " + n.getString("pagina", null));
		assertEquals("1", Pantallas.prefs("ListaPosicion").getString("posicion", null));

		// The value "2" switches to the device browser, so the next tap starts a chooser wrapping
		// an ACTION_VIEW for the row's own address.
		Pantallas.guarda("UsarNavegadorInfo", "usanavegador", "2");
		Pantallas.toca(lista, 0);
		intent = Pantallas.siguiente(enlaces);
		assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
		Intent web = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://banco.es", web.getDataString());
	}

	@Test
	public void aLongPressDeletesOneAndEliminarDeletesAll() {
		Pantallas.guarda("MisPaginasInfo", "pagina", BANCO + ZOO);
		Offline enlaces = misEnlaces();
		// The long-press listener returns true when it handles the press, and removes only the
		// pressed record, leaving ZOO.
		assertTrue(Pantallas.tocaLargo(enlaces.findViewById(R.id.listado), 0));
		assertEquals(ZOO, pagina());
		enlaces = Pantallas.abre(Pantallas.siguiente(enlaces));
		assertArrayEquals(new String[] {"Zoo"}, Pantallas.filas(enlaces.findViewById(R.id.listado), R.id.descripcion));

		// Eliminar first asks for confirmation; the neutral button confirms and the stored string
		// becomes "".
		enlaces.findViewById(R.id.eliminar).performClick();
		assertEquals("¿Estás seguro que quieres eliminar todo?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Pantallas.acepta();
		assertEquals("", pagina());
		enlaces = Pantallas.abre(Pantallas.siguiente(enlaces));
		// With no links left, the reopened screen hides the linearid layout.
		assertEquals(View.GONE, enlaces.findViewById(R.id.linearid).getVisibility());
	}

	@Test
	public void ordenarSortsByTitle() {
		Pantallas.guarda("MisPaginasInfo", "pagina", ZOO + BANCO + MUSEO);
		Offline enlaces = misEnlaces();
		// Ordenar rewrites the stored string with the records sorted by title, so Zoo, Banco,
		// Museo become Banco, Museo, Zoo.
		enlaces.findViewById(R.id.ordenar).performClick();
		assertEquals(BANCO + MUSEO + ZOO, pagina());
		enlaces = Pantallas.abre(Pantallas.siguiente(enlaces));
		assertArrayEquals(new String[] {"Banco", "Museo", "Zoo"},
				Pantallas.filas(enlaces.findViewById(R.id.listado), R.id.descripcion));
	}

	@Test
	public void exportsToDownloadAndImportsBack() throws Exception {
		// Export and import need mounted external storage, which the Robolectric shadow reports
		// only once set.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Pantallas.guarda("MisPaginasInfo", "pagina", BANCO + ZOO);
		Offline enlaces = misEnlaces();
		opcion(enlaces, "Exportar Enlaces");
		assertEquals("Se ha realizado la exportación.", ShadowToast.getTextOfLatestToast());
		// The exported file holds the stored string unchanged.
		assertEquals(BANCO + ZOO, new String(Files.readAllBytes(archivo().toPath()), StandardCharsets.UTF_8));

		// Storing MUSEO before importing shows that import replaces the list with the file's
		// contents instead of adding to it.
		Pantallas.guarda("MisPaginasInfo", "pagina", MUSEO);
		opcion(enlaces, "Importar Enlaces");
		assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
		assertEquals(BANCO + ZOO, pagina());
		enlaces = Pantallas.abre(Pantallas.siguiente(enlaces));
		assertArrayEquals(new String[] {"Banco", "Zoo"}, Pantallas.filas(enlaces.findViewById(R.id.listado), R.id.descripcion));
	}

	@Test
	public void exportWithNoLinksAndImportWithNoFileSayWhy() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Emptied list, as read back from the prefs file after a restart: not the "" literal.
		Pantallas.guarda("MisPaginasInfo", "pagina", new String(""));
		Offline enlaces = misEnlaces();
		opcion(enlaces, "Exportar Enlaces");
		assertEquals("No existe historial a exportar ...", ShadowToast.getTextOfLatestToast());
		opcion(enlaces, "Importar Enlaces");
		assertEquals("Primero tienes que haber realizado una exportación de los datos", ShadowToast.getTextOfLatestToast());
		// Neither message is followed by a new screen.
		assertNull(Pantallas.siguiente(enlaces));
	}

	/**
	 * espera lets the options dialog reach the screen before elige reads the latest dialog.
	 */
	private static Offline misEnlaces() {
		Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
		inicio.findViewById(R.id.iraopcionesmenu).performClick();
		Pantallas.espera();
		Pantallas.elige("Mis Enlaces");
		return Pantallas.abre(Pantallas.siguiente(inicio));
	}

	/**
	 * "Añadir Enlace" leads to two text dialogs in turn, title first and address second, each
	 * confirmed with the neutral button.
	 */
	private static void anade(Offline enlaces, String titulo, String url) {
		enlaces.findViewById(R.id.anadirext).performClick();
		Pantallas.elige("Añadir Enlace");
		Pantallas.escribe(titulo, AlertDialog.BUTTON_NEUTRAL);
		Pantallas.escribe(url, AlertDialog.BUTTON_NEUTRAL);
	}

	/**
	 * Each option asks for confirmation in a further dialog, accepted here.
	 */
	private static void opcion(Offline enlaces, String opcion) {
		enlaces.findViewById(R.id.anadirext).performClick();
		Pantallas.elige(opcion);
		Pantallas.acepta();
	}

	/**
	 * Export target: Enlacesenlaces/enlacesenlaces.txt under the public Download folder.
	 */
	private static File archivo() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"Enlacesenlaces/enlacesenlaces.txt");
	}

	/**
	 * Returns null when the key was never written.
	 */
	private static String pagina() {
		return Pantallas.prefs("MisPaginasInfo").getString("pagina", null);
	}
}
