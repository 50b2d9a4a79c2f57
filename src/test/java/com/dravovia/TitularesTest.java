/*
 * Tests the headlines screen from end to end. Sources ticked in TitularesCheck are saved in the
 * FuentesTitularesInfo prefs, and Titulares fetches their feeds through a FeedProxy that serves
 * files from a temporary folder. The rows are checked for order, dates, icons and what a tap or a
 * long tap starts. All tests share one proxy and folder: preparar starts them once and deletes
 * every feed file before each test, so a test sees only the feeds it writes. paraFeeds stops the
 * proxy after the last test. The helpers build RSS items dated today at a given time and write
 * them as feed files.
 */
package com.dravovia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import feedproxy.FeedProxy;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Headlines: sources picked in TitularesCheck, feeds served by the feed stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TitularesTest {
	/**
	 * Each path is a host followed by a path. Resolved under the temporary folder, it names the
	 * file the proxy serves for that feed.
	 */
	private static final String ABC = "www.abc.es/rss/feeds/abc_ultima.xml";
	private static final String PUBLICO = "www.publico.es/rss/index.xml";
	private static final String VASCO = "www.diariovasco.com/rss/2.0/portada";
	private static final String ADELANTADO = "www.eladelantado.com/feed/index.xml";
	private static final String ARAGON = "www.elperiodicodearagon.com/rss";
	private static final String CONFIDENCIAL = "rss.elconfidencial.com/espana/index.xml";
	/**
	 * Static, so the folder and the proxy outlive each test instance and are shared by the whole
	 * class.
	 */
	private static Path carpeta;
	private static FeedProxy proxy;

	@AfterClass
	public static void paraFeeds() {
		// Runs once after all tests; it would fail if preparar had never run, because the proxy
		// would still be null.
		proxy.stop();
	}

	@Before
	public void preparar() throws Exception {
		// This runs before the proxy check, so it happens before every test, including the first.
		Pantallas.tareasEnElMismoHilo();
		// The proxy is null only before the first test, which starts it and keeps it for the rest.
		if (proxy == null) {
			// Started inside the first test, once the host's TLS provider is in place.
			carpeta = Files.createTempDirectory("titulares");
			for (String ruta : new String[] {ABC, PUBLICO, VASCO, ADELANTADO, ARAGON, CONFIDENCIAL}) {
				// Only the parent folders are created here; each test writes the feed files it
				// needs.
				Files.createDirectories(carpeta.resolve(ruta).getParent());
			}
			proxy = FeedProxy.start(carpeta);
			// Routes this JVM's connections through the proxy, so the app's fetches reach the
			// files in the folder.
			proxy.useInThisJvm();
		}
		for (String ruta : new String[] {ABC, PUBLICO, VASCO, ADELANTADO, ARAGON, CONFIDENCIAL}) {
			// Clearing every file means a feed a test does not write cannot be fetched; the Sin
			// conexión test depends on this.
			Files.deleteIfExists(carpeta.resolve(ruta));
		}
	}

	@Test
	public void listsTheNewestTwelveOfEachSourceByDateAndOpensOrSharesOne() throws Exception {
		// Thirteen items are dated 10:00:00 to 10:12:00, one minute apart, and "Abc 0" is the
		// oldest of them.
		String[] abc = new String[13];
		for (int i = 0; i < abc.length; i++) {
			abc[i] = item("Abc " + i, "http://abc.test/" + i, 10, i, 0);
		}
		feed(ABC, abc);
		feed(PUBLICO, item("Publico tarde", "http://publico.test/1", 10, 5, 30), item("Publico pronto", "http://publico.test/2", 8, 0, 0));
		Titulares titulares = titularesCon("Abc", "Publico");

		ListView lista = titulares.findViewById(R.id.listatitulares);
		String[] titulos = textos(lista, R.id.descripcion);
		// "Abc 0" is missing, so only the newest twelve of a source are kept. The sources are then
		// merged by time: "Publico tarde" at 10:05:30 falls between "Abc 6" at 10:06 and "Abc 5"
		// at 10:05, and "Publico pronto" at 08:00 comes last.
		assertArrayEquals(new String[] {"Abc 12", "Abc 11", "Abc 10", "Abc 9", "Abc 8", "Abc 7", "Abc 6", "Publico tarde",
				"Abc 5", "Abc 4", "Abc 3", "Abc 2", "Abc 1", "Publico pronto"}, titulos);
		String[] fechas = Pantallas.filas(lista, R.id.fecha);
		// The date row shows the source name and, for today's items, "hoy" followed by the time.
		assertEquals("Abc (hoy 10:12:00)", fechas[0]);
		assertEquals("Publico (hoy 10:05:30)", fechas[7]);

		// Row 7 is "Publico tarde", so the page stored for Navegador is its link.
		Pantallas.toca(lista, 7);
		Intent navegador = Pantallas.siguiente(titulares);
		assertEquals(Navegador.class.getName(), navegador.getComponent().getClassName());
		SharedPreferences info = titulares.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
		assertEquals("http://publico.test/1", info.getString("pagina", ""));
		assertEquals("Titulares", info.getString("titulo", ""));
		// Titulares passes menu "2" to Navegador through the same prefs file.
		assertEquals("2", info.getString("menu", ""));

		// A long tap shares instead of opening: a chooser wrapping an ACTION_SEND whose text ends
		// with " - " and the row's link, here "Abc 12".
		Pantallas.tocaLargo(lista, 0);
		Intent comparte = Pantallas.siguiente(titulares);
		assertEquals(Intent.ACTION_CHOOSER, comparte.getAction());
		Intent texto = comparte.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, texto.getAction());
		assertTrue(texto.getStringExtra(Intent.EXTRA_TEXT).endsWith(" - http://abc.test/12"));
	}

	@Test
	public void ordenarSortsBySourceOrDateAndRefreshesNow() throws Exception {
		feed(ABC, item("Abc uno", "http://abc.test/1", 9, 0, 0));
		feed(PUBLICO, item("Publico uno", "http://publico.test/1", 10, 0, 0));
		Titulares titulares = titularesCon("Abc", "Publico");
		ListView lista = titulares.findViewById(R.id.listatitulares);
		// The default is date order, newest first: Publico at 10:00 comes before Abc at 09:00.
		assertArrayEquals(new String[] {"Publico uno", "Abc uno"}, textos(lista, R.id.descripcion));

		titulares.findViewById(R.id.ordenar).performClick();
		Pantallas.elige("Ordenar por tipo prensa");
		// Source order puts Abc before Publico and stores "P" in TipoOrden.
		assertArrayEquals(new String[] {"Abc uno", "Publico uno"}, textos(lista, R.id.descripcion));
		SharedPreferences orden = titulares.getSharedPreferences("TipoOrden", Context.MODE_PRIVATE);
		assertEquals("P", orden.getString("orden", ""));

		// Reopened within two hours, the cache is shown; "Actualizar" fetches again.
		feed(ABC, item("Abc nuevo", "http://abc.test/2", 9, 30, 0));
		// The screen is reopened with a direct intent instead of from Inicio, and it still shows
		// the cached "Abc uno" rather than the newer feed.
		Titulares otra = Pantallas.abre(new Intent(titulares, Titulares.class));
		lista = otra.findViewById(R.id.listatitulares);
		assertArrayEquals(new String[] {"Abc uno", "Publico uno"}, textos(lista, R.id.descripcion));
		otra.findViewById(R.id.ordenar).performClick();
		Pantallas.elige("Actualizar titulares ahora");
		// The refresh picks up "Abc nuevo" and keeps the source order stored before.
		assertArrayEquals(new String[] {"Abc nuevo", "Publico uno"}, textos(lista, R.id.descripcion));

		otra.findViewById(R.id.ordenar).performClick();
		Pantallas.elige("Ordenar por fecha y hora");
		// Date order puts Publico at 10:00 before Abc at 09:30 and stores "F".
		assertArrayEquals(new String[] {"Publico uno", "Abc nuevo"}, textos(lista, R.id.descripcion));
		assertEquals("F", orden.getString("orden", ""));
	}

	@Test
	public void fotoSavesTheScreenIntoDownloadAndOpensTheGallery() throws Exception {
		// Both storage permissions are granted before the photo, which is written to shared
		// storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
		// A gallery app is installed so the gallery intent can resolve; the component returned is
		// what the started intent must name.
		ComponentName galeria = Pantallas.instala("com.ejemplo.galeria", "Galería");
		Titulares titulares = Pantallas.desdeInicio("Titulares");

		titulares.findViewById(R.id.foto).performClick();
		// Exactly one file starting with "mikiosko" and ending in ".jpg" is expected in the public
		// Downloads folder.
		File[] fotos = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.listFiles((d, n) -> n.startsWith("mikiosko") && n.endsWith(".jpg"));
		assertEquals(1, fotos.length);
		AlertDialog compartir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Quieres abrir la galería para compartir la foto?", shadowOf(compartir).getMessage().toString());
		compartir.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		Pantallas.espera();
		Intent abierta = Pantallas.siguiente(titulares);
		assertEquals(galeria, abierta.getComponent());
		// The flag is tested with a bit mask, so other flags may be set as well.
		assertTrue((abierta.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void whenEveryFetchFailsTheRowSaysSinConexion() {
		// No feed file is written in this test, and preparar deleted any left over, so every fetch
		// fails.
		Titulares titulares = titularesCon("Abc", "Publico");
		ListView lista = titulares.findViewById(R.id.listatitulares);
		assertArrayEquals(new String[] {"Sin conexión"}, textos(lista, R.id.descripcion));
		Pantallas.toca(lista, 0);
		Pantallas.siguiente(titulares);
		// The single error row still opens on a tap, and it stores "about:blank" as the page.
		assertEquals("about:blank", titulares.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE).getString("pagina", ""));
	}

	@Test
	public void anItemWithNoDateOrTitleDoesNotTakeThePreviousOnes() throws Exception {
		// The second item has a title but no date, and the third has a date but no title.
		feed(ABC, item("Abc uno", "http://abc.test/1", 10, 0, 0),
				"<item><title>Abc sin fecha</title><link>http://abc.test/2</link></item>",
				"<item><link>http://abc.test/3</link><pubDate>" + fecha(9, 0, 0) + "</pubDate></item>");
		feed(PUBLICO, item("Publico uno", "http://publico.test/1", 10, 30, 0));
		Titulares titulares = titularesCon("Abc", "Publico");

		ListView lista = titulares.findViewById(R.id.listatitulares);
		// The untitled item keeps its 09:00 place with an empty title. The undated one goes last
		// and does not displace the items before it.
		assertArrayEquals(new String[] {"Publico uno", "Abc uno", "", "Abc sin fecha"}, textos(lista, R.id.descripcion));
		String[] fechas = Pantallas.filas(lista, R.id.fecha);
		assertEquals("Abc (hoy 09:00:00)", fechas[2]);
		// The undated row's date text carries no "hoy".
		assertFalse(fechas[3], fechas[3].contains("hoy"));
	}

	@Test
	public void anItemWithNoLinkKeepsTheFetchedHeadlines() throws Exception {
		// The second item has no link and is dated 08:00, the oldest of the three.
		feed(ABC, item("Abc uno", "http://abc.test/1", 10, 0, 0),
				"<item><title>Abc sin enlace</title><pubDate>" + fecha(8, 0, 0) + "</pubDate></item>");
		feed(PUBLICO, item("Publico uno", "http://publico.test/1", 9, 0, 0));
		Titulares titulares = titularesCon("Abc", "Publico");

		ListView lista = titulares.findViewById(R.id.listatitulares);
		// The item without a link is still listed, in date order after the others.
		assertArrayEquals(new String[] {"Abc uno", "Publico uno", "Abc sin enlace"}, textos(lista, R.id.descripcion));
		Pantallas.toca(lista, 2);
		Pantallas.siguiente(titulares);
		// Its tap stores an empty page; the "x" default shows that the key exists and is empty.
		assertEquals("", titulares.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE).getString("pagina", "x"));
	}

	@Test
	public void aClearedFetchTimeReadBackAfterARestartFetchesAgain() throws Exception {
		feed(ABC, item("Abc uno", "http://abc.test/1", 10, 0, 0));
		// The saved sources are written directly, in the same "id;name;url;;;;;" form that
		// TitularesCheck saves, instead of being ticked.
		Pantallas.guarda("FuentesTitularesInfo", "fuentestitulares", "1002;Abc;http://www.abc.es/rss/ticker.aspx?sc=abc_ultima;;;;;");
		Pantallas.guarda("TipoOrden", "orden", "F");
		// TitularesCheck's cleared fetch time read back from the prefs file: not the "" literal.
		Pantallas.guarda("DetalleTitularesInfo", "horac", new String(""));
		// Opened from Inicio with horac read back empty, the screen fetches the feed rather than
		// showing a cache.
		Titulares titulares = Pantallas.desdeInicio("Titulares");
		assertArrayEquals(new String[] {"Abc uno"}, textos(titulares.findViewById(R.id.listatitulares), R.id.descripcion));
	}

	@Test
	public void anAtomEntryOpensTheHrefOfItsLink() throws Exception {
		// The entry has two links, and the page opened must be the rel="alternate" href, not the
		// enclosure.
		Files.write(carpeta.resolve(CONFIDENCIAL), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns=\"http://www.w3.org/2005/Atom\">"
				+ "<title>Canal</title><entry><title>Confidencial uno</title><link rel=\"alternate\" href=\"http://confidencial.test/1\"/>"
				+ "<link rel=\"enclosure\" href=\"http://confidencial.test/1.jpg\"/></entry></feed>").getBytes(StandardCharsets.UTF_8));
		Pantallas.guarda("FuentesTitularesInfo", "fuentestitulares", "1010;ElConfidencial;https://rss.elconfidencial.com/espana/;;;;;");
		Titulares titulares = Pantallas.desdeInicio("Titulares");

		ListView lista = titulares.findViewById(R.id.listatitulares);
		assertArrayEquals(new String[] {"Confidencial uno"}, textos(lista, R.id.descripcion));
		Pantallas.toca(lista, 0);
		Pantallas.siguiente(titulares);
		assertEquals("http://confidencial.test/1", titulares.getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE).getString("pagina", ""));
	}

	@Test
	public void localPapersShowTheirOwnIcon() throws Exception {
		// These two once had the 20minutos and the Diario vasco icons.
		feed(VASCO, item("Vasco uno", "http://vasco.test/1", 10, 0, 0));
		feed(ADELANTADO, item("Adelantado uno", "http://adelantado.test/1", 9, 0, 0));
		feed(ARAGON, item("Aragon uno", "http://aragon.test/1", 8, 0, 0));
		Titulares titulares = titularesCon("Diario vasco", "El adelantado", "El periodico de aragon");

		ListView lista = titulares.findViewById(R.id.listatitulares);
		assertArrayEquals(new String[] {"Vasco uno", "Adelantado uno", "Aragon uno"}, textos(lista, R.id.descripcion));
		// The icons are compared by the resource id each drawable was created from; rows 0 and 1
		// are the Vasco and Adelantado items.
		assertEquals(R.drawable.diariovasco, icono(lista, 0));
		assertEquals(R.drawable.eladelantado, icono(lista, 1));
	}

	@Test
	public void titularesCheckTicksAndUnticksSources() {
		Titulares vacio = Pantallas.desdeInicio("Titulares");
		ListView lista = vacio.findViewById(R.id.listatitulares);
		// With no sources saved, the single row tells the user how to add headlines.
		assertTrue(textos(lista, R.id.descripcion)[0].startsWith("Para agregar titulares pulse en el icono"));

		vacio.findViewById(R.id.iraweb).performClick();
		TitularesCheck check = Pantallas.abre(Pantallas.siguiente(vacio));
		ListView fuentes = check.findViewById(R.id.checklistV_main);
		List<String> nombres = Arrays.asList(Pantallas.filas(fuentes, R.id.name));
		// The sources are ticked as Publico, Marca, Abc, yet the saved string lists Abc first, so
		// it does not follow the tick order.
		Pantallas.toca(fuentes, nombres.indexOf("Publico"));
		Pantallas.toca(fuentes, nombres.indexOf("Marca"));
		Pantallas.toca(fuentes, nombres.indexOf("Abc"));
		SharedPreferences prefs = check.getSharedPreferences("FuentesTitularesInfo", Context.MODE_PRIVATE);
		assertEquals("1002;Abc;http://www.abc.es/rss/ticker.aspx?sc=abc_ultima;;;;;1016;Publico;https://www.publico.es/rss/;;;;;"
				+ "2005;Marca;http://marca.feedsportal.com/rss/portada.xml;;;;;", prefs.getString("fuentestitulares", ""));
		// Tapping a ticked row unticks it: Abc's entry is removed and the other two keep their
		// order.
		Pantallas.toca(fuentes, nombres.indexOf("Abc"));
		assertEquals("1016;Publico;https://www.publico.es/rss/;;;;;2005;Marca;http://marca.feedsportal.com/rss/portada.xml;;;;;",
				prefs.getString("fuentestitulares", ""));
		// Changing the sources empties horac; the "x" default proves the key is present and empty.
		assertEquals("", check.getSharedPreferences("DetalleTitularesInfo", Context.MODE_PRIVATE).getString("horac", "x"));

		// The tick state is read from the list itself, not from the prefs.
		assertTrue(Pantallas.marcada(fuentes, nombres.indexOf("Publico")));
		assertFalse(Pantallas.marcada(fuentes, nombres.indexOf("Abc")));
	}

	/** Opens Titulares from Inicio, ticks the sources in TitularesCheck and comes back by "volver". */
	private static Titulares titularesCon(String... nombres) {
		Titulares vacio = Pantallas.desdeInicio("Titulares");
		vacio.findViewById(R.id.iraweb).performClick();
		TitularesCheck check = Pantallas.abre(Pantallas.siguiente(vacio));
		ListView fuentes = check.findViewById(R.id.checklistV_main);
		List<String> todas = Arrays.asList(Pantallas.filas(fuentes, R.id.name));
		for (String nombre : nombres) {
			// Names are looked up among the row names shown in TitularesCheck, so each one must
			// match a row exactly.
			Pantallas.toca(fuentes, todas.indexOf(nombre));
		}
		check.findViewById(R.id.volver).performClick();
		// volver starts Titulares, which is opened from that intent and returned, so the first
		// fetch runs with the ticked sources.
		return Pantallas.abre(Pantallas.siguiente(check));
	}

	/**
	 * Returns the texts of the view with the given id in each row, trimmed so they compare without
	 * surrounding spaces.
	 */
	private static String[] textos(ListView lista, int id) {
		String[] filas = Pantallas.filas(lista, id);
		for (int i = 0; i < filas.length; i++) {
			filas[i] = filas[i].trim();
		}
		return filas;
	}

	/** An RSS item dated today at the given local time. */
	private static String item(String titulo, String enlace, int hora, int minuto, int segundo) {
		return "<item><title>" + titulo + "</title><link>" + enlace + "</link><pubDate>" + fecha(hora, minuto, segundo) + "</pubDate></item>";
	}

	/**
	 * Today's date at the given local time, formatted with an English locale so the day and month
	 * names do not depend on the default locale.
	 */
	private static String fecha(int hora, int minuto, int segundo) {
		Calendar hoy = Calendar.getInstance();
		hoy.set(Calendar.HOUR_OF_DAY, hora);
		hoy.set(Calendar.MINUTE, minuto);
		hoy.set(Calendar.SECOND, segundo);
		// The Z pattern adds the numeric zone offset, so the time read back is the same local time
		// shown as "hoy HH:mm:ss".
		return new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(hoy.getTime());
	}

	private static int icono(ListView lista, int fila) {
		// A new row view is built for the given row, and its icono drawable is traced back to its
		// resource id.
		return shadowOf(((ImageView) lista.getAdapter().getView(fila, null, lista).findViewById(R.id.icono)).getDrawable()).getCreatedFromResId();
	}

	private static void feed(String ruta, String... items) throws Exception {
		// Wraps the items in an RSS 2.0 channel and writes it under the feed's path, replacing any
		// earlier file.
		Files.write(carpeta.resolve(ruta), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>Canal</title>"
				+ String.join("", items) + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
	}
}
