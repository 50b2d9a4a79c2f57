/*
 * Shows the road incidents for one province. onCreate reads a semicolon-separated location record
 * from preferences, picks an RSS feed from its community code and starts ProgressTask. The task's
 * background step parses the feed into two ";;;;;"-delimited strings, and onPostExecute filters
 * them by province and kind into three parallel arrays that ImageAdapter reads by row position.
 * The string and array fields are shared state, filled first by cargaxml, then by onPostExecute,
 * then read by the adapter, so they must be filled in that order. The buttons open the website or
 * a map, return to earlier screens, or save a screenshot to Downloads and offer to open a gallery
 * app.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TraficoResultados extends Activity{
	
	Intent intent;
	ListView grid_main;
	TextView nombre , mapageneral;
	ImageButton button1,button2,button3,button4;
	///////////////////////
	Calendar c = Calendar.getInstance();
	ImageAdapter adapter;
	AlertDialog.Builder alertBox;
	//////////////////////////////////
	String localidad="", comunidad="", provincia="", provinciatrafico="", latitud="", longitud="";
    /**
     * descripciones and detalles grow by one ";;;;;"-terminated entry per feed item; diconos,
     * ddescripcion and ddetalle grow by one ";"-terminated entry per kept incident.
     */
    String diconos="", iconotexto="", descripciones="", detalles="", ddescripcion="", ddetalle="" ;
    String sinobras="", buscaprovincia="", muestradetalle="";
    String[] cargadatos={""};
    /**
     * Each display array starts with one empty element, so until the task finishes the adapter
     * shows one blank row.
     */
    String[] iconos={""};
    String[] descripcion={""};
    String[] detalle={""};
    String[] cdescripcion={""};
    String[] cdetalle={""};
    String[] descompone={""};
    String[] descompone1={""};
    String urltrafico="";
    private ProgressDialog dialog;  /// progress bar
    private AdView adView;
	SharedPreferences userDetails2;
	SharedPreferences.Editor edit1;
	Bitmap imagen;
	Bitmap bitmap;
	File imagePath;
	////////////////////////////////////////////////////////
	////// permisos lectura y escritura runtime ///////
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	///////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		try {
			// Forces the AsyncTask class to load here, on the main thread, before ProgressTask is
			// created; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		    // ignored
		}
		
        //--- no title bar ---//
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.traficoresultados);
		// Only above UPSIDE_DOWN_CAKE is the background view padded top and bottom by the status
		// bar height; any exception leaves it unpadded.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			try {
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusBarHeight;
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				}else{
					// Fallback when the system dimension is missing. With density 2.75 on API 35
					// this gives (int)(60 * 2.75 + 0.5) = 165 px.
					int plus = Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60;
					statusBarHeight = (int) (plus * getResources().getDisplayMetrics().density + 0.5f);
				}
				View l =  findViewById(R.id.background);
				l.setPadding(0,statusBarHeight,0,statusBarHeight);
			} catch (Exception e) {
			}
		}
        //-----------------------------//
        //cargamos datos
        SharedPreferences pref=getSharedPreferences("TraficoInfo", Activity.MODE_PRIVATE);
        localidad=pref.getString("localidad",""); 
        // The record needs at least five ";" fields: community code, province label, province
        // match text, latitude, longitude. A shorter or empty value makes one of the index reads
        // below throw, which ends onCreate.
        cargadatos=localidad.split(";");
        comunidad=cargadatos[0];
        provincia=cargadatos[1];
        provinciatrafico=cargadatos[2];
        latitud=cargadatos[3];
        longitud=cargadatos[4];
        // url para XML
        dameurltrafico();
        //cuadro titulo eltraficoen
        nombre=findViewById(R.id.eltraficoen);
        nombre.setText(provincia);
        //barra de progreso
       	dialog = new ProgressDialog(this);
       	dialog.setMessage("Accediendo a la dirección general de tráfico (dgt.es). Espere por favor ...");
       	dialog.show();
        //cargamos botones 
        button1 = findViewById(R.id.iraweb);  
        button1.setOnClickListener(new View.OnClickListener() {   
        	public void onClick(View v) {  
        		startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse("http://www.dgt.es")), "Select Browser")); 
        	}
        });  
        /////// boton foto //////
        button2 = findViewById(R.id.foto);  
        button2.setOnClickListener(new View.OnClickListener() { 
        	public void onClick(View v) { 
            	//A partir de la API 23 se piden los permisos en tiempo de ejecucion
            	if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
            		pidepermisoswrite();
            		pidepermisosread();
            	}
            	//---- tomamos pantallazo ---- //
    			bitmap= takeScreenshot();
                saveBitmap(bitmap);
        	}
        });
        ////////////////////////////////////////////
        // boton volver
        button3 = findViewById(R.id.volver);  
        button3.setOnClickListener(new View.OnClickListener() {   
        	public void onClick(View v) { 
    			intent = new Intent();
                intent.setClass(TraficoResultados.this, Trafico.class);
                // CLEAR_TOP finishes the activities above Trafico, this one included, when Trafico
                // is already in the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        	}
        });  
        // boton ir a inicio
        button4 = findViewById(R.id.irainicio);  
        button4.setOnClickListener(new View.OnClickListener() {   
        	public void onClick(View v) {   
    			Intent intent = new Intent();
                intent.setClass(TraficoResultados.this, Inicio.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
        	}
        });         
        // --- mapa general --- //
        mapageneral = findViewById(R.id.traficogeneral);
        mapageneral.setOnClickListener(new View.OnClickListener() {  
        	public void onClick(View v) {   
        		// Centred on the stored coordinates at zoom level 8, with extra display parameters
        		// on the query string.
        		String urlmapa="https://maps.google.es/?q="+latitud+","+longitud+"&t=h&z=8&layer=t";
        		startActivity(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(urlmapa)), "Select Browser")); 
        	}
        });  
        //-----------------------------//
        // lista de incidencias
        grid_main = findViewById(R.id.listatrafico);
        // The adapter reads the outer arrays directly, so swapping the arrays and calling
        // notifyDataSetChanged is enough to redraw the list.
        adapter = new ImageAdapter(this);
        grid_main.setAdapter(adapter);
        // Asynctask para ventana progreso y cargar XML ///
        new ProgressTask().execute();
    	// AdMob
        try{
        	adView = this.findViewById(R.id.adView);
     		adView.setVisibility(View.VISIBLE);
     		AdRequest adRequest = new AdRequest.Builder().build();
     		adView.loadAd(adRequest);
        	}catch (Exception e) { }
      }// /oncreate 

    /**
     * Runs on the worker thread. For each item element it appends the title texts to descripciones
     * and the description texts to detalles, then one ";;;;;" to each. So two items give
     * "T1;;;;;T2;;;;;" and "D1;;;;;D2;;;;;", and the two strings always hold the same number of
     * entries, even when an item has no title or description.
     */
    private void cargaxml(){
    	try{
             URL url=new URL(urltrafico);
             DocumentBuilderFactory dbf= DocumentBuilderFactory.newInstance();
             DocumentBuilder db= dbf.newDocumentBuilder();
             Document doc= db.parse(new InputSource(url.openStream()));
             doc.getDocumentElement().normalize();
             NodeList items= doc.getElementsByTagName("item");
             for(int i=0;i<items.getLength();i++){
                 Node item= items.item(i);
                 if(item.getNodeType()== Node.ELEMENT_NODE){
                     Element itemE1=(Element)item;
                     
                     NodeList name1= itemE1.getElementsByTagName("title");
                     for (int is=0;is<name1.getLength();is++){
                         Node titleE1= name1.item(is);
                         if(titleE1.hasChildNodes()){
                         	// Only the first child node's value is taken, so text split over
                         	// several child nodes keeps just its first piece.
                         	descripciones=descripciones+titleE1.getFirstChild().getNodeValue();
                         }else{descripciones=""+descripciones;}
                     }
                     descripciones=descripciones+";;;;;";
                     
                     NodeList name2= itemE1.getElementsByTagName("description");     
                     for (int is=0;is<name2.getLength();is++){
                         Node DetallE1= name2.item(is);
                         if(DetallE1.hasChildNodes()){                	 
                    	 detalles=detalles+DetallE1.getFirstChild().getNodeValue();
                         }else{detalles=""+detalles;}
                     }
                     detalles=detalles+";;;;;";
                 }            
             }                     
      	}catch(Exception e){ 
      		// Any failure lands here: no network, bad XML, or an empty URL. onPostExecute then
      		// works from whatever descripciones holds, and an empty string sends it to its
      		// placeholder branch.
      		diconos="";
          	ddescripcion="Sin incidencias";
          	ddetalle="Por circulación, meteorología ...";
        }
	    } 
    
    /**
     * Each two-digit code is checked on its own and maps to one feed file; the feed numbers do not
     * follow the code order. A code not listed leaves urltrafico as it was.
     */
    private void dameurltrafico(){
        if(comunidad.equals("01")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_1.xml";}
        if(comunidad.equals("02")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_2.xml";}
        if(comunidad.equals("03")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_3.xml";}
        if(comunidad.equals("04")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_6.xml";}
        if(comunidad.equals("05")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_8.xml";}
        if(comunidad.equals("06")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_7.xml";}
        if(comunidad.equals("07")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_9.xml";}
        if(comunidad.equals("08")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_10.xml";}
        if(comunidad.equals("09")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_11.xml";}
        if(comunidad.equals("10")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_12.xml";}
        if(comunidad.equals("11")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_13.xml";}
        if(comunidad.equals("12")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_14.xml";}
        if(comunidad.equals("13")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_15.xml";}
        if(comunidad.equals("14")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_16.xml";}
        if(comunidad.equals("15")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_17.xml";}
        if(comunidad.equals("16")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_4.xml";}
        if(comunidad.equals("17")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_5.xml";}
        if(comunidad.equals("18")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_18.xml";}
        if(comunidad.equals("19")){urltrafico="https://infocar.dgt.es/etraffic/rss_ca_19.xml";}		
	    }      
    //--- asynctask para progress bar ----//
    private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs on the main thread after doInBackground; the Boolean result is not read. sinobras
         * stays "no" unless at least one item passes both filters.
         */
        protected void onPostExecute(Boolean resul) {
        	sinobras="no";
        	if (descripciones.equals("")==false) {
        		// The -1 limit keeps trailing empty strings, so both arrays have one entry per
        		// item; cdescripcion[i] and cdetalle[i] are read together by index.
        		cdescripcion=descripciones.split(";;;;;", -1);
        		cdetalle=detalles.split(";;;;;", -1);
        		// quitamos lineas obras
        		for (Integer i=0;i<cdescripcion.length;i++){
        			// Items whose title mentions "OBRAS" or "CALZADA MAL ESTADO" are dropped.
        			if (cdescripcion[i].indexOf("OBRAS")<0 && cdescripcion[i].indexOf("CALZADA MAL ESTADO")<0){ //no significa que sean obras
        			// si encontramos registro se crea cadena con iconos, descripcion, detalle
          				buscaprovincia=cdetalle[i];
						// Accented capital vowels are flattened, so "MÁLAGA" in the detail becomes
						// "MALAGA" and can match an unaccented provinciatrafico.
						buscaprovincia=buscaprovincia.replace("Á", "A");
						buscaprovincia=buscaprovincia.replace("É", "E");
						buscaprovincia=buscaprovincia.replace("Í", "I");
						buscaprovincia=buscaprovincia.replace("Ó", "O");
						buscaprovincia=buscaprovincia.replace("Ú", "U");
        				// The match must start after index 0, so a province name at the very start
        				// of the detail is not counted.
        				if(buscaprovincia.indexOf(provinciatrafico)>0){
            				//estamos en linea correcta
            				sinobras="si";
            				iconotexto="";
            				//coge iconos tambien segun meteo
            				if(cdetalle[i].indexOf("METEOROL")>=0){
            					if(cdetalle[i].indexOf("Rojo")>=0){iconotexto="traficometeorojo";}
            					else if(cdetalle[i].indexOf("Verde")>=0){iconotexto="traficometeoverde";}
            					else if(cdetalle[i].indexOf("Amarillo")>=0){iconotexto="traficometeoamarillo";}
            					else if(cdetalle[i].indexOf("Negro")>=0){iconotexto="traficometeonegro";}
            					else{iconotexto="traficogris";}            					
            				}else{
                				if(cdetalle[i].indexOf("Rojo")>=0){iconotexto="traficorojo";}
                				else if(cdetalle[i].indexOf("Verde")>=0){iconotexto="traficoverde";}
                				else if(cdetalle[i].indexOf("Amarillo")>=0){iconotexto="traficoamarillo";}
                				else if(cdetalle[i].indexOf("Negro")>=0){iconotexto="traficonegro";}
                				else{iconotexto="traficogris";}            					
            				}
            				// descripcion precisa
            				muestradetalle="";
            				// "DECRECIENTE" is checked first, then "SENTIDOS"; a detail with
            				// neither is reported as increasing kilometres.
            				if(cdetalle[i].indexOf("DECRECIENTE")>0){muestradetalle="Sentido DECRECIENTE Kilometración";}
            				else{if(cdetalle[i].indexOf("SENTIDOS")>0){muestradetalle="AMBOS carriles";}
            				else{muestradetalle="Sentido CRECIENTE Kilometración";}
            				}            				
            				// creamos cadena
            				diconos=diconos+iconotexto+";";
            				ddescripcion=ddescripcion+cdescripcion[i]+";";
            				ddetalle=ddetalle+muestradetalle+";";            				
        				}
        			}
        		}
        		// When every item was filtered out, one placeholder row replaces everything
        		// accumulated.
        		if(sinobras.equals("no")){
        		diconos="";
            	ddescripcion="Sin incidencias";
            	ddetalle="Por circulación, meteorología ...";            			
        		}
        		// split(";") drops trailing empty strings, so "a;b;" gives ["a","b"], and an empty
        		// diconos gives [""], one element to match the single placeholder row.
        		iconos=diconos.split(";");
        		descripcion=ddescripcion.split(";");
        		detalle=ddetalle.split(";");
        	}else{
        		diconos=";";
            	ddescripcion="Sin incidencias";
            	ddetalle="Por circulación, meteorología ...";
            	// descripcion and detalle each get one element here, and getCount follows
            	// descripcion, so the list shows one placeholder row.
            	iconos=diconos.split("");
            	descripcion=ddescripcion.split(";");
            	detalle=ddetalle.split(";");        		
        	}
        // Checked first because onDestroy may already have dismissed the dialog.
        if (dialog != null && dialog.isShowing()) {
    		dialog.dismiss();
    	}
    	// The data arrays were replaced rather than changed, so the views are invalidated and the
    	// adapter is told to rebuild its rows.
    	grid_main.invalidateViews();
    	grid_main.setSelectionAfterHeaderView();
    	adapter.notifyDataSetChanged();
        }
        @Override
        protected Boolean doInBackground(Void... params) {
        // Network and parsing must stay off the main thread; this always reports true, whatever
        // cargaxml hit.
        cargaxml();
        return true;
        }
    }  
	/**
	 * Builds list rows from the outer iconos, descripcion and detalle arrays. The row count comes
	 * from descripcion, so the other two arrays need at least that many entries.
	 */
	public class ImageAdapter extends BaseAdapter {
	    /** The parent context */
	    Context mContext;
	    /** Constant to track activity */
	    public static final int ACTIVITY_CREATE=10;
	    int registros;
	    /** Simple Constructor saving the 'parent' context. */
	    public ImageAdapter (Context c) {
        mContext = c;
	    }
	    public int getCount() {
	        // Also stores the count in registros each time the list asks for it.
	        return registros=descripcion.length;
	    }
	    public Object getItem(int position) {
	        // No item objects exist; every row is built from the shared arrays by position.
	        return null;
	    }
	    public long getItemId(int position) {
	        return 0;
	    }
	    // create a row view for each item referenced by the Adapter
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View v=convertView;
	    	// Reuses a recycled row when the list supplies one and inflates a new one only
	    	// otherwise.
	    	if (v==null){
	    		LayoutInflater inflater=getLayoutInflater();
	    		v=inflater.inflate(R.layout.traficoresultadosiconos, null);
	    	}
	        ImageView gridview=v.findViewById(R.id.estadotrafico);
	        TextView  descrip =v.findViewById(R.id.descripcion);
	        TextView  detal =v.findViewById(R.id.detalle);
	        // Resolves the icon name to a drawable id at runtime; a name with no matching drawable
	        // gives id 0.
	        gridview.setImageResource(mContext.getResources().getIdentifier(iconos[position],"drawable", mContext.getPackageName()));
	        descrip.setText(descripcion[position]);
	        detal.setText(detalle[position]);
	        // Shading follows the position: even rows are white and odd rows grey.
	        if (position%2==1) {
				////backgound ////
				v.setBackgroundColor(Color.rgb(238, 238, 238));
	        } else {
				////backgound ////
				v.setBackgroundColor(Color.rgb(255, 255, 255));
	        }
			// The stored TamanoLetra value picks a text size pair for the title and detail: 35
			// gives 5/2, 70 gives 11/8, 100 gives 16/14, 130 gives 22/20 and 165 gives 28/26.
			// Other numbers keep the layout sizes, and a non-numeric value throws
			// NumberFormatException.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				String tamano="";
				SharedPreferences prefsTamano=mContext.getSharedPreferences("InicioTamanoLetra", Activity.MODE_PRIVATE);
				tamano=prefsTamano.getString("TamanoLetra", "");	
				if (!tamano.equals("")) {
					if(Integer.parseInt(tamano)==35){        
						descrip.setTextSize(5);
						detal.setTextSize(2);
					}
					if(Integer.parseInt(tamano)==70){        
						descrip.setTextSize(11);
						detal.setTextSize(8);
					}
					if(Integer.parseInt(tamano)==100){        
						descrip.setTextSize(16);
						detal.setTextSize(14);
					}
					if(Integer.parseInt(tamano)==130){        
						descrip.setTextSize(22);
						detal.setTextSize(20);
					}  
					if(Integer.parseInt(tamano)==165){        
						descrip.setTextSize(28);
						detal.setTextSize(26);
					}
				} 
			}	
	        return v;
	    }
	}   
	// -------------------------------------------------------------------------
	////////// carga imagen web ////////////////
	 public static Bitmap getBitmapFromURL(String src) {
		    // Fetches and decodes an image over HTTP on the calling thread, returning null on an
		    // IOException. Above GINGERBREAD it first sets a permit-all StrictMode policy, which
		    // stays on for that thread afterwards.
		    try {
		    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD){
		    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    	    StrictMode.setThreadPolicy(policy);
		    	}
		        URL url = new URL(src);
		        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		        connection.setDoInput(true);
		        connection.connect();
		        InputStream input = connection.getInputStream();
		        return BitmapFactory.decodeStream(input);
		    } catch (IOException e) {
		        return null;
		    }
		}
    // ----------------------- CARGA GALERIA FOTOS -------------------------//    
    private void buscapaquetec(){
    	 // Scans the launcher activities in the order the package manager returns them. Each
    	 // lowercased label is tested for "gallery", "galería", "galeria", "photos" and "fotos",
    	 // and the first app that matches any of them is launched. If none matches, only the toast
    	 // appears.
    	 Integer j=0;
    	 Toast.makeText(TraficoResultados.this, "Galería", Toast.LENGTH_SHORT).show();
		  Intent i = new Intent(Intent.ACTION_MAIN,null);
		  i.addCategory(Intent.CATEGORY_LAUNCHER);
		  List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(i, 0);
		  for (int i1=0;i1<availableActivities.size();i1++)
		  {
		     ResolveInfo ri=availableActivities.get(i1);
		     String label = ri.activityInfo.loadLabel(getPackageManager()).toString(); 
		     label=label.trim();
		     label=label.toLowerCase();
		     j=label.indexOf("gallery");
		     if(j>=0){cargapaquete(ri.activityInfo.packageName);break;}
			else{
			 j=label.indexOf("galería");
			 if(j>=0){cargapaquete(ri.activityInfo.packageName);break;}
			else{
			 j=label.indexOf("galeria");
			 if(j>=0){cargapaquete(ri.activityInfo.packageName);break;}
			else{
			 j=label.indexOf("photos");
			 if(j>=0){cargapaquete(ri.activityInfo.packageName);break;}
			else{
			 j=label.indexOf("fotos");
			 if(j>=0){cargapaquete(ri.activityInfo.packageName);break;}
    		   }
			    }
			   }
			  }
		  }
    } 
    
    private void cargapaquete(String paquete){
    	PackageManager manager = getPackageManager();
		// FLAG_ACTIVITY_NEW_TASK starts the app in its own task rather than on top of this screen.
		Intent launchIntent = manager.getLaunchIntentForPackage(paquete);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(launchIntent);	   
	  } 
    
    ///////////////////////// ------------- imagenes -------------------- ///// 
    public Bitmap takeScreenshot() {
        // Captures the whole window through the root view's drawing cache; the returned bitmap is
        // the cache itself, and caching stays enabled afterwards.
        View rootView1 = findViewById(android.R.id.content).getRootView();
        rootView1.setDrawingCacheEnabled(true);
        return rootView1.getDrawingCache();
      }
    
    public void saveBitmap(Bitmap bitmap1) { 
    	// The name carries a random number from 0 to 9999; e.g. Math.random() of 0.12345 gives
    	// "mikiosko1234.jpg". A repeated number reuses the name and overwrites the earlier file.
    	imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+ "/mikiosko" +
    			String.valueOf((int) (Math.random() * 10000)) + ".jpg");  	
       FileOutputStream fos;
       try {
           fos = new FileOutputStream(imagePath);
           // Quality 100 is the highest JPEG setting.
           bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, fos);
           fos.flush();
           fos.close();
           // The share prompt is only reached once the file is written and announced; any I/O
           // error skips it and shows a toast instead.
           galleryAddPic(imagePath);
   		//---------------------//
   		alertBox = new AlertDialog.Builder(this);
   		alertBox.setTitle("Compartir");
   		alertBox.setMessage("¿Quieres abrir la galería para compartir la foto?");
   		alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
   		public void onClick(DialogInterface arg0, int arg1) {
    			// Accepting hands over to the gallery search; Cancelar just closes the dialog.
    			buscapaquetec();
   		    }
   			});
   		alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
   		    public void onClick(DialogInterface arg0, int arg1) { 
   		    }
   			});
   		alertBox.show();
       } catch (FileNotFoundException e) {
       	Toast.makeText(this, "Screen Shot: " + e.getMessage(),Toast.LENGTH_SHORT).show();
       } catch (IOException e) {
        	Toast.makeText(this, "Screen Shot: " + e.getMessage(),Toast.LENGTH_SHORT).show();
       }
    }
    
	private void galleryAddPic(File mCurrentPhotoPath) {
		   // The scanner broadcast asks the media index to pick up the new file so gallery apps
		   // can list it.
		   Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		   Uri contentUri = Uri.fromFile(mCurrentPhotoPath);
		   mediaScanIntent.setData(contentUri);
		   this.sendBroadcast(mediaScanIntent);
	}
        
    @Override
    public void onDestroy() {
  	  // Dismisses a still-visible progress dialog before the activity goes away, so its window
  	  // does not outlive the activity.
  	  if (dialog != null && dialog.isShowing()) {  		  
   		 dialog.dismiss();
	  	  }
  	  super.onDestroy();
    }
	
  ////permiso de escritura
   private void pidepermisoswrite() {
   	// When the permission is missing and no rationale is due, an explanation dialog appears first
   	// and the request is made from its OK button; otherwise the request is made directly. The
   	// request code is the same for read and write.
   	int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
   	if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
   	    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
  	        showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
	               new DialogInterface.OnClickListener() {
     	             @Override
     	             public void onClick(DialogInterface dialog, int which) {
     	                 ActivityCompat.requestPermissions(TraficoResultados.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
    	                        REQUEST_CODE_ASK_PERMISSIONS);
     	             }
     	           });
     	       return;
     	   }
     	   ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
     	           REQUEST_CODE_ASK_PERMISSIONS);
   	} 
   }
   //// permiso de lectura
   private void pidepermisosread() {
       // Same flow as pidepermisoswrite, for read access.
       int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
       if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
           if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
               showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
                       new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialog, int which) {
                               ActivityCompat.requestPermissions(TraficoResultados.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                                       REQUEST_CODE_ASK_PERMISSIONS);
                           }
                       });
               return;
           }
           ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                   REQUEST_CODE_ASK_PERMISSIONS);
       } 
   }
   ////alerta permisos lectura/escritura
   private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener) {
       // Only the positive button runs okListener; Cancelar closes the dialog without requesting
       // anything.
       new AlertDialog.Builder(this)
               .setMessage(message)
               .setPositiveButton("Aceptar", okListener)
               .setNegativeButton("Cancelar", null)
               .create()
               .show();
   }
	
} // fin class
