/*
 * Shows a scrollable list of newspaper-kiosk categories and opens the matching screen when one is
 * tapped. The tapped row's index is saved under "posicion" in "ListaPosicionKiosko", and the row's
 * entry string goes to "KioskoInfo" for the next activity to read. When this activity is created
 * again, it scrolls back to that index once and then clears it. The settings button switches a
 * stored browser choice between "1" and "2". The home button and the back key both clear the saved
 * list positions and return to Inicio.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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

@SuppressWarnings("deprecation")
public class Kiosko extends Activity {
	
	/**
	 * Each entry is "label;drawableName": the adapter shows the text before ';' and loads the
	 * drawable named after it. Row order matters, because index 0 opens Kioskomi and every other
	 * index opens KioskoResultados.
	 */
	private String[] p = new String[]{
			 "MiKiosko;mikioskoo",
    		 "Local;menulocalsnew",
    		 "Nacional;menunacionalsnew",
    		 "Internacional;menuinternacionalsnew",
    		 "Deportes;menudeportessnew",    		 
    		 "Corazón;menucorazonsnew",
    		 "Moda;menumodasnew",
    		 "Tecnología;menutecnologiasnew",
    		 "Motor;menumotorsnew",
    		 "Economía;menueconomiasnew",
    		 "Cocina;menucocinasnew",
    		 "Juegos;menujuegossnew",
    		 "Ocio;menuociosnew",
    		 "Viajes;menuviajessnew",
    		 "Hogar;menuhogarsnew",
    		 "Padres;menupadressnew",
    		 "Bodas;menubodassnew",
    		 
		};
	/**
	 * Holds the split form of whichever row getView drew most recently; each call overwrites it.
	 */
	private String[] contenido;
	
	ListView grid_main;

	ImageButton irainicioButton;
	ImageButton configurarButton;
	
	SharedPreferences listaPrefs;
	SharedPreferences.Editor listaEditor;
	
	/**
	 * Kept as a field so the Runnable posted in onCreate can read the restored index after
	 * onCreate returns.
	 */
	Integer posicion;
	String posicionguardada;	
	
	
	/**
	 * A single builder is reused for every click on the settings button, and each click sets its
	 * title, message and buttons again before showing it.
	 */
	AlertDialog.Builder alertBox;
    String navega;
    /**
     * Holds the value proposed in the dialog; it is read only when "Aceptar" is pressed.
     */
    String valorNavegador;	    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE); 
    	setContentView(R.layout.kiosko);    	
    	
    	// Runs only on releases newer than UPSIDE_DOWN_CAKE. It pads the top and bottom of the
    	// background view by the system status bar height, or by 60 dp (140 dp on releases newer
    	// than VANILLA_ICE_CREAM) when that dimension is not found. Any exception is swallowed and
    	// the layout is left unpadded.
    	if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
	    	try{
	    		int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
	    		int topPadding = 0;
	    		if (resourceId > 0) {
	    			topPadding = this.getResources().getDimensionPixelSize(resourceId);
	    		} else {
	    			topPadding = 60;
	    			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
	    				topPadding = 140;
	    			}
	    			// The dp base is multiplied by density. For example, 60 * 3.0 + 0.5 gives 180.
	    			topPadding = (int) (topPadding * this.getResources().getDisplayMetrics().density + 0.5f);
	    		}
	    		View layout = this.findViewById(R.id.background);
	    		layout.setPadding(0, topPadding, 0, topPadding);
	    	}
	    	catch(Exception e){
	    	
	    	}
    	}

  		
  		SharedPreferences prefs5 = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
  		String saved_text1 = prefs5.getString("usanavegador", "");
          
       	// An empty or missing value defaults to "1", which the dialog messages describe as the
       	// app's own browser.
       	if (saved_text1.equals("")){
       		navega = "1";       		
       	}       	
       	else{
       		navega = saved_text1;
       	}        	  
       	
    	alertBox = new AlertDialog.Builder(this); 		
		
    	configurarButton = findViewById(R.id.configurar);
    	configurarButton.setOnClickListener(new ImageButton.OnClickListener()
    	{
    		public void onClick(View v) 
    		{
    			// Proponemos el navegador contrario al que se usa ahora
    	        String mensajenavegador;
    	        
    	        // Only "2" counts as the user's browser; any other stored value, including "1",
    	        // leads the dialog to propose "2".
    	        if (navega.equals("2")){    	        	
    	        	valorNavegador = "1";
    	        	mensajenavegador = "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
    	        }
    	        else{
    	        	valorNavegador = "2";
    	        	mensajenavegador = "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
    	        }
    			
    	      alertBox.setTitle("Navegador");
  	    	  alertBox.setMessage(mensajenavegador);
  	    	  alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
    				@Override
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
		
		irainicioButton = findViewById(R.id.irainicio);
		irainicioButton.setOnClickListener(new ImageButton.OnClickListener()	
	    {
	    	public void onClick(View v) 
	    	{
	    		
	    		// Borramos la lista anterior
	    		// Instancia del SharedPreferences
	  	      SharedPreferences prefs = getSharedPreferences("ListaPosicionKiosko", MODE_PRIVATE);
	  	      // Instancia del editor
	  	      SharedPreferences.Editor editor = prefs.edit();
	  	    
	  	      // Inicializamos el SharedPreferences
	  	      // limpiando todo lo que hubiera anteriormente.
	  	      editor.clear();
	  	      // After clear() the key is written as "" rather than removed, so onCreate's check
	  	      // for an empty string still treats the position as unset.
	  	      editor.putString("posicion", "");
	  	      // Guardamos los cambios
	  	      editor.commit();	    			    		
	  	    
			  // "ListaPosicion" is cleared here as well, so the other list screen also starts from
			  // the top.
			  SharedPreferences prefslistas = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
		  	    // Instancia del editor
		  	    SharedPreferences.Editor editorlistas = prefslistas.edit();
		  	    
		  	      // Inicializamos el SharedPreferences
		  	      // limpiando todo lo que hubiera anteriormente.
		  	    editorlistas.clear();
			  	editorlistas.putString("posicion", "");	  	      
		  	      // Guardamos los cambios
		  	    editorlistas.commit();				
	    		
	    		Intent inicio = new Intent();
	  		  	inicio.setClass(Kiosko.this, Inicio.class);
	  		    // CLEAR_TOP finishes any activities above an existing Inicio instead of stacking a
	  		    // new copy on top of them.
	  		    inicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  		    startActivity(inicio);
	    		
	    	}
	    });
		
		
	    grid_main = findViewById(R.id.listado);
	    
	    grid_main.setAdapter(new ImageAdapter(this));
	    
	    grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener()
	      {
	    	  
	    	  public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	    	  {
	    		 
	    		  // The index is saved before leaving so that, when this activity is created
	    		  // again, onCreate can scroll back to the tapped row. For example, tapping
	    		  // "Deportes" stores "4".
	    		  listaPrefs = getSharedPreferences("ListaPosicionKiosko", MODE_PRIVATE);
	    	      listaEditor = listaPrefs.edit();	 
	    	      // Inicializamos el SharedPreferences
	    	      // limpiando todo lo que hubiera anteriormente.
	    	      listaEditor.clear();
	    	      listaEditor.putString("posicion", Integer.toString(position));	    	      
	    	      // Guardamos los cambios
	    	      listaEditor.commit();
	    		  
	    		  cargapagina(p[position], position);	    				    					    				    				    		  		    	      					    					        		 
	    		  
	      		  
	    	  }
	    	  
	      });
	    
	    // Posicion de navegacion de la lista, si ha navegado por ella
	    // para volver al mismo sitio
	
	    posicion = 0;
	    
	    //Recuperamos los datos guardados
	    listaPrefs = getSharedPreferences("ListaPosicionKiosko", MODE_PRIVATE);
	    // parseInt below expects digits; this class only ever writes a decimal index or "" to this
	    // key.
	    posicionguardada = listaPrefs.getString("posicion", "");  				     
	    
	    if(posicionguardada.equals(""))
	    {
	    	posicion = 0;
		}
	    else
	    {
	    	posicion = Integer.parseInt(posicionguardada);
	    }
	    
	    // Index 0 needs no scrolling. The call is posted so it runs after the list has been laid
	    // out, with the row placed at the top edge.
	    if (posicion > 0){
	    	grid_main.post(new Runnable() {
				@Override
				public void run() {
					grid_main.setSelectionFromTop(posicion,0);
				}
			});
	    }
	    
	    
	  // Instancia del SharedPreferences
	    listaPrefs = getSharedPreferences("ListaPosicionKiosko", MODE_PRIVATE);
	    // Instancia del editor
	    listaEditor = listaPrefs.edit();	 
	      // Inicializamos el SharedPreferences
	      // limpiando todo lo que hubiera anteriormente.
	    listaEditor.clear();
	    // The saved index is wiped right after use, so the scroll is restored only once and a
	    // later fresh start begins at the top.
	    listaEditor.putString("posicion", "");
	      // Guardamos los cambios
	    listaEditor.commit();
    }
    
    /**
     * Does not call super, so the back key never just finishes this activity; it resets both
     * position stores and opens Inicio instead.
     */
    @Override
    public void onBackPressed() 
    {	
    	
    
    	  // Instancia del SharedPreferences
	      SharedPreferences prefs = getSharedPreferences("ListaPosicionKiosko", MODE_PRIVATE);
	      // Instancia del editor
	      SharedPreferences.Editor editor = prefs.edit();
	    
	      // Inicializamos el SharedPreferences
	      // limpiando todo lo que hubiera anteriormente.
	      editor.clear();
	      editor.putString("posicion", "");
	      // Guardamos los cambios
	      editor.commit();	    			    		
	    
		  SharedPreferences prefslistas = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
	  	    // Instancia del editor
	  	    SharedPreferences.Editor editorlistas = prefslistas.edit();
	  	    
	  	      // Inicializamos el SharedPreferences
	  	      // limpiando todo lo que hubiera anteriormente.
	  	      editorlistas.clear();
	  	      editorlistas.putString("posicion", "");
	  	      // Guardamos los cambios
	  	      editorlistas.commit();	
    	
    	Intent inicio = new Intent();
	  	inicio.setClass(this, Inicio.class);
	    inicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(inicio);
    
    }
    
    /**
     * Provides one row per entry of p, made of an icon and a label. Its sizes come from the
     * "InicioTamanoLetra" preference.
     */
    public class ImageAdapter extends BaseAdapter{

		int registros;
		public static final int ACTIVITY_CREATE=10;

    	Context mContext;
    	
    	public ImageAdapter(Context c) {
    		mContext = c;
    	}   	
    	
    	
    	
    	/**
    	 * The count is read from p each time it is asked for, so the row count always matches the
    	 * array.
    	 */
    	public int getCount() {
    		registros = p.length;
    		return registros;
    	}

    	/**
    	 * Both methods return constants; the click listener works only from the position it is
    	 * given.
    	 */
    	public Object getItem(int position) {
    		return null;
    	}


		public long getItemId(int position) {
    		return 0;
    	}
    	

    	public View getView(int position, View convertView, ViewGroup parent) {    		
    		

    		if (convertView == null) {             
             // Inflates a new row only when the list has no recycled view to pass in; otherwise
             // the old row is reused and refilled below.
             convertView = getLayoutInflater().inflate(R.layout.kioskoiconos, null);    		 
             
           }
    		
           ImageView titular = convertView.findViewById(R.id.titular);
           TextView descripcion = convertView.findViewById(R.id.descripcion);
           
    		
    		String saved_text1;
			
    		contenido = p[position].split(";");
    		// The drawable is looked up by name at run time, so each name after ';' must match a
    		// drawable resource in this package.
    		titular.setImageResource(getResources().getIdentifier(contenido[1], "drawable", getPackageName()));
    		descripcion.setText(contenido[0]);
    		
    	      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {        	  

        	      SharedPreferences prefs5 = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);    		      
        		  saved_text1 = prefs5.getString("TamanoLetra", "");

        		  // Only the stored values 35, 70, 100, 130 and 165 change the label size, to 7,
        		  // 15, 22, 29 and 37 sp. Any other number leaves the size from the layout, and a
        		  // non-numeric value makes parseInt throw.
        		  if (!saved_text1.equals(""))
        		  {
        			  
        			  if (Integer.parseInt(saved_text1) == 35){descripcion.setTextSize(7);}        			  
        			  if (Integer.parseInt(saved_text1) == 70){descripcion.setTextSize(15);}
        			  if (Integer.parseInt(saved_text1) == 100){descripcion.setTextSize(22);}
        			  if (Integer.parseInt(saved_text1) == 130){descripcion.setTextSize(29);}
        			  if (Integer.parseInt(saved_text1) == 165){descripcion.setTextSize(37);}
        			  
        		  }        		  
        	  }
    		
    		return convertView;
    	}    	
    }
    
    /**
     * Stores the whole entry string under "tipo", for example "Moda;menumodasnew" for position 6,
     * replacing anything already in "KioskoInfo".
     */
    private void cargapagina(String opcion, Integer pos)
    {  
      
	  SharedPreferences prefs = getSharedPreferences("KioskoInfo", MODE_PRIVATE);
	  // Instancia del editor
	  SharedPreferences.Editor editor = prefs.edit();
	      // Inicializamos el SharedPreferences
	      // limpiando todo lo que hubiera anteriormente.
	      editor.clear();
	      editor.putString("tipo", opcion);
	      // Guardamos los cambios
	      editor.commit();

  	  	
  	  	Intent portadas = new Intent();  	
  	  	// Index 0 is the "MiKiosko" entry, which has its own screen; every other category shares
  	  	// KioskoResultados.
  	  	if (pos==0)
  	  	{
  	  		portadas.setClass(this, Kioskomi.class);  	  		
  	  	}
  	  	else
  	  	{
  	  		portadas.setClass(this, KioskoResultados.class);  	  		
  	  	}  	  		  	  
  	  	
  	    portadas.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    startActivity(portadas);    	
  	    
        
    }    
    
    /**
     * Updates the field first, so the next dialog proposes the opposite choice without re-reading
     * preferences, then saves the choice.
     */
    private void usarnavegador(String valor1)
    {
        
    		navega = valor1;	
    	
        // Instancia del SharedPreferences
        SharedPreferences prefs = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        // Instancia del editor
        SharedPreferences.Editor editor = prefs.edit();
        // Inicializamos el SharedPreferences
        // limpiando todo lo que hubiera anteriormente.
        editor.clear();
        editor.putString("usanavegador", valor1);
        // Guardamos los cambios
        editor.commit();
  	  	    		 
        
    
    }    
}
