/*
 * Shows a fixed twelve-row menu of calendar and event pages and sends each tapped row to another
 * activity or to a browser. Taps store the row position in the "ListaPosicion" preferences; the
 * next onCreate reads it once to scroll back to that row, then clears it. A dialog switches the
 * default browser stored in "UsarNavegadorInfo", and cargapagina reads that value on each tap.
 * Pages shown in the app's own browser are handed over through the "NavegadorInfo" preferences,
 * which are written and committed before the target activity starts.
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

public class Calendario extends Activity {
	ListView grid_main;
	/**
	 * Row read from preferences in onCreate; the posted scroll runnable reads this field later,
	 * after layout.
	 */
	Integer savedPosition;
	SharedPreferences listPrefs;
	SharedPreferences.Editor listEditor;
	
	ImageButton configButton; 
	ImageButton homeButton;
	/**
	 * Current default browser: "2" means the user's own browser, and any other value means the
	 * in-app one. An empty stored value is normalized to "1".
	 */
	String browserSetting;
	/**
	 * Value offered by the open dialog, always the opposite of browserSetting. It is only applied
	 * if the user accepts.
	 */
	String browserValue;
	/**
	 * One builder is created once and reused, so each click of the settings button resets its
	 * message and buttons before showing a new dialog.
	 */
	AlertDialog.Builder alertBox;
	private AdView adView;
	String savedPositionText;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar must be removed before setContentView, or requestWindowFeature throws.
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.calendario);
		// Only on SDK levels above UPSIDE_DOWN_CAKE, pads the root view at top and bottom by the
		// status bar height. Any exception here is swallowed and leaves the layout without
		// padding.
		try {
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusBar = 0;
				if (resourceId > 0) {
					statusBar = getResources().getDimensionPixelSize(resourceId);
				} else {
					// Fallback when the system has no status_bar_height dimen, in dp scaled by
					// the density: at density 2.75 this gives (int)(140 * 2.75 + 0.5) = 385
					// pixels on SDK 36 and later, or 165 before that.
					statusBar = (int) (((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);
				}
				View v = findViewById(R.id.background);
				v.setPadding(0, statusBar, 0, statusBar);
			}
		}catch (Exception e) {}
		
		// This only seeds the field for the settings dialog; cargapagina reads the stored
		// preference again on its own.
		SharedPreferences prefs = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		browserSetting = prefs.getString("usanavegador", "");
		if(browserSetting.equals("")){
			browserSetting = "1";
		}
		alertBox = new AlertDialog.Builder(this);

		configButton = findViewById(R.id.configurar);
		configButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String mensaje = "";
				// Builds the message as a toggle: with "2" stored it offers "1", and otherwise it
				// offers "2".
				if(browserSetting.equals("2")){
				     browserValue = "1";
				     mensaje = "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
				}else{
					 browserValue = "2";
				     mensaje = "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
					
				}
				alertBox.setTitle("Navegador");
				alertBox.setMessage(mensaje);
				
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					// The choice is applied to both the field and storage only here. "Cancelar"
					// leaves both unchanged.
					public void onClick(DialogInterface arg0, int arg1) {
						// save the variable
						browserSetting = browserValue;
						SharedPreferences prefs = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		                SharedPreferences.Editor editor = prefs.edit();
		                // clear() also drops any other key in this preference file, so
		                // "usanavegador" is the only value it ever holds after a save.
		                editor.clear();
		                editor.putString("usanavegador",browserValue);
		                editor.commit();

					}
				});

				alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// no-op
					}
				});
				alertBox.show();

			}
		});
		
		
		homeButton = findViewById(R.id.irainicio);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(Calendario.this, Inicio.class );
				// CLEAR_TOP means that if the start screen is already on the back stack, the
				// activities above it are finished rather than a new copy being stacked.
				i.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity( i );
			}
		});
		
		
		grid_main=findViewById(R.id.listado);
			
	    // The adapter's row order must match the switch in the click listener below, because both
	    // are keyed only by position.
	    grid_main.setAdapter(new ImageAdapter(this));
        
	    grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	            
	        	listPrefs = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
		        // The position is committed synchronously before any navigation, so onCreate can
		        // read it when this activity is created again.
		        listEditor = listPrefs.edit();
		        
				listEditor.clear();
				listEditor.putString("posicion", Integer.toString(position));
				listEditor.commit();
				
	            // Positions 0 to 11 cover every row the adapter reports; any other position would
	            // only store the preference.
	            switch (position) {	            	
	                case 0:
	                	cargacalendariolaboral();
	                	break;
	                case 1:
	                	cargapaginacal("file:///android_asset/calendario.html");
	                	break;
	                case 2:
	                	cargapaginanav("http://portal.example/sp/escolar.html");
	                	break;
	                case 3:
	                	cargapaginafutbol("http://portal.example/sp/futbolmovil.html");
	                	break;
	                case 4:
	                	cargapaginaformula1("http://www.formula1.com/");
	                	break;
	                case 5:
	                	cargapaginamotogp("http://www.motogp.com/es/");
	                	break;
	                case 6:
	                	cargapagina("http://www.tutiempo.net/luna/fases.htm");
	                	break;
	                case 7:
	                	cargapagina("http://www.esperanzagraciaoficial.es/");
	                	break;	
                    case 8:
                        cargapaginanombres("file:///android_asset/nombres.html");
                        break;		
                    	
                    case 9:
                        cargapagina("http://es.uefa.com/");
                        break;
                    case 10:
                        cargapagina("http://es.fifa.com/");
                        break;
                    case 11:
                        cargapagina("http://acb.com/calendario.php");
                        break;	                      
	            }
	            
	        }
	    });
	    
	    savedPosition = 0;	   
	    
	    // An empty string means no row was tapped since the last restore, and the list then starts
	    // at the top.
	    listPrefs = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
        savedPositionText = listPrefs.getString("posicion", "");
	    
	    
        if(savedPositionText.equals("")){
        	savedPosition = 0;   
        }else{
        	savedPosition = Integer.parseInt(savedPositionText); 
        }

	    // Row 0 needs no scroll. The scroll is posted so it runs after the list has laid out; for
	    // example, a stored "6" puts the row at position 6 flush with the top of the list.
	    if(savedPosition > 0){
	     	grid_main.post(new Runnable() {
	            @Override
	            public void run() {
	            	grid_main.setSelectionFromTop(savedPosition, 0);
	            }
	        });
	    }  
	    
	    // Clearing right after reading makes the saved position one-shot, so a later fresh start
	    // without a tap does not jump.
	    listPrefs = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
        listEditor = listPrefs.edit();
        
        listEditor.clear();
        listEditor.putString("posicion", "");
        listEditor.commit();

	    // Any failure while loading the ad is ignored, and the screen works without it.
	    try{  
	    adView=findViewById(R.id.adView);	        	        	
		adView.setVisibility(View.VISIBLE); 
		AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);      
        }catch(Exception e){}		
	}
	
	/**
	 * Opens the work-calendar screen directly, with no preference hand-off.
	 */
	private void cargacalendariolaboral(){
		Intent i = new Intent();				
		i.setClass(Calendario.this, CalendarioLaboral.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * Hands the page to NavegadorPubli through "NavegadorInfo": a title, a color string, a menu
	 * code and the page. The file is cleared first so no keys from an earlier page remain.
	 */
	private void cargapaginacal(String opcion){
		//Navigación con publicidad
		SharedPreferences prefs = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("titulo","Clásico");
        editor.putString("colores","0,128,128");
        editor.putString("menu","7");
        editor.putString("pagina",opcion);
        editor.commit();
		
		Intent i = new Intent();				
		i.setClass(Calendario.this, NavegadorPubli.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	/**
	 * Same hand-off as cargapaginacal with its own title and menu code, and it also opens
	 * NavegadorPubli.
	 */
	private void cargapaginafutbol(String opcion){
		//Navigación con publicidad
		SharedPreferences prefs = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("titulo","Fútbol");
        editor.putString("colores","0,128,128");
        editor.putString("menu","8");
        editor.putString("pagina",opcion);
        editor.commit();
		
		Intent i = new Intent();				
		i.setClass(Calendario.this, NavegadorPubli.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	private void cargapaginaformula1(String opcion){
		Intent i = new Intent();				
		i.setClass(Calendario.this, Calendarioformulauno.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	private void cargapaginamotogp(String opcion){
		Intent i = new Intent();				
		i.setClass(Calendario.this, Calendariomotogp.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

    /**
     * Same NavegadorPubli hand-off, used for the bundled names page.
     */
    private void cargapaginanombres(String opcion){
		//Navegación con publicidad	
		SharedPreferences prefs = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.putString("titulo","Nombres");
        editor.putString("colores","0,128,128");
        editor.putString("menu","10");
        editor.putString("pagina",opcion);
        editor.commit();
		
		Intent i = new Intent();				
		i.setClass(Calendario.this, NavegadorPubli.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	/**
	 * Always uses an external app chooser, whatever the stored browser preference says.
	 */
	private void cargapaginanav(String opcion){
    	//Navegación con el navegador del usuario
	    Intent intent = new Intent(Intent.ACTION_VIEW, 
		Uri.parse(opcion));
	    startActivity(Intent.createChooser(intent, "Select Browser"));
    	
	}
	
	/**
	 * Reads the browser preference from storage on each call. Only an exact "2" opens an external
	 * chooser; "1", an empty value or anything else opens the in-app Navegador.
	 */
	private void cargapagina(String opcion){
		
	    SharedPreferences prefs = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
	    String navegador = prefs.getString("usanavegador", "");
	    
		if(navegador.equals("2")){
			//Navegación con el navegador del usuario
		    Intent intent = new Intent(Intent.ACTION_VIEW, 
			Uri.parse(opcion));
		    startActivity(Intent.createChooser(intent, "Select Browser"));
	    }else{
	    	//Navegación con el navegador de la aplicación
			SharedPreferences prefs2 = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs2.edit();
	        editor.clear();
	        editor.putString("titulo","Calendario");
	        editor.putString("colores","0,128,128");
	        editor.putString("menu","5");
	        editor.putString("pagina",opcion);
	        editor.commit();
			
			Intent i = new Intent();				
			i.setClass(Calendario.this, Navegador.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
	    }
		
	}

    /**
     * Supplies the twelve menu rows, each made of an icon and a label.
     */
    public class ImageAdapter extends BaseAdapter {
    	public static final int ACTIVITY_CREATE=10;
        Context mContext;
        
        public ImageAdapter(Context c) {
            mContext = c;
        }

        //---returns the number of items---
        public int getCount() {
            // Fixed row count, which must stay equal to the number of cases in getView and in the
            // click switch.
            return 12;
        }

        //---returns the item---
        public Object getItem(int position) {
            // No item objects are exposed; all behaviour is keyed by position.
            return null;
        }

        //---returns the ID of an item---
        public long getItemId(int position) {
            return 0;
        }

        //---returns the row view---
        public View getView(int position, View convertView, ViewGroup parent) {
        	
        	// Recycled rows are reused as they are, so every field set below has to be set again
        	// for each position.
        	if (convertView == null)  // if it's not recycled, inflate the row layout
            {  
        		convertView = getLayoutInflater().inflate(R.layout.mipueblotiempogeneraliconos, null);
            }
        	
        	ImageView imageView = convertView.findViewById(R.id.mapadeltiempo);
        	TextView textView = convertView.findViewById(R.id.descripcion);

            // Sets the label and icon for each position. Positions 0 and 2 share the same icon.
            switch (position) {
                case 0:
                    textView.setText("Laboral");
                    imageView.setImageResource(R.drawable.wlaboral);
                    break;
                case 1:
                    textView.setText("Clásico");
            	    imageView.setImageResource(R.drawable.wdate);
                    break;
                case 2:
                    textView.setText("Escolar");
            	    imageView.setImageResource(R.drawable.wlaboral);
                    break;
                case 3:
                    textView.setText("Liga");
            	    imageView.setImageResource(R.drawable.wfutbol);
                    break;
                case 4:
                    textView.setText("Fórmula1");
            	    imageView.setImageResource(R.drawable.formulaunoblack);
                    break;
                case 5:
                    textView.setText("MotoGp");
            	    imageView.setImageResource(R.drawable.motogpblackk);
                    break;
                case 6:
                    textView.setText("Lunar");
                    imageView.setImageResource(R.drawable.lunar);
                    break;
                case 7:
                    textView.setText("Horóscopo");
            	    imageView.setImageResource(R.drawable.horoscopo);
                    break;
                case 8:
                    textView.setText("Nombres");
                    imageView.setImageResource(R.drawable.wnombres);
                    break;
                case 9:
                    textView.setText("Uefa");
                    imageView.setImageResource(R.drawable.uefa);
                    break;
                case 10:
                    textView.setText("Fifa");
                    imageView.setImageResource(R.drawable.fifa);
                    break;
                case 11:
                    textView.setText("Acb");
                    imageView.setImageResource(R.drawable.acb);
                    break;
            }
            
        	// Scales the label from the stored "InicioTamanoLetra" value. Only 35, 70, 100, 130
        	// and 165 map to a size (7, 15, 22, 29 and 37 sp); for example, a stored "100" gives
        	// 22 sp. An empty or unlisted value leaves the row's current size.
        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){  
            	SharedPreferences tamano = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
            	String tamanoTexto = tamano.getString("TamanoLetra", "");
            	if(!tamanoTexto.equals("")){
            		
            		if(Integer.parseInt(tamanoTexto) == 35){
            			textView.setTextSize(7.0f);
            		}
                	if(Integer.parseInt(tamanoTexto) == 70){
                		textView.setTextSize(15.0f);
                	}
                	if(Integer.parseInt(tamanoTexto) == 100){
                		textView.setTextSize(22.0f);
                	}
                	if(Integer.parseInt(tamanoTexto) == 130){
                		textView.setTextSize(29.0f);
                	}
                	if(Integer.parseInt(tamanoTexto) == 165){
                		textView.setTextSize(37.0f);
                	}    	            		
            	}
            }
        	
        	return convertView;
        }

    }
	
}
