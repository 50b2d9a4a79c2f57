/*
 * Shows two lists on one screen: a fixed list of provinces, and the provinces already opened. The
 * chosen entry is handed to the results screen through shared preferences. Each entry is a
 * semicolon-separated record whose second field is the visible label. The opened entries are kept
 * as one comma-terminated string under "provincias" in "MiTraficoInfo", read in onCreate and split
 * into consultados for the second adapter. Removing entries rewrites that string and relaunches
 * this activity, so onCreate rebuilds the list from the stored value.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class Trafico extends Activity {

	ImageButton button1, button2, button3;
	ListView grid_main, grid_main1;
	/**
	 * In-memory copy of the stored string, each entry followed by a comma, so "a;..,b;..," holds
	 * two entries; cargapagina appends to it and the long-press handler rewrites it.
	 */
	private String provincias;
	private SharedPreferences settings;
	/**
	 * Stored entries in the order they were first opened, or null when nothing is stored; it is
	 * built only in onCreate, so it changes only when the activity is recreated.
	 */
	private String[] consultados;
	/**
	 * Scratch split result shared by both adapters and overwritten on every getView call.
	 */
	private String[] contenido;
	/**
	 * Fields per entry: a two-digit code, a display name, an uppercase name and two decimal
	 * coordinates, joined by semicolons; the adapters show field index 1.
	 */
	private String[] opciones = { "10;A Coruña;CORUÑA;43.37126143;-8.38961768", "08;Alacant/Alicante;ALICANTE;38.34669886;-0.48199034",
			"05;Albacete;ALBACETE;38.99708557;-1.85450894", "01;Almería;ALMERIA;36.84018741;-2.46289106",
			"14;Araba/Álava;ARABA;42.85168983;-2.67146384", "03;Asturias;ASTURIAS;43.36341648;-5.84229641",
			"06;Ávila;AVILA;40.6570506;-4.69637065", "09;Badajoz;BADAJOZ;38.87998333;-6.96963852",
			"07;Barcelona;BARCELONA;41.38537055;2.17749375", "14;Bizkaia;BIZKAIA;43.25831121;-2.9226067",
			"06;Burgos;BURGOS;42.34225249;-3.70287187", "09;Cáceres;CACERES;39.47438896;-6.36985318",
			"01;Cádiz;CADIZ;36.52299275;-6.28279132", "04;Cantabria;CANTABRIA;43.46405308;-3.80341279",
			"08;Castelló/Castellón;CASTELLON;39.98757746;-0.0356757", "18;Ceuta;CEUTA;35.889398878;-5.305434617",
			"05;Ciudad Real;CIUDAD REAL;38.9877387;-3.93001622", "01;Córdoba;CORDOBA;37.88079307;-4.77900934",
			"05;Cuenca;CUENCA;40.07772015;-2.13026416", "14;Gipuzkoa;GIPUZKOA;43.31826602;-1.98064369",
			"07;Girona;GIRONA;41.98296553;2.82524882", "01;Granada;GRANADA;37.1776762;-3.59874059",
			"05;Guadalajara;GUADALAJARA;40.6355294;-3.1608075", "01;Huelva;HUELVA;37.26130185;-6.94904636",
			"02;Huesca;HUESCA;42.14174323;-0.4071945", "16;Illes Balears;BALEARS;39.5723222;2.65292029",
			"01;Jaén;JAEN;37.76643343;-3.7890695", "15;La Rioja;RIOJA;42.46756459;-2.44436653",
			"17;Las Palmas;LAS PALMAS;28.099378545;-15.413368411", "06;León;LEON;42.60024726;-5.5656729",
			"07;Lleida;LLEIDA;41.6163992;0.62181416", "10;Lugo;LUGO;43.010263;-7.55668422",
			"11;Madrid;MADRID;40.40959359;-3.68629173", "01;Málaga;MALAGA;36.72161589;-4.41867321",
			"19;Melilla;MELILLA;35.29615629;-2.94116073", "12;Murcia;MURCIA;37.98558647;-1.1273314",
			"13;Navarra;NAVARRA;42.81520591;-1.64388828", "10;Ourense;OURENSE;42.33771657;-7.86219852",
			"06;Palencia;PALENCIA;42.00897291;-4.53325375", "10;Pontevedra;PONTEVEDRA;42.43499118;-8.64647746",
			"06;Salamanca;SALAMANCA;40.96854919;-5.66400457", "17;Santa Cruz de Tenerife;SANTA CRUZ;28.462854082;-16.247206286",
			"06;Segovia;SEGOVIA;40.95103868;-4.1239144", "01;Sevilla;SEVILLA;37.38746395;-5.99117347",
			"06;Soria;SORIA;41.76441545;-2.46495888", "07;Tarragona;TARRAGONA;41.12023888;1.25959656",
			"02;Teruel;TERUEL;40.34529792;-1.10803768", "05;Toledo;TOLEDO;39.85835178;-4.0230008",
			"08;València/Valencia;VALENCIA;39.476529;-0.37445698", "06;Valladolid;VALLADOLID;41.65347767;-4.72199825",
			"06;Zamora;ZAMORA;41.50030569;-5.75355902", "02;Zaragoza;ZARAGOZA;41.65758599;-0.87804592" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trafico);

		try {
			// Runs only above UPSIDE_DOWN_CAKE; any exception is swallowed and leaves the layout
			// unpadded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int padding = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

				// Uses the platform status bar height when that dimension exists, otherwise a
				// fixed dp value converted to pixels; from VANILLA_ICE_CREAM upward that value is
				// 140, so density 2.75 gives (int)(140 * 2.75 + 0.5) = 385.
				if (resourceId > 0) {
					padding = getResources().getDimensionPixelSize(resourceId);
				} else {
					// For example, at density 2.75 below SDK 36 this gives (int)(60 * 2.75 + 0.5) =
					// 165.
					padding = (int) (((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);
				}

				// The same amount pads the top and the bottom.
				findViewById(R.id.background).setPadding(0, padding, 0, padding);
			}
		} catch (Exception e) {
		}

		settings = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
		provincias = settings.getString("provincias", "");

		// The default is the empty string, so a fresh install leaves consultados null and the
		// second list shows no rows; a trailing comma yields no empty last element because split
		// drops trailing empty strings.
		if (!provincias.isEmpty() && provincias != null) {
			consultados = provincias.split(",");
		} else
			consultados = null;

		button3 = findViewById(R.id.eliminar);
		button3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				eliminar();

			}
		});

		button2 = findViewById(R.id.iramapatrafico);
		// Opens the traffic map address through a chooser, so the user picks which app handles it.
		button2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.es/?t=h&z=6&layer=t"));
				startActivity(Intent.createChooser(intent, "Select Browser"));

			}
		});

		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(Trafico.this, Inicio.class);
				// With CLEAR_TOP, any activities above an existing Inicio instance are removed
				// instead of stacking a new screen on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});

		grid_main = findViewById(R.id.listado);
		grid_main.setAdapter(new ImageAdapter(this));
		// Rows of ImageAdapter follow opciones one to one, so the position indexes that array
		// directly.
		grid_main.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				cargapagina(opciones[position]);
			}
		});

		grid_main1 = findViewById(R.id.listado1);
		grid_main1.setAdapter(new ImageAdapter1(this));
		// Rows of ImageAdapter1 follow consultados in the same order, so the position picks the
		// stored entry.
		grid_main1.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				cargapagina(consultados[position]);
			}
		});

		grid_main1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

				Toast.makeText(Trafico.this, "Eliminando provincias, espere por favor ...", Toast.LENGTH_SHORT).show();

				// The trailing comma makes the pattern match the whole stored entry, as every
				// entry is written with one.
				String provincia = consultados[position] + ",";

				SharedPreferences settings = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
				provincias = settings.getString("provincias", "");
				// String.replace removes every occurrence of the pattern, not only the first.
				provincias = provincias.replace(provincia, "");

				SharedPreferences.Editor editor = settings.edit();
				// clear() is applied before the put in the same commit, so the file ends up
				// holding only this key.
				editor.clear();
				editor.putString("provincias", provincias);
				editor.commit();

				// Relaunching this class with CLEAR_TOP replaces the current instance, so onCreate
				// reads the shortened string and rebuilds consultados.
				Intent intent = new Intent();
				intent.setClass(Trafico.this, Trafico.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}

		});

	}

	/**
	 * Records the entry in the opened list if it is new, then stores it as "localidad" in
	 * "TraficoInfo" and starts TraficoResultados. An entry already present keeps its original
	 * position. consultados is not touched here, so the second list shows the new entry only after
	 * onCreate runs again.
	 */
	private void cargapagina(String opcion) {

		// Matching on the entry plus its comma checks for a whole stored entry.
		if (provincias.indexOf(opcion + ",") < 0) {
			provincias = provincias + opcion + ",";

			SharedPreferences settings = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.putString("provincias", provincias);
			editor.commit();

		}

		// clear() empties "TraficoInfo" first, so "localidad" is the only key left in that file.
		SharedPreferences settings = getSharedPreferences("TraficoInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.putString("localidad", opcion);
		editor.commit();

		Intent intent = new Intent();
		intent.setClass(this, TraficoResultados.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

	}

	/**
	 * Asks for confirmation before emptying the whole opened list.
	 */
	private void eliminar() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Eliminar");
		builder.setMessage("¿Estás seguro que quieres eliminar todas las provincias consultadas?");
		// On confirm, stores an empty string and relaunches this activity, so onCreate sets
		// consultados to null and the second list becomes empty.
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(Trafico.this, "Eliminando provincias, espere por favor ...", Toast.LENGTH_SHORT).show();

				SharedPreferences settings = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.putString("provincias", "");
				editor.commit();

				Intent intent = new Intent();
				intent.setClass(Trafico.this, Trafico.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		// Cancel only dismisses the dialog; nothing is written.
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();

	}

	/**
	 * Adapter for the opened list; rows come from consultados and keep its order.
	 */
	public class ImageAdapter1 extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter1(Context c) {
			mContext = c;
		}

		/**
		 * A null consultados counts as zero rows, which keeps getView from being called with no
		 * data.
		 */
		public int getCount() {

			registros = 0;
			if (consultados != null)
				registros = consultados.length;
			return registros;

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses a recycled row when one is given; otherwise inflates the shared row layout.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.traficoiconos, null);
			}

			TextView etiqueta1 = convertView.findViewById(R.id.titulo);

			if (consultados != null) {
				contenido = consultados[position].split(";");
				etiqueta1.setText(contenido[1]);

			}
			// Reads the font setting on every row, so a change takes effect on the next redraw.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences tamanoletra = Trafico.this.getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String size = tamanoletra.getString("TamanoLetra", "");

				if (!size.equals("")) {

					// Maps the stored value to one fifth of itself in sp, so 100 gives 20 and 165
					// gives 33; any other value leaves the size the row already has.
					if (Integer.parseInt(size) == 35)
						etiqueta1.setTextSize(7);
					if (Integer.parseInt(size) == 70)
						etiqueta1.setTextSize(14);
					if (Integer.parseInt(size) == 100)
						etiqueta1.setTextSize(20);
					if (Integer.parseInt(size) == 130)
						etiqueta1.setTextSize(26);
					if (Integer.parseInt(size) == 165)
						etiqueta1.setTextSize(33);

				}

			}

			return convertView;
		}
	}

	/**
	 * Adapter for the fixed province list; its row count always equals opciones.length.
	 */
	public class ImageAdapter extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {

			registros = opciones.length;
			return registros;

		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Same row building as ImageAdapter1, but reads opciones, which is never null.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = inflater.inflate(R.layout.traficoiconos, null);
			}

			TextView etiqueta1 = convertView.findViewById(R.id.titulo);

			// Splits the record on semicolons and shows its second field, so "05;Albacete;..."
			// displays "Albacete".
			contenido = opciones[position].split(";");
			etiqueta1.setText(contenido[1]);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences tamanoletra = Trafico.this.getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String size = tamanoletra.getString("TamanoLetra", "");

				// An empty setting means none was saved, and the layout's own text size stays in
				// effect.
				if (!size.equals("")) {

					if (Integer.parseInt(size) == 35)
						etiqueta1.setTextSize(7);
					if (Integer.parseInt(size) == 70)
						etiqueta1.setTextSize(14);
					if (Integer.parseInt(size) == 100)
						etiqueta1.setTextSize(20);
					if (Integer.parseInt(size) == 130)
						etiqueta1.setTextSize(26);
					if (Integer.parseInt(size) == 165)
						etiqueta1.setTextSize(33);

				}

			}

			return convertView;
		}
	}

}
