/*
 * Shows a list of headlines gathered from the feeds the user picked, which are stored in
 * preferences as one string of sources. When sources exist, onCreate wires the buttons and the
 * list and starts ProgressTask. That task either keeps the cached list or downloads every source
 * through cargaxml. For each source it keeps the 12 newest items, then sorts all rows by date or
 * keeps them in source order, and joins everything into two strings. onPostExecute caches or
 * restores those strings and splits them into cdescripcion and cdetalle, which ImageAdapter draws
 * and the click handlers index by the same position.
 */
package com.dravovia;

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
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class Titulares extends Activity {
	/**
	 * Progress dialog shown while ProgressTask runs. The task sets its percentage, and
	 * onPostExecute and onDestroy dismiss it. It stays null when no sources are stored.
	 */
	private ProgressDialog dialog;
	
	TextView nombre;
	Bitmap bitmap;
	File imagePath;
    AlertDialog.Builder alertBox,alertBoxCompartir;
	/**
	 * navega holds the browser choice read from UsarNavegadorInfo: "2" means the external browser
	 * chooser, and anything else means the Navegador screen (empty becomes "1"). valorNavegador is
	 * the value the toggle dialog would store.
	 */
	String valorNavegador,navega,navegaa,posicionguardada;
	/**
	 * Row to scroll to once the list is loaded, restored from TitularesPosicion; every fresh
	 * download resets it to 0.
	 */
	Integer posiciona;
	ImageButton button1,button2,button3,button4,button5,button6;
	SharedPreferences  userDetails2,userDetails4,userDetails5;
	SharedPreferences.Editor edit1,edit4,edit5;
	String fuentestitulares;
	/**
	 * Toggles between 1 and 2 on each getView call, so the title colour alternates.
	 */
	Integer wk=2;
	Intent intent;
	/**
	 * descripciones and detalles are the joined row texts and links, with records separated by
	 * ";;;;". descripcionesord collects one source's records while cargaxml runs. periodico is the
	 * name of the source being fetched, shared by doInBackground and cargaxml.
	 */
	String descripciones="",descripcionesord="",detalles="",periodico;
	/**
	 * cdescripcion and cdetalle are the split rows that the adapter and click handlers read by the
	 * same position. rfuentes holds the stored source entries and rfuentes1 the ';'-separated
	 * fields of the current one.
	 */
	String[]cdescripcion={""},cdetalle={""},rfuentes,rfuentes1;
	ListView grid_main;
	ImageAdapter adapter;
	
	/**
	 * Date parts taken once in onCreate from c, with MONTH zero-based. They decide whether the
	 * cache is fresh and form the stored 'horac' stamp.
	 */
	Integer manno,mmes,mdia,mhora;
	/**
	 * Created with the activity, so every "now" in this class, including the adapter's 'hoy'
	 * label, is the moment the activity was built.
	 */
	Calendar c= Calendar.getInstance();
	String horac="";
	/**
	 * Set to "1" by the home, back and sort paths and to "2" when a row is opened.
	 */
	String vienede="1";
	/**
	 * "F" sorts all rows newest first, and "P" keeps them grouped in the order the sources are
	 * stored. It mirrors the TipoOrden preference.
	 */
	String tipoorden="";
	String recarga="no";//paracuando se cambia de orden no lea la cache ni las horas.
	private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	   
    	
    	// Loads the AsyncTask class on the main thread before ProgressTask is first created; any
    	// failure is ignored.
    	try {
    	    Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {
    	   
    	}
    	super.onCreate(savedInstanceState);
    	// Must be called before setContentView, or the platform rejects the window feature
    	// request.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.titulares);

        // From API 35 the root view is padded top and bottom by the status-bar height, so the
        // content clears the system bars. When the dimen is missing, a fixed fallback is used: on
        // API 35 with density 2.0 the padding is (int)(60 * 2.0 + 0.5) = 120 pixels.
        try{if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {				//api 35.
    	    	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    	    	int statusBarHeight;
    	    	if (resourceId > 0) {
    	    	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    	    	}else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM){//api 36.
    	    	statusBarHeight = (int) ((140 * getResources().getDisplayMetrics().density) + 0.5f);	
    	    	}else{
    	    	statusBarHeight = (int) ((60 * getResources().getDisplayMetrics().density) + 0.5f);
    	    	}
    	    	(findViewById(R.id.background)).setPadding(0, statusBarHeight,0, statusBarHeight);
    	    	}
    	    	
    	    	}catch(Exception f){}
        // A missing or empty setting defaults to "1". cargapagina reads the preference again on
        // every open, so this copy mainly drives the toggle dialog.
        navega = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE).getString("usanavegador", "");
    	if (navega.equals(""))
    	navega="1";
    	navegaa="0";
        
        
    	posiciona=0;
    	// Stored as text by the row click handler and reset to "0" by every download; empty means
    	// no saved row.
    	posicionguardada= getSharedPreferences("TitularesPosicion", MODE_PRIVATE).getString("posicion", "");
    	if (posicionguardada.equals(""))
    	posiciona=0;
    	else
    	posiciona= Integer.parseInt(posicionguardada);
        
    	// One builder is reused for every toggle dialog, and its title, message and buttons are
    	// set again on each click.
    	alertBox= new AlertDialog.Builder(this);
		
		//*******************boton navegador********************
    	button5=findViewById(R.id.configurar);
    	// Offers to switch between the external and in-app browser. The choice is saved only
    	// through usarnavegador when the user accepts.
    	button5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String mensajenavegador;
				// valorNavegador holds the opposite of the current setting and is written only if the
				// user accepts.
				if (navega.equals("2")) {
				valorNavegador="1";
				mensajenavegador= "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
		  		}else {
		  		valorNavegador="2";
		  		mensajenavegador="Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
		  		}
				alertBox.setTitle("Navegador");
				alertBox.setMessage(mensajenavegador);
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
				  public void onClick(DialogInterface arg0, int arg1) {
					  usarnavegador(valorNavegador);
				       		}
				       	});
		           	alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface arg0, int arg1) { }});
		           	alertBox.show();
		           	}
 				});
		
        //*******************boton fuentes********************
    	button1=findViewById(R.id.iraweb);
    	button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				// Opens TitularesCheck. This activity reads the source list into fuentestitulares
				// only in onCreate.
				muestrafuentes();
 				}
 				});
    	//**************boton captura de pantalla
    	
    	button2=findViewById(R.id.foto);
    	button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				
				
				// LOLLIPOP_MR1 is API 22, so runtime permission requests are made from API 23 on.
				// The requests do not wait for the user's answer: the screenshot is taken and
				// saved right away, and saveBitmap shows a toast if the file cannot be written.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
	      			pidepermisoswrite();
	      			pidepermisosread();
	      			}
				
				// The capture comes from the root view's drawing cache, so it holds whatever this
				// window is showing at that moment.
				bitmap= takeScreenshot();
               	saveBitmap(bitmap);
 				}
 				});
    	//**************boton ir a inicio
    	button3=findViewById(R.id.irainicio);
    	button3.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
				vienede="1";
				// Goes to Inicio without calling finish(); the back key takes the same path.
				displayInterstitialcerrar();
        }});
    	//**************boton ordenar
    	button6=findViewById(R.id.ordenar);
    	button6.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
				vienede="1";
				// Shows the sort/refresh menu; every choice there reloads the list through
				// cargadatos.
				ordenar(); 
        }});
        
        grid_main = findViewById(R.id.listatitulares);
        // The adapter reads the cdescripcion field on every getCount and getView, so swapping the
        // array and invalidating the list is enough to show new data.
        adapter= new ImageAdapter(this);
        grid_main.setAdapter(adapter);
        
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Saves the tapped row so the list reopens at the same place, then opens that
            	// row's link. cdetalle shares its indexes with cdescripcion.
            	if (cdetalle.length>=position){
            		// Definir el SharedPreferences: nombre fichero y modo
                    userDetails4 = getSharedPreferences("TitularesPosicion", MODE_PRIVATE);
                    // Asociar el editor
                    edit4=userDetails4.edit();
                    // Limpiamos las preferencias
                    edit4.clear();
                    // Añadadimos el valor String identificado li codigo
                    edit4.putString("posicion",Integer.toString(position));
                    // Confirmamos preferencias a guardar (commit, apply)
                    edit4.commit();
                    vienede="2";
                	displayInterstitial(cdetalle[position]);
                }
            }
        });
        
        // Long press shares the row text and its link joined by " - ". Returning true consumes the
        // event, so no normal click follows.
        grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	         public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
	        	 if (cdetalle.length>=position){
	           comparte(cdescripcion[position]+" - "+cdetalle[position]);
	        	 }
	          return true;
	         }
	        });
        
        
        tipoorden = getSharedPreferences("TipoOrden", MODE_PRIVATE).getString("orden", "");
        
        // An empty TipoOrden marks the first run: the default date order is stored, and recarga is
        // set so the first task downloads instead of trusting any cache.
        if (tipoorden.equals("")){
        userDetails4 = getSharedPreferences("TipoOrden", MODE_PRIVATE);
        // Asociar el editor
        edit4=userDetails4.edit();
        // Limpiamos las preferencias
        edit4.clear();
        // Añadadimos el valor String identificado li codigo
        edit4.putString("orden","F");
        // Confirmamos preferencias a guardar (commit, apply)
        edit4.commit();
        tipoorden="F";
        recarga="si";
        	}
        
            //***********************
            fuentestitulares = getSharedPreferences("FuentesTitularesInfo", MODE_PRIVATE).getString("fuentestitulares", "");

            // A stored source list of 10 characters or fewer is treated as no sources: no dialog
            // and no task, only a hint row.
            if (fuentestitulares.length()>10){
                dialog = new ProgressDialog(this);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setMessage("Actualizando titulares.\nEspere por favor ...");
                dialog.show();
            }
            else
            {
                // The trailing ';;:;; ' gives the hint row a second field, so the adapter's date
                // view gets a blank. Splitting the empty detalles still yields one empty link, so
                // both arrays have length 1.
                descripciones="Para agregar titulares pulse en el icono de las flechas circulares y seleccione la fuente de los titulares." +
                        ";;:;; ";
                detalles="";
                cdescripcion = descripciones.split(";;;;");
                cdetalle = detalles.split(";;;;");
            }
            //***************************

            manno=c.get(Calendar.YEAR);
            // manno, mmes, mdia and mhora are read by doInBackground for the freshness check and
            // by onPostExecute for the cache stamp, so they are set before the task starts.
            mmes = c.get(Calendar.MONTH);
            mdia = c.get(Calendar.DAY_OF_MONTH);
            mhora = c.get(Calendar.HOUR_OF_DAY);

            // Cache of the last built list, holding 'descripciones', 'detalles' and the 'horac'
            // stamp.
            userDetails2 = getSharedPreferences("DetalleTitularesInfo", MODE_PRIVATE);
            //***********************
            if (fuentestitulares.length()>10){
                // The dialog shown above receives progress from this task and is dismissed in
                // onPostExecute.
                new ProgressTask().execute();
            }

        try{
         // Ad loading errors, including a missing view, are swallowed so they never stop the
         // screen.
         adView = this.findViewById(R.id.adView);
         adView.setVisibility(View.VISIBLE);
         AdRequest adRequest = new AdRequest.Builder().build();
         adView.loadAd(adRequest);
        }catch (Exception e){}
}
    
    
    /**
     * Returns to Inicio, clearing the activities above it, and finishes this one.
     */
    public void cerrar(){
    	Intent myIntent = new Intent();
   		myIntent.setClass(Titulares.this, Inicio.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   		startActivity(myIntent);
   		finish(); 
       }
    
    /**
     * Unlike cerrar, this starts Inicio with FLAG_ACTIVITY_CLEAR_TOP but does not call finish().
     * When Inicio is already lower in the task, clearing the top removes this activity as well.
     */
    public void displayInterstitialcerrar() {
        vienede="1";
        Intent myIntent = new Intent();
   		myIntent.setClass(Titulares.this, Inicio.class);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	    startActivity(myIntent);

    }
    /**
     * Records the chosen link in navegaa and opens it through cargapagina.
     */
    public void displayInterstitial(String opcion) {
        vienede="2";
        navegaa=opcion;
                cargapagina(opcion);

    }

	
    /**
     * Back does not just finish this screen; it routes to Inicio the same way as the home button.
     */
    @Override
	public void onBackPressed() {
    	vienede="1";
        displayInterstitialcerrar();
	}
	
    @Override
	public void onDestroy ()
	{
		// Dismissing here keeps a dialog that is still showing from outliving the activity's
		// window.
		if(dialog!=null&&dialog.isShowing()) 
		{
			dialog.dismiss(); 
		}
		super.onDestroy(); 
	}
    
/**
 * Downloads and parses one feed for the source named in periodico, which must be set before the
 * call. It appends one record per item to descripcionesord as
 * date;;:;;title;;:;;label;;:;;link;;;;. The address is first mapped from older stored addresses
 * to current ones, then replaced outright for known source names. Any network or parse error ends
 * the method silently and keeps the records already appended.
 */
private void cargaxml(String urlt){
    try
    {        
    	// The checks are separate ifs in sequence, and each one sees the result of those before
    	// it. A key repeated further down matches again only if the earlier check left the address
    	// unchanged.
    	String URLt=urlt;
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=s&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=s&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=e&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=e&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=e&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=e&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=t&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=t&output=rss";
    		}

    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=b&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=b&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=m&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=m&output=rss";
    		}
    	if (URLt.equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=ir&output=rss")){
    		URLt="https://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=ir&output=rss";
    		}

    if (URLt.equals("http://20minutos.feedsportal.com/c/32489/f/478284/index.rss")){
        URLt="https://www.20minutos.es/rss/";
    }
        if (URLt.equals("http://ep00.epimg.net/rss/elpais/portada.xml")){
            URLt="https://ep00.epimg.net/rss/elpais/portada.xml";
        }
    	if (URLt.equals("http://www.efe.com/efe/espana/1/rss")){
    		URLt="https://www.efe.com/efe/espana/1/rss";
    		}
    	if (URLt.equals("http://www.estrelladigital.es/rss/last")){
        	URLt="https://www.estrelladigital.es/rss/last";
        }
    	if (URLt.equals("http://feeds.feedburner.com/euronews/es/home/")){
        	URLt="https://feeds.feedburner.com/euronews/es/home/";
        }
    	if (URLt.equals("http://www.huffingtonpost.es/feeds/index.xml")){
        	URLt="https://www.huffingtonpost.es/feeds/index.xml";
        }
    	if (URLt.equals("http://feeds2.feedburner.com/libertaddigital/portada")){
        	URLt="https://feeds2.feedburner.com/libertaddigital/portada";
        }
    	if (URLt.equals("http://www.infolibre.es/index.php/mod.portadas/mem.rss")){
        	URLt="https://www.infolibre.es/index.php/mod.portadas/mem.rss";
        }
    	if (URLt.equals("http://www.abc.es/rss/ticker.aspx?sc=abc_ultima")){
    		URLt="https://www.abc.es/rss/feeds/abc_ultima.xml";
    		}
    	if (URLt.equals("http://elmundo.feedsportal.com/elmundo/rss/portada.xml")){
    		URLt="http://estaticos.elmundo.es/elmundo/rss/portada.xml";
    		}
    	if (URLt.equals("http://www.huffingtonpost.es/feeds/verticals/spain/index.xml")){
        	URLt="https://www.huffingtonpost.es/feeds/index.xml";
        }
    	if (URLt.equals("http://www.larazon.es/RSS-portlet/feed/la-razon/portada")){
        	URLt="https://www.larazon.es/rss/espana.xml";
        }
    	if (URLt.equals("http://feeds.feedburner.com/lavanguardia/home")){
        	URLt="https://www.lavanguardia.com/mvc/feed/rss/home";
        }
    	if (URLt.equals("http://meneame.feedsportal.com/rss")){
        	URLt="https://www.meneame.net/rss";
        }
    	if (URLt.equals("http://www.vice.com/es/rss")){
        	URLt="https://www.vice.com/es/rss";
        }
    	if (URLt.equals("http://feeds.feedburner.com/mundodeportivo-titulares")){
        	URLt="https://www.mundodeportivo.com/feed/rss/home";
        }
    	if (URLt.equals("http://as.com/rss/tags/ultimas_noticias.xml")){
        	URLt="https://as.com/rss/tags/ultimas_noticias.xml";
        }
    	if (URLt.equals("http://marca.feedsportal.com/rss/portada.xml")){
    		URLt="http://estaticos.marca.com/rss/portada.xml";
    		}
    	if (URLt.equals("http://www.caranddriverthef1.com/feed/formula1.xml")){
        	URLt="http://www.caranddriver.es/rss/index";
        }
    	if (URLt.equals("http://www.laf1.es/rss_laf1.xml")){
        	URLt="https://soymotor.com/rss.xml";
        }
    	
    	if (URLt.equals("http://www.sport.es/es/rss/last_news/rss.xml")){
        	URLt="https://www.sport.es/es/rss/last_news/rss.xml";
        }
    	if (URLt.equals("http://www.sportyou.es/blog/feed")){
        	URLt="https://www.sportyou.es/blog/feed";
        }
    	
    	if (URLt.equals("http://www.diezminutos.es/rss/feed/site")){
        	URLt="https://www.diezminutos.es/rss/all.xml";
        }
    	if (URLt.equals("http://www.hola.com/rss.xml")){
        	URLt="https://www.hola.com/rss.xml";
        }
    	if (URLt.equals("http://feeds.feedburner.com/Muyinteresantees")){
        	URLt="https://www.muyinteresante.es/rss";
        }
    	if (URLt.equals("http://feeds.feedburner.com/adslzone")){
    		URLt="https://feeds.feedburner.com/adslzone";
    		}
    	
    	if (URLt.equals("http://feeds.feedburner.com/andro4all")){
    		URLt="https://feeds.feedburner.com/andro4all";
    		}
    	if (URLt.equals("http://feeds.feedburner.com/Androidsis")){
    		URLt="https://feeds.feedburner.com/Androidsis";
    		}
    	if (URLt.equals("http://feeds.feedburner.com/elandroidelibre")){
    		URLt="https://feeds.feedburner.com/elandroidelibre";
    		}
    	if (URLt.equals("http://feeds2.feedburner.com/ElBlogDeEnriqueDans")){
        	URLt="https://feeds2.feedburner.com/ElBlogDeEnriqueDans";
        }
    	if (URLt.equals("http://www.pcworld.es/rss/rss_portada")){
        	URLt="https://www.pcworld.es/novedades/rss";
        }
    	if (URLt.equals("http://feeds2.feedburner.com/Wwwhatsnew")){
        	URLt="https://feeds2.feedburner.com/Wwwhatsnew";
        }
    	
    	if (URLt.equals("http://www.tendencias21.net/xml/syndication.rss")){
        	URLt="https://www.tendencias21.net/xml/syndication.rss";
        }
    	if (URLt.equals("http://com.cincodias.feedsportal.com/17029")){
        	URLt="https://cincodias.elpais.com/rss/cincodias/ultimas_noticias.xml";
        }
    	if (URLt.equals("http://rss.eleconomista.es/c/32496/f/479371/index.rss")){
    		URLt="http://www.eleconomista.es/rss/rss-economia.php";
    		}
    	if (URLt.equals("http://expansion.feedsportal.com/rss/portada.xml")){
    		URLt="http://estaticos.expansion.com/rss/portada.xml";
    		}
    	
    	if (URLt.equals("http://www.eldiadevalladolid.com/rss/DVPortada.xml")){
        	URLt="https://www.eldiadevalladolid.com/rss/DVPortada.xml";
        }
    	
    	if (URLt.equals("http://www.diariopalentino.es/rss/DPPortada.xml")){
        	URLt="https://www.diariopalentino.es/rss/DPPortada.xml";
        }
    	if (URLt.equals("http://www.diariodeavila.es/rss/DAPortada.xml")){
        	URLt="https://www.diariodeavila.es/rss/DAPortada.xml";
        }
    	if (URLt.equals("http://www.diariodeburgos.es/rss/DBPortada.xml")){
        	URLt="https://www.diariodeburgos.es/rss/DBPortada.xml";
        }
    	
    	if (URLt.equals("http://www.ara.cat/rss/politica/")){
        	URLt="https://www.ara.cat/rss/politica/";
        }
    	
    	if (URLt.equals("http://www.berria.eus/rss/politika.xml")){
    		URLt="https://www.berria.eus/rss/politika.xml";
    		}
    	if (URLt.equals("http://www.canarias7.es/rsstitulares.cfm?sec=portada")){
    		URLt="https://www.canarias7.es/rss/portada.xml";
    		}
    	if (URLt.equals("http://www.catalunyapress.cat/feed/all")){
    		URLt="https://www.catalunyapress.cat/feed/all";
    		}
    	
    	
    	
    	if (URLt.equals("http://www.diariandorra.ad/rss")){
        	URLt="https://www.diariandorra.ad/rss";
        }
    	
    	if (URLt.equals("http://www.diariodeboadilla.es/index.php?option=com_obrss&task=feed&id=1:diario-de-boadilla")){
        	URLt="https://www.diariodeboadilla.es/index.php?option=com_obrss&task=feed&id=1:diario-de-boadilla";
        }
    	
    	if (URLt.equals("http://www.diariodecadiz.es/rss/articles.php")){
    		URLt="https://www.diariodecadiz.es/rss/";
    		}
    	
    	if (URLt.equals("http://www.diariodenavarra.es/index.php/mod.portadas/mem.rss")){
        	URLt="https://www.diariodenavarra.es/index.php/mod.portadas/mem.rss";
        }
    	
    	if (URLt.equals("http://www.diariodepozuelo.es/index.php?option=com_obrss&task=feed&id=1")){
        	URLt="https://www.diariodepozuelo.es/index.php?option=com_obrss&task=feed&id=1";
        }
    	
    	if (URLt.equals("http://www.diariodesevilla.es/rss/articles.php")){
    		URLt="https://www.diariodesevilla.es/rss/";
    		}
    	
    	if (URLt.equals("http://www.diariodeteruel.es/rss.aspx")){
        	URLt="https://www.diariodeteruel.es/rss/rss.asp";
        }
    	if (URLt.equals("http://www.diarioinformacion.com/elementosInt/rss/12")){
    		URLt="https://www.diarioinformacion.com/elementosInt/rss/12";
    		}
    	
    	if (URLt.equals("http://www.diariovasco.com/rss/feeds/ultima.xml")){
    		URLt="https://www.diariovasco.com/rss/2.0/portada";
    		}
    	if (URLt.equals("http://www.eladelantado.com/rss.xml")){
    		URLt="https://www.eladelantado.com/feed/";
    		}
    	if (URLt.equals("http://www.elcomercio.es/rss/2.0/portada")){
        	URLt="https://www.elcomercio.es/rss/2.0/portada";
        }
    	if (URLt.equals("http://www.eldiariomontanes.es/rss/2.0/portada")){
        	URLt="https://www.eldiariomontanes.es/rss/2.0/portada";
        }
    	if (URLt.equals("http://www.elidealgallego.com/rss/last")){
        	URLt="https://www.elidealgallego.com/rss";
        }
    	if (URLt.equals("http://www.elperiodico.com/es/rss/rss_portada.xml")){
        	URLt="https://www.elperiodico.com/es/rss/rss_portada.xml";
        }
    	if (URLt.equals("http://elprogreso.galiciae.com/noticias/rss")){
        	URLt="https://www.elprogreso.es/rss";
        }
    	if (URLt.equals("http://www.europasur.es/rss/articles.php")){
    		URLt="https://www.europasur.es/rss/";
    		}
    	
    	if (URLt.equals("http://www.farodevigo.es/elementosInt/rss/AlMinuto")){
        	URLt="https://www.farodevigo.es/rss";
        }
    	
    	if (URLt.equals("http://www.naiz.eus/eu/rss/news.rss")){
        	URLt="http://www.naiz.eus/eu/rss/news.rss";
        }
    	if (URLt.equals("http://www.granadahoy.com/rss/articles.php")){
    		URLt="https://www.granadahoy.com/rss/";
    		}
    	if (URLt.equals("http://www.heraldo.es/index.php/mod.portadas/mem.rss")){
        	URLt="https://www.heraldo.es/rss/";
        }
    	if (URLt.equals("http://www.heraldodesoria.es/index.php/mod.portadas/mem.rss")){
    		URLt="https://www.heraldo.es/rss/";
    		}
    	if (URLt.equals("http://www.huelvainformacion.es/rss/articles.php")){
    		URLt="https://www.huelvainformacion.es/rss/";
    		}
    	if (URLt.equals("http://www.ideal.es/granada/rss/2.0/portada")){
    		URLt="https://www.ideal.es/rss/2.0/portada";
    		}
    	
    	if (URLt.equals("http://www.malagahoy.es/rss/articles.php")){
    		URLt="https://www.malagahoy.es/rss/";
    		}
    	
    	if (URLt.equals("http://www.naiz.eus/eu/rss/news.rss")){
    		URLt="https://www.naiz.eus/eu/rss/news.rss";
    		}
    	
    	
    	if (URLt.equals("http://www.heraldo.es/index.php/mod.portadas/mem.rss")){
        	URLt="https://www.heraldo.es/rss/";
        }
    	if (URLt.equals("http://www.huelvainformacion.es/rss/articles.php")){
    		URLt="https://www.huelvainformacion.es/rss/";
    		}
    	
    	if (URLt.equals("http://www.ideal.es/granada/rss/2.0/portada")){
    		URLt="https://www.ideal.es/rss/2.0/?section=ultima-hora";
    		}
    	
    	if (URLt.equals("http://www.laopinion.es/elementosInt/rss/4")){
    		URLt="https://www.laprovincia.es/elementosInt/rss/4?orig=laopinion";
    		}
    	if (URLt.equals("http://www.laopinioncoruna.es/elementosInt/rss/2")){
    		URLt="https://www.laopinioncoruna.es/elementosInt/rss/2";
    		}
    	
    	if (URLt.equals("http://www.laprovincia.es/elementosInt/rss/3")){
    		URLt="https://www.laprovincia.es/elementosInt/rss/3";
    		}
    	
    	
    	
    	if (URLt.equals("http://elchedigital.es/rss.xml")){
    		URLt="https://www.diarioinformacion.com/elementosInt/rss/13";
    		}
    	
    	if (URLt.equals("http://www.lavozdelanzarote.com/rss/last")){
        	URLt="https://www.lavozdelanzarote.com/rss";
        }
    	if (URLt.equals("http://www.lavozdelapalma.com/feed/")){
        	URLt="http://lavozdelapalma.com/feed/";
        }
    	
    	if (URLt.equals("http://www.malagahoy.es/rss/articles.php")){
    		URLt="https://www.malagahoy.es/rss/";
    		}
    	
    	if (URLt.equals("http://zetaestaticos.com/cordoba/rss/portada_es.xml")){
        	URLt="https://www.diariocordoba.com/rss";
        }
    	if (URLt.equals("http://zetaestaticos.com/mediterraneo/rss/portada_es.xml")){
        	URLt="https://www.elperiodicomediterraneo.com/rss";
        }
    	if (URLt.equals("https://www.levante-emv.com/elementosInt/rss/AlMinuto")){
    		URLt="https://www.levante-emv.com/rss";
    		}
    	if (URLt.equals("http://zetaestaticos.com/badajoz/rss/portada_es.xml")){
        	URLt="https://lacronicadebadajoz.elperiodicoextremadura.com/rss";
        }
    	if (URLt.equals("http://zetaestaticos.com/extremadura/rss/portada_es.xml")){
        	URLt="https://www.elperiodicoextremadura.com/rss";
        }
    	if (URLt.equals("http://www.zetaestaticos.com/aragon/rss/portada_es.xml")){
        	URLt="https://www.elperiodicodearagon.com/rss";
        }
    	if (URLt.equals("http://www.diarideterrassa.es/elementosInt/rss/2")){
    		URLt="https://www.diarideterrassa.com/feed/";
    		}
    	
       	  // After the address table, a known source name sets the address outright, whatever
       	  // address was stored for it.
       	  if (periodico.equals("20minutos"))
       		  URLt="https://www.20minutos.es/rss/";
       	  if (periodico.equals("Abc"))
    	  URLt="https://www.abc.es/rss/feeds/abc_ultima.xml";
       	  if (periodico.equals("Elmundo"))
    	  URLt="https://e00-elmundo.uecdn.es/elmundo/rss/portada.xml";
       	if (periodico.equals("Elpais"))
        	  URLt="https://feeds.elpais.com/mrss-s/pages/ep/site/elpais.com/portada";
       	  if (periodico.equals("ElIndependiente"))
    	  URLt="https://www.elindependiente.com/feed/";
       	  if (periodico.equals("Estrelladigital"))
    		  URLt="https://www.estrelladigital.es/rss";
       	  if (periodico.equals("Huffingtonpost"))
    		  URLt="https://www.huffingtonpost.es/feeds/index.xml";
          if (periodico.equals("LaRazon"))
    		  URLt="https://www.larazon.es/arcio/rss/category/espana/";
          if (periodico.equals("LaVanguardia"))
    		  URLt="https://www.lavanguardia.com/newsml/home.xml";
    	  if (periodico.equals("Libertaddigital"))
    		  URLt="https://feeds2.feedburner.com/libertaddigital/portada";
    	  if (periodico.equals("Meneame"))
    		  URLt="https://www.meneame.net/rss";
    	  if (periodico.equals("PeriodistaDigital"))
    		  URLt="http://feeds.feedburner.com/PDPortada";
    	  if (periodico.equals("ElPeriodico"))
    		  URLt="https://www.elperiodico.com/es/rss/rss_portada.xml";
    	  if (periodico.equals("As"))
    		  URLt="https://as.com/rss/tags/ultimas_noticias.xml";
    	 if (periodico.equals("CarAndDriverF1"))
    		  URLt="https://www.caranddriver.com/es/rss/all.xml/";
    	 if (periodico.equals("SoyMotor"))
    		  URLt="https://soymotor.com/rss.xml";
    	 if (periodico.equals("Marca"))
    		  URLt="https://e00-marca.uecdn.es/rss/portada.xml";
    	 if (periodico.equals("MundoDeportivo"))
    		  URLt="https://www.mundodeportivo.com/feed/rss/home";
    	 if (periodico.equals("Sport"))
    		  URLt="https://www.sport.es/rss/last-news/news.xml";
    	 if (periodico.equals("Sportyou"))
    		  URLt="https://www.sportyou.es/noticias/feed";
    	 if (periodico.equals("Diezminutos"))
    		  URLt="https://www.diezminutos.es/rss/all.xml";
    	 if (periodico.equals("Hola"))
    		  URLt="https://www.hola.com/rss.xml";
    	 if (periodico.equals("Fotogramas"))
    		  URLt="https://www.fotogramas.es/rss/all.xml/";
    	 if (periodico.equals("Espinof"))
    		  URLt="http://feeds.weblogssl.com/espinof";
    	 if (periodico.equals("Gizmodo"))
    		  URLt="https://es.gizmodo.com/rss";
    	 if (periodico.equals("Adslzone"))
    		  URLt="https://feeds.feedburner.com/adslzone";
    	 if (periodico.equals("Elandroidelibre"))
    		  URLt="https://feeds.feedburner.com/elandroidelibre";
    	 if (periodico.equals("ElBlogDeEnriqueDans"))
    		  URLt="https://feeds2.feedburner.com/ElBlogDeEnriqueDans";
    	 if (periodico.equals("Muyinteresante"))
    		  URLt="https://www.muyinteresante.es/rss";
    	 if (periodico.equals("Quo"))
    		  URLt="https://www.quo.es/feed/";
    	 if (periodico.equals("Love"))
    		  URLt="https://www.revistaloveeeeeee.es/feed/";
    	 if (periodico.equals("Wwhatsnew"))
    		  URLt="https://feeds2.feedburner.com/Wwwhatsnew";
    	 if (periodico.equals("Tendencias21"))
    		  URLt="https://www.tendencias21.net/xml/syndication.rss";
    	 if (periodico.equals("Xataka"))
    	      URLt="http://feeds.weblogssl.com/xataka2";
    	 if (periodico.equals("Cincodias"))
    		  URLt="https://cincodias.elpais.com/rss/cincodias/ultimas_noticias.xml";
    	 if (periodico.equals("Eleconomista"))
    	      URLt="https://www.eleconomista.es/rss/rss-seleccion-ee.php";
    	 if (periodico.equals("Expansion"))
    	      URLt="https://e00-expansion.uecdn.es/rss/portada.xml";
       	 if (periodico.equals("Correofarmaceutico"))
       		  URLt="https://www.diariomedico.com/rss.xml";
       	 if (periodico.equals("Diariomedico"))
       		  URLt="https://www.diariomedico.com/rss.xml";
         if (periodico.equals("VozPopuli"))
       		  URLt="https://www.vozpopuli.com/feed";
    	 

    	// Counts element items: it starts at 1 and items stop being taken once it reaches 100, so
    	// at most 99 items are read per feed.
    	Integer cuantos=1;
	    URL url = new URL(URLt);
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // sin entidades externas
	    try {
	    	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (Exception e) {}
	    // Coalescing merges CDATA sections into the neighbouring text, so getFirstChild() below
	    // returns the whole title instead of only its first piece. It is on for four named sources
	    // only.
	    if ((periodico.equals("ElImparcial"))||(periodico.equals("ElConfidencial"))||(periodico.equals("20minutos"))||(periodico.equals("Huffingtonpost")))
	    dbf.setCoalescing(true);
	    DocumentBuilder db = dbf.newDocumentBuilder();
	    // openStream runs on the task's background thread; a failed connection throws into the
	    // outer catch.
	    Document doc = db.parse(new InputSource(url.openStream()));
	    doc.getDocumentElement().normalize();
	    NodeList items;
	    
	    // The item element depends on the source: 'entry' for one, 'NewsItem' for another, and
	    // 'item' for all the rest.
	    if (periodico.equals("ElConfidencial"))
		 items = doc.getElementsByTagName("entry");
	    else if (periodico.equals("LaVanguardia"))
		 items = doc.getElementsByTagName("NewsItem");
	    else
		 items = doc.getElementsByTagName("item");
	    
	    String titular="",guardaetiqueta="",linkf="",dc="";
	     for (int i=0;i<items.getLength();i++){
	    	 if (cuantos < 100) {
	         Node item = items.item(i);
	         if (item.getNodeType() == Node.ELEMENT_NODE){
	         Element item2 = (Element)item;
	         // Title and date text are cleared for each item. linkf is not cleared, but every
	         // branch below assigns it.
	         titular="";dc="";
	         cuantos=cuantos+1;
	         NodeList title;
 	         title = item2.getElementsByTagName("title");
	         // Falls back to 'mi:shortTitle' when there is no 'title'. When several title elements
	         // exist, the last one decides, and an empty one leaves the title blank.
	         if (title.getLength()==0)
		     title=item2.getElementsByTagName("mi:shortTitle");
	         for (int j=0; j<title.getLength();j++){
	        	 Node item3 = title.item(j);
	        	 if (item3.hasChildNodes()){
	        		 // For this source the title comes from the second child node, falling back to
	        		 // the first child when there is no second one.
	        		 if (periodico.equals("EsDiario")){
	                  try{
	        		 titular = item3.getChildNodes().item(1).getNodeValue();
	            	 }catch(Exception e){
	            	 titular= item3.getFirstChild().getNodeValue();
	            	 }
	            	 }else 
	        	 titular = item3.getFirstChild().getNodeValue();
	        	 // Tabs and newlines are stripped only from these two sources' titles.
	        	 if ((periodico.equals("ElImparcial"))||(periodico.equals("EsDiario")))
	        	 titular=titular.replace("\t", "").replace("\n", "");
	        	 }else{
	        	 titular="";
	        	 }
	        	 }
	         
	         // Each source name gets an HTML label whose colour marks its category group. Names
	         // not listed get the first group's colour through the check further down.
	         guardaetiqueta="";
	         if ((periodico.equals("20minutos")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Abc")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Elmundo")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("EsDiario")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Elpais")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Estrelladigital")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Huffingtonpost")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("LaRazon")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("LaVanguardia")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";

	         if ((periodico.equals("Libertaddigital")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Meneame")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("PeriodistaDigital")))
		     guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("ElPeriodico")))
	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	         if ((periodico.equals("Nius")))
	          guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 if ((periodico.equals("Publico")))
	      	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 if ((periodico.equals("ElConfidencial")))
	      	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 if ((periodico.equals("ElImparcial")))
	      	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 if ((periodico.equals("ElPlural")))
	      	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 if ((periodico.equals("ElDiario")))
	      	         guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        		 
	         if ((periodico.equals("As")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("CarAndDriverF1")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("SoyMotor")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("Marca")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("MundoDeportivo")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("Sport")))
		     guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         if ((periodico.equals("Sportyou")))
	         guardaetiqueta= "<font  color=#C0392B>"+periodico+"</font>";
	         
	         if ((periodico.equals("Cuore")))
	         guardaetiqueta= "<font  color=#F08080>"+periodico+"</font>";
	         if ((periodico.equals("Diezminutos")))
	         guardaetiqueta= "<font  color=#F08080>"+periodico+"</font>";
	         if ((periodico.equals("Hola"))||(periodico.equals("Love")))
	         guardaetiqueta= "<font  color=#F08080>"+periodico+"</font>";
	         if ((periodico.equals("Fotogramas")))
	         guardaetiqueta= "<font  color=#34495E>"+periodico+"</font>";
	         if ((periodico.equals("Espinof")))
	         guardaetiqueta= "<font  color=#34495E>"+periodico+"</font>";
	         
	         if ((periodico.equals("Gizmodo")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Adslzone")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Elandroidelibre")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("ElBlogDeEnriqueDans")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Muyinteresante")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Quo")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         
	         if ((periodico.equals("Wwhatsnew")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Tendencias21")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         if ((periodico.equals("Xataka")))
	         guardaetiqueta= "<font  color=#7D3C98>"+periodico+"</font>";
	         
	         if ((periodico.equals("Cincodias")))
	         guardaetiqueta= "<font  color=#0B5345>"+periodico+"</font>";
	         if ((periodico.equals("Eleconomista")))
	         guardaetiqueta= "<font  color=#0B5345>"+periodico+"</font>";
	         if ((periodico.equals("Expansion")))
		     guardaetiqueta= "<font  color=#0B5345>"+periodico+"</font>";
	         if ((periodico.equals("Correofarmaceutico")))
	      	 guardaetiqueta= "<font  color=#0B5345>"+periodico+"</font>";
	         if ((periodico.equals("Diariomedico")))
	      	 guardaetiqueta= "<font  color=#0B5345>"+periodico+"</font>";
	         
	        	 if (guardaetiqueta.equals("")){
	        	guardaetiqueta= "<font  color=#1B4F72>"+periodico+"</font>";
	        	 }
	        	 
	        	 NodeList link;
	        	 // The link is the first <link>. Failing that it comes from 'guid' and then
	        	 // 'DeriveredFrom', where the last node's text is kept; with none, the link is
	        	 // empty.
	        	 link = item2.getElementsByTagName("link");
	        		if (link.getLength()==0){
	        			link = item2.getElementsByTagName("guid");
	        			if (link.getLength()==0){
	        				link=item2.getElementsByTagName("DeriveredFrom");
	        				}
	        			if (link.getLength()==0){
	        				linkf="";
	        				}else{
	        				for (int j=0; j<link.getLength();j++){
	        					Node item4 = link.item(j);
	        		        	 if (item4.hasChildNodes()){
	        		        		 linkf = item4.getFirstChild().getNodeValue();
	        		        	 	}else{
	        		        	 	linkf="";
	        		        		}
	        					}	
	        				}
	        			}else{	        		
	        	 
	        	// Only the first <link> supplies the link: its text, or, as in Atom, its href
	        	// attribute when it has no text.
	        	for (int j=0; j<link.getLength();j++){
	        		 Node item4 = link.item(j);	        		 
	        		 if (item4.hasChildNodes()){
	        			 
	        		 if (j==0)
	        		 linkf = item4.getFirstChild().getNodeValue();
	        		 	}else{
	        		 	if (j==0)
	        		 	linkf = ((Element)item4).getAttribute("href");
	        			}
	        			    	 
	        		 }
	        		}
	        	 
	        	 NodeList fecha;
	        	 // The date is looked up in 'pubDate', then 'dc:created', 'DateLine' and
	        	 // 'FirstCreated'. When none exists or the node is empty, a fixed RFC 822 fallback
	        	 // stamp is used, so the parsers below still produce a date.
	        	 fecha=item2.getElementsByTagName("pubDate");
	        	 if (fecha.getLength()==0){
	        		 fecha=item2.getElementsByTagName("dc:created");
	        		 if (fecha.getLength()==0)
	        	     fecha=item2.getElementsByTagName("DateLine");
	        		 if (fecha.getLength()==0)
		        	 fecha=item2.getElementsByTagName("FirstCreated");
	        		 if (fecha.getLength()==0){
	        			 dc=dc + "Fri, 01 Jan 2000 00:00:01 +0100";
	        			}else{
	        			for (int j=0; j<fecha.getLength();j++){
	        				Node item5 = fecha.item(j);
	        		 if (item5.hasChildNodes()){
	        			 dc = item5.getFirstChild().getNodeValue();
						 }else{
					     dc=dc + "Fri, 01 Jan 2000 00:00:01 +0100";
	        			}	        			   
	        			}
	        			}
	        	 }else{
	        	 for (int j=0; j<fecha.getLength();j++){
	        		 Node item5 = fecha.item(j);
	        		 if (item5.hasChildNodes()){
	        			 dc = item5.getFirstChild().getNodeValue();
	        		 	}else{
	        			 dc=dc + "Fri, 01 Jan 2000 00:00:01 +0100";
	        			}	        			   
	        		 }
	        	 }

				 // Each parser below runs only if all earlier ones failed, and every failure is
				 // swallowed. A success converts the instant to the device's time zone and writes
				 // it zero-padded as yyyy/MM/dd HH:mm:ss. In that form text order matches time
				 // order, which the later sorting relies on.
				 String fechaconhora="";

				 try {
					 Date fecharemesas;
					 // Standard RSS form with a numeric offset, parsed with English day and month
					 // names whatever the device language.
					 SimpleDateFormat formatofecha = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
					 fecharemesas = formatofecha.parse(dc);
					 Calendar cfechaconhora = Calendar.getInstance();
					 cfechaconhora.setTime(fecharemesas);
					 Integer manno=cfechaconhora.get(Calendar.YEAR);
					 // A year below 100, from a short year field, gets 2000 added.
					 if (manno<100)
						 manno=2000+manno;
					 Integer mmes=cfechaconhora.get(Calendar.MONTH);
					 Integer mdia=cfechaconhora.get(Calendar.DAY_OF_MONTH);
					 Integer mhora=cfechaconhora.get(Calendar.HOUR_OF_DAY);
					 Integer mminutos=cfechaconhora.get(Calendar.MINUTE);
					 Integer msegundos=cfechaconhora.get(Calendar.SECOND);
					 // Calendar.MONTH is zero-based, hence the +1: month index 0 is written as
					 // '01'.
					 fechaconhora =   String.format("%04d", manno)+"/"+String.format("%02d", mmes+1)+"/"+String.format("%02d", mdia)
							 +" "+String.format("%02d", mhora)+":"+String.format("%02d", mminutos)+":"+String.format("%02d", msegundos);
				 }catch (Exception e) {}

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // Second try: no space after the comma and no zone, read as device-local
						 // time; the input is trimmed first.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("EEE,d MMM yyyy HH:mm:ss", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // Third try: the RFC form without a weekday.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // Fourth try: an ISO-style stamp with a 'T' and a zone after the seconds.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:sszzz", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // The '+01' here is literal text, not a zone, so the time is read as
						 // device-local time; the next try does the same with '+02'.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+01", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 SimpleDateFormat formatofecha = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+02", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // Space-separated date and time with no zone, read as device-local time.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc.trim());
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }

				 if (fechaconhora.equals("")) {
					 try {
						 Date fecharemesas;
						 // Last try: the RFC form with a zone name instead of a numeric offset. dc
						 // is not trimmed for this one.
						 SimpleDateFormat formatofecha = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
						 fecharemesas = formatofecha.parse(dc);
						 Calendar cfechaconhora = Calendar.getInstance();
						 cfechaconhora.setTime(fecharemesas);
						 Integer manno = cfechaconhora.get(Calendar.YEAR);
						 if (manno < 100)
							 manno = 2000 + manno;
						 Integer mmes = cfechaconhora.get(Calendar.MONTH);
						 Integer mdia = cfechaconhora.get(Calendar.DAY_OF_MONTH);
						 Integer mhora = cfechaconhora.get(Calendar.HOUR_OF_DAY);
						 Integer mminutos = cfechaconhora.get(Calendar.MINUTE);
						 Integer msegundos = cfechaconhora.get(Calendar.SECOND);
						 fechaconhora = String.format("%04d", manno) + "/" + String.format("%02d", mmes + 1) + "/" + String.format("%02d", mdia)
								 + " " + String.format("%02d", mhora) + ":" + String.format("%02d", mminutos) + ":" + String.format("%02d", msegundos);
					 } catch (Exception e) {
					 }
				 }
				 
				 // When nothing parsed, an all-zero stamp '0000/00/00 00:00:00' is used. It sorts
				 // after every real date in the descending sort, and its '0000' year later hides
				 // it from display.
				 if (fechaconhora.equals("")){
					 Integer fecha_anno=0;
					 Integer fecha_mes=0;
					 Integer fecha_dia=0;
					 Integer fecha_hora=0;
					 Integer fecha_minutos=0;
					 Integer fecha_segundos=0;
  					 fechaconhora=String.format("%04d", fecha_anno)+"/"+String.format("%02d", fecha_mes)+"/"+String.format("%02d", fecha_dia)+" "+ String.format("%02d", fecha_hora)+":"+String.format("%02d", fecha_minutos)+":"+String.format("%02d", fecha_segundos);}
				 
				 
				 
				 // Fields are joined with ';;:;;': the grey date, the dark title, the source label
				 // and the link. Every record starts with the same 20-character grey font prefix
				 // followed by the stamp, so comparing records as strings compares their dates.
				 descripcionesord=descripcionesord+"<font color="+"#666666"+">"+fechaconhora+"</font> "+ ";;:;;"+
	        	 "<font color="+"#111111"+">"+titular+"</font> ";

	 	       descripcionesord=descripcionesord + ";;:;;" + guardaetiqueta+";;:;;" + linkf + ";;;;";
	        	 // Only an empty slot per item is added here; doInBackground rebuilds detalles
	        	 // from the link field after sorting.
	        	 detalles=detalles+";;;;";
	        	 
	         }
	       }
	}
	        	 }catch (Exception e)
	        	 {
	        	 }
  
}

	/**
	 * Formats the day before now as yyyy/MM/dd, the same form as the stamps, so the adapter can
	 * replace it with 'ayer'. It uses a fresh Calendar, while the adapter's 'today' comes from the
	 * activity's c.
	 */
	public static String getYesterdayDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		return df.format(c.getTime());
	}


    /**
     * Opens url according to the browser setting, read from preferences each time. "2" shows a
     * browser chooser. Any other value clears and rewrites the NavegadorInfo preferences with the
     * page and display values, then starts Navegador.
     */
    private void cargapagina(String url)
	{

		navega = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE).getString("usanavegador", "");

		if (navega.equals("2")){
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(Intent.createChooser(intent, "Select Browser"));

    	}else{
    		SharedPreferences.Editor editor = getSharedPreferences("NavegadorInfo", MODE_PRIVATE).edit();
	        editor.clear();
	        editor.putString("titulo","Titulares");
	        editor.putString("colores","74,74,74");
	        editor.putString("menu","2");
	        editor.putString("pagina", url);
	        editor.commit();

	        Intent  myIntent2 = new Intent();
            myIntent2.setClass(Titulares.this, Navegador.class);
            myIntent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent2);

    	}
	}
	
	
	/**
	 * Forces a fresh download: scrolls the list to the top, shows the dialog, sets recarga so the
	 * cache is ignored, empties the joined strings and starts a new ProgressTask. Nothing happens
	 * when no sources are stored.
	 */
	private void cargadatos( ){

		if (fuentestitulares.length()>10){
			grid_main.setSelectionFromTop(0, 0);
        
			dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage("Actualizando titulares.\nEspere por favor ...");
			dialog.show();
        
			userDetails2 = getSharedPreferences("DetalleTitularesInfo", MODE_PRIVATE);

		// Without this, doInBackground could keep a cache under two hours old, and a new sort
		// order would not take effect.
		recarga="si";
		// Must be emptied because doInBackground appends to descripciones.
		descripciones="";
		detalles="";
		
		new ProgressTask().execute();

		}
	}
    
    
    /**
     * Offers three choices: sort by date, sort by source, or refresh now. The first two store the
     * new TipoOrden. All three download again through cargadatos, because the cached list is
     * stored already sorted.
     */
    private void ordenar( ){
     
     	final CharSequence[] items = {"Ordenar por fecha y hora","Ordenar por tipo prensa","Actualizar titulares ahora"};
     	
     	AlertDialog.Builder builder = new AlertDialog.Builder(this);
     	builder.setTitle("Ordenar / actualizar:");
     	builder.setItems(items, new DialogInterface.OnClickListener() {
     	public void onClick(DialogInterface dialog, int item) {
     	   
     		if (item==0){	               			
            // Definir el SharedPreferences: nombre fichero y modo
            userDetails5 = getSharedPreferences("TipoOrden", MODE_PRIVATE);
            // Asociar el editor
            edit5=userDetails5.edit();
            // Limpiamos las preferencias
            edit5.clear();
            // Añadadimos el valor String identificado li codigo
            edit5.putString("orden","F");
            // Confirmamos preferencias a guardar (commit, apply)
            edit5.commit();
            tipoorden="F";
            cargadatos();
     		}
     		    
            if (item==1){
     			// Definir el SharedPreferences: nombre fichero y modo
                userDetails5 = getSharedPreferences("TipoOrden", MODE_PRIVATE);
                // Asociar el editor
                edit5=userDetails5.edit();
                // Limpiamos las preferencias
                edit5.clear();
                // Añadadimos el valor String identificado li codigo
                edit5.putString("orden","P");
                // Confirmamos preferencias a guardar (commit, apply)
                edit5.commit();
                tipoorden="P";
                cargadatos();
     		}
     		if (item==2){
    			cargadatos();
    		}
     	    
     			}
     		});

     		// The positive button only closes the dialog; its handler does nothing.
     		builder.setPositiveButton("Cerrar", new DialogButtonClickHandler());
     		builder.show();

     }
     
     /**
      * Listener with an empty body, used for the dialog's 'Cerrar' button.
      */
     public class DialogButtonClickHandler implements DialogInterface.OnClickListener {
     	public void onClick( DialogInterface dialog, int clicked )
     	{
     		
     	}
     	}
     

     
    /**
     * Lists launcher activities and opens the first app whose lower-cased label contains one of
     * the gallery or photos words in English or Spanish. Nothing opens if no label matches, apart
     * from the toast.
     */
    private void buscapaquetec(){
		String nombreapp;
		String nombrebuscado="";
		Toast.makeText(Titulares.this, "Galería", Toast.LENGTH_SHORT).show();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(mainIntent, 0);
	    for(int i=0;i<pkgAppsList.size();i++){ 
	     
	     ResolveInfo info = pkgAppsList.get(i); 
	       nombreapp= info.activityInfo.loadLabel(getPackageManager()).toString().trim().toLowerCase(); 
	       if (nombreapp.indexOf("gallery")>=0){
	    	   nombrebuscado= "gallery";
	    	   }else 
	    	   if (nombreapp.indexOf("galería")>=0){
	    	   nombrebuscado= "galería";
	    	   }else 
	    	   if (nombreapp.indexOf("galeria")>=0){
	    	   nombrebuscado= "galeria";
	    	   }else 
	    	   if (nombreapp.indexOf("photos")>=0){
	    	   nombrebuscado= "photos";
	    	   }else 
	    	   if (nombreapp.indexOf("fotos")>=0){
	    	   nombrebuscado= "fotos";
	    	   }
	       // An app is launched only on a match, and the scan stops at that first matching app.
	       if (!nombrebuscado.equals("")){
	     cargapaquete(info.activityInfo.packageName)  ;
	       break;
	     }
	    }
		}
  
/**
 * Starts the package's launch intent as a new task.
 */
private void cargapaquete(String nombrepaquete)
  {
  	  PackageManager manager = getPackageManager();
  	  Intent i = manager.getLaunchIntentForPackage(nombrepaquete);
  	  i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  	  startActivity(i);
	  }
    
    
    
    /**
     * Turns on the root view's drawing cache and returns that cached bitmap.
     */
    public Bitmap takeScreenshot(){
        View view = findViewById(android.R.id.content).getRootView();

        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache();
	}

/**
 * Writes the bitmap as a quality-100 JPEG to the public Downloads folder, under a name with a
 * random number from 0 to 9999, so an earlier capture with the same number is overwritten. After a
 * successful write it asks the media scanner to index the file and offers to open a gallery app.
 * Write errors show a toast with the exception message.
 */
public void saveBitmap(Bitmap bitmap){
		imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/mikiosko"+String.valueOf((int) (Math.random() * 10000))+".jpg");
		FileOutputStream fos;
		try
		{
		fos = new FileOutputStream(imagePath);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
		        
		galleryAddPic(imagePath);
		alertBoxCompartir= new AlertDialog.Builder(Titulares.this);
		alertBoxCompartir.setTitle("Compartir");	            	
		alertBoxCompartir.setMessage("¿Quieres abrir la galería para compartir la foto?");
		alertBoxCompartir.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface arg0, int arg1) {
			buscapaquetec();
		        }});
		alertBoxCompartir.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) {}});
		alertBoxCompartir.show();  
		}
		catch (FileNotFoundException e) {
		Toast.makeText(this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
		Toast.makeText(this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		}
private void galleryAddPic(File mCurrentPhotoPath) {
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		i.setData(Uri.fromFile(mCurrentPhotoPath));  
		sendBroadcast(i); 

}

	/**
	 * Saves the browser choice, replacing everything in UsarNavegadorInfo, and updates navega so
	 * the next toggle dialog shows the new state at once.
	 */
	private void usarnavegador(String valor1)
	{  
		navega=valor1;
		SharedPreferences.Editor editor = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE).edit();
		editor.clear();
		editor.putString("usanavegador",valor1);
		editor.commit();

   }


	private void muestrafuentes()
	{
		Intent c = new Intent();
		c.setClass(Titulares.this, TitularesCheck.class);
		c.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(c);

	}

    /**
     * Sends plain text through the system share chooser with an empty title.
     */
    private void comparte(String elcomparte){
		Intent i=new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT,elcomparte);
		startActivity(Intent.createChooser(i,""));
	  }
    
    /**
     * Runs only while write permission is missing. When the platform reports no rationale is
     * needed, a dialog explains first and requests on 'Aceptar'; otherwise it requests right away.
     * Either way the answer comes later, under REQUEST_CODE_ASK_PERMISSIONS.
     */
    private void pidepermisoswrite() {
    	if (ContextCompat.checkSelfPermission(Titulares.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    		if (!ActivityCompat.shouldShowRequestPermissionRationale(Titulares.this,
    				android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    			showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
    					new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							ActivityCompat.requestPermissions(Titulares.this,
    					 						new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
    					 						REQUEST_CODE_ASK_PERMISSIONS);
    						}
    					});
    				
    			return;
    			}
    			ActivityCompat.requestPermissions(Titulares.this,
    				new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
    				REQUEST_CODE_ASK_PERMISSIONS);
    			return;
    	}
    	}
    /**
     * Same flow as pidepermisoswrite, for read permission.
     */
    private void pidepermisosread() {
    	if (ContextCompat.checkSelfPermission(Titulares.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
    		if (!ActivityCompat.shouldShowRequestPermissionRationale(Titulares.this,
    				android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
    			showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
    					new DialogInterface.OnClickListener() {
    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    							ActivityCompat.requestPermissions(Titulares.this,
    					 						new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
    					 						REQUEST_CODE_ASK_PERMISSIONS);
    						}
    					});
    				
    			return;
    			}
    			ActivityCompat.requestPermissions(Titulares.this,
    				new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
    				REQUEST_CODE_ASK_PERMISSIONS);
    			return;
    	}
    	}
    /**
     * Request code passed with both permission requests.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Two-button dialog; 'Cancelar' has no listener, so it only dismisses.
     */
    private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener) {
    	new AlertDialog.Builder(Titulares.this)
    	.setMessage(message)
    	.setPositiveButton("Aceptar", okListener)
    	.setNegativeButton("Cancelar", null)
    	.create()
    	.show();
    	}
	  
    /**
     * Draws each row from cdescripcion: the title, the source label with its date, and two icons
     * picked from the source name. It holds no data of its own. getItem returns null and getItemId
     * 0, and the list listeners work from the position alone.
     */
    public class ImageAdapter extends BaseAdapter{
    Context mContext;
    Integer anno,mes,dia;
    String fecha="",texto="",tipo="",icono="",descrip;
    int registros;
       public static final int ACTIVITY_CREATE = 10;
       public ImageAdapter(Context c){
       mContext = c;
       }
       public int getCount(){
           // Row count is the length of cdescripcion when asked, also kept in registros.
           return registros= cdescripcion.length;
       }

       public Object getItem(int position){
           return null;
       }

       public long getItemId(int position){
           return 0;
       }

    public View getView(int position, View convertView, ViewGroup parent){
	String[]valores={""};
	   View v = convertView;
	   // Reuses convertView when given; only a new row is inflated.
	   if (v==null){
	    LayoutInflater li= getLayoutInflater();
	    v=li.inflate(R.layout.titularesiconos, null);
	   }
	  ImageView iti =v.findViewById(R.id.tipo);
	  ImageView ico =v.findViewById(R.id.icono);
	  TextView tit  =v.findViewById(R.id.descripcion);
	  TextView tit2  =v.findViewById(R.id.fecha);
      texto="";
        
	// The first ';;:;;' field is the title and the second is the label plus ' (date)'.
	// Html.fromHtml turns their <font color> tags into coloured text.
	valores=cdescripcion[position].split(";;:;;");
	descrip=valores[0];
	tit.setText(Html.fromHtml(descrip));
		try{
			texto=valores[1];
			// Builds today's yyyy/MM/dd from the activity's c and swaps it for 'hoy'. replaceAll
			// reads it as a regex, in which its digits and '/' match literally.
			anno=c.get(Calendar.YEAR);
            mes = c.get(Calendar.MONTH)+1;
            dia = c.get(Calendar.DAY_OF_MONTH);
			fecha =  String.format("%04d", anno)+"/"+String.format("%02d", mes)+"/"+String.format("%02d", dia)	;
			texto=texto.replaceAll(fecha, "hoy");
			fecha =  getYesterdayDate();
			texto=texto.replaceAll(fecha, "ayer");
			tit2.setText(Html.fromHtml(texto));
			tipo="";
			icono="";
			// The icon is found by substring search in the label text. That text starts with
			// '<font', so any name it contains has an index above 0. The checks are not exclusive:
			// a later match overwrites an earlier one, so where one name contains another,
			// whichever is checked later wins.
			if (texto.indexOf("20minutos")>0){tipo="menunacionalsnew";icono="minutos";}
			if (texto.indexOf("Abc")>0){tipo="menunacionalsnew";icono="abc";}
			if (texto.indexOf("Efe")>0){tipo="menunacionalsnew";icono="efenew";}
			if (texto.indexOf("ElEspanol")>0){tipo="menunacionalsnew";icono="elespanol";}
			if (texto.indexOf("Elmundo")>0){tipo="menunacionalsnew";icono="elmundo";}
			if (texto.indexOf("Elpais")>0){tipo="menunacionalsnew";icono="elpais";}
			if (texto.indexOf("ElPeriodico")>0){tipo="menulocalsnew";icono="elperiodico";}
			if (texto.indexOf("ElIndependiente")>0){tipo="menunacionalsnew";icono="elindependiente";}
			if (texto.indexOf("Estrelladigital")>0){tipo="menunacionalsnew";icono="estrelladigital";}
			if (texto.indexOf("Euronews")>0){tipo="menunacionalsnew";icono="euronewsnew";}
			if (texto.indexOf("Europapress")>0){tipo="menunacionalsnew";icono="europapress";}
			if (texto.indexOf("Huffingtonpost")>0){tipo="menunacionalsnew";icono="huffingtonpost";}
			if (texto.indexOf("Infolibre")>0){tipo="menunacionalsnew";icono="infolibrenew";}
			if (texto.indexOf("LaRazon")>0){tipo="menunacionalsnew";icono="larazon";}
			if (texto.indexOf("LaVanguardia")>0){tipo="menunacionalsnew";icono="lavanguardia";}
			if (texto.indexOf("Libertaddigital")>0){tipo="menunacionalsnew";icono="libertaddigital";}
			if (texto.indexOf("Meneame")>0){tipo="menunacionalsnew";icono="meneame";}
			if (texto.indexOf("Nius")>0){tipo="menunacionalsnew";icono="nius";}
			if (texto.indexOf("OKdiario")>0){tipo="menunacionalsnew";icono="okdiario";}
			if (texto.indexOf("Periodista digital")>0){tipo="menunacionalsnew";icono="periodistadigital";}
			if (texto.indexOf("PeriodistaDigital")>0){tipo="menunacionalsnew";icono="periodistadigital";}
			if (texto.indexOf("VozPopuli")>0){tipo="menunacionalsnew";icono="vozpopuli";}
			
			if (texto.indexOf("As")>0){tipo="menudeportessnew";icono="as";}
			if (texto.indexOf("Car and driver f1")>0){tipo="menudeportessnew";icono="caranddriverf1";}
			if (texto.indexOf("CarAndDriverF1")>0){tipo="menudeportessnew";icono="caranddriverf1";}
			if (texto.indexOf("La Formula1")>0){tipo="menudeportessnew";icono="laf1";}
			if (texto.indexOf("SoyMotor")>0){tipo="menudeportessnew";icono="laf1";}
			if (texto.indexOf("Marca")>0){tipo="menudeportessnew";icono="marca";}
			if (texto.indexOf("Sport")>0){tipo="menudeportessnew";icono="sport";}
			if (texto.indexOf("Sportyou")>0){tipo="menudeportessnew";icono="sportyou";}
			
			if (texto.indexOf("Cuore")>0){tipo="menucorazonsnew";icono="revistacuore";}
			if (texto.indexOf("Diezminutos")>0){tipo="menucorazonsnew";icono="diezminutos";}
			if (texto.indexOf("Hola")>0){tipo="menucorazonsnew";icono="hola";}
			if (texto.indexOf("Love")>0){tipo="menucorazonsnew";icono="love";}
			
			if (texto.indexOf("Espinof")>0){tipo="menuociosnew";icono="blogdecine";}
			if (texto.indexOf("Fotogramas")>0){tipo="menuociosnew";icono="fotogramas";}
			if (texto.indexOf("Adslzone")>0){tipo="menutecnologiasnew";icono="adslzone";}
			if (texto.indexOf("Andro4all")>0){tipo="menutecnologiasnew";icono="andronew";}
			if (texto.indexOf("Androidsis")>0){tipo="menutecnologiasnew";icono="androidsis";}
			if (texto.indexOf("Elandroidelibre")>0){tipo="menutecnologiasnew";icono="elandroidelibre";}
			if (texto.indexOf("Gizmodo")>0){tipo="menutecnologiasnew";icono="gizmodo";}
			if (texto.indexOf("ElBlogDeEnriqueDans")>0){tipo="menutecnologiasnew";icono="enriquenew";}
			if (texto.indexOf("Muyinteresante")>0){tipo="menutecnologiasnew";icono="muyinteresante";}
			if (texto.indexOf("Pcworld")>0){tipo="menutecnologiasnew";icono="pcworld";}
			if (texto.indexOf("Quo")>0){tipo="menutecnologiasnew";icono="quo";}
			if (texto.indexOf("Wwhatsnew")>0){tipo="menutecnologiasnew";icono="wwwhatsnew";}
			if (texto.indexOf("Tendencias21")>0){tipo="menutecnologiasnew";icono="tendencias21";}
			if (texto.indexOf("Xataka")>0){tipo="menutecnologiasnew";icono="xataka";}
			
			if (texto.indexOf("Cincodias")>0){tipo="menueconomiasnew";icono="cincodias";}
			if (texto.indexOf("Eleconomista")>0){tipo="menueconomiasnew";icono="eleconomista";}
			if (texto.indexOf("Expansion")>0){tipo="menueconomiasnew";icono="expansion";}
			
			if (texto.indexOf("Correofarmaceutico")>0){tipo="menubodassnew";icono="correofarmaceutico";}
			if (texto.indexOf("Diariomedico")>0){tipo="menubodassnew";icono="diariomedico";}
			
			if (texto.indexOf("Ara")>0){tipo="menulocalsnew";icono="aranew";}
			if (texto.indexOf("Badajoz")>0){tipo="menulocalsnew";icono="lacronicabadajoznew";}
			if (texto.indexOf("Berria")>0){tipo="menulocalsnew";icono="berrianew";}
			if (texto.indexOf("Canarias 24horas")>0){tipo="menulocalsnew";icono="canarias24horas";}
			if (texto.indexOf("Canarias7")>0){tipo="menulocalsnew";icono="canarias7";}
			if (texto.indexOf("Catalunyapress")>0){tipo="menulocalsnew";icono="catalunyapressnew";}
			if (texto.indexOf("Cordoba")>0){tipo="menulocalsnew";icono="diariocordoba";}
			if (texto.indexOf("Diariandorra")>0){tipo="menulocalsnew";icono="diariandorranew";}
			if (texto.indexOf("Diarideterrassa")>0){tipo="menulocalsnew";icono="diarideterrassanew";}
			if (texto.indexOf("Diario córdoba")>0){tipo="menulocalsnew";icono="diariocordoba";}
			if (texto.indexOf("Diario de ávila")>0){tipo="menulocalsnew";icono="diariodeavila";}
			if (texto.indexOf("Diario de avila")>0){tipo="menulocalsnew";icono="diariodeavila";}
			if (texto.indexOf("Diario de boadilla")>0){tipo="menulocalsnew";icono="diariodeboadillanew";}
			if (texto.indexOf("Diario de burgos")>0){tipo="menulocalsnew";icono="diariodeburgos";}
			if (texto.indexOf("Diario de cadiz")>0){tipo="menulocalsnew";icono="diariobahiadecadiz";}
			if (texto.indexOf("Diario de navarra")>0){tipo="menulocalsnew";icono="diariodenavarra";}
			if (texto.indexOf("Diario de pozuelo")>0){tipo="menulocalsnew";icono="diariodepozuelonew";}
			if (texto.indexOf("Diario de sevilla")>0){tipo="menulocalsnew";icono="diariodesevilla";}
			if (texto.indexOf("Diario de teruel")>0){tipo="menulocalsnew";icono="diariodeteruel";}
			if (texto.indexOf("Diario información")>0){tipo="menulocalsnew";icono="diarioinformacion";}
			if (texto.indexOf("Diario informacion")>0){tipo="menulocalsnew";icono="diarioinformacion";}
			if (texto.indexOf("Diario palentino")>0){tipo="menulocalsnew";icono="diariopalentino";}
			if (texto.indexOf("Diario vasco")>0){tipo="menulocalsnew";icono="diariovasco";}
			if (texto.indexOf("El adelantado")>0){tipo="menulocalsnew";icono="eladelantado";}
			if (texto.indexOf("El comercio digital")>0){tipo="menulocalsnew";icono="elcomerciodigital";}
			if (texto.indexOf("Eldiadevalladolid")>0){tipo="menulocalsnew";icono="diariodevalladolid";}
			if (texto.indexOf("El diario montanes")>0){tipo="menulocalsnew";icono="eldiariomontanes";}
			if (texto.indexOf("Elidealgallego")>0){tipo="menulocalsnew";icono="elidealgallegonew";}
			if (texto.indexOf("El periodico")>0){tipo="menulocalsnew";icono="elperiodico";}
			if (texto.indexOf("El periodico de aragon")>0){tipo="menulocalsnew";icono="elperiodicodearagon";}
			if (texto.indexOf("El periodico extremadura")>0){tipo="menulocalsnew";icono="elperiodicoextremadura";}
			if (texto.indexOf("El periodico mediterraneo")>0){tipo="menulocalsnew";icono="elperiodicomediterraneo";}
			if (texto.indexOf("Elprogreso")>0){tipo="menulocalsnew";icono="elprogresonew";}
			if (texto.indexOf("Europa sur")>0){tipo="menulocalsnew";icono="europasur";}
			if (texto.indexOf("Faro de vigo")>0){tipo="menulocalsnew";icono="farodevigo";}
			if (texto.indexOf("Gara")>0){tipo="menulocalsnew";icono="naiznew";}
			if (texto.indexOf("Granadahoy")>0){tipo="menulocalsnew";icono="granadahoynew";}
			if (texto.indexOf("Heraldo")>0){tipo="menulocalsnew";icono="heraldo";}
			if (texto.indexOf("Huelva informacion")>0){tipo="menulocalsnew";icono="huelvainformacion";}
			if (texto.indexOf("Ideal")>0){tipo="menulocalsnew";icono="ideal";}
			if (texto.indexOf("Laopinion")>0){tipo="menulocalsnew";icono="laopiniondemalaga";}
			if (texto.indexOf("Laopinioncoruna")>0){tipo="menulocalsnew";icono="laopinioncorunanew";}
			if (texto.indexOf("Laprovincia")>0){tipo="menulocalsnew";icono="laprovincianew";}
			if (texto.indexOf("Lavozdelanzarote")>0){tipo="menulocalsnew";icono="lavozdelanzarote";}
			if (texto.indexOf("Lavozdelapalma")>0){tipo="menulocalsnew";icono="lavozdelapalmanew";}
			if (texto.indexOf("Malagahoy")>0){tipo="menulocalsnew";icono="malagahoynew";}
			if (texto.indexOf("Las provincias")>0){tipo="menulocalsnew";icono="lasprovincias";}
			if (texto.indexOf("Laveupv")>0){tipo="menulocalsnew";icono="laveupvnew";}
			if (texto.indexOf("Levante-emv")>0){tipo="menulocalsnew";icono="levanteemv";}
			if (texto.indexOf("Hoy")>0){tipo="menulocalsnew";icono="hoy";}
			if (texto.indexOf("ElPlural")>0){tipo="menunacionalsnew";icono="elplural";}
			if (texto.indexOf("Publico")>0){tipo="menunacionalsnew";icono="publico";}
			if (texto.indexOf("ElDiario")>0){tipo="menunacionalsnew";icono="eldiario";}
			if (texto.indexOf("ElConfidencial")>0){tipo="menunacionalsnew";icono="elconfidencial";}
			if (texto.indexOf("ElImparcial")>0){tipo="menunacionalsnew";icono="elimparcial";}
			if (texto.indexOf("EsDiario")>0){tipo="menunacionalsnew";icono="esdiario";}
			if (texto.indexOf("DiarioFarma")>0){tipo="menunacionalsnew";icono="diariofarma";}
			if (texto.indexOf("Ecoteuve")>0){tipo="menunacionalsnew";icono="ecoteuve";}
			if (texto.indexOf("CineMasComics")>0){tipo="menunacionalsnew";icono="cinemascomics";}
			

        // tipo and icono are compared with "" by reference, and they only ever hold literals, so
        // this acts as an emptiness test. Labels that match no name get the default icon pair.
        if ((tipo!="")&&(icono!="")){
        iti.setImageResource( getResources().getIdentifier(tipo , "drawable", getPackageName()));
        ico.setImageResource( getResources().getIdentifier(icono , "drawable", getPackageName()));
		} else {
		iti.setImageResource( getResources().getIdentifier("menunacionalsnew" , "drawable", getPackageName()));
        ico.setImageResource( getResources().getIdentifier("rsstitu" , "drawable", getPackageName()));
		}
		}catch(Exception e){}
		// ICE_CREAM_SANDWICH is API 14. A stored letter size of 35, 70, 100, 130 or 165 maps to
		// title sizes 6 to 30 in steps of 6, with the date 4 smaller. Any other value keeps the
		// layout's sizes.
		if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
	    String tamano= getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE).getString(
	            "TamanoLetra", "");
	       
	    if (!tamano.equals(""))  {
	    if(Integer.parseInt(tamano)==35) {
	    tit.setTextSize(6);
	    tit2.setTextSize(2);
	    }
	    if(Integer.parseInt(tamano)==70) { 
	    tit.setTextSize(12);
	    tit2.setTextSize(8);
	    }
	    if(Integer.parseInt(tamano)==100) { 
	    tit.setTextSize(18);
	    tit2.setTextSize(14);
	    }
	    if(Integer.parseInt(tamano)==130) { 
	    tit.setTextSize(24);
	    tit2.setTextSize(20);
	    }
	    if(Integer.parseInt(tamano)==165) {
	    tit.setTextSize(30);
	    tit2.setTextSize(26);
	    }
	    }
		}
	    
	    
	   // Colours alternate per getView call, not per position, so which rows get which shade
	   // depends on the order in which the list asks for views.
	   if (wk==1){
		 tit.setTextColor(Color.rgb(38, 50, 56));
	    wk=2;  
	    }else{	
	    tit.setTextColor(Color.rgb(46, 46, 46));
	 	  	    wk=wk-1;
	 }
	return v;
    }
  
}
	/**
	 * Builds the list on a background thread and publishes it on the main thread. doInBackground
	 * chooses between cache and download and leaves the final text in descripciones and detalles.
	 * onPostExecute stores or restores the cache, splits the strings into the row arrays and
	 * refreshes the list. It reads and writes the activity's fields directly, with no locking.
	 */
	private class ProgressTask extends AsyncTask<Void,Integer, Boolean>{

	@Override
	protected void onProgressUpdate(Integer... progress){

		// Runs on the main thread with the percentage sent by publishProgress.
		dialog.setProgress(progress[0]);
		 				           
	}

	protected void onPostExecute(Boolean resul){

		// An empty result means nothing was downloaded or fetched, so the last cached list is
		// used. Otherwise the new list and a 'year,month,day,hour' stamp, with a zero-based month,
		// replace the cache.
		if (descripciones.equals("")) {
		descripciones = userDetails2.getString("descripciones", "");
		detalles = userDetails2.getString("detalles", "");
		} else {
		edit1=userDetails2.edit();
		edit1.clear();
		edit1.putString("descripciones",descripciones);
		edit1.putString("detalles",detalles);
		edit1.putString("horac",manno.toString()+","+mmes.toString()+","+mdia.toString()+","+mhora.toString());
		edit1.commit();
		}

		// With neither new nor cached data, a single 'Sin conexión' row pointing at a blank page
		// is shown.
		if (descripciones.equals("")) {
		 descripciones="Sin conexión;;:;; ;;;;";
		 detalles="about:blank;;;;";
		cdescripcion = descripciones.split(";;;;");
		cdetalle = detalles.split(";;;;");
		} else {
		// Splitting without a limit drops the empty piece after the final ';;;;'. So cdescripcion
		// has one entry per record, while cdetalle below keeps one extra empty last entry.
		cdescripcion = descripciones.split(";;;;");
		// -1 keeps the empty link of a last row that has none.
		cdetalle = detalles.split(";;;;", -1);	
		}  
		
		if(dialog!=null&&dialog.isShowing()) 
		{
		dialog.dismiss(); 
		     			} 
		
		// Redraws the rows from the new arrays and resets the scroll to the top. A saved row is
		// posted so it runs after layout, once the list has its new size.
		grid_main.invalidateViews();
		
		grid_main.setSelectionAfterHeaderView();
		
		
		if (posiciona>0) {
		grid_main.post(new Runnable() {
		   public void run() {
		   grid_main.setSelectionFromTop(posiciona, 0);
		   }
		});
		}
		
		adapter.notifyDataSetChanged();
		}

	/**
	 * Works in two stages: an optional download of every source, then a pass that sorts all
	 * records and splits them into display text and links.
	 */
	@Override
	protected Boolean doInBackground(Void... arg0){
		String[]lista={""};
		String actualiza="no";

	    // The cache counts as fresh only if a stamp exists, no reload is forced, and it is from
	    // the same day less than 2 hours ago. Example: saved hour 9 and now 10 on the same day
	    // gives dhora 1 and keeps the cache; now 11 gives 2 and downloads.
	    horac = userDetails2.getString("horac", "");
            
        
        if ((!horac.equals("")) && (recarga.equals("no")))//ha sido un cabio de orden o forzar actualizar
        {
            String[] cargarhoracar = horac.split(",");
			Integer diferencia = Integer.parseInt(cargarhoracar[3]);
			Integer dhora = mhora - diferencia;

			// Any change of year, zero-based month or day also forces a download, whatever the
			// hours.
			if ((!cargarhoracar[0].equals(manno.toString()))
					|| (!cargarhoracar[1].equals(mmes.toString()))
                        || !cargarhoracar[2].equals(mdia.toString())
                    || dhora >= 2)				//si se piden cada 2 horas
			{
			actualiza = "si";
                }
        } else
            actualiza = "si";
        
		
		if (actualiza.equals("si"))
		{	
			// A download invalidates the saved scroll row, so it is reset both in preferences and
			// in posiciona.
			userDetails4 = getSharedPreferences("TitularesPosicion",
                    MODE_PRIVATE);
			// Asociar el editor
			edit4=userDetails4.edit();
			// Limpiamos las preferencias
			edit4.clear();
			// Añadadimos el valor String identificado li codigo
			edit4.putString("posicion","0");
			// Confirmamos preferencias a guardar (commit, apply)
			edit4.commit();
			
			posiciona=0;
		
            periodico = "";
            // Sources are separated by ';;;;;' and each one's fields by ';', with the name at
            // index 1 and the feed address at index 2.
            rfuentes = fuentestitulares.split(";;;;;");
            int rfuentesl = rfuentes.length;
		for (Integer fi = 0; fi < rfuentes.length; fi++){
            // Emptied for each source because cargaxml appends to it.
            descripcionesord = "";
                rfuentes1 = rfuentes[fi].split(";");
                periodico = rfuentes1[1];
                // The seven listed aggregator addresses are switched to https here, before
                // cargaxml's own table. replace changes every 'http' in the string, which in these
                // addresses is only the scheme.
                if ((!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&output=rss"))
						&& (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=s&output=rss"))
                        && (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=t&output=rss"))
                        && (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=e&output=rss"))
                        && (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=m&output=rss"))
                        && (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=ir&output=rss"))
                        && (!rfuentes1[2].equals("http://news.google.es/news?pz=1&cf=all&ned=es&hl=es&topic=b&output=rss")))
                {
                    cargaxml(rfuentes1[2]);
                }
                else
                {
                    cargaxml(rfuentes1[2].replace("http", "https"));
                }
                // Compares references: cargaxml only appends to the "" assigned above, so a source
                // that added nothing still holds that same string and is skipped.
                if (descripcionesord != "")
                {
                    // se quedan las 12 noticias más recientes de cada fuente
                    ArrayList<String> list = new ArrayList<String>();
                    // A record with an empty link ends in ";;:;;;;;;", so the separator is the last
                    // four ';' of a run.
                    String[] splited = descripcionesord.split(";;;;(?!;)");
                    descripcionesord = "";
                    for (int i = 0; i < splited.length; i++)
                    {
                        list.add(splited[i]);

                    }
					// Reverse string order is newest first, because every record starts with the
					// same prefix followed by its yyyy/MM/dd HH:mm:ss stamp. Records with the
					// all-zero stamp land last.
					Collections.sort(list, Collections.reverseOrder());
                    for (int i = 0; i < list.size(); i++)
                    {
                        final String noticia = list.get(i);
                        // Only the first 12, which are the newest, are kept per source; a feed
                        // with 40 dated items contributes 12.
                        if (i < 12) {
                            try {
                                descripcionesord = descripcionesord + noticia + ";;;;";
                            } catch (Exception e) {}
                        }

                    }
                    list.clear();
                }
				descripciones=descripciones+descripcionesord;
					
				int progreso;
				// Percentage of sources done: with 3 sources, after the second one (int)(2 / 3 *
				// 100) = 66.
				progreso=(int) (((float)(fi + 1)/(rfuentesl))*100);
				publishProgress(progreso);
			}
		}
		
		ArrayList<String> list = new ArrayList<String>();
		try{
		// When the cache was kept, descripciones is still the "" it started with, so this stage is
		// skipped and onPostExecute loads the cache.
		if (descripciones!="")
		{
			// Same split as per source, now over the records of all sources together.
			String[] splited = descripciones.split(";;;;(?!;)");
			descripciones="";
			detalles="";  
			for (int i = 0; i < splited.length; i++)
		    {
		    	list.add(splited[i]); 
		    	
		    }
			// 'F' mixes all sources newest first. 'P' keeps each source's block, already newest
			// first within itself, in the order the sources are stored.
			if (tipoorden.equals("F"))//si F se ordena por fecha, si P se deja el orden de la prensa
			{
				Collections.sort(list, Collections.reverseOrder());
			}
			
			for (int i = 0; i < list.size(); i++) 
			{  
				String noticia = list.get(i);
				// -1 keeps an empty link as splited2[3].
				String[] splited2 = noticia.split(";;:;;", -1);
				// The year sits at characters 20 to 23 of the date field, right after the
				// 20-character '<font color=#666666>' prefix.
				try
	            {
					// año "0000": noticia sin fecha, no se muestra la fecha
					String searchedString = splited2[0].substring(20, 24);
					// Each row becomes title;;:;;label, and dated rows also get ' (' + trimmed
					// date field + ')'. That is where the adapter finds the stamp to replace with
					// 'hoy' or 'ayer'.
					if (searchedString.equals("0000"))
						descripciones = descripciones + splited2[1] + ";;:;;" + splited2[2] + ";;;;";
					else
					descripciones=descripciones + splited2[1]+";;:;;"+splited2[2]+ " ("+splited2[0].trim()+")" +";;;;";
	            }
	            catch (Exception e)
	            {
					// A record too short for the year check still gets its date appended.
					descripciones=descripciones + splited2[1]+";;:;;"+splited2[2]+ " ("+splited2[0].trim()+")" +";;;;";
	            }
				// Links are written in the same order as the rows, so cdetalle[i] belongs to
				// cdescripcion[i].
				detalles = detalles + splited2[3] + ";;;;";				
			}
			
			list.clear();
		}
		}catch (Exception e)
        {
			// Any failure in this stage empties both strings, so onPostExecute falls back to the
			// cache.
			descripciones="";
			detalles="";
		}         

			  return true;
		}
	}

}
