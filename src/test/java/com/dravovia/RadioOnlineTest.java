/*
 * Tests the radio screens under Robolectric, starting from Inicio's Radio tile. The station list
 * is one string under "emisorasinfo" in the MiRadioEmisoras prefs file, records separated by
 * ";;;;;", and the screen stores its built-in 54-station list there on first open. The dial update
 * reads an XML document that dial() writes into a temporary folder on which a FeedProxy is started
 * once for the whole class and stopped after it. Before each test, AsyncTasks are set to run on
 * the calling thread and the dial file is removed. Tapping stations fills ReproductorInfo, while
 * podcast and station-site choices open the in-app Navegador or a browser chooser, as
 * UsarNavegadorInfo says.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import feedproxy.FeedProxy;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Radio from Inicio's "Radio" tile: the station list, the dial update, podcasts and the station web sites. */
@RunWith(RobolectricTestRunner.class)
public class RadioOnlineTest {
	/**
	 * Path of the dial document inside the temporary folder; dial() writes it and preparar deletes
	 * it.
	 */
	private static final String DIAL = "radio-dial.example/img/emisoras.xml";
	/**
	 * Static so the folder and proxy set up by the first test serve every later test of the class.
	 */
	private static Path carpeta;
	private static FeedProxy proxy;

	@AfterClass
	public static void paraFeeds() {
		if (proxy != null) {
			proxy.stop();
		}
	}

	@Before
	public void preparar() throws Exception {
		// The update's AsyncTask then runs on this thread, and its result shows once
		// Pantallas.espera idles the looper.
		Pantallas.tareasEnElMismoHilo();
		if (proxy == null) {
			// Started inside the first test, once the host's TLS provider is in place.
			carpeta = Files.createTempDirectory("radio");
			// Creates the parent folders once so that dial() can write the file directly.
			Files.createDirectories(carpeta.resolve(DIAL).getParent());
			proxy = FeedProxy.start(carpeta);
			proxy.useInThisJvm();
		}
		// A test that never calls dial() sees no document on the server, which the failure case
		// relies on.
		Files.deleteIfExists(carpeta.resolve(DIAL));
	}

	private static void dial(String contenido) throws Exception {
		// Wraps the given content in a dial_radios/radio root; tests pass an emisoras element
		// holding the dial text.
		Files.write(carpeta.resolve(DIAL), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dial_radios><radio>" + contenido
				+ "</radio></dial_radios>").getBytes(StandardCharsets.UTF_8));
	}

	private static String emisoras(Activity pantalla) {
		// Returns "" when the screen has stored nothing.
		return pantalla.getSharedPreferences("MiRadioEmisoras", Context.MODE_PRIVATE).getString("emisorasinfo", "");
	}

	/** Taps ordenar and accepts the update dialog. */
	private static void actualiza(RadioOnline radio) {
		// On this screen the ordenar button opens the update dialog.
		radio.findViewById(R.id.ordenar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Actualizar", shadowOf(dialogo).getTitle().toString());
		assertEquals("¿Quieres actualizar el dial de las emisoras?", shadowOf(dialogo).getMessage().toString());
		// Accepting starts the update; espera runs what it posts afterwards (toast, restart).
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
	}

	@Test
	public void theBuiltInStationsOpenRadioOrThePlayer() {
		// With a stored letter size of "165", titles are expected at 30 sp, checked below against
		// the display metrics.
		RuntimeEnvironment.getApplication().getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE).edit()
				.putString("TamanoLetra", "165").commit();
		RadioOnline radio = Pantallas.desdeInicio("Radio");
		ListView lista = radio.findViewById(R.id.listado);
		TextView titulo = lista.getAdapter().getView(1, null, lista).findViewById(R.id.descripcion);
		DisplayMetrics medidas = radio.getResources().getDisplayMetrics();
		assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, medidas), titulo.getTextSize(), 0.01);
		String[] nombres = Pantallas.filas(lista, R.id.descripcion);
		assertEquals(54, nombres.length);
		assertEquals("Portadas", nombres[0]);
		assertEquals("Cadena 100", nombres[1]);
		assertEquals("RockRock", nombres[53]);
		// The screen stores the built-in list itself, as the only key of the file, and its 54
		// records split on ";;;;;".
		assertEquals(1, radio.getSharedPreferences("MiRadioEmisoras", Context.MODE_PRIVATE).getAll().size());
		assertEquals(54, emisoras(radio).split(";;;;;").length);
		// Every station's icon is a drawable of the app (it is also the notification's small icon).
		for (int i = 0; i < nombres.length; i++) {
			ImageView icono = lista.getAdapter().getView(i, null, lista).findViewById(R.id.titular);
			assertNotNull(nombres[i], icono.getDrawable());
		}

		// Row 0 (Portadas) opens the Radio site list; station rows open Reproductor instead.
		Pantallas.toca(lista, 0);
		assertEquals(Radio.class.getName(), Pantallas.siguiente(radio).getComponent().getClassName());

		Pantallas.toca(lista, 1);
		Reproductor reproductor = Pantallas.abre(Pantallas.siguiente(radio));
		assertEquals("Cadena 100", Pantallas.texto(reproductor.getWindow().getDecorView(), R.id.emisora));
		ImageView icono = reproductor.findViewById(R.id.iconoemisora);
		assertEquals(R.drawable.cadena100, shadowOf(icono.getDrawable()).getCreatedFromResId());
		SharedPreferences info = radio.getSharedPreferences("ReproductorInfo", Context.MODE_PRIVATE);
		String cadena100 = "https://flucast28-h-cloud.flumotion.com/cope/net1.mp3";
		// On the first pick, both radio and antiguo hold the station's stream address.
		assertEquals(cadena100, info.getString("radio", ""));
		assertEquals(cadena100, info.getString("antiguo", ""));

		// The next station keeps the one before as antiguo.
		Pantallas.toca(lista, 14);
		assertEquals(Reproductor.class.getName(), Pantallas.siguiente(radio).getComponent().getClassName());
		assertEquals("Rne Nacional", info.getString("emisora", ""));
		assertEquals("rtve", info.getString("iconoradio", ""));
		assertEquals("https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r1_main.m3u8", info.getString("radio", ""));
		assertEquals(cadena100, info.getString("antiguo", ""));
	}

	@Test
	public void ordenarStoresTheDialFromTheServerAndListsIt() throws Exception {
		// The dial text uses the station record format; "&amp;" is XML for "&", so the third title
		// is listed as "Otra & Mas".
		dial("<emisoras><dial>Radio;Portadas;Titulares emisoras radio;Radio;sinformacion;;;;;"
				+ "Radio;Radio Prueba;Online prueba;http://127.0.0.1/prueba.mp3;rac1;;;;;"
				+ "Radio;Otra &amp; Mas;Online otra;http://127.0.0.1/otra.mp3;ib3</dial></emisoras>");
		RadioOnline radio = Pantallas.desdeInicio("Radio");
		actualiza(radio);

		assertEquals("Fin de la actualización.", ShadowToast.getTextOfLatestToast());
		Intent otra = Pantallas.siguiente(radio);
		assertEquals(RadioOnline.class.getName(), otra.getComponent().getClassName());
		// The flags equal FLAG_ACTIVITY_CLEAR_TOP and nothing else.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, otra.getFlags());
		RadioOnline nueva = Pantallas.abre(otra);
		ListView lista = nueva.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Portadas", "Radio Prueba", "Otra & Mas"}, Pantallas.filas(lista, R.id.descripcion));
		// Row 2's fourth field becomes radio and its fifth field, "ib3", becomes iconoradio.
		Pantallas.toca(lista, 2);
		SharedPreferences info = nueva.getSharedPreferences("ReproductorInfo", Context.MODE_PRIVATE);
		assertEquals("http://127.0.0.1/otra.mp3", info.getString("radio", ""));
		assertEquals("ib3", info.getString("iconoradio", ""));
	}

	@Test
	public void aFailedOrShortUpdateKeepsTheList() throws Exception {
		RadioOnline radio = Pantallas.desdeInicio("Radio");
		// The built-in list as stored on this first open.
		String antes = emisoras(radio);
		// No document on the server, then an emisoras without its dial.
		for (String respuesta : new String[] {null, "<emisoras><nombre>x</nombre></emisoras>"}) {
			// The null round writes nothing, so the file deleted in preparar stays missing.
			if (respuesta != null) {
				dial(respuesta);
			}
			actualiza(radio);
			assertEquals("No se ha podido realizar la actualización.", ShadowToast.getTextOfLatestToast());
			assertNull(Pantallas.siguiente(radio));
			assertEquals(antes, emisoras(radio));
			// On either failure no screen starts, and both the stored string and the 54 shown rows
			// stay as they were.
			assertEquals(54, ((ListView) radio.findViewById(R.id.listado)).getAdapter().getCount());
		}

		// A dial shorter than 30 characters is stored, and the next start goes back to the built-in list.
		dial("<emisoras><dial>Radio;Corta;x;y;rtve</dial></emisoras>");
		actualiza(radio);
		// "Radio;Corta;x;y;rtve" is 20 characters, below 30, yet the update stores it unchanged;
		// only the reopened screen falls back to the 54 built-in stations.
		assertEquals("Radio;Corta;x;y;rtve", emisoras(radio));
		RadioOnline nueva = Pantallas.abre(Pantallas.siguiente(radio));
		assertEquals(54, ((ListView) nueva.findViewById(R.id.listado)).getAdapter().getCount());
		assertEquals(antes, emisoras(nueva));
	}

	@Test
	public void podcastOpensEachPageInTheBrowserChooser() {
		// Each podcast menu label paired with the page its choice must open in the chooser.
		String[][] paginas = {
			{"Cadena 100", "https://www.cadena100.es/podcasts"},
			{"Cadena Cope", "https://www.cope.es/podcasts"},
			{"Cadena Dial", "https://www.cadenadial.com/podcast"},
			{"Cadena Ser", "https://cadenaser.com/ser/podcasts/"},
			{"EsRadio", "https://esradio.libertaddigital.com/podcast.html"},
			{"Kiss FM", "https://www.kissfm.es/tag/podcast/"},
			{"Los 40 Principales", "https://los40.com/podcast/"},
			{"Melodía FM", "http://www.melodia-fm.com/podcast/"},
			{"Onda Cero", "https://www.ondacero.es/podcast/"},
			{"RNE", "https://www.rtve.es/play/radio/podcasts/"},
			{"Radio Marca", "https://www.marca.com/podcast.html?intcmp=MENUMIGA&s_kw=podcasts"}};
		RadioOnline radio = Pantallas.desdeInicio("Radio");
		for (String[] pagina : paginas) {
			// The podcast button is tapped again each round, so elige reads a freshly shown
			// dialog.
			radio.findViewById(R.id.podcast).performClick();
			assertEquals("Podcast:", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
			Pantallas.elige(pagina[0]);
			assertNavegadorExterno(radio, pagina[1]);
		}
	}

	private static void assertNavegadorExterno(Activity pantalla, String url) {
		// Checks for a chooser titled "Select Browser" that wraps an ACTION_VIEW of exactly that
		// address.
		Intent chooser = Pantallas.siguiente(pantalla);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Select Browser", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent ver = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, ver.getAction());
		assertEquals(url, ver.getDataString());
	}

	@Test
	public void radioOpensTheStationSitesInNavegadorOrTheBrowserAsConfigured() {
		RadioOnline online = Pantallas.desdeInicio("Radio");
		// Row 0 of the station list opens the Radio screen with 11 station sites.
		Pantallas.toca((ListView) online.findViewById(R.id.listado), 0);
		Radio radio = Pantallas.abre(Pantallas.siguiente(online));
		ListView lista = radio.findViewById(R.id.listado);
		assertArrayEquals(new String[] {"Cadena 100", "Cadena Cope", "Cadena Dial", "Cadena Ser", "EsRadio", "Europa FM",
				"Kiss FM", "Los 40 principales", "Onda Cero", "Rne", "Radio Olé"}, Pantallas.filas(lista, R.id.descripcion));

		// With no usanavegador value stored, row 3 (Cadena Ser) opens Navegador, passing the site
		// and its title, colours and menu through NavegadorInfo, and saving "3" as the list
		// position.
		Pantallas.toca(lista, 3);
		assertEquals(Navegador.class.getName(), Pantallas.siguiente(radio).getComponent().getClassName());
		SharedPreferences navegador = radio.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
		assertEquals("http://www.cadenaser.com", navegador.getString("pagina", ""));
		assertEquals("Radio", navegador.getString("titulo", ""));
		assertEquals("255,87,34", navegador.getString("colores", ""));
		assertEquals("5020", navegador.getString("menu", ""));
		assertEquals("3", radio.getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE).getString("posicion", ""));

		SharedPreferences usar = radio.getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		// The message names the current mode; accepting switches it, so the unset value (in-app
		// browser) becomes "2" and row 10 then opens in the chooser.
		configura(radio, "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?");
		assertEquals("2", usar.getString("usanavegador", ""));
		Pantallas.toca(lista, 10);
		assertNavegadorExterno(radio, "http://www.radiole.com");

		// Accepting again switches back to "1", and row 0 again goes through Navegador with its
		// own site.
		configura(radio, "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?");
		assertEquals("1", usar.getString("usanavegador", ""));
		Pantallas.toca(lista, 0);
		assertEquals(Navegador.class.getName(), Pantallas.siguiente(radio).getComponent().getClassName());
		assertEquals("http://www.cadena100.es", navegador.getString("pagina", ""));
	}

	/**
	 * Opens the Navegador settings dialog, checks its title and message, and accepts it with the
	 * neutral button.
	 */
	private static void configura(Radio radio, String mensaje) {
		radio.findViewById(R.id.configurar).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Navegador", shadowOf(dialogo).getTitle().toString());
		assertEquals(mensaje, shadowOf(dialogo).getMessage().toString());
		dialogo.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
	}
}
