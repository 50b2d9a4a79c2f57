/*
 * Covers Mi Kiosko, the user's own links, stored as one semicolon-separated string under
 * MiKioskoInfo/prensa. The tests add links by hand, open them, sort, delete and export them to a
 * text file in Downloads, then import them back. anade and opcion drive the options dialog behind
 * the anadirext button. Most actions restart the screen, so each test goes on with the Kioskomi
 * that Pantallas.abre returns.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Mi Kiosko: the user's own links, reached from Kiosko's first row. */
@RunWith(RobolectricTestRunner.class)
public class KioskomiTest {
	private static final String MI_DIARIO = "Externo;Mi diario;Enlace externo;http://midiario.test;externo;;;;;";

	@Test
	public void addsALinkByHandAndOpensIt() {
		Kioskomi vacio = miKiosko();
		// With no links, the information text shows and the list area stays hidden.
		assertEquals(View.VISIBLE, vacio.findViewById(R.id.informacion).getVisibility());
		assertEquals(View.GONE, vacio.findViewById(R.id.linearid).getVisibility());

		Kioskomi mio = anade(vacio, "mi diario", "midiario.test");
		assertEquals(MI_DIARIO, prensa(mio).getString("prensa", ""));
		assertEquals(View.GONE, mio.findViewById(R.id.informacion).getVisibility());
		ListView lista = mio.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Mi diario"}, Pantallas.filas(lista, R.id.descripcion));
		assertArrayEquals(new String[] {"Enlace externo"}, Pantallas.filas(lista, R.id.detalle));

		Pantallas.toca(lista, 0);
		Intent navegador = Pantallas.siguiente(mio);
		assertEquals(Navegador.class.getName(), navegador.getComponent().getClassName());
		SharedPreferences info = mio.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
		assertEquals("http://midiario.test", info.getString("pagina", ""));
		// Links from Mi Kiosko give Navegador the menu number 31, while the Deportes paper above
		// gives it 3.
		assertEquals("31", info.getString("menu", ""));

		// Setting usanavegador to 2 makes the same tap start a chooser instead of Navegador.
		mio.getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE).edit().putString("usanavegador", "2").commit();
		Pantallas.toca(lista, 0);
		Intent selector = Pantallas.siguiente(mio);
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		assertEquals("http://midiario.test", ((Intent) selector.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void aTitleOrAddressTooShortAddsNothing() {
		Kioskomi mio = miKiosko();
		mio.findViewById(R.id.anadirext).performClick();
		Pantallas.elige("Añadir Enlace");
		// A one-letter title is rejected after the toast: nothing is stored and no screen
		// restarts.
		Pantallas.escribe("x", AlertDialog.BUTTON_NEUTRAL);
		Pantallas.escribe("midiario.test", AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Añadiendo enlace, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertNull(Pantallas.siguiente(mio));
		assertEquals("", prensa(mio).getString("prensa", ""));
	}

	@Test
	public void sortsDeletesOneAndDeletesAll() {
		// Links are added in the order zeta, Tienda [es], alfa. Sorting orders them by title as
		// Alfa, Tienda [es], Zeta, and the bracketed suffix is kept as typed.
		Kioskomi mio = anade(anade(anade(miKiosko(), "zeta", "http://zeta.test"), "Tienda [es]", "tienda.test"), "alfa", "alfa.test");
		mio.findViewById(R.id.ordenar).performClick();
		mio = Pantallas.abre(Pantallas.siguiente(mio));
		ListView lista = mio.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Alfa", "Tienda [es]", "Zeta"}, Pantallas.filas(lista, R.id.descripcion));

		// A long press deletes that row at once and restarts the screen.
		Pantallas.tocaLargo(lista, 1);
		assertEquals("Eliminando, espere por favor ...", ShadowToast.getTextOfLatestToast());
		mio = Pantallas.abre(Pantallas.siguiente(mio));
		assertArrayEquals(new String[] {"Alfa", "Zeta"}, Pantallas.filas(mio.findViewById(R.id.listado), R.id.descripcion));

		mio.findViewById(R.id.eliminar).performClick();
		Pantallas.acepta();
		mio = Pantallas.abre(Pantallas.siguiente(mio));
		// The default x shows that the key is kept with an empty value rather than removed.
		assertEquals("", prensa(mio).getString("prensa", "x"));
		assertEquals(View.GONE, mio.findViewById(R.id.linearid).getVisibility());
	}

	@Test
	public void sortLeavesAnEmptiedListReadBackAfterARestart() {
		// The emptied list read back from the prefs file: an empty string, not the "" literal.
		Pantallas.guarda("MiKioskoInfo", "prensa", new String(""));
		Kioskomi mio = miKiosko();
		mio.findViewById(R.id.ordenar).performClick();
		// Sorting an empty list starts nothing and keeps the stored value empty.
		assertNull(Pantallas.siguiente(mio));
		assertEquals("", prensa(mio).getString("prensa", "x"));
	}

	@Test
	public void exportsToDownloadAndImportsBack() throws Exception {
		// Export needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Kioskomi mio = anade(miKiosko(), "mi diario", "midiario.test");
		opcion(mio, "Exportar Enlaces");
		assertEquals("Se ha realizado la exportación.", ShadowToast.getTextOfLatestToast());
		File fichero = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Kioskoenlaces/kioskoenlaces.txt");
		assertEquals(MI_DIARIO, new String(Files.readAllBytes(fichero.toPath()), StandardCharsets.UTF_8));

		// The list is cleared first, so the row shown after import can only come from the file.
		mio.findViewById(R.id.eliminar).performClick();
		Pantallas.acepta();
		mio = Pantallas.abre(Pantallas.siguiente(mio));
		opcion(mio, "Importar Enlaces");
		assertEquals("Se ha realizado la importación.", ShadowToast.getTextOfLatestToast());
		mio = Pantallas.abre(Pantallas.siguiente(mio));
		assertArrayEquals(new String[] {"Mi diario"}, Pantallas.filas(mio.findViewById(R.id.listado), R.id.descripcion));
	}

	@Test
	public void exportAndImportSayWhyTheyCannot() {
		Kioskomi mio = miKiosko();
		// Each failure has its own toast: the card is not mounted, then there are no links to
		// export, then no earlier export exists to import.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		opcion(mio, "Exportar Enlaces");
		assertEquals("No se puede acceder a la tarjeta para realizar la exportación ...", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		opcion(mio, "Exportar Enlaces");
		assertEquals("No existe historial a exportar ...", ShadowToast.getTextOfLatestToast());
		opcion(mio, "Importar Enlaces");
		assertEquals("Primero tienes que haber realizado una exportación de los datos", ShadowToast.getTextOfLatestToast());
		// None of these failures restarts the screen.
		assertNull(Pantallas.siguiente(mio));
	}

	/** Mi Kiosko as the user opens it: Inicio's Kiosko tile, then the first row. */
	private static Kioskomi miKiosko() {
		// Row 0 of Kiosko is the MiKiosko entry.
		Kiosko kiosko = Pantallas.desdeInicio("Kiosko");
		Pantallas.toca(kiosko.findViewById(R.id.listado), 0);
		return Pantallas.abre(Pantallas.siguiente(kiosko));
	}

	/** Adds a link through the options dialog and returns the screen it reopens. */
	private static Kioskomi anade(Kioskomi mio, String titulo, String url) {
		// The first text entered is the title and the second the address, each confirmed with the
		// neutral button; adding restarts the screen, and the new one is returned.
		mio.findViewById(R.id.anadirext).performClick();
		Pantallas.elige("Añadir Enlace");
		Pantallas.escribe(titulo, AlertDialog.BUTTON_NEUTRAL);
		Pantallas.escribe(url, AlertDialog.BUTTON_NEUTRAL);
		return Pantallas.abre(Pantallas.siguiente(mio));
	}

	/** Picks an export/import option and accepts its confirmation. */
	private static void opcion(Kioskomi mio, String item) {
		mio.findViewById(R.id.anadirext).performClick();
		Pantallas.elige(item);
		// Export and import both ask for confirmation, which is accepted here.
		Pantallas.acepta();
	}

	private static SharedPreferences prensa(Kioskomi mio) {
		// The preferences file that holds the list as a single string.
		return mio.getSharedPreferences("MiKioskoInfo", Context.MODE_PRIVATE);
	}
}
