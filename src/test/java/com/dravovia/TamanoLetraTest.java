package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import feedproxy.FeedProxy;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;

/** Tamaño de letra's "Valor inicial" as read back after a restart, on every screen that sizes its rows by it. */
@RunWith(RobolectricTestRunner.class)
public class TamanoLetraTest {
	@Test
	public void theListsDrawTheirRowsWithTheInitialSizeReadBackFromThePrefs() throws Exception {
		Pantallas.tareasEnElMismoHilo();
		// "Valor inicial" read back from the prefs file: an empty string, not the "" literal.
		Pantallas.guarda("InicioTamanoLetra", "TamanoLetra", new String(""));
		Pantallas.guarda("MiKioskoInfo", "prensa", "Externo;Mi diario;Enlace externo;http://midiario.test;externo;;;;;");
		Pantallas.guarda("CuadernoAmarillo", "palabrasg", "Leche;normal;normal;;;;;;");
		Pantallas.guarda("DiccionarioInfo", "palabrasg", "casa,");
		Pantallas.guarda("MiTraficoInfo", "provincias", "11;Madrid;MADRID;40.40959359;-3.68629173,");
		// Sabiote's forecast for today and tomorrow; every other feed answers 404.
		Path feeds = Files.createTempDirectory("tamano");
		Path aemet = Files.createDirectories(feeds.resolve("www.aemet.es/xml/municipios")).resolve("localidad_23075.xml");
		String periodo = "<prob_precipitacion>0</prob_precipitacion><estado_cielo descripcion=\"Nuboso\">14</estado_cielo>"
				+ "<viento><direccion>N</direccion><velocidad>5</velocidad></viento>";
		String medida = "<maxima>20</maxima><minima>10</minima>" + "<dato>15</dato>".repeat(4);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root><prediccion>");
		for (int dia = 0; dia < 2; dia++) {
			Calendar fecha = Calendar.getInstance();
			fecha.add(Calendar.DATE, dia);
			xml.append(String.format("<dia fecha=\"%tF\">", fecha)).append(periodo.repeat(7))
					.append("<temperatura>" + medida + "</temperatura><sens_termica>" + medida + "</sens_termica>")
					.append("<humedad_relativa>" + medida + "</humedad_relativa></dia>");
		}
		Files.write(aemet, xml.append("</prediccion></root>").toString().getBytes(StandardCharsets.UTF_8));
		FeedProxy proxy = FeedProxy.start(feeds);
		proxy.useInThisJvm();
		try {
			// Tile, row of its listado that opens the next screen (or none), lists of the screen shown.
			Object[][] pantallas = {
					{"Tráfico", null, new int[] {R.id.listado, R.id.listado1}},
					{"Tráfico", 32, new int[] {R.id.listatrafico}}, // TraficoResultados
					{"Calendarios", null, new int[] {R.id.listado}},
					{"Calendarios", 4, new int[] {R.id.listado}}, // Calendarioformulauno
					{"Calendarios", 5, new int[] {R.id.listado}}, // Calendariomotogp
					{"Kiosko", null, new int[] {R.id.listado}},
					{"Kiosko", 0, new int[] {R.id.listado}}, // Kioskomi
					{"Titulares", null, new int[] {R.id.listatitulares}},
					{"Televisión", null, new int[] {R.id.listado}},
					{"Lotería", null, new int[] {R.id.listado}},
					{"Cine", null, new int[] {R.id.listado}},
					{"Notas", null, new int[] {R.id.listado}},
					{"Diccionario", null, new int[] {R.id.Historico}},
					{"Radio", null, new int[] {R.id.listado}},
					{"Radio", 0, new int[] {R.id.listado}}, // Radio
					{"Buscar", null, new int[] {R.id.listado}},
					{"Salud", null, new int[] {R.id.listado}},
					{"Mapas", null, new int[] {R.id.listatiempo}}};
			for (Object[] p : pantallas) {
				Activity pantalla = Pantallas.desdeInicio((String) p[0]);
				if (p[1] != null) {
					Pantallas.toca((ListView) pantalla.findViewById(R.id.listado), (Integer) p[1]);
					pantalla = Pantallas.abre(Pantallas.siguiente(pantalla));
				}
				dibuja(pantalla, (int[]) p[2]);
			}

			// Buscar's first row: Navegador loads the page itself instead of handing it to a browser.
			Buscar buscar = Pantallas.desdeInicio("Buscar");
			Pantallas.toca((ListView) buscar.findViewById(R.id.listado), 0);
			WebView web = Pantallas.<Navegador>abre(Pantallas.siguiente(buscar)).findViewById(R.id.webkit);
			assertEquals("http://www.google.es", shadowOf(web).getLastLoadedUrl());

			// The two health histories, from their screens' historial buttons.
			for (String tile : new String[] {"Calculadora", "Cronómetro"}) {
				Activity salud = Pantallas.desdeInicio(tile);
				salud.findViewById(R.id.historial).performClick();
				dibuja(Pantallas.abre(Pantallas.siguiente(salud)), R.id.listado);
			}

			Activity aplicaciones = Pantallas.desdeInicio("Aplicaciones");
			aplicaciones.findViewById(R.id.appresto).performClick();
			dibuja(Pantallas.abre(Pantallas.siguiente(aplicaciones)), R.id.listado2);

			// Towns by name, then the history; Sabiote's forecast and tomorrow's hourly detail.
			Mipueblo mipueblo = Pantallas.desdeInicio("El tiempo");
			MiPuebloTiempo tiempo = Pantallas.abre(sabiote(mipueblo));
			dibuja(mipueblo, R.id.Provincias, R.id.Historico);
			dibuja(tiempo, R.id.listatiempo);
			ListView dias = tiempo.findViewById(R.id.listatiempo);
			Pantallas.toca(dias, dias.getAdapter().getCount() - 1);
			dibuja(Pantallas.abre(Pantallas.siguiente(tiempo)), R.id.listatiempo);
			Calendario calendario = Pantallas.desdeInicio("Calendarios");
			Pantallas.toca((ListView) calendario.findViewById(R.id.listado), 0);
			CalendarioLaboral laboral = Pantallas.abre(Pantallas.siguiente(calendario));
			sabiote(laboral);
			dibuja(laboral, R.id.Provincias, R.id.Historico);

			// The phrasebooks: categories, then the phrases of one.
			Activity voz = Pantallas.desdeInicio("Texto a voz");
			voz.findViewById(R.id.cambiar).performClick();
			for (Activity pantalla : new Activity[] {voz, Pantallas.abre(Pantallas.siguiente(voz))}) {
				Pantallas.toca((ListView) pantalla.findViewById(R.id.Historico), 12);
				dibuja(pantalla, R.id.Historico, R.id.misopciones);
			}
		} finally {
			proxy.stop();
		}
	}

	/** Searches "sabiote" by name, draws the results and taps the first. */
	private static Intent sabiote(Activity pantalla) {
		pantalla.findViewById(R.id.lupa).performClick();
		Pantallas.elige("Nombre");
		pantalla.<TextView>findViewById(R.id.texto).setText("sabiote");
		dibuja(pantalla, R.id.Municipios);
		Pantallas.toca((ListView) pantalla.findViewById(R.id.Municipios), 0);
		return Pantallas.siguiente(pantalla);
	}

	/** Makes every row of the lists, as each list does to show them. */
	private static void dibuja(Activity pantalla, int... listas) {
		for (int id : listas) {
			AdapterView<?> lista = pantalla.findViewById(id);
			Adapter filas = lista.getAdapter();
			assertTrue(pantalla.getLocalClassName() + " " + pantalla.getResources().getResourceEntryName(id), filas.getCount() > 0);
			for (int i = 0; i < filas.getCount(); i++) {
				filas.getView(i, null, lista);
			}
		}
	}
}
