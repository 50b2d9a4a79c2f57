/*
 * Drives the two in-app browsers, Navegador and NavegadorPubli, from the screens that open them,
 * and checks what each button does. Navegador is checked for its title, colours, text zoom taken
 * from the stored letter size, sharing, reload, back navigation and both ways of saving a link.
 * The saved links are then read back from the kiosk and saved-links screens. NavegadorPubli is
 * checked for its map page, sharing, opening outside the app and its two ways back. Both browsers
 * share the screenshot flow in foto, from the permission dialogs to opening a gallery app.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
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
import java.util.List;

/** The in-app browsers, opened by the screens that write NavegadorInfo. */
@RunWith(RobolectricTestRunner.class)
public class NavegadorTest {
	/**
	 * The address Navegador loads from the lunar calendar row; it is shared, saved and listed
	 * under this exact text.
	 */
	private static final String LUNA = "http://www.tutiempo.net/luna/fases.htm";

	/** Navegador on the Calendarios row "Lunar" (menu "5"). */
	private static Navegador lunar() {
		Calendario calendario = Pantallas.desdeInicio("Calendarios");
		// The lunar row is row 6 of the calendar list.
		Pantallas.toca((ListView) calendario.findViewById(R.id.listado), 6);
		return Pantallas.abre(Pantallas.siguiente(calendario));
	}

	private static String destino(Activity pantalla) {
		Intent intent = Pantallas.siguiente(pantalla);
		// Every return intent must carry CLEAR_TOP.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Short class names begin with a dot, so ".Calendario" becomes "Calendario".
		return intent.getComponent().getShortClassName().replace(".", "");
	}

	/** The intent a chooser started by the screen wraps. */
	private static Intent elegido(Activity pantalla) {
		Intent chooser = Pantallas.siguiente(pantalla);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void toca(Activity pantalla, int boton) {
		pantalla.findViewById(boton).performClick();
		Pantallas.espera();
	}

	private static int fondo(Activity pantalla, int id) {
		// Assumes the background is a plain colour drawable.
		return ((ColorDrawable) pantalla.findViewById(id).getBackground()).getColor();
	}

	private static String mensaje(Dialog dialogo) {
		return shadowOf((AlertDialog) dialogo).getMessage().toString();
	}

	@Test
	public void opensThePageWithItsTitleAndColoursSharesReloadsAndGoesBack() {
		// A stored letter size of "165" must become a WebView text zoom of 165.
		RuntimeEnvironment.getApplication().getSharedPreferences("InicioTamanoLetra", 0).edit().putString("TamanoLetra", "165").commit();
		Navegador navegador = lunar();
		WebView web = navegador.findViewById(R.id.webkit);
		assertEquals(LUNA, shadowOf(web).getLastLoadedUrl());
		assertEquals(165, web.getSettings().getTextZoom());
		assertEquals("Calendario", ((TextView) navegador.findViewById(R.id.descripcion)).getText().toString());
		// The header and the volver button share the same teal colour.
		assertEquals(Color.rgb(0, 128, 128), fondo(navegador, R.id.cabecera));
		assertEquals(Color.rgb(0, 128, 128), fondo(navegador, R.id.volver));

		toca(navegador, R.id.compartir);
		Intent compartido = elegido(navegador);
		assertEquals(Intent.ACTION_SEND + " text/plain " + LUNA,
				compartido.getAction() + " " + compartido.getType() + " " + compartido.getStringExtra(Intent.EXTRA_TEXT));
		toca(navegador, R.id.irainicio);
		// On this screen irainicio reloads the page instead of going home.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// While the WebView can go back, both volver and the system back press call goBack, each
		// with its own toast, which makes two calls.
		shadowOf(web).setCanGoBack(true);
		toca(navegador, R.id.volver);
		assertEquals("Cargando página anterior, espere por favor ...", ShadowToast.getTextOfLatestToast());
		navegador.onBackPressed();
		assertEquals("Cargando página, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(web).getGoBackInvocations());

		// With nothing left to go back to, volver blanks the page and returns to the screen that
		// opened it.
		shadowOf(web).setCanGoBack(false);
		toca(navegador, R.id.volver);
		assertEquals("Cerrando navegador, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
		assertEquals("Calendario", destino(navegador));
	}

	@Test
	public void savedLinksAppearInMiKioskoAndMisEnlaces() {
		// Buscar's first row opens Navegador with menu "5006", the one that offers the kiosk.
		Buscar buscar = Pantallas.desdeInicio("Buscar");
		Pantallas.toca((ListView) buscar.findViewById(R.id.listado), 0);
		Navegador navegador = Pantallas.abre(Pantallas.siguiente(buscar));
		toca(navegador, R.id.iraweb);
		// This choice opens the current page outside the app through a chooser.
		Pantallas.elige("Abrir en tú navegador");
		assertEquals("http://www.google.es", elegido(navegador).getDataString());
		toca(navegador, R.id.iraweb);
		Pantallas.elige("Guardar en mi kiosko");
		assertEquals("Añadiendo enlace a tú kiosko, espere por favor ...", ShadowToast.getTextOfLatestToast());

		// Kiosko's first row is Kioskomi.
		Kiosko kiosko = Pantallas.desdeInicio("Kiosko");
		Pantallas.toca((ListView) kiosko.findViewById(R.id.listado), 0);
		Kioskomi kioskomi = Pantallas.abre(Pantallas.siguiente(kiosko));
		ListView enKiosko = kioskomi.findViewById(R.id.listado);
		// Under Robolectric the WebView's title is its address.
		assertArrayEquals(new String[] {"Http://www.google.es"}, Pantallas.filas(enKiosko, R.id.descripcion));
		// Links saved from the browser are marked as external.
		assertArrayEquals(new String[] {"Enlace externo"}, Pantallas.filas(enKiosko, R.id.detalle));

		// Other menu codes offer two choices; the title is cut to 29 characters.
		Navegador otro = lunar();
		toca(otro, R.id.iraweb);
		Pantallas.elige("Guardar en mis enlaces");
		assertEquals("Guardando enlace, espere por favor ...", ShadowToast.getTextOfLatestToast());

		// Home is opened directly by an intent rather than through buttons.
		Inicio inicio = Pantallas.abre(new Intent(otro, Inicio.class));
		toca(inicio, R.id.iraopcionesmenu);
		Pantallas.elige("Mis Enlaces");
		Offline offline = Pantallas.abre(Pantallas.siguiente(inicio));
		ListView enlaces = offline.findViewById(R.id.listado);
		// LUNA cut to 29 characters (7 for the scheme part, 16 for the host and 6 for the first
		// path segment), with its first letter raised. The detail keeps the full address.
		assertArrayEquals(new String[] {"Http://www.tutiempo.net/luna/"}, Pantallas.filas(enlaces, R.id.descripcion));
		assertArrayEquals(new String[] {LUNA}, Pantallas.filas(enlaces, R.id.detalle));
	}

	/** A launcher app whose label says it is a gallery. */
	private static ComponentName galeria(Activity pantalla) {
		PackageManager pm = pantalla.getPackageManager();
		ComponentName galeria = new ComponentName("org.ejemplo.fotos", "org.ejemplo.fotos.Principal");
		// The label set here is what the toast must show after the share dialog.
		shadowOf(pm).addActivityIfNotPresent(galeria).nonLocalizedLabel = "Galería";
		IntentFilter lanzador = new IntentFilter(Intent.ACTION_MAIN);
		lanzador.addCategory(Intent.CATEGORY_LAUNCHER);
		lanzador.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addIntentFilterForActivity(galeria, lanzador);
		return galeria;
	}

	/** Takes the screenshot and checks the file, the scan, the dialogs and the gallery launch. */
	private static void foto(Activity pantalla) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File descargas = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		// mkdirs returns false when the folder already exists, so either outcome is accepted.
		assertTrue(descargas.mkdirs() || descargas.isDirectory());
		ComponentName galeria = galeria(pantalla);

		toca(pantalla, R.id.foto);
		// Without the permission the photo waits for the answer, and is taken even when refused.
		assertEquals(0, descargas.listFiles().length);
		// Answering request 123 with a refusal still leads to the picture being written.
		pantalla.onRequestPermissionsResult(123, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
				new int[] {PackageManager.PERMISSION_DENIED});
		// Counts only names such as mikiosko7.jpg, with one to four digits.
		File[] fotos = descargas.listFiles((d, n) -> n.matches("mikiosko\\d{1,4}\\.jpg"));
		assertEquals(1, fotos.length);
		assertTrue(fotos[0].length() > 0);
		// The first broadcast from this activity is the media scan of the new file.
		Intent escaneo = shadowOf(pantalla).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, escaneo.getAction());
		assertEquals(fotos[0].getAbsolutePath(), escaneo.getData().getPath());

		// Both storage permissions are explained first.
		List<Dialog> dialogos = ShadowDialog.getShownDialogs();
		// The first two dialogs shown explain the write permission and then the read permission.
		assertEquals("Si quiere exportar/importar se necesita permisos de escritura.", mensaje(dialogos.get(0)));
		assertEquals("Si quiere exportar/importar se necesita permisos de lectura.", mensaje(dialogos.get(1)));
		AlertDialog compartir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres abrir la galería para compartir la foto?", mensaje(compartir));
		compartir.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		assertEquals("Galería", ShadowToast.getTextOfLatestToast());
		Intent abierta = Pantallas.siguiente(pantalla);
		assertEquals(galeria.getPackageName(), abierta.getComponent().getPackageName());
		// The gallery is started in a new task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, abierta.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		((AlertDialog) dialogos.get(0)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Pantallas.espera();
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(pantalla).getLastRequestedPermission().requestedPermissions[0]);
	}

	@Test
	public void navegadorSavesAScreenshotToDownloads() {
		foto(lunar());
	}

	@Test
	public void navegadorPubliOpensTheMapPageSharesAndGoesBack() {
		// Mapas' first row opens NavegadorPubli with menu "152": share and open are shown.
		MiPuebloTiempoGeneral mapas = Pantallas.desdeInicio("Mapas");
		// Row 0 is the weather map, whose menu code is 152.
		Pantallas.toca((ListView) mapas.findViewById(R.id.listatiempo), 0);
		NavegadorPubli publi = Pantallas.abre(Pantallas.siguiente(mapas));
		WebView web = publi.findViewById(R.id.webkit);
		String mapa = "http://www.aemet.es/es/eltiempo/prediccion/espana?a=pb#tab1";
		assertEquals(mapa, shadowOf(web).getLastLoadedUrl());
		assertEquals("MapaTiempo", ((TextView) publi.findViewById(R.id.descripcion)).getText().toString());
		assertEquals(Color.rgb(0, 188, 212), fondo(publi, R.id.cabecera));
		// Menu 152 shows the share button.
		assertEquals(View.VISIBLE, publi.findViewById(R.id.compartir).getVisibility());

		toca(publi, R.id.compartir);
		assertEquals(mapa, elegido(publi).getStringExtra(Intent.EXTRA_TEXT));
		toca(publi, R.id.iraweb);
		Intent ver = elegido(publi);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals(mapa, ver.getDataString());
		toca(publi, R.id.irainicio);
		// Here too irainicio reloads the page.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		shadowOf(web).setCanGoBack(true);
		toca(publi, R.id.volver);
		// Only one goBack, because only volver was pressed while going back was possible.
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		toca(publi, R.id.atras);
		// atras leaves for the maps even while the page could still go back.
		assertEquals("MiPuebloTiempoGeneral", destino(publi));
		shadowOf(web).setCanGoBack(false);
		toca(publi, R.id.volver);
		// With nothing to go back to, volver also returns to the maps.
		assertEquals("MiPuebloTiempoGeneral", destino(publi));

		// The same screenshot checks then run on NavegadorPubli.
		foto(publi);
	}
}
