/*
 * Shows a day-by-day weather forecast for a locality read from shared preferences, using XML
 * fetched from AEMET. onCreate reads the locality code and name, wires the buttons and the list,
 * then starts ProgressTask. Its background step, cargaxml, either downloads the XML and flattens
 * it into ';'-separated per-day strings of ','-terminated values, or skips the download when the
 * cached fetch is from the same day and less than two hours old. onPostExecute then caches those
 * strings or reloads them from the per-locality preferences, builds the parallel display arrays
 * that ImageAdapter reads, and refreshes the list. Tapping a row saves a day index for the detail
 * screen; other controls open web pages or a map, or save a screenshot.
 */
package com.dravovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MiPuebloTiempo extends Activity {
	ImageAdapter adapter;
	ListView grid_main;
	ImageButton button1, button2, button3, button4;
	Bitmap bitmap;
	File imagePath;
	Intent intent;
	AlertDialog.Builder alertBox;
	String municipio = "", interhora;
	Calendar c = Calendar.getInstance();
	String intervalo, intervaloradar;
	String localidad = "";
	/**
	 * These parallel arrays are read by ImageAdapter at the same position, and fecha's length sets
	 * the row count. All six must be rebuilt together with at least that many entries. Until
	 * onPostExecute replaces them, each holds a single empty entry.
	 */
	String[] cargadatos = { "" };
	String[] iconos = { "" };
	String[] fecha = { "" };
	String[] fechacompleta = { "" };
	String[] descripcion = { "" };
	String[] detalle = { "" };
	String[] detalletemperatura = { "" };
	/**
	 * Counts the dates damefechatexto has accepted so far. It is added to today's weekday to name
	 * each later date, so it must start at zero before the first onPostExecute pass.
	 */
	Integer numerodelasemana = 0;
	/**
	 * cargaxml fills the first group: one ';'-terminated segment per forecast day, each holding
	 * ','-terminated values in XML document order. onPostExecute fills the d-prefixed group with
	 * one ';'-terminated entry per list row.
	 */
	String fechas = "", estados = "", vientodireccion = "",
			temperaturas2 = "", humedad = "", termica = "",
			vientovelocidad = "", probabilidades = "", temperaturas = "",
			dfechas = "", dfechascompleta = "", ddescripcion = "",
			ddetalle = "", ddetalletemperatura = "", diconos = "";
	String[] cfechasdetalle = { "" };
	String[] cfechas = { "" };
	String[] cdescripcion = { "" };
	String[] cdetalle1 = { "" };
	String[] cdetalle2 = { "" };
	String[] ccdescripcion = { "" };
	String[] ccdetalle1 = { "" };
	String[] ccdetalle2 = { "" };
	/**
	 * fechastextodetalle holds one ';'-terminated entry per list row, giving the index of the XML
	 * day that row came from. The row-click handler reads it to pick the detail day.
	 */
	String fechatexto = "", fechastextodetalle = "";
	String diaenletra = "", iconotexto = "", annos, mess, dias;
	Integer anno, mes, dia;
	String horac = "", posicion = "";
	SharedPreferences userDetailsTiempo, userDetailsDetalle;
	SharedPreferences.Editor editTiempo, editdetalle;
	Integer wk = 2;
	/**
	 * These record the time of this launch. onPostExecute stores them as "horac" and cargaxml
	 * compares against them on the next start. mmes is Calendar's zero-based month, unlike mes,
	 * which is one-based.
	 */
	Integer manno, mmes, mdia, mhora;
	String[] posi = { "" };
	TextView mapageneral, radargeneral, nombre, posigeneral;
	/**
	 * The same request code is sent with both the write and the read permission requests.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle guardar) {
		try {
			// Loads the AsyncTask class here on the main thread, before ProgressTask is created.
			// Any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
			// ignored
		}

		super.onCreate(guardar);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mipueblotiempo);


		try {
			// Applies only above API 34. The background view is padded at top and bottom by the
			// status bar height. If that dimension is not found, a fallback of 140 dp (above API
			// 35) or 60 dp is turned into pixels, with +0.5 for rounding; for example 60 dp at
			// density 2.75 gives (int) 165.5 = 165. Any exception leaves the layout unpadded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int pad = 0;
				if (resourceId > 0) {
					pad = getResources().getDimensionPixelSize(resourceId);
				} else {
					// Valor de reserva si no se encuentra la altura de la barra de estado
					int dpFallback = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
					pad = (int) (dpFallback * getResources().getDisplayMetrics().density + 0.5f);
				}
				findViewById(R.id.background).setPadding(0, pad, 0, pad);
			}
		} catch (Exception ex) {

		}


		try {

			// "localidad" is stored as code;name and "posicion" as latitude;longitude. If the
			// locality value has no ';', cargadatos[1] throws, so the catch below shows the error
			// dialog and returns without starting the task.
			SharedPreferences userDetailsLocalidad = getSharedPreferences(
					"LocalidadInfo", MODE_PRIVATE);
			localidad = userDetailsLocalidad.getString("localidad", "");
			posicion = userDetailsLocalidad.getString("posicion", "");
			cargadatos = localidad.split(";");
			posi = posicion.split(";");
			localidad = cargadatos[0];
			municipio = cargadatos[1];

			// Builds two-digit month and day strings. Month comes from zero-based Calendar.MONTH
			// plus one, so March with day 5 gives mess "03" and dias "05".
			anno = c.get(Calendar.YEAR);
			mes = (c.get(Calendar.MONTH) + 1);
			dia = c.get(Calendar.DATE);
			annos = anno.toString();
			mess = mes.toString();
			dias = dia.toString();
			if (mess.length() == 1) {
				mess = "0" + mess;
			}
			if (dias.length() == 1) {
				dias = "0" + dias;
			}

			// Any hour after 12 (13:00 onward) selects the "1224" name; hours 0 to 12 select
			// "0012".
			if ((c.get(Calendar.HOUR_OF_DAY)) > 12) {
				intervalo = "1224_p01wesp0.jpg";
			} else {
				intervalo = "0012_p01wesp0.jpg";
			}

			// This is two hours before the current hour, padded to two characters. At hour 0 or 1
			// the result is "-2" or "-1", which already has length 2 and gets no padding.
			interhora = String.valueOf(c.get(Calendar.HOUR_OF_DAY) - 2);
			if (interhora.length() < 2) {
				interhora = "0" + interhora;
			}

			// All three branches assign the same radar page URL, so the hour does not change which
			// page the radar label opens.
			if ((c.get(Calendar.HOUR_OF_DAY)) > 1) {
				intervaloradar = "http://www.aemet.es/es/eltiempo/observacion/radar";
			} else if ((c.get(Calendar.HOUR_OF_DAY)) == 1) {
				intervaloradar = "http://www.aemet.es/es/eltiempo/observacion/radar";
			} else {
				intervaloradar = "http://www.aemet.es/es/eltiempo/observacion/radar";
			}


			nombre = findViewById(R.id.eltiempoen);
			nombre.setText(municipio);

			// The dialog stays on screen while ProgressTask runs. onPostExecute dismisses it, or
			// onDestroy does if the activity goes first.
			dialog = new ProgressDialog(this);
			dialog.setMessage("Accediendo a la informaci\u00f3n elaborada por la Agencia Estatal de Meteorolog\u00eda (Ministerio de Agricultura, Alimentaci\u00f3n y Medio Ambiente). Espere por favor ...");
			dialog.show();

			button1 = findViewById(R.id.iraweb);

			button1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					String busqueda = "";
					// The search term is the municipio text before " (". Ending the substring one
					// character before '(' drops the space. If the name has no '(', indexOf
					// returns -1, substring(0, -2) throws, and the exception escapes this click
					// handler.
					busqueda = municipio.substring(0,
							municipio.indexOf("(")-1).toLowerCase();

					busqueda = busqueda.replace("'", "");

					// The term is already lowercased, so only the lowercase accented letters and ç
					// need replacing. For example "ávila" becomes "avila" before it is put into
					// the search URL.
					busqueda = busqueda.replaceAll("\u00e1", "a");
					busqueda = busqueda.replaceAll("\u00e3", "a");
					busqueda = busqueda.replaceAll("\u00e2", "a");
					busqueda = busqueda.replaceAll("\u00e9", "e");
					busqueda = busqueda.replaceAll("\u00ea", "e");
					busqueda = busqueda.replaceAll("\u00ed", "i");
					busqueda = busqueda.replaceAll("\u00f3", "o");
					busqueda = busqueda.replaceAll("\u00f5", "o");
					busqueda = busqueda.replaceAll("\u00f4", "o");
					busqueda = busqueda.replaceAll("\u00fa", "u");
					busqueda = busqueda.replaceAll("\u00e7", "c");
					busqueda = busqueda.replaceAll("\u00e0", "a");
					busqueda = busqueda.replaceAll("\u00e8", "e");
					busqueda = busqueda.replaceAll("\u00ec", "i");
					busqueda = busqueda.replaceAll("\u00f2", "o");
					busqueda = busqueda.replaceAll("\u00f9", "u");

					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://www.aemet.es/es/buscador?str="
									+ busqueda));
					startActivity(Intent.createChooser(browserIntent,
							"Select Browser"));

				}
			});

			button2 = findViewById(R.id.foto);
			button2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Above API 22 the permission requests go out, but they are asynchronous. The
					// screenshot is taken and saved straight away, without waiting for the user's
					// answer.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						pidepermisoswrite();
						pidepermisosread();
					}

					bitmap = takeScreenshot();
					saveBitmap(bitmap);
				}
			});

			button3 = findViewById(R.id.volver);
			button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					intent = new Intent();
					intent.setClass(MiPuebloTiempo.this, Mipueblo.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings back an existing Mipueblo instance and
					// finishes the activities above it, so going back does not stack a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			button4 = findViewById(R.id.irainicio);
			button4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(MiPuebloTiempo.this, Inicio.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

				}
			});

			mapageneral = findViewById(R.id.tiempogeneral);
			mapageneral.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// cargapagina opens the page inside NavegadorPubli rather than in an external
					// browser.
					cargapagina("http://www.aemet.es/es/eltiempo/prediccion/espana?a=pb#tab1");
				}
			});

			radargeneral = findViewById(R.id.radargeneral);
			radargeneral.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					cargapagina(intervaloradar);
				}
			});

			posigeneral = findViewById(R.id.tiempolocalizar);
			posigeneral.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// posi comes from "posicion" split on ';'. If it has fewer than two parts,
					// posi[1] throws inside this handler.
					cargamapa(posi[0], posi[1]);
				}
			});

			grid_main = findViewById(R.id.listatiempo);

			adapter = new ImageAdapter(this);
			grid_main.setAdapter(adapter);

			grid_main.setOnItemClickListener(new ListView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// The tapped position indexes fechastextodetalle, which maps each row to its
					// XML day. For example, a morning run with five days gives "0;0;1;1;2;3;4;",
					// so tapping row 3 stores "1". The preferences are cleared and committed
					// synchronously before MiPuebloTiempoDetalle starts, so that screen reads the
					// new value.
					cfechasdetalle = fechastextodetalle.split(";");

					userDetailsDetalle = getSharedPreferences("LocalidadDetalle",
							Context.MODE_PRIVATE);
					editdetalle = userDetailsDetalle.edit();
					editdetalle.clear();

					editdetalle
							.putString("detalle", cfechasdetalle[position]);
					
					editdetalle.commit();

					Intent intent = new Intent();
					intent.setClass(MiPuebloTiempo.this,
							MiPuebloTiempoDetalle.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					
				}
			});

			// This launch time is captured before the task starts, because both cargaxml and
			// onPostExecute read it.
			manno = c.get(Calendar.YEAR);
			mmes = c.get(Calendar.MONTH);
			mdia = c.get(Calendar.DATE);
			mhora = c.get(Calendar.HOUR_OF_DAY);
			// The cache is one preferences file per locality code, so switching locality never
			// reuses another place's forecast.
			userDetailsTiempo = getSharedPreferences("DetalleTiempoInfo" + localidad,
					MODE_PRIVATE);

			// Started last, because onPostExecute uses the list, the adapter, the dialog and
			// userDetailsTiempo, which are set above.
			new ProgressTask().execute();

		} catch (Exception ex) {
			// This catch covers any failure during setup. The alert's only button returns to
			// Mipueblo, and the return skips the ad, so neither the task nor the ad runs.
			AlertDialog.Builder alertbox1 = new AlertDialog.Builder(this);
			alertbox1.setTitle("El tiempo");
			alertbox1
					.setMessage("No se ha podido acceder al tiempo. Int\u00e9ntelo de nuevo. Perdone las molestias.");
			alertbox1.setNeutralButton("Aceptar",
					new DialogInterface.OnClickListener() {
						// do something when the button is clicked
						public void onClick(DialogInterface arg0, int arg1) {
							intent = new Intent();
							intent.setClass(MiPuebloTiempo.this, Mipueblo.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					});
			alertbox1.show();
			return;
		}
		try {
			// Anuncio AdMOB
			AdView adView;
			// An ad failure is caught and ignored, so it cannot affect the forecast screen.
			adView = findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs on ProgressTask's worker thread and only appends to the accumulator fields. Downloading
	 * is the default. It is skipped only when a cached "horac" exists, the cached fechas has no
	 * "conexión" past index 0, the cached year, zero-based month and day match this launch, and
	 * fewer than two hours have passed. For example, a fetch at hour 9 reopened at hour 10 gives
	 * 10 - 9 = 1, so nothing is downloaded and onPostExecute falls back to the cache.
	 */
	private void cargaxml() {
		String[] cortahora;
		String[] lconsulta = {""};

		try {
			horac = userDetailsTiempo.getString("horac", "");
			String fechasteoria = userDetailsTiempo.getString("fechas", "");

			lconsulta[0] = "si";
			
			// indexOf <= 0 passes both when the text is absent (-1) and when it sits at position
			// 0.
			if (!horac.equals("") && fechasteoria.indexOf("conexi\u00f3n") <= 0) {
				cortahora = horac.split(",");
				// The fields of horac are year, zero-based month, day and hour, in the order
				// onPostExecute writes them.
				Integer actualhora = Integer.parseInt(cortahora[3]);
				Integer horasacargar = mhora - actualhora;

				// Revisamos si realmente es necesario cargar el xml o puede valer la información anterior
				if (cortahora[0].equals(manno.toString())
						&& cortahora[1].equals(mmes.toString())
						&& cortahora[2].equals(mdia.toString())) {
					if (horasacargar < 2) {
						lconsulta[0] = "no";
					} else {
						lconsulta[0] = "si";
					}
				}
			}

			if (lconsulta[0].equals("si")) {
				// Obtiene los datos de AEMET en forma de XML
				URL xmlurl = new URL(
						"https://www.aemet.es/xml/municipios/localidad_"
								+ localidad + ".xml");
				// Turns off external general and parameter entities where the parser supports
				// those features. If it does not, the ParserConfigurationException is ignored and
				// parsing goes on with the defaults.
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// Sin resolver entidades externas (si el analizador lo admite)
				try {
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException ignore) {
				}
				DocumentBuilder db = dbf.newDocumentBuilder();
				// openStream does network I/O. That is allowed here because this method runs from
				// doInBackground, not on the main thread.
				Document doc = db.parse(new InputSource(xmlurl.openStream()));
				doc.getDocumentElement().normalize();

				// Recorre los elementos que tienen por etiqueta "dia" (cada
				// día del pronóstico)
				NodeList nodeLst = doc.getElementsByTagName("dia");

				
				// Each "dia" element adds its fecha attribute to fechas and exactly one
				// ';'-terminated segment to each accumulator, so segment N of every string belongs
				// to the same day. onPostExecute depends on this alignment when it indexes them
				// together.
				for (int i = 0; i < nodeLst.getLength(); i++) {
					Node fstNode = nodeLst.item(i);

					if (fstNode.getNodeType() == Node.ELEMENT_NODE) {
						Element dia = (Element) fstNode;
						// Recibe todos los datos del elemento según su etiqueta
						fechas += dia.getAttribute("fecha") + ";";
						NodeList prob_precipitacionList = dia
								.getElementsByTagName("prob_precipitacion");
						for (int j = 0; j < prob_precipitacionList.getLength(); j++) {
							Node hora = prob_precipitacionList.item(j);
							// An empty prob_precipitacion period becomes "0,". For example, values
							// 0, empty and 15 give "0,0,15,;".
							if (hora.hasChildNodes()) {
								probabilidades += hora.getFirstChild().getNodeValue()
										+ ",";

							} else {
								probabilidades += "0,";
							}
						}
						probabilidades += ";";

						NodeList estado_cieloList = dia
								.getElementsByTagName("estado_cielo");
						for (int j = 0; j < estado_cieloList.getLength(); j++) {
							Node hora = estado_cieloList.item(j);
							// The sky text comes from the descripcion attribute. An element
							// without children is written as "Despejado noche", which dameicono
							// maps to the clear-sky icon.
							if (hora.hasChildNodes()) {
								Element el = (Element) hora;
								estados += el.getAttribute("descripcion") + ",";
							} else {
								estados += "Despejado noche,";
							}
						}
						estados += ";";

						NodeList temperaturaList = dia
								.getElementsByTagName("temperatura");
						for (int j = 0; j < temperaturaList.getLength(); j++) {
							Element temp = (Element) temperaturaList.item(j);
							// Only the first maxima and the first minima are read. maxima adds its
							// value plus ','. A present minima adds no separator, while an empty
							// one adds "--,". So max 25 and min 12 give "25,12;", which
							// onPostExecute splits into [25, 12].
							if (temp.getElementsByTagName("maxima").item(0)
									.hasChildNodes()) {
								temperaturas += temp.getElementsByTagName("maxima")
										.item(0).getFirstChild().getNodeValue() + ",";
							} else {
								temperaturas += "--,";
							}
							if (temp.getElementsByTagName("minima").item(0)
									.hasChildNodes()) {
								temperaturas += temp.getElementsByTagName("minima")
										.item(0).getFirstChild().getNodeValue();
							} else {
								temperaturas += "--,";
							}
						}
						temperaturas += ";";

						// Every element child of each temperatura, including maxima and minima, is
						// written out as a ','-terminated value. termica and humedad below follow
						// the same pattern. In this file these three strings are only cached,
						// never displayed.
						NodeList temperatura2List = dia
								.getElementsByTagName("temperatura");
						for (int j = 0; j < temperatura2List.getLength(); j++) {
							Element temp = (Element) temperatura2List.item(j);
							NodeList variableList = temp.getChildNodes();
							for (int jj = 0; jj < variableList.getLength(); jj++) {
								Node hora = variableList.item(jj);
								if (hora.getNodeType() == Node.ELEMENT_NODE) {
									if (hora.hasChildNodes()) {
										temperaturas2 = temperaturas2
												+ hora.getFirstChild().getNodeValue()
												+ ",";
									} else {
										temperaturas2 += "--,";
									}
								}
							}
						}
						temperaturas2 += ";";

						NodeList sens_termicaList = dia
								.getElementsByTagName("sens_termica");
						for (int j = 0; j < sens_termicaList.getLength(); j++) {
							Element temp = (Element) sens_termicaList.item(j);
							NodeList variableList = temp.getChildNodes();
							for (int jj = 0; jj < variableList.getLength(); jj++) {
								Node hora = variableList.item(jj);
								if (hora.getNodeType() == Node.ELEMENT_NODE) {
									if (hora.hasChildNodes()) {
										termica = termica
												+ hora.getFirstChild().getNodeValue()
												+ ",";
									} else {
										termica += "--,";
									}
								}
							}
						}
						termica += ";";

						NodeList sens_humedadList = dia
								.getElementsByTagName("humedad_relativa");
						for (int j = 0; j < sens_humedadList.getLength(); j++) {
							Element temp = (Element) sens_humedadList.item(j);
							NodeList variableList = temp.getChildNodes();
							for (int jj = 0; jj < variableList.getLength(); jj++) {
								Node hora = variableList.item(jj);
								if (hora.getNodeType() == Node.ELEMENT_NODE) {
									if (hora.hasChildNodes()) {
										humedad = humedad
												+ hora.getFirstChild().getNodeValue()
												+ ",";
									} else {
										humedad += "--,";
									}
								}
							}
						}
						humedad += ";";

						NodeList vientoList = dia.getElementsByTagName("viento");
						for (int j = 0; j < vientoList.getLength(); j++) {
							Element temp = (Element) vientoList.item(j);
							// Only the first direccion and velocidad of each viento are read. When
							// direccion is empty, both lists get "--," so they stay aligned.
							if (temp.getElementsByTagName("direccion").item(0)
									.hasChildNodes()) {
								vientodireccion += temp
										.getElementsByTagName("direccion").item(0)
										.getFirstChild().getNodeValue() + ",";
								vientovelocidad += temp
										.getElementsByTagName("velocidad").item(0)
										.getFirstChild().getNodeValue() + ",";
							} else {
								vientodireccion += "--,";
								vientovelocidad += "--,";
							}
						}
						vientodireccion += ";";
						vientovelocidad += ";";

					}
				}
			}
		} catch (Exception ex) {
			// Any failure stops parsing. Whatever was appended before the failure stays in the
			// fields, and onPostExecute goes on to use it.
			return;
		}
	}

	/**
	 * Maps an AEMET sky description to a drawable name and leaves it in iconotexto for the caller
	 * to read at once. Each description is tested against every listed text, and since the texts
	 * are distinct at most one matches. Night variants share the day icon. Any unlisted text,
	 * including an empty one, falls back to "nuboso".
	 */
	private void dameicono(String descripc, String textoprob) {
		String valor = "";
		if (descripc.equals("Despejado")) {
			valor = "despejado";
		}
		if (descripc.equals("Despejado noche")) {
			valor = "despejado";
		}
		if (descripc.equals("Poco nuboso")) {
			valor = "poconuboso";
		}
		if (descripc.equals("Poco nuboso noche")) {
			valor = "poconuboso";
		}
		if (descripc.equals("Intervalos nubosos")) {
			valor = "intervalosnubosos";
		}
		if (descripc.equals("Intervalos nubosos noche")) {
			valor = "intervalosnubosos";
		}
		if (descripc.equals("Nuboso")) {
			valor = "nuboso";
		}
		if (descripc.equals("Bruma")) {
			valor = "nuboso";
		}
		if (descripc.equals("Nuboso noche")) {
			valor = "nuboso";
		}
		if (descripc.equals("Muy nuboso")) {
			valor = "muynuboso";
		}
		if (descripc.equals("Cubierto")) {
			valor = "cubierto";
		}
		if (descripc.equals("Nubes altas")) {
			valor = "poconuboso";
		}
		if (descripc.equals("Nubes altas noche")) {
			valor = "poconuboso";
		}
		if (descripc.equals("Intervalos nubosos con lluvia escasa")) {
			valor = "intervalosnubososconlluviaescasa";
		}
		if (descripc.equals("Intervalos nubosos con lluvia escasa noche")) {
			valor = "intervalosnubososconlluviaescasa";
		}
		if (descripc.equals("Nuboso con lluvia escasa")) {
			valor = "nubosoconlluviaescasa";
		}
		if (descripc.equals("Nuboso con lluvia escasa noche")) {
			valor = "nubosoconlluviaescasa";
		}
		if (descripc.equals("Muy nuboso con lluvia escasa")) {
			valor = "muynubosoconlluviaescasa";
		}
		if (descripc.equals("Cubierto con lluvia escasa")) {
			valor = "cubiertoconlluviaescasa";
		}
		if (descripc.equals("Intervalos nubosos con lluvia")) {
			valor = "intervalosnubososconlluvia";
		}
		if (descripc.equals("Intervalos nubosos con lluvia noche")) {
			valor = "intervalosnubososconlluvia";
		}
		if (descripc.equals("Nuboso con lluvia")) {
			valor = "nubosoconlluvia";
		}
		if (descripc.equals("Nuboso con lluvia noche")) {
			valor = "nubosoconlluvia";
		}
		if (descripc.equals("Muy nuboso con lluvia")) {
			valor = "muynubosoconlluvia";
		}
		if (descripc.equals("Cubierto con lluvia")) {
			valor = "cubiertoconlluvia";
		}
		if (descripc.equals("Intervalos nubosos con nieve escasa")) {
			valor = "intervalosnubososconnieveescasa";
		}
		if (descripc.equals("Intervalos nubosos con nieve escasa noche")) {
			valor = "intervalosnubososconnieveescasa";
		}
		if (descripc.equals("Nuboso con nieve escasa")) {
			valor = "nubosoconnieveescasa";
		}
		if (descripc.equals("Nuboso con nieve escasa noche")) {
			valor = "nubosoconnieveescasa";
		}
		if (descripc.equals("Muy nuboso con nieve escasa")) {
			valor = "muynubosoconnieveescasa";
		}
		if (descripc.equals("Cubierto con nieve escasa")) {
			valor = "cubiertoconnieveescasa";
		}
		if (descripc.equals("Intervalos nubosos con nieve")) {
			valor = "intervalosnubososconnieve";
		}
		if (descripc.equals("Intervalos nubosos con nieve noche")) {
			valor = "intervalosnubososconnieve";
		}
		if (descripc.equals("Nuboso con nieve")) {
			valor = "nubosoconnieve";
		}
		if (descripc.equals("Nuboso con nieve noche")) {
			valor = "nubosoconnieve";
		}
		if (descripc.equals("Muy nuboso con nieve")) {
			valor = "muynubosoconnieve";
		}
		if (descripc.equals("Cubierto con nieve")) {
			valor = "cubiertoconnieve";
		}
		if (descripc.equals("Intervalos nubosos con tormenta")) {
			valor = "intervalosnubososcontormenta";
		}
		if (descripc.equals("Intervalos nubosos con tormenta noche")) {
			valor = "intervalosnubososcontormenta";
		}
		if (descripc.equals("Nuboso con tormenta")) {
			valor = "nubosocontormenta";
		}
		if (descripc.equals("Nuboso con tormenta noche")) {
			valor = "nubosocontormenta";
		}
		if (descripc.equals("Muy nuboso con tormenta")) {
			valor = "nubosocontormenta";
		}
		if (descripc.equals("Cubierto con tormenta")) {
			valor = "cubiertocontormenta";
		}
		if (descripc
				.equals("Intervalos nubosos con tormenta y lluvia escasa")) {
			valor = "intervalosnubososcontormentaylluviaescasa";
		}
		if (descripc
				.equals("Intervalos nubosos con tormenta y lluvia escasa noche")) {
			valor = "intervalosnubososcontormentaylluviaescasa";
		}
		if (descripc.equals("Nuboso con tormenta y lluvia escasa")) {
			valor = "nubosocontormentaylluviaescasa";
		}
		if (descripc.equals("Nuboso con tormenta y lluvia escasa noche")) {
			valor = "nubosocontormentaylluviaescasa";
		}
		if (descripc.equals("Muy nuboso con tormenta y lluvia escasa")) {
			valor = "muynubosocontormentaylluviaescasa";
		}
		if (descripc.equals("Cubierto con tormenta y lluvia escasa")) {
			valor = "cubiertocontormentaylluviaescasa";
		}
		if (valor.equals("")) {
			valor = "nuboso";
		}
		iconotexto = valor;

	}

	/**
	 * Expects a fecha that starts "yyyy-mm-dd" and cuts it at fixed offsets, so a shorter string
	 * throws. On acceptance it sets fechatexto to "dd Mes yyyy", sets diaenletra to the weekday
	 * name and advances numerodelasemana. Otherwise it blanks both fields, which tells
	 * onPostExecute to skip the day.
	 */
	private void damefechatexto(String fechaoriginal, Integer posicion) {
		String anno = "", mes = "", dia = "";
		String mesletra = "";
		String dialetra = "";

		anno = fechaoriginal.substring(0, 4);
		mes = fechaoriginal.substring(5, 7);

		dia = fechaoriginal.substring(8, 10);
		if (mes.length() == 1) {
			mes = "0" + mes;
		}

		if (mes.equals("01")) {
			mesletra = "Enero";
		}
		if (mes.equals("02")) {
			mesletra = "Febrero";
		}
		if (mes.equals("03")) {
			mesletra = "Marzo";
		}
		if (mes.equals("04")) {
			mesletra = "Abril";
		}
		if (mes.equals("05")) {
			mesletra = "Mayo";
		}
		if (mes.equals("06")) {
			mesletra = "Junio";
		}
		if (mes.equals("07")) {
			mesletra = "Julio";
		}
		if (mes.equals("08")) {
			mesletra = "Agosto";
		}
		if (mes.equals("09")) {
			mesletra = "Septiembre";
		}
		if (mes.equals("10")) {
			mesletra = "Octubre";
		}
		if (mes.equals("11")) {
			mesletra = "Noviembre";
		}
		if (mes.equals("12")) {
			mesletra = "Diciembre";
		}

		// Revisamos si el mes es el mismo y el dia es mayor
		Integer mesahora = c.get(Calendar.MONTH);
		// Both months are compared one-based, so Calendar's zero-based month is increased by one
		// below.
		Integer mesrecibido = Integer.parseInt(mes);
		mesahora += 1;

		Integer elsemana = c.get(Calendar.DAY_OF_WEEK);
		Integer ahora = c.get(Calendar.DATE);
		Integer diferencia = Integer.parseInt(dia);
		diferencia -= ahora;

		// The weekday is today's DAY_OF_WEEK (1 = Sunday) plus the count of dates already
		// accepted, wrapped at 7. So the first accepted date is named as today. For example, on a
		// Friday (6) the third accepted date gives 6 + 2 = 8, which wraps to 1, Domingo.
		Integer diasemana = elsemana + numerodelasemana;
		if (diasemana > 7) {
			diasemana -= 7;
		}

		// Con esto solo salen los días desde hoy mismo, es decir, eliminamos que
		// salga el día anterior (en el caso de que la ejecución sea antes de las
		// 12 de la noche) y los días que hay una semana después del próximo
		// mes.
		if ((diferencia < 0 && mesahora == mesrecibido)
				|| (mesrecibido != mesahora && diferencia > 0)) {
			this.fechatexto = "";
			this.diaenletra = "";
		} else {
			// Sacamos el dia de la semana
			if (diasemana < 1) {
				diasemana += 7;
			}
			switch (diasemana) {
			case 1:
				dialetra = "Domingo";
				break;
			case 2:
				dialetra = "Lunes";
				break;
			case 3:
				dialetra = "Martes";
				break;
			case 4:
				dialetra = "Mi\u00e9rcoles";
				break;
			case 5:
				dialetra = "Jueves";
				break;
			case 6:
				dialetra = "Viernes";
				break;
			case 7:
				dialetra = "S\u00e1bado";
				break;
			}

			numerodelasemana = numerodelasemana + 1;
			this.fechatexto = dia + " " + mesletra + " " + anno;
			this.diaenletra = dialetra;
		}
	}

	/**
	 * Opens a Google Maps search for the given coordinates through a chooser, so the user picks
	 * the app that handles it.
	 */
	private void cargamapa(String Latitud, String Longitud) {
		final Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://maps.google.es/?q=" + Latitud + "," + Longitud
						+ "&t=h&z=10&layer=t"));
		startActivity(Intent.createChooser(browserIntent, "Select Browser"));
	}

	/**
	 * Passes the target page, plus fixed title, color and menu values, to NavegadorPubli through
	 * "NavegadorInfo". The file is cleared first so no earlier keys remain, and committed
	 * synchronously before the activity starts, so it reads these values.
	 */
	private void cargapagina(String pagina) {
		SharedPreferences userDetailsNavegador = getSharedPreferences("NavegadorInfo",
				MODE_PRIVATE);
		SharedPreferences.Editor editNavegador = userDetailsNavegador.edit();
		editNavegador.clear();

		editNavegador.putString("titulo", "MapaTiempo");
		editNavegador.putString("colores", "3,76,144");
		editNavegador.putString("menu", "20");
		editNavegador.putString("pagina", pagina);
		editNavegador.commit();

		Intent intent = new Intent();
		intent.setClass(MiPuebloTiempo.this, NavegadorPubli.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Reads the outer activity's parallel arrays by position. getItem and getItemId return
	 * placeholders, so rows are identified only by position.
	 */
	public class ImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		Context mContext;
		String sinanos = "";
		int registros = 0;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * The row count comes from fecha alone. Every other array read in getView must be at least
		 * this long, or getView throws.
		 */
		public int getCount() {
			registros = fecha.length;
			return registros;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}


		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater li = getLayoutInflater();
				// Views are inflated only when there is no recycled view, so every field below
				// must be set on each call to overwrite what a reused row showed.
				v = li.inflate(R.layout.mipueblotiempoiconos, null);
			}

			ImageView estadotiempo = v
					.findViewById(R.id.estadotiempo);
			TextView textefecha = v.findViewById(R.id.fecha);
			TextView textedescripcion = v
					.findViewById(R.id.descripcion);
			TextView textedetalle = v.findViewById(R.id.detalle);

			// Icono del estado del cielo
			estadotiempo.setImageResource(getResources().getIdentifier(
					iconos[position], "drawable", getPackageName()));
			sinanos = fechacompleta[position];
			// Drops the last five characters, the year and its space, so "dd Mes yyyy" shows as
			// "dd Mes". Strings of five characters or fewer are kept whole.
			if (sinanos.length() > 5) {
				sinanos = sinanos.substring(0, sinanos.length() - 5);
			}
			if (sinanos != "") {
				textefecha.setText(fecha[position] + " (" + sinanos + ")");
			} else {
				textefecha.setText(fecha[position]);
			}
			textedescripcion.setText(descripcion[position]);
			textedetalle.setText(detalle[position] + "  "
					+ detalletemperatura[position]);
			// Labels with "(" are the AM/PM halves of today and tomorrow and get a light grey
			// background; other rows get white. Both branches are needed because rows are
			// recycled.
			if (fecha[position].indexOf("(") > 0) {
				v.setBackgroundColor(Color.rgb(238, 238, 238));
			} else {
				v.setBackgroundColor(Color.rgb(255, 255, 255));
			}

			// Only the exact stored values 35, 70, 100, 130 and 165 set the size, to 5, 10, 14, 19
			// or 24 sp. Any other number keeps the current size, and a non-numeric value throws.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				String tamletra = getSharedPreferences("InicioTamanoLetra",
						Context.MODE_PRIVATE).getString("TamanoLetra", "");

				if (!tamletra.equals("")) {
					if (Integer.parseInt(tamletra) == 35) {
						textefecha.setTextSize(5);
						textedescripcion.setTextSize(5);
						textedetalle.setTextSize(5);
					}
					if (Integer.parseInt(tamletra) == 70) {
						textefecha.setTextSize(10);
						textedescripcion.setTextSize(10);
						textedetalle.setTextSize(10);
					}
					if (Integer.parseInt(tamletra) == 100) {
						textefecha.setTextSize(14);
						textedescripcion.setTextSize(14);
						textedetalle.setTextSize(14);
					}
					if (Integer.parseInt(tamletra) == 130) {
						textefecha.setTextSize(19);
						textedescripcion.setTextSize(19);
						textedetalle.setTextSize(19);
					}
					if (Integer.parseInt(tamletra) == 165) {
						textefecha.setTextSize(24);
						textedescripcion.setTextSize(24);
						textedetalle.setTextSize(24);
					}
				}
			}

			return v;
		}

	}

	public Bitmap takeScreenshot() {
		// Captures the whole window through the root view's drawing cache, which stays enabled
		// afterwards.
		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	public void saveBitmap(Bitmap bitmap) {
		// The file goes to the public Downloads folder as "mikiosko" plus a random number from 0
		// to 9999. A repeated number writes over the earlier file.
		imagePath = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				+ "/mikiosko" + String.valueOf((int) (Math.random() * 10000))
				+ ".jpg");
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(imagePath);
			// JPEG at quality 100. The stream is flushed and closed before the media scan, so the
			// scanner sees the complete file.
			bitmap.compress(CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			galleryAddPic(imagePath);

			// Shown only after a successful write. Aceptar looks for a gallery app to launch, and
			// Cancelar just closes the dialog.
			alertBox = new AlertDialog.Builder(this);
			alertBox.setTitle("Compartir");
			alertBox
					.setMessage("\u00bfQuieres abrir la galer\u00eda para compartir la foto?");
			alertBox.setNeutralButton("Aceptar",
					new DialogInterface.OnClickListener() {
						// do something when the OK button is clicked
						public void onClick(DialogInterface arg0, int arg1) {
							buscapaquetec();
						}
					});
			alertBox.setNegativeButton("Cancelar",
					new DialogInterface.OnClickListener() {
						// do something when the Cancel button is clicked
						public void onClick(DialogInterface arg0, int arg1) {
						}
					});
			alertBox.show();

		} catch (FileNotFoundException e) {
			Toast.makeText(this, "Screen Shot: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Screen Shot: " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Broadcasts a media scan of the saved file so gallery apps list it.
	 */
	private void galleryAddPic(File mCurrentPhotoPath) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(mCurrentPhotoPath);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Goes through the launcher activities and launches the first one whose lowercased, trimmed
	 * label contains "gallery", "galería", "galeria", "photos" or "fotos". If none matches, only
	 * the toast appears.
	 */
	private void buscapaquetec() {

		Toast.makeText(this, "Galer\u00eda", Toast.LENGTH_SHORT).show();

		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> availableActivities = getPackageManager()
				.queryIntentActivities(i, 0);
		String etiqueta;
		for (int ii = 0; ii < availableActivities.size(); ii++) {
			ResolveInfo ri = availableActivities.get(ii);
			etiqueta = ri.activityInfo.loadLabel(getPackageManager()).toString()
					.trim().toLowerCase();
			if (etiqueta.indexOf("gallery") >= 0
					|| etiqueta.indexOf("galer\u00eda") >= 0
					|| etiqueta.indexOf("galeria") >= 0
					|| etiqueta.indexOf("photos") >= 0
					|| etiqueta.indexOf("fotos") >= 0) {
				cargapaquete(ri.activityInfo.packageName);
				break;
			}
		}
	}

	private void cargapaquete(String packageName) {
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
				packageName);
		// FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather than on top of this
		// one.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launchIntent);
	}

	/**
	 * Dismisses the progress dialog so its window is not left attached to a destroyed activity.
	 */
	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * doInBackground runs cargaxml off the main thread and always returns true. Success is judged
	 * in onPostExecute, on the main thread, from whether fechas has any content.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... voids)  {
			try {
				cargaxml();
			} catch (Exception ex) {
			}

			return true;
		}

		protected void onPostExecute(final Boolean success) {
			try {
				// An empty fechas means the download was skipped or got nothing, so the cached
				// strings are loaded. Otherwise the fresh strings replace the cache, cleared first
				// so no stale keys remain, together with horac as "year,zeroBasedMonth,day,hour".
				if (fechas.equals("")) {
					fechas = userDetailsTiempo.getString("fechas", "");
					estados = userDetailsTiempo.getString("estados", "");
					probabilidades = userDetailsTiempo.getString("probabilidades", "");
					temperaturas = userDetailsTiempo.getString("temperaturas", "");
					vientodireccion = userDetailsTiempo.getString("vientodireccion", "");
					vientovelocidad = userDetailsTiempo.getString("vientovelocidad", "");
					temperaturas2 = userDetailsTiempo.getString("temperaturas2", "");
					humedad = userDetailsTiempo.getString("humedad", "");
					termica = userDetailsTiempo.getString("termica", "");
				} else {
					editTiempo = userDetailsTiempo.edit();
					editTiempo.clear();

					editTiempo.putString("fechas", fechas);
					editTiempo.putString("estados", estados);
					editTiempo.putString("probabilidades", probabilidades);
					editTiempo.putString("temperaturas", temperaturas);
					editTiempo.putString("vientodireccion", vientodireccion);
					editTiempo.putString("vientovelocidad", vientovelocidad);
					editTiempo.putString("temperaturas2", temperaturas2);
					editTiempo.putString("humedad", humedad);
					editTiempo.putString("termica", termica);
					editTiempo.putString("horac", manno.toString() + ","
							+ mmes.toString() + "," + mdia.toString() + ","
							+ mhora.toString());
					editTiempo.commit();
				}
				// Still empty means there is neither fresh nor cached data, so a single "Sin
				// conexión" row with the rain icon is shown. fechacompleta and detalletemperatura
				// keep their earlier contents.
				if (fechas.equals("")) {
					diconos = "lluvia,";
					dfechas = "Sin conexi\u00f3n,";
					ddescripcion = "Perdone las molestias.,";
					ddetalle = "";
					// Separar cada registro de la
					// linea y lo guardo en un array
					iconos = diconos.split(",");
					fecha = dfechas.split(",");
					descripcion = ddescripcion.split(",");
					detalle = ddetalle.split(",");
				} else {
					// Each day's segment is split again on ','. Period index 0 is used for later
					// days, and indices 1 and 2 as the AM and PM halves. Today and tomorrow are
					// recognised by their XML index (0 and 1), not by how many dates were
					// accepted.
					cfechas = fechas.split(";");
					cdescripcion = estados.split(";");
					cdetalle1 = probabilidades.split(";");
					cdetalle2 = temperaturas.split(";");
					for (Integer vesintabla = 0; vesintabla < cfechas.length; vesintabla++) {
						ccdescripcion = cdescripcion[vesintabla].split(",");
						ccdetalle1 = cdetalle1[vesintabla].split(",");
						ccdetalle2 = cdetalle2[vesintabla].split(",");

						damefechatexto(cfechas[vesintabla], vesintabla);
						if (fechatexto != "") {
							// Hoy: por la tarde sólo se muestra la tarde; por la mañana, mañana y tarde.
							if (vesintabla == 0) {
								// From 12:00 on, today shows only its PM half (index 2). Before
								// noon, it shows both AM (index 1) and PM.
								if ((c.get(Calendar.HOUR_OF_DAY)) > 11)
								{
									dameicono(ccdescripcion[2],
											ccdetalle1[2]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + " (PM);";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[2] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[2] + "%;";
									// ccdetalle2 holds [max, min] from temperaturas, so both
									// halves of a day show the same daily extremes.
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";
									fechastextodetalle += 0 + ";";
								} else {
									dameicono(ccdescripcion[1],
											ccdetalle1[1]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + " (AM);";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[1] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[1] + "%;";
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";
									dameicono(ccdescripcion[2],
											ccdetalle1[2]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + " (PM);";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[2] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[2] + "%;";
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";

									// Two rows were added, so two entries pointing at day 0 keep
									// fechastextodetalle aligned with the list positions.
									fechastextodetalle += 0 + ";";
									fechastextodetalle += 0 + ";";
								}
							} else {
								// Mañana se muestra en dos partes (AM y PM); los demás días en una.
								if (vesintabla == 1) {
									dameicono(ccdescripcion[1],
											ccdetalle1[1]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + " (AM);";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[1] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[1] + "%;";
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";

									dameicono(ccdescripcion[2],
											ccdetalle1[2]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + " (PM);";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[2] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[2] + "%;";
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";

									fechastextodetalle += 1 + ";";
									fechastextodetalle += 1 + ";";
								} else {
									dameicono(ccdescripcion[0],
											ccdetalle1[0]);
									diconos += iconotexto + ";";
									dfechas += diaenletra + ";";
									dfechascompleta += fechatexto + ";";
									ddescripcion += ccdescripcion[0] + ";";
									ddetalle += "Prob. Lluvia: "
											+ ccdetalle1[0] + "%;";
									ddetalletemperatura += "M\u00e1x: "
											+ ccdetalle2[0] + "  M\u00edn: "
											+ ccdetalle2[1] + ";";
									fechastextodetalle += vesintabla + ";";
								}
							}
						}
					}

					// Every row added one ';'-terminated entry to each string, so these arrays
					// have equal length. String.split drops the trailing empty item left by the
					// final ';'.
					iconos = diconos.split(";");
					fecha = dfechas.split(";");
					fechacompleta = dfechascompleta.split(";");
					descripcion = ddescripcion.split(";");
					detalle = ddetalle.split(";");
					detalletemperatura = ddetalletemperatura.split(";");
				}
			} catch (Exception ex) {
				// Any error in building the rows, such as a day with fewer than three periods,
				// falls back to the single "Sin conexión" row.
				diconos = "lluvia,";
				dfechas = "Sin conexi\u00f3n,";
				ddescripcion = "Perdone las molestias.,";
				ddetalle = "";
				// Separar cada registro de la
				// linea y lo guardo en un array
				iconos = diconos.split(",");
				fecha = dfechas.split(",");
				descripcion = ddescripcion.split(",");
				detalle = ddetalle.split(",");
			}
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// notifyDataSetChanged makes the list call getCount again, so it picks up the new
			// length of fecha.
			grid_main.invalidateViews();
			grid_main.setSelectionAfterHeaderView();
			adapter.notifyDataSetChanged();
		}
	}

	// Comprobar permisos
	private void pidepermisoswrite() {
		// Nothing happens if the permission is already granted. Otherwise, when Android does not
		// suggest a rationale (a first request or "don't ask again"), this app's own dialog is
		// shown and the request is made only on Aceptar; when it does suggest one, the request is
		// made directly.
		int writePermission;
		writePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (writePermission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite(
						"Si quiere exportar/importar se necesita permisos de escritura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityCompat.requestPermissions(
										MiPuebloTiempo.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
						REQUEST_CODE_ASK_PERMISSIONS);
			}
		}
	}

	/**
	 * Works the same way as pidepermisoswrite, but for the read permission.
	 */
	private void pidepermisosread() {
		int readPermission;
		readPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (readPermission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite(
						"Si quiere exportar/importar se necesita permisos de lectura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ActivityCompat.requestPermissions(
										MiPuebloTiempo.this,
										new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
						REQUEST_CODE_ASK_PERMISSIONS);
			}
		}
	}

	private void showMessageOKCancelreadwrite(String lineaamostrar,
			DialogInterface.OnClickListener mensajerespuesta) {
		// Cancelar has no listener, so it only closes the dialog and no request is made.
		new AlertDialog.Builder(this).setMessage(lineaamostrar)
				.setPositiveButton("Aceptar", mensajerespuesta)
				.setNegativeButton("Cancelar", null).create().show();
	}
}
