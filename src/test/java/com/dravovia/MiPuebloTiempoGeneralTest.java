/*
 * Walks every row of the maps list and checks what each one opens. Each of the eight page rows
 * records its position and the browser settings in shared preferences, then opens NavegadorPubli
 * on the expected title and address. Rows that load from the app's assets are also checked:
 * pictures must decode and tables must hold their rows. After each page the browser's back button
 * is pressed, but only the last returned intent is reopened, and that must clear the saved
 * position. The ninth row and the home button are checked last.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** "Mapas": nine map entries, eight shown in NavegadorPubli (five of them from the app's assets). */
@RunWith(RobolectricTestRunner.class)
public class MiPuebloTiempoGeneralTest {
	/**
	 * Each row holds the label shown in the list, the title NavegadorPubli shows, the menu code
	 * stored under "menu" (152 for web pages, 15 for pictures, 151 for tables) and the address the
	 * WebView loads. The order must follow the list, because the loop taps row i and compares it
	 * with PAGINAS[i].
	 */
	private static final String[][] PAGINAS = {
			{"Mapa del tiempo", "MapaTiempo", "152", "http://www.aemet.es/es/eltiempo/prediccion/espana?a=pb#tab1"},
			{"Mapa Radar Península", "RadarPenínsula", "152", "http://www.aemet.es/es/eltiempo/observacion/radar?opc1=12"},
			{"Mapa Radar Canarias", "RadarCanarias", "152", "http://www.aemet.es/es/eltiempo/observacion/radar?w=1&p=ca"},
			{"Mapa de provincias", "Provincias", "15", "file:///android_asset/costas.png"},
			{"Mapa de comunidades", "Comunidades", "15", "file:///android_asset/comunidades.png"},
			{"Mapa de continentes", "Continentes", "15", "file:///android_asset/continentes.png"},
			{"Capitales por provincia", "Capitales", "151", "file:///android_asset/capitales.html"},
			{"Capitales por país", "CapitalesPais", "151", "file:///android_asset/capitalesmundo.html"}};

	@Test
	public void theEntriesOpenTheirMaps() throws Exception {
		MiPuebloTiempoGeneral mapas = Pantallas.desdeInicio("Mapas");
		ListView lista = mapas.findViewById(R.id.listatiempo);
		String[] rotulos = Pantallas.filas(lista, R.id.descripcion);
		assertEquals(9, rotulos.length);
		assertEquals("Google Maps", rotulos[8]);

		// Kept outside the loop so that the intent from the last back press can still be opened
		// after it.
		Intent vuelta = null;
		for (int i = 0; i < PAGINAS.length; i++) {
			assertEquals(PAGINAS[i][0], rotulos[i]);
			Pantallas.toca(lista, i);
			// Tapping row i stores its index as text, so tapping row 3 leaves "3".
			assertEquals(String.valueOf(i), mapas.getSharedPreferences("ListaPosicion", 0).getString("posicion", ""));
			SharedPreferences info = mapas.getSharedPreferences("NavegadorInfo", 0);
			assertEquals("0,188,212", info.getString("colores", ""));
			assertEquals(PAGINAS[i][2], info.getString("menu", ""));
			NavegadorPubli navegador = Pantallas.abre(Pantallas.siguiente(mapas));
			assertEquals(PAGINAS[i][1], ((TextView) navegador.findViewById(R.id.descripcion)).getText().toString());
			assertEquals(PAGINAS[i][3], shadowOf((WebView) navegador.findViewById(R.id.webkit)).getLastLoadedUrl());
			if (PAGINAS[i][3].startsWith("file:///android_asset/")) {
				// substring(22) drops the 22 characters of the asset prefix, leaving a bare file
				// name such as costas.png for AssetManager.open.
				try (InputStream pagina = navegador.getAssets().open(PAGINAS[i][3].substring(22))) {
					if (PAGINAS[i][3].endsWith(".png")) {
						Bitmap imagen = BitmapFactory.decodeStream(pagina);
						assertTrue(PAGINAS[i][3], imagen.getWidth() > 0 && imagen.getHeight() > 0);
					} else {
						String html = new String(pagina.readAllBytes(), StandardCharsets.UTF_8);
						// Counts rows as the pieces left by splitting on the row opening, minus
						// one: a text with two row openings splits into three pieces, which gives
						// 2.
						int filas = html.split("<tr><td>").length - 1;
						// Row 6, the provincial capitals, must hold exactly 52 rows including
						// Jaén. Row 7, the world capitals, must hold at least 193 rows including
						// Lisboa.
						assertTrue(PAGINAS[i][3] + ": " + filas, i == 6 ? filas == 52 && html.contains("<td>Jaén</td>") : filas >= 193 && html.contains("<td>Lisboa</td>"));
					}
				}
			}
			// Back in NavegadorPubli returns to the maps, which then forget the saved position.
			navegador.findViewById(R.id.atras).performClick();
			vuelta = Pantallas.siguiente(navegador);
			assertEquals(MiPuebloTiempoGeneral.class.getName(), vuelta.getComponent().getClassName());
		}
		Pantallas.abre(vuelta);
		// With null as the default this passes only if the key is present and set to the empty
		// string, not when it is merely absent.
		assertEquals("", mapas.getSharedPreferences("ListaPosicion", 0).getString("posicion", null));

		// Row 8 leaves the app: it starts a chooser wrapping a view intent for the maps page, not
		// NavegadorPubli.
		Pantallas.toca(lista, 8);
		Intent elige = Pantallas.siguiente(mapas);
		assertEquals(Intent.ACTION_CHOOSER, elige.getAction());
		assertEquals("https://www.google.es/maps", elige.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());

		mapas.findViewById(R.id.irainicio).performClick();
		assertEquals(Inicio.class.getName(), Pantallas.siguiente(mapas).getComponent().getClassName());
	}
}
