/*
 * Runs the start screen. It greets the user with the current date and time, picks one of five
 * layouts from a saved background choice, and fills a grid of shortcuts that each open another
 * activity. The shortcut list is a string of ';;;;;'-joined entries kept in preferences; when none
 * is stored it is rebuilt from the built-in defaults and saved. onCreate rewrites the list's icon
 * names to match the background and stores the split entries in p, which the inner adapter and
 * abriropcion both read, with the tapped grid index carried in posicion. fondo is fixed once in
 * onCreate before the adapter is attached, and it decides the icon set, cell layout and tile
 * colouring. An options dialog adds text size, a full list, sharing, and a settings backup that
 * exporta writes to a text file in Downloads and importa reads back by section order, while banner
 * ads start only once the consent library allows requests.
 */
package com.dravovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State lives in fields so that the grid adapter, click listeners and dialog handlers can still
 * read it after onCreate returns; the ones that drive behaviour are p, fondo, posicion, contenido
 * and alertBox.
 */
public class Inicio extends Activity {
	ImageButton button1;

	AlertDialog.Builder alertBox; 
	/**
	 * Holds the menu entries shown, one per grid cell, each shaped
	 * "id;label;drawable;red;green;blue;class name". It starts as a single empty entry and
	 * onCreate replaces it before the adapter is attached, so the grid never draws this
	 * placeholder during a normal start.
	 */
	private String[] p = {""};
	String[] mcolores;
	String colores;
	Integer colorfondo1;
	Integer colorfondo2;
	Integer colorfondo3;
	/**
	 * Captured once when the activity instance is built, so the greeting shows that moment and is
	 * not refreshed while the screen stays open.
	 */
	Calendar c = Calendar.getInstance();
	Integer anno; 
	Integer mes;
	String smes; 
	Integer dia;
	Integer diasemana; 
	Integer hora;
	Integer minutos;
	Integer minutos5;
	String minutos4;
	String mihora2;
	String mihora3;
	TextView hola;
	String sanno; 
	String sdia;
	String dmes;
	String diatexto; 
	ImageView logo1;
	LinearLayout c0;
	TextView c2;
	/**
	 * "1" selects coloured tiles, the i-prefixed icon names and the inicioiconos cell layout. "2"
	 * selects the zz-prefixed icon names, the iniciocanoniconos cell layout and no tile colour. It
	 * must be set before the icon names are rewritten and before any cell is inflated.
	 */
	String fondo;
	Integer mihora;
	/**
	 * Holds two different stored strings in turn: first the background choice from
	 * InicioFondoInfo, then the menu list from InicioTitularesInfo, which overwrites it.
	 */
	String iniciotitulares;
	String sminutos;
	String frase = "";
	String valor;

	
	/**
	 * The background choice split on ';'; only field 6 is read, as the layout selector.
	 */
	String[] fondos = {""};
	/**
	 * Built-in default menu, used when no usable menu string is stored. Index 2 is a drawable name
	 * from the i-prefixed set, indices 3 to 5 are the RGB tile colour used when fondo is "1", and
	 * index 6 is the class name that abriropcion matches. For example, the first entry shows "El
	 * tiempo" on an rgb(3,76,144) tile and opens Mipueblo.
	 */
	private String[] p1 = new String[] {
			"1000;El tiempo;iitiempo;3;76;144;Mipueblo.class",
			"1001;Tráfico;iitrafico;122;3;23;Trafico.class",
			"1002;Calendarios;icalendario;0;128;128;Calendario.class",
			"1003;Kiosko;iiiprensa;11;56;97;Kiosko.class",
			"1004;Titulares;iiititulares;74;74;74;Titulares.class",
			"1005;Televisión;iiitelevision;198;108;4;Television.class",
			"1006;Lotería;iloteria;109;25;119;Loteria.class",
			"1007;Cine;icartelera;11;59;23;Cine.class",
			"1008;Notas;ilibreta;102;51;0;Cuaderno.class",
			"1009;Diccionario;iidiccionario;21;23;23;Diccionario.class",
			"1010;Salud;iiiisalud;76;175;80;Salud.class",
			"1011;Radio;iiiiradio;255;87;34;RadioOnline.class",
			"1012;Buscar;iibuscador;1;109;233;Buscar.class",
			"1013;Aplicaciones;iaplicaciones;141;122;3;Aplicaciones.class",
			"1014;Calculadora;iimc;186;104;200;SaludCalculadora.class",
			"1015;Cronómetro;icronometro;0;121;107;SaludCronometro.class",
			"1016;Mapas;imapas;0;188;212;MiPuebloTiempoGeneral.class",
			"1017;Texto a voz;ivoz;161;136;127;SpeakingAndroid.class"};

	
	/**
	 * Split fields of one menu entry. getView and abriropcion both write it, and each splits
	 * afresh before reading, so neither relies on what the other left behind.
	 */
	private String[] contenido;
	String[] linea = {""};
	String linea1 = "";
	SharedPreferences.Editor edit;
	SharedPreferences.Editor edit1;

	String fechapubli = "";
	String muestrapubli = "N";
	String mensaje = "";
	String titulo = "";
	String menu = "";
	String muestra = "N";
	String valores = "";
	private AdView adView;
	/**
	 * Consent state from the User Messaging Platform; the callbacks read canRequestAds() from it
	 * to decide whether ads may start.
	 */
	private ConsentInformation consentInformation;
	String navega;  
    GridView grid_main;
    /**
     * Grid index of the last tapped cell. The item click listener sets it just before abriropcion
     * reads p[posicion].
     */
    Integer posicion = 1;



	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any setContentView call, because the platform rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// INICIO PUBLI
		try {
			// Starts the Mobile Ads SDK immediately with an empty completion callback, swallowing
			// any exception so that a failure never blocks the start screen.
			// initializeMobileAdsSdk calls initialize again later, before the banner loads.
			MobileAds.initialize(this, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {}
			});
		} catch (Exception e) {

		}
		// A stored string of 10 characters or fewer counts as no choice. A longer one must have at
		// least seven ';'-separated fields, because field 6 is read without a bounds check.
		SharedPreferences prefsFondo = getSharedPreferences("InicioFondoInfo", Context.MODE_PRIVATE);
		iniciotitulares = prefsFondo.getString("iniciotitulares", ""); 
		fondo = "1";
		if (iniciotitulares.length() > 10) {
			fondos = iniciotitulares.split(";");
			// Mapping: "1" gives the inicio layout with fondo "1"; "2" to "5" give four alternate
			// layouts, all with fondo "2"; any other value falls back to inicio with fondo "1".
			// With no stored choice, the outer else uses iniciotierra, so a fresh install starts
			// on the zz icon set.
			if (fondos[6].equals("1")) {
				setContentView(R.layout.inicio);
				fondo = "1";
			} else if (fondos[6].equals("2")) {
				setContentView(R.layout.iniciocanon);
				fondo = "2";
			} else if (fondos[6].equals("3")) {
				setContentView(R.layout.iniciocielo);
				fondo = "2";
			} else if (fondos[6].equals("4")) {
				setContentView(R.layout.iniciotierra);
				fondo = "2";
			} else if (fondos[6].equals("5")) {
				setContentView(R.layout.inicioagua);
				fondo = "2";
			}
			else {
				setContentView(R.layout.inicio);
				fondo = "1";
			}
		} else {
			setContentView(R.layout.iniciotierra);
			fondo = "2";
		}

		// Ajuste de padding para Android 15+ (no afecta versiones anteriores)
		try {
			// Runs only on API levels above 34. It adds the status bar height as both top and
			// bottom padding of the view with id background. Any exception, such as a layout
			// without that id, is ignored and leaves the view unpadded.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int statusBarHeight;
				// Looks up the framework's own dimension by name; getIdentifier returns 0 when the
				// name is absent, which sends control to the density-based fallback.
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					// Altura de respaldo según densidad y versión de Android
					int baseHeight = 60;
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
						baseHeight = 140;
					}
					// Worked value: density 3.0 gives (int)(60 * 3.0 + 0.5) = 180 px, or (int)(140
					// * 3.0 + 0.5) = 420 px above API 35.
					statusBarHeight = (int) (baseHeight * getResources().getDisplayMetrics().density + 0.5f);
				}
				View backgroundLayout = findViewById(R.id.background);
				backgroundLayout.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception ex) {
			// No hacer nada si falla
		}

		anno = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so January arrives as 0; adding 1 gives smes "1" to "12"
		// for the name lookup below.
		mes = c.get(Calendar.MONTH);
		mes = mes + 1;
		dia = c.get(Calendar.DAY_OF_MONTH);

		sanno = anno.toString();
		smes = mes.toString();
		sdia = dia.toString();

		// Exactly one of the twelve string tests matches. For example, smes "3" sets dmes to
		// "Marzo".
		if (smes.equals("1")) {
			dmes = "Enero";
		}
		if (smes.equals("2")) {
			dmes = "Febrero";
		}
		if (smes.equals("3")) {
			dmes = "Marzo";
		}
		if (smes.equals("4")) {
			dmes = "Abril";
		}
		if (smes.equals("5")) {
			dmes = "Mayo";
		}
		if (smes.equals("6")) {
			dmes = "Junio";
		}
		if (smes.equals("7")) {
			dmes = "Julio";
		}
		if (smes.equals("8")) {
			dmes = "Agosto";
		}
		if (smes.equals("9")) {
			dmes = "Septiembre";
		}
		if (smes.equals("10")) {
			dmes = "Octubre";
		}
		if (smes.equals("11")) {
			dmes = "Noviembre";
		}
		if (smes.equals("12")) {
			dmes = "Diciembre";
		}
		diasemana = c.get(Calendar.DAY_OF_WEEK);

		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); the default branch only keeps diatexto
		// non-null, as an empty name.
		switch (diasemana) {
		case Calendar.SUNDAY:
			diatexto = "Domingo";
			break;
		case Calendar.MONDAY:
			diatexto = "Lunes";
			break;
		case Calendar.TUESDAY:
			diatexto = "Martes";
			break;
		case Calendar.WEDNESDAY:
			diatexto = "Miércoles";
			break;
		case Calendar.THURSDAY:
			diatexto = "Jueves";
			break;
		case Calendar.FRIDAY:
			diatexto = "Viernes";
			break;
		case Calendar.SATURDAY:
			diatexto = "Sábado";
			break;
		default:
			diatexto = "";
			break;
		}

		hora = c.get(Calendar.HOUR_OF_DAY);
		// The four tests cover hours 0 to 23 without overlap: 0–6 night, 7–12 morning, 13–20
		// afternoon, 21–23 night. For example, hora 14 fails the first two tests and sets "Buenas
		// tardes, ".
		if (hora < 7) { 
			frase = "Buenas noches, ";
		} 
		if (hora >= 7 && hora < 13) { 
			frase = "Buenos días, ";
		}  
		if (hora >= 13 && hora < 21) { 
			frase = "Buenas tardes, "; 
		}
		if (hora >= 21) { 
			frase = "Buenas noches, ";
		}
		
		minutos = c.get(Calendar.MINUTE);
		// Pads only the minutes, so 9 h 5 min is shown as "9:05"; the hour is never padded.
		if (minutos < 10) {
			sminutos = "0" + minutos.toString();
		} else {
			sminutos = minutos.toString();
		}
		// The single TextView field is pointed first at the date line and then, below, at the
		// question line.
		hola = findViewById(R.id.hola);
		hola.setText(diatexto + ", " + sdia + " " + dmes + " " + anno + " ("
				+ hora.toString() + ":" + sminutos + ")");
		// The greeting chosen above becomes the prefix of the question shown under the date.
		frase = frase + "¿qué quieres hacer?";
		hola = findViewById(R.id.pregunta);
		hola.setText(frase);

		// The menu list is stored as entries joined by ";;;;;". A value of 10 characters or fewer
		// is treated as absent and rebuilt from p1.
		SharedPreferences sharedPreferences = getSharedPreferences("InicioTitularesInfo", Context.MODE_PRIVATE);
		iniciotitulares = sharedPreferences.getString("iniciotitulares", "");
		if (iniciotitulares.length() > 10) {
			// Rewrites every drawable name to the icon set that matches fondo, so a list saved
			// under one background still shows matching icons after the background changes. The
			// two blocks are pair-by-pair inverses; with fondo "2", for example, "iitiempo"
			// becomes "zztiempo", and the dictionary icon maps to a name with three z's. A new
			// shortcut needs its pair added to all four rewrite blocks.
			if (fondo.equals("1")) {
				iniciotitulares = iniciotitulares.replace("zztiempo","iitiempo");
				iniciotitulares = iniciotitulares.replace("zztrafico","iitrafico");
				iniciotitulares = iniciotitulares.replace("zzcalendario","icalendario");
				iniciotitulares = iniciotitulares.replace("zzprensa","iiiprensa");
				iniciotitulares = iniciotitulares.replace("zztitulares","iiititulares");
				iniciotitulares = iniciotitulares.replace("zztelevision","iiitelevision");
				iniciotitulares = iniciotitulares.replace("zzloteria","iloteria");
				iniciotitulares = iniciotitulares.replace("zzcine","icartelera");
				iniciotitulares = iniciotitulares.replace("zzlibreta","ilibreta");
				iniciotitulares = iniciotitulares.replace("zzzdiccionario","iidiccionario");
				iniciotitulares = iniciotitulares.replace("zzsalud","iiiisalud");
				iniciotitulares = iniciotitulares.replace("zzradio","iiiiradio");
				iniciotitulares = iniciotitulares.replace("zzbuscador","iibuscador");
				iniciotitulares = iniciotitulares.replace("zzaplicaciones","iaplicaciones");
				iniciotitulares = iniciotitulares.replace("zzimc","iimc");
				iniciotitulares = iniciotitulares.replace("zzcronometro","icronometro");
				iniciotitulares = iniciotitulares.replace("zzmapas","imapas");
				iniciotitulares = iniciotitulares.replace("zzvoz","ivoz");
			} else {
				iniciotitulares = iniciotitulares.replace("iitiempo","zztiempo");
				iniciotitulares = iniciotitulares.replace("iitrafico","zztrafico");
				iniciotitulares = iniciotitulares.replace("icalendario","zzcalendario");
				iniciotitulares = iniciotitulares.replace("iiiprensa","zzprensa");
				iniciotitulares = iniciotitulares.replace("iiititulares","zztitulares");
				iniciotitulares = iniciotitulares.replace("iiitelevision","zztelevision");
				iniciotitulares = iniciotitulares.replace("iloteria","zzloteria");
				iniciotitulares = iniciotitulares.replace("icartelera","zzcine");
				iniciotitulares = iniciotitulares.replace("ilibreta","zzlibreta");
				iniciotitulares = iniciotitulares.replace("iidiccionario","zzzdiccionario");
				iniciotitulares = iniciotitulares.replace("iiiisalud","zzsalud");
				iniciotitulares = iniciotitulares.replace("iiiiradio","zzradio");
				iniciotitulares = iniciotitulares.replace("iibuscador","zzbuscador");
				iniciotitulares = iniciotitulares.replace("iaplicaciones","zzaplicaciones");
				iniciotitulares = iniciotitulares.replace("iimc","zzimc");
				iniciotitulares = iniciotitulares.replace("icronometro","zzcronometro");
				iniciotitulares = iniciotitulares.replace("imapas","zzmapas");
				iniciotitulares = iniciotitulares.replace("ivoz","zzvoz");
			}

			// Splitting on ";;;;;" yields one entry per grid cell. The trailing separator adds no
			// empty last entry, because String.split drops trailing empty strings.
			p = iniciotitulares.split(";;;;;");

		} else {

			// Appends ";;;;;" after each of the 18 defaults, giving the same shape as a stored
			// list.
			for (int j = 0; j < p1.length; j++) {
				linea1 = linea1 + p1[j] + ";;;;;";
			}

			// p1 already uses the i-prefixed names, so with fondo "1" this block changes nothing;
			// it only takes effect with fondo "2".
			if (fondo.equals("1")) {
				linea1 = linea1.replace("zztiempo","iitiempo");
				linea1 = linea1.replace("zztrafico","iitrafico");
				linea1 = linea1.replace("zzcalendario","icalendario");
				linea1 = linea1.replace("zzprensa","iiiprensa");
				linea1 = linea1.replace("zztitulares","iiititulares");
				linea1 = linea1.replace("zztelevision","iiitelevision");
				linea1 = linea1.replace("zzloteria","iloteria");
				linea1 = linea1.replace("zzcine","icartelera");
				linea1 = linea1.replace("zzlibreta","ilibreta");
				linea1 = linea1.replace("zzzdiccionario","iidiccionario");
				linea1 = linea1.replace("zzsalud","iiiisalud");
				linea1 = linea1.replace("zzradio","iiiiradio");
				linea1 = linea1.replace("zzbuscador","iibuscador");
				linea1 = linea1.replace("zzaplicaciones","iaplicaciones");
				linea1 = linea1.replace("zzimc","iimc");
				linea1 = linea1.replace("zzcronometro","icronometro");
				linea1 = linea1.replace("zzmapas","imapas");
				linea1 = linea1.replace("zzvoz","ivoz");
			} else {
				linea1 = linea1.replace("iitiempo","zztiempo");
				linea1 = linea1.replace("iitrafico","zztrafico");
				linea1 = linea1.replace("icalendario","zzcalendario");
				linea1 = linea1.replace("iiiprensa","zzprensa");
				linea1 = linea1.replace("iiititulares","zztitulares");
				linea1 = linea1.replace("iiitelevision","zztelevision");
				linea1 = linea1.replace("iloteria","zzloteria");
				linea1 = linea1.replace("icartelera","zzcine");
				linea1 = linea1.replace("ilibreta","zzlibreta");
				linea1 = linea1.replace("iidiccionario","zzzdiccionario");
				linea1 = linea1.replace("iiiisalud","zzsalud");
				linea1 = linea1.replace("iiiiradio","zzradio");
				linea1 = linea1.replace("iibuscador","zzbuscador");
				linea1 = linea1.replace("iaplicaciones","zzaplicaciones");
				linea1 = linea1.replace("iimc","zzimc");
				linea1 = linea1.replace("icronometro","zzcronometro");
				linea1 = linea1.replace("imapas","zzmapas");
				linea1 = linea1.replace("ivoz","zzvoz");
			}

			p = linea1.split(";;;;;");

			// Saves the default list with the icon names just chosen, so later starts take the
			// stored branch. clear() drops any other key in this store, and commit() writes
			// synchronously.
			sharedPreferences = getSharedPreferences("InicioTitularesInfo", Context.MODE_PRIVATE);
			edit1 = sharedPreferences.edit();
			edit1.clear();
			edit1.putString("iniciotitulares", linea1);
			edit1.commit();

		}

    // The options button opens the dialog menu built by opcionesmenu.
    button1 = findViewById(R.id.iraopcionesmenu);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				opcionesmenu();
			}
		});

        grid_main = findViewById(R.id.iniciomenu);
        // The adapter reads p and fondo whenever the grid asks for a cell; neither is reassigned
        // after onCreate, so every cell sees the same values.
        grid_main.setAdapter(new ImageAdapterMenu(this));
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
                // Before a shortcut opens, the "posicion" key in both ListaPosicionKiosko and
                // ListaPosicion is reset to an empty string. commit() makes the write synchronous,
                // so it completes before the next activity starts.
                SharedPreferences prefsPosicion = getSharedPreferences("ListaPosicionKiosko", Context.MODE_PRIVATE);
                SharedPreferences.Editor report = prefsPosicion.edit();
                report.clear();
                report.putString("posicion", "");
                report.commit();

                prefsPosicion = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
                report = prefsPosicion.edit();
                report.clear();
                report.putString("posicion", "");
                report.commit();


                // A grid position is also the index into p, because getView draws p[position] for
                // the cell at that position.
                posicion = position;
                abriropcion();
            }
        });

        // PUBLI FACIL
        try {
            // Consent flow: refresh the consent info, then show a consent form only if one is
            // required. After the form closes or fails to load, ads start only if canRequestAds()
            // is true. The info request's error callback does nothing, so in that case ads depend
            // only on the immediate check below.
            ConsentRequestParameters params =
                    new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
            consentInformation = UserMessagingPlatform.getConsentInformation(this);
            consentInformation.requestConsentInfoUpdate(
                    this, params,
                    () -> {
                        // A non-null loadAndShowError is ignored; only canRequestAds() decides
                        // whether to continue.
                        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                                this,
                                loadAndShowError -> {
                                    if (consentInformation.canRequestAds()) {
                                        initializeMobileAdsSdk();
                                    }
                                }
                        );
                    },
                    requestConsentError -> {
                    });
            // Uses consent obtained in an earlier session, so the banner can load without waiting
            // for the asynchronous update. Both this check and the callback may call
            // initializeMobileAdsSdk; the flag below lets only the first call do any work.
            if (consentInformation.canRequestAds()) {
                initializeMobileAdsSdk();
            }
        } catch (Exception e) {
            // No hacer nada si falla
        }


	}
	/**
	 * Limits SDK initialisation and the banner load to at most once per activity instance, however
	 * many consent paths reach initializeMobileAdsSdk.
	 */
	private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

		private void initializeMobileAdsSdk() {
			// getAndSet returns the previous value: the first caller sees false and proceeds, and
			// every later caller sees true and returns.
			if (isMobileAdsInitializeCalled.getAndSet(true)) {
				return;
			}

			try {
				MobileAds.initialize(this, new OnInitializationCompleteListener() {
					@Override
					public void onInitializationComplete(InitializationStatus initializationStatus) {}
				});

				//PUBLI FACIL
				Bundle extras = new Bundle();
				// A network extra passed to the AdMob adapter that asks for a collapsible banner
				// anchored at the bottom.
				extras.putString("collapsible", "bottom");

				adView = this.findViewById(R.id.adView);
				// The banner view is made visible here, just before its first ad request is sent.
				adView.setVisibility(View.VISIBLE);
				AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				adView.loadAd(adRequest);
			} catch (Exception e) {
				// No hacer nada si falla
			}
		}


	/**
	 * Forwards to accion; no ad is shown on this path.
	 */
	public void displayInterstitial() {
				accion();
	}

	/**
	 * Exit path: it starts Refran with CLEAR_TOP and finishes this activity, so back press and the
	 * "Salir" option both lead to Refran.
	 */
	public void accion() {
		Intent intent = new Intent();
		intent.setClass(this, Refran.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
				
	}

	/**
	 * Opens Offline without finishing this activity, so going back returns to the start screen.
	 */
	public void offline() {
		Intent intent = new Intent();
		intent.setClass(this, Offline.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	
	
	/**
	 * Back press goes through displayInterstitial instead of the default finish.
	 */
	@Override
	public void onBackPressed() {
		displayInterstitial();
	}
	

	/**
	 * Maps field 6 of the tapped entry to an activity class by comparing class-name strings. A new
	 * shortcut needs both an entry in p1 and a matching branch here.
	 */
	private void abriropcion() {
		Intent intent = new Intent();
	  // Needs posicion within p's bounds and an entry with at least seven fields.
	  contenido = p[posicion].split(";");
	    
	    if (contenido[6].equals("Mipueblo.class")) {
	    	intent.setClass(this, Mipueblo.class);
	    }
	    if (contenido[6].equals("Trafico.class")) {
	    	intent.setClass(this, Trafico.class);
	    }
	    if (contenido[6].equals("Calendario.class")) {
	    	intent.setClass(this, Calendario.class);
	    }
	    if (contenido[6].equals("Kiosko.class")) {
	    	intent.setClass(this, Kiosko.class);
	    }
	    if (contenido[6].equals("Titulares.class")) {
	    	intent.setClass(this, Titulares.class);
	    }
	    if (contenido[6].equals("Television.class")) {
	    	intent.setClass(this, Television.class);
	    }
	    if (contenido[6].equals("Loteria.class")) {
	    	intent.setClass(this, Loteria.class);
	    }
	    if (contenido[6].equals("Cine.class")) {
	    	intent.setClass(this, Cine.class);
	    }
	    if (contenido[6].equals("Cuaderno.class")) {
	    	intent.setClass(this, Cuaderno.class);
	    }
	    if (contenido[6].equals("Diccionario.class")) {
	    	intent.setClass(this, Diccionario.class);
	    }
	    if (contenido[6].equals("Salud.class")) {
	    	intent.setClass(this, Salud.class);
	    }
	    if (contenido[6].equals("RadioOnline.class")) {
	    	intent.setClass(this, RadioOnline.class); 
	    }	    
	    if (contenido[6].equals("Buscar.class")) {
	    	intent.setClass(this, Buscar.class); 
	    }
	    if (contenido[6].equals("Aplicaciones.class")) {
	    	intent.setClass(this, Aplicaciones.class); 
	    }
	    if (contenido[6].equals("SaludCalculadora.class")) {
	    	intent.setClass(this, SaludCalculadora.class); 
	    }
	    if (contenido[6].equals("SaludCronometro.class")) {
	    	intent.setClass(this, SaludCronometro.class); 
	    }
	    if (contenido[6].equals("MiPuebloTiempoGeneral.class")) {
	    	intent.setClass(this, MiPuebloTiempoGeneral.class); 
	    }
	    if (contenido[6].equals("SpeakingAndroid.class")) {
	    	intent.setClass(this, SpeakingAndroid.class); 
	    }	    
       
	
	    
		// With CLEAR_TOP, if the target activity is already in the task, the activities above it
		// are removed instead of a second copy being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	/**
	 * Lists all 18 shortcuts in a fixed order, regardless of the user's configured menu. The item
	 * index selects the class, so the labels array and the if-chain must stay in the same order.
	 */
	private void todas() {
		final CharSequence[] items = { "El tiempo", "Tráfico",
				"Calendarios", "Kiosko", "Titulares", "Televisión",
				"Lotería", "Cine", "Notas", "Diccionario", "Salud", "Radio",
				"Buscar", "Aplicaciones", "Calculadora Imc", "Cronómetro", "Mapas", "Texto a Voz" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selecciona:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				Intent intent = new Intent();
				if (item == 0) {
			    	intent.setClass(Inicio.this, Mipueblo.class);
			    }
			    if (item == 1) {
			    	intent.setClass(Inicio.this, Trafico.class);
			    }
			    if (item == 2) {
			    	intent.setClass(Inicio.this, Calendario.class);
			    }
			    if (item == 3) {
			    	intent.setClass(Inicio.this, Kiosko.class);
			    }
			    if (item == 4) {
			    	intent.setClass(Inicio.this, Titulares.class);
			    }
			    if (item == 5) {
			    	intent.setClass(Inicio.this, Television.class);
			    }
			    if (item == 6) {
			    	intent.setClass(Inicio.this, Loteria.class);
			    }
			    if (item == 7) {
			    	intent.setClass(Inicio.this, Cine.class);
			    }
			    if (item == 8) {
			    	intent.setClass(Inicio.this, Cuaderno.class);
			    }
			    if (item == 9) {
			    	intent.setClass(Inicio.this, Diccionario.class);
			    }
			    if (item == 10) {
			    	intent.setClass(Inicio.this, Salud.class);
			    }
			    if (item == 11) {
			    	intent.setClass(Inicio.this, RadioOnline.class); 
			    }	    
			    if (item == 12) {
			    	intent.setClass(Inicio.this, Buscar.class); 
			    }
			    if (item == 13) {
			    	intent.setClass(Inicio.this, Aplicaciones.class); 
			    }
			    if (item == 14) {
			    	intent.setClass(Inicio.this, SaludCalculadora.class); 
			    }
			    if (item == 15) {
			    	intent.setClass(Inicio.this, SaludCronometro.class); 
			    }
			    if (item == 16) {
			    	intent.setClass(Inicio.this, MiPuebloTiempoGeneral.class); 
			    }
			    if (item == 17) {
			    	intent.setClass(Inicio.this, SpeakingAndroid.class); 
				    }	   
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		builder.show();

	}
	/**
	 * Stores the chosen size under TamanoLetra as a string: "70", "100", "130" or "165" for the
	 * four sizes, or "" for "Valor inicial". clear() runs first, so this store holds only that one
	 * key afterwards.
	 */
	private void tamanoletra() {
		final CharSequence[] items = { "Pequeña", "Normal",
				"Grande", "Muy Grande", "Valor inicial"  };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Selecciona:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				SharedPreferences.Editor report = prefsTamanoLetra.edit();
				report.clear();
				if (item == 0) {
					report.putString("TamanoLetra", "70");
				}
				if (item == 1) {
					report.putString("TamanoLetra", "100");
				}
				if (item == 2) {
					report.putString("TamanoLetra", "130");
				}
				if (item == 3) {
					report.putString("TamanoLetra", "165");
				}
				if (item == 4) {
					report.putString("TamanoLetra", "");
				}
				report.commit();
				

			}
		});
		builder.show();

	}
	/**
	 * Builds the privacy page URL; because the exception is swallowed, it returns null if the
	 * literal were malformed.
	 */
	private URL getPrivacyUrl() {
		URL url = null;
		try {
			url = new URL("https://privacidad.example/pagina-principal");
		} catch (MalformedURLException e) {
		}
		return url;
	}
	/**
	 * Builds one of two menus. On API 14 and above, "Tamaño de letra" sits at index 1 and pushes
	 * every later option up by one. Handlers are matched by index, so any new entry must go into
	 * both arrays and both if-chains with that shift; for example, "Configurar fondo" is option 5
	 * here and option 4 in the older menu.
	 */
	private void opcionesmenu() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final CharSequence[] item = { "Mis Enlaces",
			"Tamaño de letra",
			"Guardar Configuración", "Recuperar Configuración",
					"Configurar inicio", "Configurar fondo",
					"Mostrar todas", "Compartir App", "Política privacidad", "Salir" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// A fresh builder is made each time the menu opens. The save and restore confirmations
			// set their title, message and buttons on it just before show().
			alertBox = new AlertDialog.Builder(this);
			builder.setTitle("Selecciona:");
			builder.setItems(item, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int opcion) {
					if (opcion == 0) {
						offline();
					}
			        if (opcion == 1) {
			        	tamanoletra(); 
			        }
					if (opcion == 2) {
						alertBox.setTitle("Dravovia");
						alertBox
								.setMessage("¿Está seguro que quiere sobreescribir y compartir la configuración?");
						alertBox.setNeutralButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// On API 23 and above, both storage permissions are
										// requested here, and exporta then runs in the same click
										// handler.
										if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
											pidepermisoswrite();
											pidepermisosread();
										}
										exporta();
									}
								});
						alertBox.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
						alertBox.show();
					}
					if (opcion == 3) {
						alertBox.setTitle("Dravovia");
						alertBox
								.setMessage("¿Está seguro que quiere recuperar la configuración?");
						alertBox.setNeutralButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										// Same permission step as for saving, followed by importa.
										if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
											pidepermisoswrite();
											pidepermisosread();
										}
										importa();
									}
								});
						alertBox.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
						alertBox.show();
					}
	
					// Opens the screen that edits the shortcut list.
					if (opcion == 4) {
						Intent intent = new Intent();
						intent.setClass(Inicio.this, InicioCheck.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					// Opens the screen that edits the background choice.
					if (opcion == 5) {
						Intent intent = new Intent();
						intent.setClass(Inicio.this, InicioFondoCheck.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					if (opcion == 6) {
						todas();
					}
					if (opcion == 7) {
						comparte();
					}
					if (opcion == 8) {
						// Opens the privacy page through a chooser of apps that handle
						// ACTION_VIEW.
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacidad.example/pagina-principal")), "Select Browser"));
					}
					// "Salir" leaves through the same path as back press.
					if (opcion == 9) {
						displayInterstitial();
					}
				}
			});
			builder.show();
		}
		else {
			// Menu for API levels below 14, without the text-size option; from option 1 onward,
			// every index is one lower than in the branch above.
			final CharSequence[] item = { "Mis Enlaces",
					"Guardar Configuración", "Recuperar Configuración",
					"Configurar inicio", "Configurar fondo",
					"Mostrar todas", "Compartir App", "Política privacidad", "Salir" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			alertBox = new AlertDialog.Builder(this);
			builder.setTitle("Selecciona:");
			builder.setItems(item, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int opcion) {
					if (opcion == 0) {
						offline();
					}
					if (opcion == 1) {
						alertBox.setTitle("Dravovia");
						alertBox
								.setMessage("¿Está seguro que quiere sobreescribir y compartir la configuración?");
						alertBox.setNeutralButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
											pidepermisoswrite();
											pidepermisosread();
										}
										exporta();
									}
								});
						alertBox.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
						alertBox.show();
					}
					if (opcion == 2) {
						alertBox.setTitle("Dravovia");
						alertBox
								.setMessage("¿Está seguro que quiere recuperar la configuración?");
						alertBox.setNeutralButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
										if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
											pidepermisoswrite();
											pidepermisosread();
										}
										importa();
									}
								});
						alertBox.setNegativeButton("Cancelar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {
									}
								});
						alertBox.show();
					}
					if (opcion == 3) {
						Intent intent = new Intent();
						intent.setClass(Inicio.this, InicioCheck.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					if (opcion == 4) {
						Intent intent = new Intent();
						intent.setClass(Inicio.this, InicioFondoCheck.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					if (opcion == 5) {
						todas();
					}
					if (opcion == 6) {
						comparte();
					}
					if (opcion == 7) {
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacidad.example/pagina-principal")), "Select Browser"));
					}
					if (opcion == 8) {
						displayInterstitial();
					}
				}
			});
			builder.show();
		}
	}
	/**
	 * Sends a plain-text invitation containing the store link through any app that accepts
	 * ACTION_SEND.
	 */
	private void comparte() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND); 
		sendIntent.setType("text/plain"); 
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Dravovia - noticias, tiempo y más en https://play.google.com/store/apps/details?id=com.dravovia"); 
		startActivity(Intent.createChooser(sendIntent, ""));

	}
	/**
	 * Backs up settings to the public Downloads folder. It gathers ten stored values, joins them
	 * with the marker "b;b;b;b;b;b" (also written after the last) and replaces the previous file.
	 * importa reads the same ten sections by index, so the order here must match: background,
	 * municipios, provincias, prensa, fuentestitulares, the five notebooks, dictionary, calculator
	 * history, stopwatch history, pages. The shortcut list in InicioTitularesInfo is not written.
	 */
	private void exporta() {
		// Writes only when external storage reports MEDIA_MOUNTED; otherwise a toast is the only
		// result.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String cuadernos;
			try {
				Toast.makeText(Inicio.this,
						"Exportando datos, espere por favor ...",
						Toast.LENGTH_SHORT).show();
				File PosBack = new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DOWNLOADS), "eneldiadehoyex" + ".txt");
				// Removes any earlier backup before the writer creates the file anew.
				if (PosBack.exists()) {
					PosBack.delete();
				}
				FileWriter fileWriter = new FileWriter(PosBack);
				cuadernos = "";

				SharedPreferences sharedPreferences = getSharedPreferences("InicioFondoInfo", Context.MODE_PRIVATE);
				String fondoinicio = sharedPreferences.getString("iniciotitulares", "");
				// Values shorter than 4 characters are written as a single space, so every section
				// is non-empty between markers. importa turns anything shorter than 3 characters
				// back into "", so an empty municipios goes out as " " and comes back as "".
				if (fondoinicio == null || fondoinicio.length() < 4) {
					fondoinicio = " ";	
				}
				sharedPreferences = getSharedPreferences("MipuebloInfo",Context.MODE_PRIVATE);
				String municipios = sharedPreferences.getString("municipiosg", "");
				if (municipios == null || municipios.length() < 4) {
					municipios = " ";	
				}
				SharedPreferences prefs = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
				String provincias = prefs.getString("provincias", "");
				if (provincias == null || provincias.length() < 4) {
					provincias = " ";	
				}				
				prefs = getSharedPreferences("MiKioskoInfo", Context.MODE_PRIVATE);
				String prensa =  prefs.getString("prensa", "");
				if (prensa == null || prensa.length() < 4) {
					prensa = " ";	
				}
				prefs = getSharedPreferences("FuentesTitularesInfo", Context.MODE_PRIVATE);
				String fuentestitulares =  prefs.getString("fuentestitulares", "");
				if (fuentestitulares == null || fuentestitulares.length() < 4) {
					fuentestitulares = " ";	
				}
				prefs = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
				String cuadernext =  prefs.getString("palabrasg", "");
				// Each notebook adds its text plus a 15-dash separator. An empty notebook, or one
				// holding ";;;;;;", adds " " plus the separator instead, so the block always has
				// five parts in fixed colour order: Amarillo, Verde, Azul, Rosa, Naranja.
				if (cuadernext != null && !cuadernext.equals("") && !cuadernext.equals(";;;;;;")) {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && !cuadernext.equals("") && !cuadernext.equals(";;;;;;")) {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}				

				prefs = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && !cuadernext.equals("") && !cuadernext.equals(";;;;;;")) {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && !cuadernext.equals("") && !cuadernext.equals(";;;;;;")) {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && !cuadernext.equals("") && !cuadernext.equals(";;;;;;")) {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				// The dictionary uses a lower threshold: only values under 2 characters become "
				// ".
				if (cuadernext == null || cuadernext.length() < 2) {
					cuadernext = " ";	
				}
				prefs = getSharedPreferences("HistorialCalculadoraInfo", Context.MODE_PRIVATE);
				String historialcalculadora = prefs.getString("valores", "");
				if (historialcalculadora == null || historialcalculadora.length() < 4) {
					historialcalculadora = " ";	
				}
				prefs = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
				String historialcronometro = prefs.getString("valores", "");
				if (historialcronometro == null || historialcronometro.length() < 4) {
					historialcronometro = " ";	
				}
				prefs = getSharedPreferences("MisPaginasInfo", Context.MODE_PRIVATE);
				String paginas = prefs.getString("pagina", "");
				if (paginas == null || paginas.length() < 4) {
					paginas = " ";	
				}
	
				// With every store empty, each section except the notebook block is " ", and the
				// notebook block is " ---------------" repeated five times. Splitting on the
				// marker in importa then gives exactly ten sections, because the trailing marker
				// leaves only an empty tail, which split drops.
				fileWriter.append(fondoinicio + "b;b;b;b;b;b" + municipios + "b;b;b;b;b;b"
						+ provincias + "b;b;b;b;b;b" + prensa + "b;b;b;b;b;b"
						+ fuentestitulares + "b;b;b;b;b;b" + cuadernos + "b;b;b;b;b;b" +
						cuadernext + "b;b;b;b;b;b" + historialcalculadora + "b;b;b;b;b;b" +
						historialcronometro + "b;b;b;b;b;b" + paginas + "b;b;b;b;b;b");

				fileWriter.flush();
				fileWriter.close();
				Toast.makeText(Inicio.this, "Se ha guardado la configuración.",
						Toast.LENGTH_SHORT).show();

			} catch (IOException e) {
				Toast.makeText(
						Inicio.this,
						"No se ha podido realizar la exportación ...",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					Inicio.this,
					"No se puede acceder a la tarjeta para realizar la exportación ...",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Restores from the file that exporta writes. The file is read whole and split on the marker,
	 * and at least ten sections are required; fewer raise ArrayIndexOutOfBoundsException, which is
	 * caught and reported as a failed import. The first five stores are overwritten at once.
	 * Notebooks, dictionary, histories and pages are written, and the screen reopened, only when
	 * the notebook block splits into exactly five parts.
	 */
	private void importa() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				Toast.makeText(Inicio.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
				File PosBack = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),"eneldiadehoyex" + ".txt");
				if (PosBack.exists()) {
					BufferedReader fin = new BufferedReader(new FileReader(PosBack));
					String textLine = "";
					String linea;
					// readLine strips line terminators and the lines are joined with nothing
					// between them, so the file is parsed as one continuous string.
					while ((linea = fin.readLine()) != null)
						textLine = textLine + linea;
					fin.close();
					// Section order must match exporta's append: index 0 is the background choice
					// and index 9 is pages.
					String[] fondosupdate = textLine.split("b;b;b;b;b;b");
					String fondoinicio= fondosupdate[0];
					String municipios= fondosupdate[1];
					String provincias= fondosupdate[2];
					String prensa= fondosupdate[3];
					String fuentestitulares= fondosupdate[4];
					String cuadernos= fondosupdate[5];
					String diccionario= fondosupdate[6];
					String historialcalculadora= fondosupdate[7];
					String historialcronometro= fondosupdate[8];
					String paginas= fondosupdate[9];
					// Sections of 0 to 2 characters, including exporta's " " placeholder, are
					// stored as "".
					if (fondoinicio.length() <3) {
						fondoinicio = "";
					}
					if (municipios.length() <3) {
						municipios = "";
					}
					if (provincias.length() <3) {
						provincias = "";
					}
					if (prensa.length() <3) {
						prensa = "";
					}
					if (fuentestitulares.length() <3) {
						fuentestitulares = "";
					}
					if (cuadernos.length() <3) {
						cuadernos = "";
					}
					if (diccionario.length() <3) {
						diccionario = "";
					}
					if (historialcalculadora.length() <3) {
						historialcalculadora = "";
					}
					if (historialcronometro.length() <3) {
						historialcronometro = "";
					}
					if (paginas.length() <3) {
						paginas = "";
					}
					SharedPreferences prefs = getSharedPreferences("InicioFondoInfo", Context.MODE_PRIVATE);
					SharedPreferences.Editor report = prefs.edit();
					// Each store is cleared before the put, so only the imported key remains in it
					// afterwards.
					report.clear();
					report.putString("iniciotitulares", fondoinicio);
					report.commit();
					prefs = getSharedPreferences("MipuebloInfo",Context.MODE_PRIVATE);
					report = prefs.edit();
					report.clear();
					report.putString("municipiosg", municipios);
					report.commit();
					prefs = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
					report = prefs.edit();
					report.clear();
					report.putString("provincias", provincias);
					report.commit();
					prefs = getSharedPreferences("MiKioskoInfo",Context.MODE_PRIVATE);
					report = prefs.edit();
					report.clear();
					report.putString("prensa", prensa);
					report.commit();
					prefs = getSharedPreferences("FuentesTitularesInfo", Context.MODE_PRIVATE);
					report = prefs.edit();
					report.clear();
					report.putString("fuentestitulares", fuentestitulares);
					report.commit();
					// The trailing 15-dash separator leaves an empty tail that split drops, so a
					// file written by exporta yields exactly five notebook parts.
					String[] cuadernoimpor = cuadernos.split("---------------");

					if (cuadernoimpor.length == 5) {
						// The length > 1 test maps an empty notebook's " " placeholder back to "".
						// For example, an empty Verde notebook exported as " ---------------"
						// comes back as the part " " and is stored as "".
						if (cuadernoimpor[0] != null && cuadernoimpor[0].length() > 1) {
							prefs = getSharedPreferences("CuadernoAmarillo",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", cuadernoimpor[0]);
							report.commit();
						} else {
							prefs = getSharedPreferences("CuadernoAmarillo",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", "");
							report.commit();
						}
						if (cuadernoimpor[1] != null && cuadernoimpor[1].length() > 1) {
							prefs = getSharedPreferences("CuadernoVerde",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", cuadernoimpor[1]);
							report.commit();
						} else {
							prefs = getSharedPreferences("CuadernoVerde",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", "");
							report.commit();
						}
						if (cuadernoimpor[2] != null && cuadernoimpor[2].length() > 1) {
							prefs = getSharedPreferences("CuadernoAzul",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", cuadernoimpor[2]);
							report.commit();
						} else {
							prefs = getSharedPreferences("CuadernoAzul",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", "");
							report.commit();
						}
						if (cuadernoimpor[3] != null && cuadernoimpor[3].length() > 1) {
							prefs = getSharedPreferences("CuadernoRosa",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", cuadernoimpor[3]);
							report.commit();
						} else {
							prefs = getSharedPreferences("CuadernoRosa",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", "");
							report.commit();
						}
						if (cuadernoimpor[4] != null && cuadernoimpor[4].length() > 1) {
							prefs = getSharedPreferences("CuadernoNaranja",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", cuadernoimpor[4]);
							report.commit();
						} else {
							prefs = getSharedPreferences("CuadernoNaranja",Context.MODE_PRIVATE);
							report = prefs.edit();
							report.clear();
							report.putString("palabrasg", "");
							report.commit();
						}

						prefs = getSharedPreferences("DiccionarioInfo",Context.MODE_PRIVATE);
						report = prefs.edit();
						report.clear();
						report.putString("palabrasg", diccionario);
						report.commit();
						prefs = getSharedPreferences("HistorialCalculadoraInfo", Context.MODE_PRIVATE);
						report = prefs.edit();
						report.clear();
						report.putString("valores", historialcalculadora);
						report.commit();
						prefs = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
						report = prefs.edit();
						report.clear();
						report.putString("valores", historialcronometro);
						report.commit();
						prefs = getSharedPreferences("MisPaginasInfo", Context.MODE_PRIVATE);
						report = prefs.edit();
						report.clear();
						report.putString("pagina", paginas);
						report.commit();



						Toast.makeText(Inicio.this,
								"Se ha realizado la importación.",
								Toast.LENGTH_SHORT).show();

						
						// Reopens the start screen with CLEAR_TOP once everything has been
						// written.
						Intent intent = new Intent();
						intent.setClass(Inicio.this, Inicio.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					}
				} else {
					// Shown when no backup file exists in the Downloads folder.
					Toast.makeText(
									Inicio.this,
									"Primero tienes que haber realizado una exportación de los datos o descargar el archivo de configuración (eneldiadehoyex.txt) en la carpeta download."+
											" Una vez hecho esto, vuelve a importar los datos.",
									Toast.LENGTH_SHORT).show();
					


				}
			} 
			catch (IOException | ArrayIndexOutOfBoundsException e) {
				Toast.makeText(
						Inicio.this,
						"No se ha podido realizar la importación ...",
						Toast.LENGTH_SHORT).show();
			}
		}

		else {
			Toast.makeText(
					Inicio.this,
					"No se puede acceder a la tarjeta para realizar la importación ...",
					Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Writes a different backup file with twelve sections: start position, applications,
	 * municipios, provincias, prensa1, prensa, fuentestitulares, notebooks, dictionary, the two
	 * histories and pages. This differs from exporta's ten-section layout, so importa's indices do
	 * not line up with this file. After writing, both a toast and a dialog report the file name.
	 */
	private void guardar() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			String cuadernos;
			try {
				Toast.makeText(Inicio.this,
						"Exportando datos, espere por favor ...",
						Toast.LENGTH_SHORT).show();
				File PosBack = new File(
						Environment.getExternalStoragePublicDirectory(
								Environment.DIRECTORY_DOWNLOADS), "mikiosko" + ".txt");
				if (PosBack.exists()) {
					PosBack.delete();
				}
				FileWriter fileWriter = new FileWriter(PosBack);
				cuadernos = "";



				SharedPreferences sharedPreferences = getSharedPreferences("InicioPosicionInfo", Context.MODE_PRIVATE);
				String inicioposicion = sharedPreferences.getString("inicioposicion", "");
				// As in exporta, short values become " " so that no section is empty between
				// markers.
				if (inicioposicion == null || inicioposicion.length() < 4) {
					inicioposicion = " ";	
				}
				sharedPreferences = getSharedPreferences("DetalleAplicacionesInfo",Context.MODE_PRIVATE);
				String aplicaciones = sharedPreferences.getString("inicio", "");
				if (aplicaciones == null || aplicaciones.length() < 4) {
					aplicaciones = " ";	
				}
				SharedPreferences prefs = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
				String municipios = prefs.getString("municipiosg", "");
				if (municipios == null || municipios.length() < 4) {
					municipios = " ";	
				}
				prefs = getSharedPreferences("MiTraficoInfo", Context.MODE_PRIVATE);
				String provincias = prefs.getString("provincias", "");
				if (provincias == null || provincias.length() < 4) {
					provincias = " ";	
				}
				prefs = getSharedPreferences("MiKioskoInfo", Context.MODE_PRIVATE);
				String prensa1 = prefs.getString("prensa1", "");
				String prensa = prefs.getString("prensa", "");
				if (prensa1 == null || prensa1.length() < 4) {
					prensa1 = " ";	
				}
				if (prensa == null || prensa.length() < 4) {
					prensa = " ";	
				}
				prefs = getSharedPreferences("FuentesTitularesInfo", Context.MODE_PRIVATE);
				String fuentestitulares =  prefs.getString("fuentestitulares", "");
				if (fuentestitulares== null || fuentestitulares.length() < 4) {
					fuentestitulares = " ";	
				}
				// Notebooks are appended in the same colour order as in exporta, and each one ends
				// with the 15-dash separator.
				prefs = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
				String cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && cuadernext != "" && cuadernext != ";;;;;;") {				
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}

				prefs = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && cuadernext != "" && cuadernext != ";;;;;;") {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}				

				prefs = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && cuadernext != "" && cuadernext != ";;;;;;") {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && cuadernext != "" && cuadernext != ";;;;;;") {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext != null && cuadernext != "" && cuadernext != ";;;;;;") {
					cuadernos = cuadernos+ cuadernext+"---------------";  
				} else {
					cuadernos = cuadernos+" ---------------";
				}
				prefs = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
				cuadernext =  prefs.getString("palabrasg", "");
				if (cuadernext == null || cuadernext.length() < 2) {
					cuadernext = " ";	
				}
				prefs = getSharedPreferences("HistorialCalculadoraInfo", Context.MODE_PRIVATE);
				String historialcalculadora = prefs.getString("valores", "");
				if (historialcalculadora == null || historialcalculadora.length() < 4) {
					historialcalculadora = " ";	
				}
				prefs = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
				String historialcronometro = prefs.getString("valores", "");
				if (historialcronometro == null || historialcronometro.length() < 4) {
					historialcronometro = " ";	
				}
				prefs = getSharedPreferences("MisPaginasInfo", Context.MODE_PRIVATE);
				String paginas = prefs.getString("pagina", "");
				if (paginas == null || paginas.length() < 4) {
					paginas = " ";	
				}
				// Twelve sections, each followed by the marker, in the order listed at the top of
				// this method.
				fileWriter.append(inicioposicion + "b;b;b;b;b;b" + aplicaciones + "b;b;b;b;b;b"
						+ municipios + "b;b;b;b;b;b" + provincias + "b;b;b;b;b;b"
						+ prensa1 + "b;b;b;b;b;b" + prensa + "b;b;b;b;b;b"
						+ fuentestitulares + "b;b;b;b;b;b" + cuadernos + "b;b;b;b;b;b" +
						cuadernext + "b;b;b;b;b;b" + historialcalculadora + "b;b;b;b;b;b" +
						historialcronometro + "b;b;b;b;b;b" + paginas + "b;b;b;b;b;b");

				fileWriter.flush();
				fileWriter.close();
				Toast.makeText(Inicio.this, "Se ha guardado la configuración, en su carpeta download con el nombre mikiosko.txt",
						Toast.LENGTH_SHORT).show();

						// Here `this` is the activity itself, since this code is not inside a
						// listener, so a fresh builder for the confirmation dialog can be made
						// directly.
						alertBox = new AlertDialog.Builder(this);
						alertBox.setTitle("Mi Kiosko");
						alertBox.setMessage("Se ha guardado la configuración, en su carpeta download con el nombre mikiosko.txt");
						alertBox.setNeutralButton("Aceptar",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface arg0,
											int arg1) {

									}
								});
						alertBox.show();


			} catch (IOException e) {
				Toast.makeText(
						Inicio.this,
						"No se ha podido realizar la exportación ...",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(
					Inicio.this,
					"No se puede acceder a la tarjeta para realizar la exportación ...",
					Toast.LENGTH_SHORT).show();
		}

	}
	// PERMISOS DINAMICOS

	private void pidepermisoswrite() {
		// Asks for WRITE_EXTERNAL_STORAGE only when it is not yet granted. If the platform says no
		// rationale is needed (the first request, or after the user chose not to be asked again),
		// an explanatory dialog appears and the request is sent only if the user taps Aceptar;
		// otherwise the request is sent straight away. Once granted, the method does nothing.
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite(
						"Si quiere exportar/importar se necesita permisos de escritura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat
										.requestPermissions(
												Inicio.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
												REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
				return;
			}
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}
	}
	/**
	 * One request code shared by both permission requests. Instance fields are initialised before
	 * any method runs, so the methods above already see 123.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	/**
	 * Same flow as pidepermisoswrite, for READ_EXTERNAL_STORAGE; when both permissions are absent,
	 * the two requests and any dialogs follow one another.
	 */
	private void pidepermisosread() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite(
						"Si quiere exportar/importar se necesita permisos de lectura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat
										.requestPermissions(
												Inicio.this,
												new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
												REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
				return;
			}
			ActivityCompat
					.requestPermissions(
							this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
							REQUEST_CODE_ASK_PERMISSIONS);
			return;
		} 
	}

	/**
	 * Cancelar has a null listener, so it only closes the dialog and sends no request.
	 */
	private void showMessageOKCancelreadwrite(String message,DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("Aceptar", okListener)
				.setNegativeButton("Cancelar", null)
				.create()
				.show();
	}
	/**
	 * Grid adapter over p: one cell per entry, showing the label from field 1, the drawable named
	 * in field 2 and, when fondo is "1", a background colour from fields 3 to 5. As an inner
	 * class, it reads p, fondo and contenido straight from the activity.
	 */
	public class ImageAdapterMenu extends BaseAdapter {
        public static final int ACTIVITY_CREATE = 10;
        Context mContext;
        int registros;


        public ImageAdapterMenu(Context c) {
            mContext = c;
        }

        public int getCount() {
            // Recomputed from p on each call, so the count always matches the entries parsed in
            // onCreate.
            registros = p.length;
            return registros;

        }

        /**
         * No item objects or stable ids are provided; the click listener works from the position
         * alone.
         */
        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view. The layout choice depends on fondo,
            // which is the same for every cell, so a recycled view always has the right layout.
            if (convertView == null) {
            	LayoutInflater inflater = getLayoutInflater();
            	if (fondo.equals("1")) {
                	convertView = inflater.inflate(R.layout.inicioiconos, null);
                } else {
                	convertView = inflater.inflate(R.layout.iniciocanoniconos, null);
                }
            }

            TextView text = convertView.findViewById(R.id.textoprincipal);
            ImageView logo = convertView.findViewById(R.id.iconoprincipal);
            contenido = p[position].split(";");
            // getIdentifier resolves the drawable by name at runtime, which is why the icon-set
            // rewrite in onCreate only has to change names inside the string.
            logo.setImageResource(getResources().getIdentifier(contenido[2], "drawable",
					getPackageName())); 
            text.setText(contenido[1]);
            if (fondo.equals("1")) {
            	// For example, the fields "3;76;144" give Color.rgb(3, 76, 144). Each field must
            	// parse as an int or parseInt throws, and only fondo "1" colours the tiles.
            	convertView.setBackgroundColor(Color.rgb(Integer.parseInt(contenido[3]), Integer.parseInt(contenido[4]), Integer.parseInt(contenido[5]) )); 
            }
            return convertView;

        }


    }

}
