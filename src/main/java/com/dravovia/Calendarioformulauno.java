/*
 * Lists the upcoming races from a fixed semicolon-separated table and shows how many days remain
 * until the next one. onCreate builds today's key as yyyymmdd and keeps the table rows whose key
 * is not earlier than today, storing them in paginas; the list adapter and the row click listener
 * both index that array by position. A tapped row or link opens its page either in an external
 * browser through a chooser or in the app's Navegador activity, which is handed its settings
 * through the "NavegadorInfo" preferences written just before it starts. The choice of browser
 * lives under "usanavegador" in "UsarNavegadorInfo", where "2" means external and anything else
 * means in-app, and the settings button flips it.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Calendarioformulauno extends Activity {

	ListView grid_main;
	private AdView adView;
	ImageButton button1;
    ImageButton button5;
	ImageButton button6;
	/**
	 * Captured when the activity object is created, so every key computed in onCreate refers to
	 * that moment.
	 */
	Calendar c = Calendar.getInstance(); //Fecha actual
	Integer caanno;
	Integer cames;
	Integer cadia;
	String daanno;
	String dames;
	String dadia;
	String cafecha = ""; //Fecha formateada en yyyymmdd
	String dfecha = "";
    /**
     * Flag holding "N" or "S", so that only the first real race that passes the filter sets
     * strThatDay.
     */
    String encontrada = "N";
    String strThatDay = "";
    TextView nextrace;
    TextView resultados;
    TextView clasificacion;
	
    /**
     * Rows kept after filtering, one per list row; filled in onCreate before the adapter is
     * attached, then read by getView, getCount and the click listener.
     */
    private String[] paginas = {""};
    /**
     * Scratch array reused by getView for the fields of the row being drawn.
     */
    private String[] contenido;

    /**
     * Each row is key;label;name;url;drawable name, with the key as yyyymmdd. Rows must stay in
     * ascending key order, because the first surviving real row is taken as the next race. The
     * last row's key is larger than any current key, so the full-calendar row always passes the
     * filter.
     */
    private String[] calendario={
            "20220320;20 Marzo;BAHRAIN GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220327;27 Marzo;SAUDI ARABIA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220410;10 Abril;AUSTRALIA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220424;24 Abril;IMOLA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220508;08 Mayo;MIAMI GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220522;22 Mayo;ESPAÑA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220529;29 Mayo;MONACO GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220612;12 Junio;AZERBAIJAN  GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220619;19 Junio;CANADA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220703;03 Julio;BRITISH GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220710;10 Julio;AUSTRIA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220724;24 Julio;FRANCE GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220731;31 Julio;HUNGRIA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220828;28 Agosto;BELGIUM GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220904;04 Septiembre;ZANDVOORT GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20220911;11 Septiembre;MONZA GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221002;02 Octubre;SINGAPORE GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221009;09 Octubre;JAPANESE GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221023;23 Octubre;UNITED STATES GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221030;30 Octubre;MÉXICO GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221113;13 Noviembre;BRASIL GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            "20221120;20 Noviembre;ABU DHABI GRAND PRIX;https://www.formula1.com/en/racing/2022.html;horarios",
            //Calendario completo (siempre se muestra)
            "21000101;Calendario completo;Todas las carreras;https://www.formula1.com/en/racing/2023.html;horarios"
			};

	/**
	 * Cached copy of the stored browser choice, "1" or "2", which decides the dialog message;
	 * valorNavegador holds the value the dialog would save.
	 */
	String navega;
    String valorNavegador;
	AlertDialog.Builder alertBox; //Usar o no la página web incorporada
    /**
     * partes holds the fields of the row under test, and lineas accumulates the kept rows before
     * they are split into paginas.
     */
    String[] partes = {""};
    String lineas = "";

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.calendarioformulauno);

        try {
            // Only on releases newer than UPSIDE_DOWN_CAKE is the background padded, at top and
            // bottom, by the status bar height.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // getIdentifier returns 0 when the resource is absent, which sends the code to the
                // density-based fallback.
                int nid = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusBarHeight = 0;
                if (nid > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(nid);
                } else {
                    // The dp value is scaled by the density. On a 2.75 density screen below SDK 36
                    // this gives (int)(60 * 2.75 + 0.5) = 165 pixels.
                    int defaultHeight = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
                    statusBarHeight = (int) (defaultHeight * getResources().getDisplayMetrics().density + 0.5f);
                }

                // Any exception here, such as a missing background view, is swallowed, so the
                // screen still opens, only without the padding.
                View rl = findViewById(R.id.background);
                rl.setPadding(0, statusBarHeight, 0, statusBarHeight);
            }

        } catch (Exception e) {
        }

        caanno = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
        cames = c.get(Calendar.MONTH) + 1;
        cadia = c.get(Calendar.DAY_OF_MONTH);

        daanno =caanno.toString();
        dames =cames.toString();
        //Asegurar que coja 06 y no 6
        if (dames.length()==1) {
            dames = "0" + dames;
        }
        dadia =cadia.toString();
        if (dadia.length()==1) {
            dadia = "0" + dadia;
        }

        // With both parts zero-padded, comparing the 8-digit keys as integers orders them the same
        // way as the dates; without padding, month 6 and day 5 would give a six-digit value that
        // falls below every table key.
        cafecha = daanno+dames+dadia;

        // The >= test keeps rows whose key equals today, so a race stays listed, with 0 days, on
        // its own day.
        for (int i=0, l=calendario.length; i < l; i++) {
            partes = calendario[i].split(";");
            if (Integer.parseInt(partes[0])>=Integer.parseInt(cafecha)) {

                // Rows are joined with ";;;;;" because a single ';' already separates fields. The
                // trailing separator causes no empty last row, since String.split drops trailing
                // empty strings.
                lineas=lineas+calendario[i]+";;;;;";

                // The full-calendar row is excluded from the countdown, so once no real race
                // remains the text falls back to "--".
                if (!(partes[0].equals("21000101"))) {
                    if (encontrada.equals("N")) {
                        encontrada = "S";
                        // The key is rewritten as yyyy/MM/dd to match the pattern of the formatter
                        // that parses it below.
                        strThatDay = partes[0].substring(0, 4) + "/" + partes[0].substring(4, 6) + "/" + partes[0].substring(6, 8);
                    }
                }
            }
        }

        // Because the full-calendar row always passes the filter, paginas holds at least one row.
        paginas = lineas.split(";;;;;");

        if (encontrada.equals("S")) {
            // Parsing with this pattern gives midnight of the race day in the default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
            Date d = null;
            try {
                d = formatter.parse(strThatDay);

                Calendar dThatDay = Calendar.getInstance();
                dThatDay.setTime(d);

                Calendar dToday = Calendar.getInstance();

                // The race date parses to midnight, while today carries the current time, so the
                // partial day is rounded up: at 10:00 on 18 March, a race on 20 March is 38 hours
                // away and shows 2 days, and on race day itself the value is 0.
                long dias = (dThatDay.getTimeInMillis() - dToday.getTimeInMillis() + (1000 * 60 * 60 * 24) - 1) / (1000 * 60 * 60 * 24);

                nextrace = findViewById(R.id.nextrace);
                nextrace.setText("Next Race en: " + String.valueOf(dias) + " dias.");

                // The stored size preference is one of 35, 70, 100, 130 or 165, mapped to 7, 14,
                // 20, 26 or 33; an empty or other value leaves the layout's size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
                    String ValorTamanoLetra = prefsTamanoLetra.getString("TamanoLetra", "");
                    if (!ValorTamanoLetra.equals("")) {
                        if (Integer.parseInt(ValorTamanoLetra) == 35) {
                            nextrace.setTextSize(7);
                        }
                        if (Integer.parseInt(ValorTamanoLetra) == 70) {
                            nextrace.setTextSize(14);
                        }
                        if (Integer.parseInt(ValorTamanoLetra) == 100) {
                            nextrace.setTextSize(20);
                        }
                        if (Integer.parseInt(ValorTamanoLetra) == 130) {
                            nextrace.setTextSize(26);
                        }
                        if (Integer.parseInt(ValorTamanoLetra) == 165) {
                            nextrace.setTextSize(33);
                        }
                    }
                }
            } catch (ParseException e) {

            }
        } else {
            // Reached when no real race key is today or later, so only the full-calendar row is
            // listed.
            nextrace = findViewById(R.id.nextrace);
            nextrace.setText("Next Race en: --");
        }

		//Recupera el navegador elegido, poner por defecto "1" si no existe
    	SharedPreferences pref1 = getSharedPreferences("UsarNavegadorInfo",Context.MODE_PRIVATE); //PARA SABER SI SE USA NAVEGADOR DE ANDROID O PROPIO
        // An empty or missing preference is treated as "1", the in-app browser, which matches how
        // cargapagina and cargapaginanav read it.
        navega = pref1.getString("usanavegador", "");
        if (navega.equals("")) {navega = "1";}
		
		// One builder is reused for every tap; setting the message and buttons again on each tap
		// replaces the previous ones before show.
		alertBox = new AlertDialog.Builder(this);
		
		button5 = findViewById(R.id.configurar);
        button5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	String mensaje = "";
            	// The message and valorNavegador are both based on navega, so each confirmation
            	// switches to the opposite browser.
            	if (navega.equals("2")) {
                	mensaje = "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
                	// valorNavegador is a field because the OK listener reads it later. It always
                	// holds the opposite of the current choice.
                	valorNavegador = "1";
            	} else {
                	mensaje = "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
                	valorNavegador = "2";
            	}
            	
            	alertBox.setTitle("Navegador");
        	            
	            alertBox.setMessage(mensaje);
	        	
	            alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
	   
	                // Botón OK del cuadro
	                public void onClick(DialogInterface arg0, int arg1) {
	                	// usarnavegador also updates navega, so the next tap on the button shows
	                	// the reversed message without reloading preferences.
	                	usarnavegador(valorNavegador);
	                }
	            });
	            
	            //Botón Cancelar del cuadro
	            alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		                
	            	// Cancel changes nothing; the dialog simply closes.
	            	public void onClick(DialogInterface arg0, int arg1) {
	
	            	}
	            });
	        
		    	//Mostrar el cuadro
		    	alertBox.show();
            }
        });
        
		button6 = findViewById(R.id.volver);
        button6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent();
				// With FLAG_ACTIVITY_CLEAR_TOP, an existing Calendario instance in the task is
				// brought forward and the activities above it are finished, instead of a new copy
				// being stacked.
				intent.setClass(Calendarioformulauno.this, Calendario.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(intent);
            }
        });
        
    	//Define el botón al que se le asigna un evento, el botón IR A INICIO
        button1 = findViewById(R.id.irainicio);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				Intent i1 = new Intent();
				i1.setClass(Calendarioformulauno.this, Inicio.class);
				i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        startActivity(i1);
            }
        });


        resultados = findViewById(R.id.resultados);
        resultados.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fixed pages pass a bare URL, so they go through cargapaginanav rather than
                // cargapagina, which expects a whole table row.
                cargapaginanav("https://www.formula1.com/en/racing/2023.html");
            }
        });

        clasificacion = findViewById(R.id.clasificacion);
        clasificacion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cargapaginanav("https://www.formula1.com/en/drivers.html");
            }
        });


        grid_main = findViewById(R.id.listado);
        // Bind to our new adapter.
        grid_main.setAdapter(new ImageAdapter(this));
        // set the list item click listener.
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole row is passed; cargapagina extracts the URL from its fourth field.
                cargapagina(paginas[position]);
            }
        });

        try {
            // Any failure to find or load the ad view is ignored, so the list keeps working
            // without the banner.
            adView = this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {}
    }

    /** Adapter for the list of upcoming races. */
    public class ImageAdapter extends BaseAdapter {
        public static final int ACTIVITY_CREATE = 10;

        int registros;
        Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;

        }

        //Contador del número de registros
        public int getCount() {
            // The count is read from paginas on every call, so it always matches the rows built in
            // onCreate.
            registros = paginas.length;
            return registros;
        }

        public Object getItem(int position) {
            // No item objects are provided; the click listener works from the position into
            // paginas instead.
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and only its contents are reset below.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = getLayoutInflater();
                v = vi.inflate(R.layout.kioskoresultadosiconos, null);
            }

            ImageView titular = v.findViewById(R.id.titular);
            TextView descripcion = v.findViewById(R.id.descripcion);
            TextView detalle = v.findViewById(R.id.detalle);

            contenido = paginas[position].split(";");
            // The image is looked up by the drawable name in field 4; getIdentifier returns 0 if
            // no drawable has that name.
            titular.setImageResource(getResources().getIdentifier(contenido[4],"drawable",getPackageName()));
            // Field 1 is the date label and field 2 is the race name.
            descripcion.setText(contenido[1]);
            detalle.setText(contenido[2]);

            // Same size preference as the countdown text; the detail line is always set 4 units
            // smaller than the description, from 6 and 2 up to 30 and 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra",Context.MODE_PRIVATE);
                String ValorTamanoLetra = prefsTamanoLetra.getString("TamanoLetra", "");
                if (!ValorTamanoLetra.equals("")) {
                    if (Integer.parseInt(ValorTamanoLetra)==35) {
                        descripcion.setTextSize(6);
                        detalle.setTextSize(2);
                    }
                    if (Integer.parseInt(ValorTamanoLetra)==70) {
                        descripcion.setTextSize(12);
                        detalle.setTextSize(8);
                    }
                    if (Integer.parseInt(ValorTamanoLetra)==100) {
                        descripcion.setTextSize(18);
                        detalle.setTextSize(14);
                    }
                    if (Integer.parseInt(ValorTamanoLetra)==130) {
                        descripcion.setTextSize(24);
                        detalle.setTextSize(20);
                    }
                    if (Integer.parseInt(ValorTamanoLetra)==165) {
                        descripcion.setTextSize(30);
                        detalle.setTextSize(26);
                    }
                }
            }
            return v;
       }
    }
	//FIN ADAPTADOR

	private void cargapagina(String cadena) {
	    	// Opens the URL held in field 3 of a table row, splitting it with ';' as the row's own
	    	// separator.
	    	String[] campos = {""};
	    	campos = cadena.split(";");
	        SharedPreferences prefsUsarNavegador = getSharedPreferences("UsarNavegadorInfo",Context.MODE_PRIVATE); //PARA SABER SI SE USA NAVEGADOR DE ANDROID O PROPIO
	        String navegador = prefsUsarNavegador.getString("usanavegador", "");
	        // The preference is read afresh here rather than from navega, so the value
	        // usarnavegador saved last is always used.
	        if (navegador.equals("2")) {
				//USAR NAVEGADOR ANDROID
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(campos[3]));
				// The chooser lets the user pick the app that opens the URL, even if a default is
				// set.
				startActivity(Intent.createChooser(browserIntent, "Select Browser"));
	        } else {
				//USAR NAVEGADOR PROPIO
				SharedPreferences prefsNavegador = getSharedPreferences("NavegadorInfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editNavegador = prefsNavegador.edit(); // get an editor
				// clear removes keys left by earlier callers, so Navegador sees only the four
				// values written here.
				editNavegador.clear();
				editNavegador.putString("titulo","FormulaUno");
				editNavegador.putString("colores","0,128,128");
				editNavegador.putString("menu","5100");
				editNavegador.putString("pagina",campos[3]);
				// commit writes synchronously, so the values are stored before Navegador starts
				// and reads them.
				editNavegador.commit();
				Intent intent = new Intent();
				intent.setClass(this, Navegador.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
	        }
	    }

    /**
     * Same routing as cargapagina, but the argument is already a URL rather than a table row.
     */
    private void cargapaginanav(String cadena) {
        SharedPreferences prefsUsarNavegador = getSharedPreferences("UsarNavegadorInfo",Context.MODE_PRIVATE); //PARA SABER SI SE USA NAVEGADOR DE ANDROID O PROPIO
        String navegador = prefsUsarNavegador.getString("usanavegador", "");
        if (navegador.equals("2")) {
            //USAR NAVEGADOR ANDROID
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(cadena));
            startActivity(Intent.createChooser(browserIntent, "Select Browser"));
        } else {
            //USAR NAVEGADOR PROPIO
            SharedPreferences prefsNavegador = getSharedPreferences("NavegadorInfo",Context.MODE_PRIVATE);
            SharedPreferences.Editor editNavegador = prefsNavegador.edit(); // get an editor
            editNavegador.clear();
            editNavegador.putString("titulo","FormulaUno");
            editNavegador.putString("colores","0,128,128");
            editNavegador.putString("menu","5100");
            editNavegador.putString("pagina",cadena);
            editNavegador.commit();
            Intent intent = new Intent();
            intent.setClass(this, Navegador.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
	
	/**
	 * Saves the chosen browser, "1" for in-app or "2" for external, and mirrors it in navega for
	 * the settings dialog.
	 */
	private void usarnavegador(String valor) {
		//GUARDAR EL NAVEGADOR ELEGIDO
		navega=valor;
		SharedPreferences pref2 = getSharedPreferences("UsarNavegadorInfo",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = pref2.edit(); // get an editor
		// clear empties the preference file first, so "usanavegador" ends up as its only key.
		editor2.clear();
		editor2.putString("usanavegador", valor);
		editor2.commit(); // save changes
	}
}
