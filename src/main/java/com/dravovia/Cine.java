/*
 * Shows a scrollable list of cinema websites and opens the one tapped, either in the in-app
 * Navegador activity or through an external browser chooser. Each entry is a semicolon-separated
 * record of category, name, description, URL and drawable name, split again wherever a field is
 * needed. The "UsarNavegadorInfo" preference holds the browser choice, which the settings dialog
 * toggles. The "ListaPosicion" preference saves the tapped row so the list can scroll back to it
 * the next time the activity is created.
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Cine extends Activity {

	private AdView adView;

	ImageButton botonInicio, botonConfigurar;
	/**
	 * Field order inside each record matters: index 1 is the title, 2 the description, 3 the URL
	 * passed to cargapagina and 4 the drawable resource name looked up by the adapter.
	 */
	private String[] contenido, entradas = { "" }, datos = {
			"Cine;"+"FilmAffinity"+";"+"Cartelera, toda la actualidad y estrenos de cine"+";"+"http://m.filmaffinity.com/es/main.php"+";"+"filmaffinity",
			"Cine;"+"Imdb cine"+";"+"La mayor base de datos de cine"+";"+"http://m.imdb.com"+";"+"imdb",
			"Cine;"+"Fotogramas"+";"+"Para estar al día sobre cine"+";"+"http://www.fotogramas.es"+";"+"fotogramas",
			"Cine;"+"Aullidos" +";"+"Actualidad sobre el cine de terror"+";"+"http://www.aullidos.com"+";"+"aullidos",
			"Cine;"+"Espinof" +";"+"Comentarios y noticias sobre cine"+";"+"https://m.espinof.com/"+";"+"blogdecine",
			"Cine;"+"CineMasComics" +";"+"Noticias de cine, comics y series"+";"+"https://www.cinemascomics.com/"+";"+"cinemascomics",
			"Cine;"+"Cartelera" +";"+"La cartelera de tú ciudad"+";"+"https://www.filmaffinity.com/es/theaters.php"+";"+"ecartelera"
			};
	ListView grid_main;
	SharedPreferences userDetailsLista;
	String posicionguardada,navega,valorNavegador;
	SharedPreferences.Editor editlista;
	Integer posiciona;
	String[] campos = { "" };
	String acumulado="";

	AlertDialog.Builder alertaNavegador;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
 
		setContentView(R.layout.cine);

		// --------------------------------INICIO AJUSTAR BARRA SUPERIOR A ANDROID
		// 15-------------------------------
		try {
			// Only runs on API levels above UPSIDE_DOWN_CAKE. Any failure here is swallowed,
			// leaving the layout unpadded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int resources = getResources().getIdentifier(
						"status_bar_height", "dimen", "android");
				int altoBarra = 0;
				if (resources > 0) {
					altoBarra = getResources().getDimensionPixelSize(resources);
				} else {
					// Fallback height in dp scaled by density, with +0.5 rounding to the nearest
					// pixel. For example, 60 × 2.0 = 120.0, and 120.5 truncates to 120 px.
					final float defaultBarSize = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60)
							* getResources().getDisplayMetrics().density;
					altoBarra = (int) (defaultBarSize + 0.5f);
				}
				View background = findViewById(R.id.background);
				// The same height is applied as padding at both the top and the bottom of the root
				// view.
				background.setPadding(0, altoBarra, 0, altoBarra);
			}
		} catch (Exception e) {
		}
		//---------------------------------FIN AJUSTAR BARRA SUPERIOR A ANDROID
		//15---------------------------------

		for (int i = 0; i < datos.length; i++) {
			campos = datos[i].split(";");
			// Each record is followed by five semicolons so that the split below can separate
			// records again. For example, "a;b" and "c;d" become "a;b;;;;;c;d;;;;;", which splits
			// into {"a;b","c;d"}. String.split drops the trailing empty piece, so entradas has one
			// element per record.
			acumulado=acumulado+datos[i]+";"+";"+";"+";"+";";
		}
		entradas=acumulado.split(";"+";"+";"+";"+";");

		// Leemos si queremos usar navegador de la aplicación o no
		SharedPreferences userDetailsnavega = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
		navega = userDetailsnavega.getString("usanavegador", "");
		// A missing preference is treated as "1", the in-app browser.
		if (navega.equals("")) {
			navega="1";
		}

		alertaNavegador = new AlertDialog.Builder(this);

		botonConfigurar = findViewById(R.id.configurar);
		botonConfigurar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String dialogomensaje;
				// The dialog always offers the opposite of the current choice. valorNavegador is
				// stored in a field so the Accept listener can read it when the user taps.
				if(navega.equals("2")){
					valorNavegador="1";
					dialogomensaje="Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
				}
				else{
					valorNavegador="2";
					dialogomensaje="Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
				}
				alertaNavegador.setTitle("Navegador");
				alertaNavegador.setMessage(dialogomensaje);
				alertaNavegador.setNeutralButton("Aceptar",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int id) {
								// Only the Accept button saves the choice; Cancel leaves both the
								// field and the preference unchanged.
								usarnavegador(valorNavegador);
							}
						});
				alertaNavegador.setNegativeButton("Cancelar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
				alertaNavegador.show();
			}
		});

		botonInicio = findViewById(R.id.irainicio);
		botonInicio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Cine.this, Inicio.class);
				// CLEAR_TOP returns to an existing Inicio instance in the task and removes the
				// activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		grid_main = findViewById(R.id.listado);
		grid_main.setAdapter(new ImageAdapter(this));
		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The position is saved before leaving, so a later onCreate can scroll back to the
				// tapped row.
				userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
				editlista = userDetailsLista.edit();
				editlista.clear();
				editlista.putString("posicion", Integer.toString(position));
				editlista.commit();

				// Position indexes entradas directly, which lines up because the adapter builds
				// row N from entradas[N].
				cargapagina(entradas[position]);
			}
		});

		posiciona = 0;
		userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
		posicionguardada = userDetailsLista.getString("posicion", "");
		if (posicionguardada.equals("")) {
			posiciona = 0;
		} else {
			posiciona = Integer.parseInt(posicionguardada);
		}

		// Position 0 needs no scroll. The call is posted so it runs after the ListView has been
		// laid out with its adapter's rows.
		if (posiciona > 0) {
			grid_main.post(new Runnable() {
				@Override
				public void run() {
					grid_main.setSelectionFromTop(posiciona, 0);
				}
			});
		}

		// The saved position is cleared once read, so it is used for one restore only. The list
		// opens at the top again unless a row is tapped first.
		userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
		editlista = userDetailsLista.edit();
		editlista.clear();
		editlista.putString("posicion", "");
		editlista.commit();

		// admob
		try{
			// Any failure while finding the AdView or loading the ad is ignored, so the list still
			// works without the banner.
			adView = this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		catch (Exception ex)
		{
		}

	}

	private void cargapagina(String parametros) {
		String aquien = "Cine", aquienmenu = "5005", colorfondo = "11,59,23";

		String[] seleccion = new String[1];
		seleccion[0] = "";
		// The split replaces the placeholder array. seleccion[3] is the URL field of the record.
		seleccion = parametros.split(";");

		// Leemos si queremos usar navegador de la aplicación o no
		SharedPreferences usernavega = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
		String navmostrar = usernavega.getString("usanavegador", "");
		// This reads the stored preference rather than the navega field. An unset value falls
		// through to the in-app browser, matching the "1" default in onCreate.
		if (navmostrar.equals("2")) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(seleccion[3]));
			startActivity(Intent.createChooser(intent, "Select Browser"));
		} else {
			SharedPreferences userDetailsnavegador = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
			SharedPreferences.Editor editpag = userDetailsnavegador.edit();
			// clear() wipes every key in NavegadorInfo. The title, colour, menu code and page are
			// then written with a synchronous commit before Navegador is started.
			editpag.clear();
			editpag.putString("titulo", aquien);
			editpag.putString("colores", colorfondo);
			editpag.putString("menu", aquienmenu);
			editpag.putString("pagina", seleccion[3]);
			editpag.commit();
							
			Intent intent = new Intent();
			intent.setClass(Cine.this, Navegador.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
	}

	private void usarnavegador(String navegador) {
		navega = navegador;
		SharedPreferences userDetailsNavega = getSharedPreferences(
				"UsarNavegadorInfo", MODE_PRIVATE);
		SharedPreferences.Editor editpag = userDetailsNavega.edit();
		// Clearing first leaves usanavegador as the only key in the UsarNavegadorInfo file. The
		// navega field is updated too, so the next dialog shows the new state without re-reading
		// preferences.
		editpag.clear();
		editpag.putString("usanavegador", navegador);
		editpag.commit();
	}
	
	public class ImageAdapter extends BaseAdapter {

		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// The count always equals the number of records in entradas.
			registros = entradas.length;
			return registros;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A new row is inflated only when no recycled view is offered; otherwise the
				// existing row's widgets are overwritten.
				convertView = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
			}

			ImageView portada = convertView.findViewById(R.id.titular);
			TextView descripcion = convertView.findViewById(R.id.descripcion);
			TextView detalle = convertView.findViewById(R.id.detalle);

			// contenido is a shared field, overwritten for every row drawn.
			contenido = entradas[position].split(";");

			// getIdentifier returns 0 when no drawable has that name.
			portada.setImageResource(getResources().getIdentifier(contenido[4],"drawable", getPackageName()));

			descripcion.setText(contenido[1]);
			detalle.setText(contenido[2]);

			// The font-size preference is re-read for each row. Only the values 35, 70, 100, 130
			// and 165 change the sizes: for example, 100 gives 18 for the title and 14 for the
			// detail. Any other value keeps the layout's sizes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences userDetailsTamanoletra = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
				String tamanotexto = userDetailsTamanoletra.getString(
						"TamanoLetra", "");
				if (!tamanotexto.equals("")) {
					if (Integer.parseInt(tamanotexto) == 35) {
						descripcion.setTextSize(6);
						detalle.setTextSize(2);
					}
					if (Integer.parseInt(tamanotexto) == 70) {
						descripcion.setTextSize(12);
						detalle.setTextSize(8);
					}
					if (Integer.parseInt(tamanotexto) == 100) {
						descripcion.setTextSize(18);
						detalle.setTextSize(14);
					}
					if (Integer.parseInt(tamanotexto) == 130) {
						descripcion.setTextSize(24);
						detalle.setTextSize(20);
					}
					if (Integer.parseInt(tamanotexto) == 165) {
						descripcion.setTextSize(30);
						detalle.setTextSize(26);
					}
				}
			}

			return convertView;
		}

	}

}
