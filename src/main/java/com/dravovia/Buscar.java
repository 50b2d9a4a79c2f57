/*
 * Shows a fixed catalogue of web links as an icon list and opens the chosen one either in the
 * app's Navegador screen or in an external browser. p1 holds each link as a ";"-separated entry,
 * and onCreate copies it into p, which both ImageAdapter and the row click index by list position.
 * A row tap goes to cargapagina, which reads "usanavegador" from the "UsarNavegadorInfo"
 * preferences, sets url or writes the NavegadorInfo preferences, and records the chosen route in
 * opciongeneral. Every exit, including back and the home button, passes through
 * displayInterstitial and cerrar, which act on opciongeneral and reset it to 1. The configure
 * button flips the stored browser choice through a confirmation dialog.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Buscar extends Activity {
	
    ListView grid_main;
    /**
     * button1 returns to Inicio; button5 opens the browser-choice dialog.
     */
    ImageButton button1, button5;
	/**
	 * Banner view, loaded once in onCreate.
	 */
	private AdView adView;
    /**
     * Address that cerrar opens when opciongeneral is 3; only cargapagina sets it.
     */
    String url = "";
	/**
	 * Fields of the row being bound, overwritten on each getView call.
	 */
	private String[] contenido;

    /**
     * Display copy of p1, one element per list row, in the same order.
     */
    private String[] p = { "" };
    /**
     * Each entry has five ";"-separated fields: index 1 title, 2 description, 3 URL, 4 drawable
     * resource name for the icon; index 0 is not read in this class. A ";" inside a description
     * would shift the later fields, so descriptions must not contain one.
     */
    private String[] p1 = { 
    		"Buscar;Google;Buscador y portal;http://www.google.es;google",
    		"Varios;Msn;Microsoft buscador y portal;http://www.msn.es;bing",
    		"Buscar;Wikipedia;Enciclopedia general;http://es.wikipedia.org/;wikipedia",
    		"Buscar;Yahoo;Buscador y portal;http://es.yahoo.com;yahoo",
    		"Buscar;Twitter;Busca en twitter;https://twitter.com/search;twitter",
    		"Buscar;Facebook;Accede a facebook desde el navegador;https://facebook.com;facebook",
    		"Buscar;Clipconverter;Descarga mp3 de youtube;https://www.clipconverter.cc/es/2/;yout",
            "Buscar;Páginas Amarillas;Buscador de servicios;http://www.paginasamarillas.es;paginasamarillas",
            "Buscar;Tiendeo;Consulta los catálogos de tú zona;http://www.tiendeo.com;tiendeo",
            "Buscar;GuíaVerde;Guía de plantas;http://www.guiaverde.es/guia_de_plantas;guiaverde",
            "Buscar;Farmacias;Buscador de farmacias;https://www.farmacias.es/;farmacias",
            "Buscar;Divisas;Conversor de divisas;http://themoneyconverter.com;converter",
            "Buscar;PrecioLuz;Consulta diario precio luz;http://www.tarifadeluz.com;precioluz",
            "Buscar;Carburantes;Busca la gasolinera más barata;https://geoportalgasolineras.es/geoportal-instalaciones/Inicio;segsocial",
            "Buscar;Autoscout24;Encuentra tú coche;https://www.autoscout24.es/;autoscout",
            "Buscar;Dgt;Dirección general de tráfico;http://www.dgt.es/;dgt",
            "Buscar;Fotocasa;Compra y vende;http://fotocasa.es;fotocasa",
            "Buscar;Idealista;Compra y vende;http://www.idealista.com;idealista",
            "Buscar;Infojobs;Buscar trabajo;http://www.infojobs.net;infojobs",
            "Buscar;Tripadvisor;Busca donde comer, un viaje ...;http://www.tripadvisor.es;tripadvisor",
            "Buscar;Telepizza;Pide tú pizza a domicilio;http://www.telepizza.es;telepizza",
            "Buscar;Renfe;Web oficial de renfe;http://www.renfe.com;renfe",
            "Buscar;Aena;Información de vuelos;http://aena.mobi;aena",
            "Buscar;Aemet;Consultar el tiempo;http://www.aemet.es/;aemet",
            "Buscar;Eltiempo;Consultar el tiempo;http://eltiempo.es;eltiempo",
            "Buscar;Infonieve;Información estaciones de esquí;http://infonieve.es;infonieve",
    		"Buscar;Aliexpress;Compra online en China;http://es.aliexpress.com/;aliexpress",
		    "Buscar;Ebay;Compra coches, moda, electrónica, cupones y mucho más;http://www.ebay.es;ebay",
		    "Buscar;Segundamano;Compra y vende artículos de segunda mano;https://www.vibbo.com/;segundamano",
		    "Buscar;Atrapalo;Ofertas de espectáculos, billetes de avión, restaurantes;http://www.atrapalo.com;atrapalo",
		    "Buscar;Booking;Hoteles de todo el mundo, reserva el tuyo;http://www.booking.com;booking",
		    "Buscar;Brujulea;Casas rurales con encanto;http://www.brujulea.net;brujulea",
		    "Buscar;Clubrural;Casas rurales;http://www.clubrural.com;clubrural",
		    "Buscar;Escapadarural;Turismo rural, reserva tú casa rural;http://www.escapadarural.com;escapadarural",
		    "Buscar;Groupon;Descuentos y promociones online;http://www.groupon.es;groupon",
		    "Buscar;Kayak;Ofertas de viajes, vuelos, hoteles, billetes de avión;http://www.kayak.es;kayak",
		    "Buscar;Lastminute;Ofertas en viajes de última hora;http://www.lastminute.com;lastminute",
		    "Buscar;Oportunista;Cupones descuento;http://www.oportunista.com;oportunista",
		    "Buscar;Planrural;Planifica tú escapada rural;http://www.planrural.com;planrural",
		    "Buscar;Toprural;Reserva tú casa rural;http://www.toprural.com;toprural",
		    "Buscar;Travelzoo;Ofertas en viajes;http://www.travelzoo.com/es/;travelzoo",
		    "Buscar;Trivago;Encuentra tú hotel a buen precio;http://www.trivago.es;trivago",
		    "Buscar;Spain;Información turística de españa;http://www.spain.info;spain",
		    "Buscar;Amazon;Compra online productos de todo tipo;http://www.amazon.es;amazon",
		    "Buscar;Maxi-Cosi;Sillas de auto, cochecitos, mobiliario hogar y accesorios de puericultura.;https://www.maxi-cosi.es/c/;bebeconfort",
		    "Buscar;Bricodepot;Todo en bricolaje y construcción;http://www.bricodepot.es;bricodepot",
		    "Buscar;Carrefour;Compra online en carrefour;http://www.carrefour.es;carrefour",
		    "Buscar;Casadellibro;Comprar libros, eBooks, Películas, Tablet, eReaders y accesorios de lectura en tu librería online;http://www.casadellibro.com;casadellibro",
		    "Buscar;Chicco;Todo lo que necesitas para tu niño/a;http://www.chicco.es;chicco",
		    "Buscar;Cya;C&A compra moda a buen precio;https://www.c-and-a.com/es/es/shop;cya",
		    "Buscar;Decathlon;Venta de artículos deportivos;http://www.decathlon.es;decathlon",
		    "Buscar;Desigual;Tienda de ropa original;http://www.desigual.com;desigual",
		    "Buscar;Elcorteingles;Moda, informático, electrodomésticos, libros online;http://www.elcorteingles.es;elcorteinglesjpeg",
		    "Buscar;Fnac;Actualidad y compra de productos culturales y técnicos;http://www.fnac.es;fnac",
		    "Buscar;Game;Compra y vende, videojuegos nuevos y de segunda mano;http://www.game.es;game",
		    "Buscar;Hm;H&M moda, mujer, hombres y niños;http://www.hm.com/es/;hm",
		    "Buscar;Ikea;Decora tú hogar;http://www.ikea.com/es/es/;ikea",
		    "Buscar;Interflora;Compra y envía flores online;http://www.interflora.es;interflora",
		    "Buscar;Just-eat;Pide comida a domicilio;https://www.just-eat.es;laneveraroja",
		    "Buscar;Leroymerlin;Bricolaje, construcción, decoración, jardín;http://www.leroymerlin.es;leroymerlin",
		    "Buscar;Mango;Moda online, entra en tú tienda Mango;http://www.mango.com;mango",
		    "Buscar;Mediamarkt;Compra tecnología online;http://www.mediamarkt.es;mediamarkt",
		    "Buscar;Prenatal;Todo lo que necesitas para tú bebe y moda premamá;http://www.prenatal.es;prenatal",
		    "Buscar;Spf;Moda online en Springfield;http://myspringfield.com/es/es/;spf",
		    "Buscar;Todocoleccion;Para los que les gusta el coleccionismo;http://www.todocoleccion.net;todocoleccion",
		    "Buscar;Toysrus;Todos los juguetes en Toysrus;http://www.toysrus.es;toysrus",
		    "Buscar;Zara;Tú tienda online de Zara;https://www.zara.com/es/;zara",
		    "Buscar;Zarahome;Decora tú casa en Zara;http://www.zarahome.com;zarahome"
	};
    String[] linea = { 
    		""
    };
    String linea1 = "";
    /**
     * 1 means leave for Inicio, 2 open Navegador, 3 open url externally, as handled in cerrar.
     */
    Integer opciongeneral = 1;
	AlertDialog.Builder alertBox;
	/**
	 * navega is the current setting, "2" for an external browser and "1" otherwise; valorNavegador
	 * is the opposite value offered by the open dialog.
	 */
	String navega, valorNavegador;
    
    @Override      
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buscar);
	   	try {
	   		// leave room for the status bar on newer Android versions
	   		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
		   		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			    int value;
			    if (resourceId > 0) {
			        value = getResources().getDimensionPixelSize(resourceId);
			    } else {
			    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			    		value = (int) (140 * getResources().getDisplayMetrics().density + 0.5f);
			    	} else {
				        value = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
			    	}
			    }
			    final View background = findViewById(R.id.background);
			    background.setPadding(0, value, 0, value);
	   		}
	   	} catch (Exception e) {
	        
	    }   
        
        // Joins every entry with ";;;;;" and splits again, so p ends with the same entries in the
        // same order as p1 as long as no entry contains that separator.
        for (int a = 0; a < p1.length; a++) {
            linea = p1[a].split(";");
        	linea1 = linea1 + p1[a] + ";;;;;";
        }
        p = linea1.split(";;;;;");
        
        SharedPreferences userDetails = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        navega = userDetails.getString("usanavegador", "");
        // No saved choice counts as "1", which matches cargapagina opening Navegador for anything
        // other than "2".
        if (navega.equals("")) {
        	navega = "1";
        }
        
		// One builder is reused; each click sets title, message and both buttons again before
		// show.
		alertBox = new AlertDialog.Builder(this);

        button5 = findViewById(R.id.configurar);
        button5.setOnClickListener(new OnClickListener() {
    		 public void onClick(View v) {
    	   			// The dialog offers the opposite of the current setting. valorNavegador holds that
    	   			// value until Aceptar is pressed.
    	   			if (navega.equals("2")) {
    	   				valorNavegador = "1";
    	   				alertBox.setTitle( "Navegador");
    	   				alertBox.setMessage( "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?" );
    	   			} else {
        	   			valorNavegador = "2";
    	   				alertBox.setTitle( "Navegador");
    	   				alertBox.setMessage( "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?" );
    	   			}
    	   		    alertBox.setNeutralButton( "Aceptar", new DialogInterface.OnClickListener(){
    	   		      public void onClick( DialogInterface dialog, int which ){
    	   		    		// Saves the choice and updates navega, so the next dialog offers the
    	   		    		// opposite again.
    	   		    		usarnavegador(valorNavegador);
    	   		      	
    	   		      }
    	   		    })
    	   		  	.setNegativeButton("Cancelar",new DialogInterface.OnClickListener(){
    	   		    // Cancelar only dismisses the dialog; nothing is stored.
    	   		    public void onClick( DialogInterface dialog, int which ){
    	   		    }
    	   		  });
    	   		    alertBox.show();
    		 }
    	});

    	button1 = findViewById(R.id.irainicio);
    	button1.setOnClickListener(new OnClickListener() {
    		public void onClick(View v) {
    	   		// opciongeneral is back at 1 after every cerrar, so this returns to Inicio and
    	   		// finishes the screen.
    	   		displayInterstitial();
    	   	}	
    	});

	   	grid_main = findViewById(R.id.listado);
	   	// The adapter reads p on each bind, so rows follow p's order.
	   	grid_main.setAdapter(new ImageAdapter(this));

	   	grid_main.setOnItemClickListener(new OnItemClickListener() {
		    @Override
	        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
	   	    	// Every row honours the browser setting.
	   	    	if (position == 0) {
	   	    		// position indexes p directly, matching the adapter, whose rows are p[0] to
	   	    		// p[p.length - 1].
	   	    		cargapagina(p[position]);
	   	    	} else {
	   	    		cargapagina(p[position]);
	   	    	}
	        }
	    });        
        
	   	
	   	try {
	   		// Any exception while finding or loading the banner is swallowed, so the screen still
	   		// opens without it.
	   		adView = this.findViewById(R.id.adView);
	   		adView.setVisibility(View.VISIBLE);
	   		AdRequest adRequest = new AdRequest.Builder().build();
	   		adView.loadAd(adRequest);
	   	}
	   	catch (Exception e) {
	   	}	

   	
    }

	/**
	 * Single route for leaving this screen or opening a link; the work is done in cerrar.
	 */
	public void displayInterstitial() {
		cerrar();
	}

	/**
	 * Acts on opciongeneral. 1 returns to Inicio and finishes this screen. 2 opens Navegador and
	 * keeps this screen beneath it. 3 shows a browser chooser for url. Only cargapagina sets 2 or
	 * 3, and it is set back to 1 here, so home and back then go to Inicio.
	 */
	public void cerrar() {
		if (opciongeneral == 1) {
	   		Intent intent = new Intent();
	   		intent.setClass(Buscar.this, Inicio.class);
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		startActivity(intent);
			// finish removes this screen, so back from Inicio does not return here.
			finish();
		}
		if (opciongeneral == 2) {
	   		Intent intent = new Intent();
	   		intent.setClass(Buscar.this, Navegador.class);
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		// No finish here, so back from Navegador returns to this list.
	   		startActivity(intent);
		}
		if (opciongeneral == 3) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri
					.parse(url));
			// createChooser shows the app picker every time, even when a default browser is set.
			startActivity(Intent.createChooser(i, "Select Browser"));
		}
		// Reset after acting, so the next back press or home tap takes the route for 1.
		opciongeneral = 1;
	}
    
	/**
	 * Replaces the default back behaviour: back goes through cerrar, which with opciongeneral at 1
	 * starts Inicio and finishes this screen.
	 */
	@Override
    public void onBackPressed() {
		displayInterstitial();
    }    

    public class ImageAdapter extends BaseAdapter {
        
    	public static final int ACTIVITY_CREATE = 10;
 
        int registros;
        Context mContext;
    
        /**
         * The context is kept, but rows are inflated through the outer activity's
         * getLayoutInflater.
         */
        public ImageAdapter(Context c) {
            mContext = c;
        }
    
        public int getCount() {
	        // Read from p on each call, so the count always matches the array the rows are built
	        // from.
	        registros = p.length;
            return registros;                           
        }
    
        public Object getItem(int position) {
            // No item object or id is provided; the click handler works from position alone.
            return null;
        }
    
        public long getItemId(int position) {
            return 0;
        }
    
        public View getView(int position, View convertView, ViewGroup parent) {
  
            // inflate the row layout if it's not recycled
            if (convertView == null) {
                // A recycled row is reused as is; every field is set again below, so no stale
                // values remain.
                convertView = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
            }
		    ImageView titular = convertView.findViewById(R.id.titular);
		    TextView descripcion = convertView.findViewById(R.id.descripcion);
		    TextView detalle = convertView.findViewById(R.id.detalle);
		    
		    contenido = p[position].split(";");

		    // The drawable is looked up by name at run time; getIdentifier returns 0 when no
		    // drawable has that name.
		    titular.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
		    descripcion.setText(contenido[1]);
		    detalle.setText(contenido[2]);
		    
		    // Only on API level 14 and above.
		    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		    {
			    SharedPreferences InicioTamanoLetra = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
			    // Saved text-size choice; an empty value keeps the layout's sizes.
			    String InicioTamanoLetraTamano = InicioTamanoLetra.getString("TamanoLetra", "");
			    
			    if (!InicioTamanoLetraTamano.equals(""))
			    {
			    	// Only 35, 70, 100, 130 and 165 change the sizes; any other number leaves them
			    	// as laid out. Example: 100 gives 18 sp for descripcion and 14 sp for detalle,
			    	// and each step up adds 6 sp to both.
			    	if (Integer.parseInt(InicioTamanoLetraTamano)==35)
			    	{
					    descripcion.setTextSize(6);
					    detalle.setTextSize(2);
			    	}
			    	if (Integer.parseInt(InicioTamanoLetraTamano)==70)
			    	{
					    descripcion.setTextSize(12);
					    detalle.setTextSize(8);
			    	}
			    	if (Integer.parseInt(InicioTamanoLetraTamano)==100)
			    	{
					    descripcion.setTextSize(18);
					    detalle.setTextSize(14);
			    	}
			    	if (Integer.parseInt(InicioTamanoLetraTamano)==130)
			    	{
					    descripcion.setTextSize(24);
					    detalle.setTextSize(20);
			    	}
			    	if (Integer.parseInt(InicioTamanoLetraTamano)==165)
			    	{
					    descripcion.setTextSize(30);
					    detalle.setTextSize(26);
			    	}
			    }
		    }

            return convertView;
        }
        
    }
	/**
	 * Routes one p entry to a browser; field 3 is the URL on either path.
	 */
	private void cargapagina(String opcion) {
		
		String[] linea2 = {""};
		linea2 = opcion.split(";");
		
		SharedPreferences userDetails = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        // Only "2" selects the external browser; "1" or no saved value uses Navegador.
        if (userDetails.getString("usanavegador", "").equals("2"))
        {
			url = linea2[3];
			// cerrar with 3 opens url through a chooser and keeps this screen.
			opciongeneral = 3;
			displayInterstitial();
        } else {
			SharedPreferences NavegadorInfo;
			SharedPreferences.Editor edit1;
	        NavegadorInfo = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
	        edit1 = NavegadorInfo.edit();
	        // clear drops keys left by earlier writers, so the file holds only the four values
	        // written here.
	        edit1.clear();
	        edit1.putString("titulo", "Buscar");
	        edit1.putString("colores", "1,109,233");
	        edit1.putString("menu", "5006");
	        // The page address goes under "pagina"; the other three values are the same for every
	        // row of this list.
	        edit1.putString("pagina", linea2[3]);
	        edit1.commit();
			// cerrar with 2 starts Navegador over this screen without finishing it.
			opciongeneral = 2;
			displayInterstitial();
        }
	}

	/**
	 * Writes the same file and key that onCreate and cargapagina read; clear leaves "usanavegador"
	 * as its only key.
	 */
	private void usarnavegador(String valor1) {
    	navega = valor1;
		SharedPreferences UsarNavegadorInfo;
		SharedPreferences.Editor edit1;
        UsarNavegadorInfo = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        edit1 = UsarNavegadorInfo.edit();
        edit1.clear();
        edit1.putString("usanavegador", valor1);
        edit1.commit();
	}

	/**
	 * Opens field 3 of an entry straight in a chooser, without the stored setting, opciongeneral
	 * or cerrar.
	 */
	private void cargapaginanav(String opcion) {
		String[] linea2 = {""};
		linea2 = opcion.split(";");
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(linea2[3]));
		startActivity(Intent.createChooser(i, "Select Browser"));
	}	

}
