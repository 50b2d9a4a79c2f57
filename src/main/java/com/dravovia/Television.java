/*
 * Shows a scrollable list of television websites, each with an icon, a name and a short
 * description, and opens the one tapped either in the app's Navegador activity or through an
 * external browser chooser. In onCreate the rows in datosOriginales are copied into entradas, and
 * ImageAdapter draws one list row per entry, splitting each entry on semicolons. A tap saves the
 * row position and sends the entry to cargapagina or cargapaginanav. The settings button switches
 * the browser choice kept in the "UsarNavegadorInfo" preferences, and the saved position in
 * "ListaPosicion" is used once to scroll the list back on the next creation, then cleared.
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

public class Television extends Activity {
	ImageButton button1;
	ImageButton button5;
	ListView grid_main;
    /**
     * Starts as a one-element placeholder and is replaced in onCreate before the adapter is
     * attached, so getCount sees the full list.
     */
    private String[] entradas={""};
    private String[] contenido;
    /**
     * Each entry holds five semicolon fields: category, display name, description, URL and
     * drawable resource name; the adapter reads fields 1, 2 and 4, and the page loaders read field
     * 3.
     */
    private String[] datosOriginales = {"Televisi\u00f3n;TVguia;Toda la programaci\u00f3n del d\u00eda;http://www.tvguia.es;tvguia",
            "Televisi\u00f3n;Sincroguia Tv;Lo m\u00e1s destacado de la televisi\u00f3n;http://www.sincroguia.tv/destacados.html;sincroguiatv",
            "Televisi\u00f3n;LaF1directo;Comentarios en directo de la f\u00f3rmula1;http://directo.soymotor.com;laf1",
            "Televisi\u00f3n;Espinof;Actualidad televisiva;https://www.espinof.com;vayatele",
            "Televisi\u00f3n;Vertele;Noticias de la televisi\u00f3n;http://vertele.eldiario.es;vertele",
            "Televisi\u00f3n;FormulaTv;Actualidad televisiva;https://www.formulatv.com;formulatv",
            "Televisi\u00f3n;Ecoteuve;Comunicaci\u00f3n y televisi\u00f3n;https://ecoteuve.eleconomista.es/;ecoteuve",
            "Televisi\u00f3n;Rtve;Radio Televisi\u00f3n Espa\u00f1ola;http://www.rtve.es;rtve",
            "Televisi\u00f3n;Antena 3;Web oficial de Antena3;https://www.antena3.com;antena3",
            "Televisi\u00f3n;Cuatro;Web oficial de Cuatro;https://www.cuatro.com;cuatro",
            "Televisi\u00f3n;Telecinco;Web oficial de Telecinco;https://www.telecinco.es;telecinco",
            "Televisi\u00f3n;La sexta;Web oficial de LaSexta;https://www.lasexta.com;lasexta",
            "Televisi\u00f3n;Play;En directo;https://www.rtve.es/play/;rtve",
            "Televisi\u00f3n;Atresplayer;Antena3, LaSexta, neox, ...;https://www.atresplayer.com;atresplayer",
            "Televisi\u00f3n;MiTele;Telecinco, cuatro, fdf, energy, ...;https://www.mitele.es;mitele",
            "Televisi\u00f3n;Discoveryplus;En directo;https://www.discoveryplus.com/es;dmaxd",
            "Televisi\u00f3n;Goltelevision;En directo;http://www.goltelevision.com/;gold",
            "Televisi\u00f3n;A punt Televisi\u00f3n;En directo;https://apuntmedia.es/va/directe/tv;apuntd",
            "Televisi\u00f3n;Arag\u00f3n Televisi\u00f3n;En directo;http://www.aragontelevision.es/;aragond",
            "Televisi\u00f3n;Canarias Televisi\u00f3n;En directo;https://rtvc.es/en-directo/;canariasd",
            "Televisi\u00f3n;Canal Sur Televisi\u00f3n;Web de cadena Sur;http://www.canalsur.es/tv_directo-1193.html;canalsurd",
            "Televisi\u00f3n;Castilla la Mancha Televisi\u00f3n;En directo;https://www.cmmedia.es/play;cmmd",
            "Televisi\u00f3n;TV3 Televisi\u00f3n;En directo;https://www.ccma.cat/tv3/directe/tv3/;tv3d",
            "Televisi\u00f3n;Eitb Televisi\u00f3n;En directo;https://www.eitb.eus/es/television/;eitbd",
            "Televisi\u00f3n;Extremadura Televisi\u00f3n;En directo;https://www.canalextremadura.es/index.php/directo/television;extremadurad",
            "Televisi\u00f3n;Crtvg Televisi\u00f3n;En directo;http://www.crtvg.es/en-directo;galiciad",
            "Televisi\u00f3n;IB3 Televisi\u00f3n;En directo;https://ib3.org/directe?c=televisio;ib3d",
            "Televisi\u00f3n;Rtpa Televisi\u00f3n;En directo;https://rtpa.es/television;rtpad",
            "Televisi\u00f3n;Tv Murcia;En directo;http://webtv.7tvregiondemurcia.es/;murciad",
            "Televisi\u00f3n;Telemadrid Televisi\u00f3n;En directo;http://www.telemadrid.es/emision-en-directo/;telemadridd",
        };
    String[] linea={""};
    String linea1="";
    String navega;
	String valorNavegador;
	AlertDialog.Builder alertBox;
	SharedPreferences.Editor editlista;
	SharedPreferences userDetailsLista;
	String posicionguardada;
	Integer posiciona;
	private AdView adView; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.television);
		// Aplica padding dinámico para Android 15+ (Edge-to-Edge)
		try {
			// Runs only above API 34. The view with id background is padded at the top and bottom
			// by the status bar height, and any exception here is swallowed so the screen still
			// opens.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// Obtiene la altura de la barra de estado usando el recurso del sistema
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusBarHeight;
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					// Fallback: altura estimada según versión Android
					statusBarHeight = (int) ((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);
				}
				// Aplica padding al layout principal (background)
				View backgroundView = findViewById(R.id.background);
				backgroundView.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception ignored) {}
		for (int i=0;i<datosOriginales.length;i+=1) {
			linea=datosOriginales[i].split(";");
			// Joining with ";;;;;" and splitting again gives an array equal to datosOriginales in
			// the same order. For example, "a;b" and "c;d" become "a;b;;;;;c;d;;;;;", and split
			// drops the trailing empty piece, leaving ["a;b","c;d"].
			linea1=linea1+datosOriginales[i]+";;;;;";
		}		
		entradas=linea1.split(";;;;;");
        SharedPreferences LeerNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
    	navega=LeerNavegador.getString("usanavegador", ""); 
    	// A missing preference is treated as "1", the in-app browser; cargapagina treats only "2"
    	// as the external browser.
    	if (navega.equals("")){navega="1";}
    	alertBox =new AlertDialog.Builder(this);  		
		button5 = findViewById(R.id.configurar);
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
                String texto;
				// The dialog offers the opposite of the current choice and keeps it in
				// valorNavegador; it is saved only if Aceptar is pressed, and Cancelar leaves
				// everything unchanged.
				if(navega.equals("2")){valorNavegador="1";texto="Est\u00e1s usando t\u00fa navegador, \u00bfquieres usar por defecto el navegador de la aplicaci\u00f3n?";}
				else{valorNavegador="2";texto="Est\u00e1s usando el navegador de la aplicaci\u00f3n, \u00bfquieres usar por defecto t\u00fa navegador?";}
				alertBox.setTitle("Navegador");
				alertBox.setMessage(texto);
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						usarnavegador(valorNavegador);
					} 
				});
				alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					} 
				});
				alertBox.show();
            }
        });         
		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new View.OnClickListener() {
	        @Override
			public void onClick(View v) {
	        	Intent i = new Intent();
	    		i.setClass(Television.this, Inicio.class);
	    		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Inicio instance if one is in the
	    		// back stack, closing the activities above it.
	    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(i);
	        }
	    });                        
		grid_main = findViewById(R.id.listado);
        grid_main.setAdapter(new ImageAdapter(this));
	        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	    		public void onItemClick(AdapterView<?> parent, View v,
	    				int position, long id) {
					// The position is written with commit, which finishes before the next screen
					// starts, so the next onCreate of this activity can scroll back to the tapped
					// row.
					userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
					editlista = userDetailsLista.edit();
					editlista.clear();
					editlista.putString("posicion", Integer.toString(position));
					editlista.commit();
					// A partir de la posición 12 se abre siempre el navegador externo
					if(position>11){cargapaginanav(entradas[position]);}else{cargapagina(entradas[position]);}
	    		}
	        });  
			posiciona=0;
        	userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
        	posicionguardada=userDetailsLista.getString("posicion", "");  		
        	if (posicionguardada.equals("")){posiciona=0;} 
        	else {posiciona=Integer.parseInt(posicionguardada);}
        	if(posiciona>0) {
               // The scroll is posted so that it runs after the list has been laid out; calling
               // setSelectionFromTop directly in onCreate could happen before the rows exist.
               grid_main.post(new Runnable() {
                   @Override
				public void run() {
                       grid_main.setSelectionFromTop(posiciona, 0);
                   }
               });
	        }			
			// The saved position is cleared right after being read, so a later visit that does not
			// come from a tap starts at the top of the list.
			userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
			editlista = userDetailsLista.edit();
			editlista.clear();
			editlista.putString("posicion", "");
			editlista.commit();			
			// The ad view is loaded inside a try block, and any failure is ignored so the list
			// still works without it.
			try{
            adView = this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
	    	adView.loadAd(adRequest);
			}catch(Exception err){}
    }
 
    /**
     * Builds each list row from one entry in entradas. The click listener works from the row
     * position, so getItem and getItemId return placeholders.
     */
    public class ImageAdapter extends BaseAdapter {
    	int  registros;
    	Context mContext;
        public static final int ACTIVITY_CREATE=10;
        
    	public ImageAdapter(Context c) {
            mContext = c;
        }
     
        public int getCount() {
        	// Recomputed on every call from the current entradas array, so the count always
        	// matches the array the rows are built from.
        	registros=entradas.length;
        	return registros;
        }
     
        public Object getItem(int position) {
            return null;
        }
     
        public long getItemId(int position) {
            return 0;
        }
     
        public View getView(int position, View convertView, ViewGroup parent) {
        	View vi=convertView;
    		// A recycled row view is reused as it is, and only its image and text are reset below.
    		if(convertView==null)
    			{vi = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);}
    		ImageView titular=vi.findViewById(R.id.titular);
    		TextView descripcion=vi.findViewById(R.id.descripcion);
    		TextView detalle=vi.findViewById(R.id.detalle);
    		// contenido is a shared field that is overwritten for every row drawn, so it holds
    		// only the most recently drawn entry.
    		contenido=entradas[position].split(";");
			// The icon is looked up by the drawable name in field 4, for example "rtve" for the
			// entry whose last field is rtve.
			titular.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
			descripcion.setText(contenido[1]);
			detalle.setText(contenido[2]);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				SharedPreferences LeerTamano = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String datosletra=LeerTamano.getString("TamanoLetra", "");
				if (!datosletra.equals("")) {
					// Only the five stored values 35, 70, 100, 130 and 165 change the text sizes;
					// the description is always 4 units larger than the detail. Any other value
					// keeps the sizes set by the layout, and the preference is read again for each
					// row.
					if(Integer.parseInt(datosletra)==35) {descripcion.setTextSize(6);detalle.setTextSize(2);}
					if(Integer.parseInt(datosletra)==70) {descripcion.setTextSize(12);detalle.setTextSize(8);}
					if(Integer.parseInt(datosletra)==100) {descripcion.setTextSize(18);detalle.setTextSize(14);}
					if(Integer.parseInt(datosletra)==130) {descripcion.setTextSize(24);detalle.setTextSize(20);}
					if(Integer.parseInt(datosletra)==165) {descripcion.setTextSize(30);detalle.setTextSize(26);}
				}
			}
            return vi;
        }
    }
    
	private void cargapagina(String opcion){
		String[] detalle={""};
		detalle=opcion.split(";");
		SharedPreferences LeerNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
    	// The preference is read again here instead of using the field, so the value last saved
    	// decides which browser opens.
    	String navega=LeerNavegador.getString("usanavegador", ""); 
    	if (navega.equals("2")){  				
			Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse(detalle[3]));
			startActivity(Intent.createChooser(intent, "Select Browser"));
    	}
    	else{
			SharedPreferences userDetails= getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE); 
    		SharedPreferences.Editor edit = userDetails.edit(); 
    		// The editor is cleared before the title, colour string, menu value and page URL are
    		// written, so no keys from an earlier page remain; commit finishes writing before
    		// Navegador is started.
    		edit.clear();
    		edit.putString("titulo", "Televisi\u00f3n");
        	edit.putString("colores", "198,108,4");
        	edit.putString("menu", "5003");
    		edit.putString("pagina", detalle[3]);
    		edit.commit(); 
    		Intent i = new Intent();
    		i.setClass(Television.this, Navegador.class);
    		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(i);
    	}
	}
	
	/**
	 * Always opens field 3 of the entry through the system chooser, whatever the browser
	 * preference says; the click listener uses it for rows 12 and up.
	 */
	private void cargapaginanav(String opcion){
		String[] detalle={""};
		detalle=opcion.split(";");
		Intent intent = new Intent(Intent.ACTION_VIEW, 
		Uri.parse(detalle[3]));
		startActivity(Intent.createChooser(intent, "Select Browser")); 
	}
	
    private void usarnavegador(String opcion){
        // Updates the field as well as the preference, so the next time the settings dialog opens
        // it offers the opposite choice.
        navega=opcion;
        SharedPreferences userDetails= getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE); 
    	SharedPreferences.Editor edit = userDetails.edit(); 
    	edit.clear();
    	edit.putString("usanavegador", opcion);
    	edit.commit(); 
    }

}
