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

public class Radio extends Activity {

    public class ImageAdapter extends BaseAdapter {
    	public static final int ACTIVITY_CREATE=10;
    	int registros;

        Context mContext;

        public ImageAdapter(Context c) {
        	
            mContext = c;
        }

        public int getCount() {
        	// The count follows pages, which holds a single empty entry until onCreate rebuilds it
        	// from datos.
        	registros=pages.length;

            return registros;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
        	// Recycled rows are reused as they are, so every call must set the image and both
        	// texts again.
        	if (convertView == null) {  // if it's not recycled, inflate the row layout
        		convertView=getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
            }
            ImageView imagen = convertView.findViewById(R.id.titular);
            TextView tv = convertView.findViewById(R.id.descripcion);
            TextView tv2 = convertView.findViewById(R.id.detalle);
	        // Each entry splits into five fields: 0 category, 1 title, 2 description, 3 URL, 4
	        // drawable name. This shared field is overwritten for every row drawn.
	        contenido=pages[position].split(";");
	        // The icon is looked up by name at run time. A name with no matching drawable gives id
	        // 0.
	        imagen.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
	        tv.setText(contenido[1]);
	        tv2.setText(contenido[2]);
            //Ponemos el tamaño de letra denpendiendo de lo recuperado
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {	
            	SharedPreferences preferences = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
            	String tamanoGuardado = preferences.getString("TamanoLetra", "");
            	// Only the stored values 35, 70, 100, 130 and 165 change the sizes. Any other
            	// number keeps the layout's sizes, and a non-numeric value makes parseInt throw.
            	if (!tamanoGuardado.equals("")) {
            		if (Integer.parseInt(tamanoGuardado)==35) {
            			tv.setTextSize(6);
            			tv2.setTextSize(2);
            		}
            		if (Integer.parseInt(tamanoGuardado)==70) {
            			tv.setTextSize(12);
            			tv2.setTextSize(8);
            		}
            		if (Integer.parseInt(tamanoGuardado)==100) {
            			tv.setTextSize(18);
            			tv2.setTextSize(14);
            		}
            		if (Integer.parseInt(tamanoGuardado)==130) {
            			tv.setTextSize(24);
            			tv2.setTextSize(20);
            		}
            		if (Integer.parseInt(tamanoGuardado)==165) {
            			tv.setTextSize(30);
            			tv2.setTextSize(26);
            		}
            	}
            }	        
	        return convertView;
        }
    }
    ListView grid_main;
    private String[] contenido;
    private String[] pages = { "" };
    private String [] datos = { 
    		"Radio"+";"+"Cadena 100"+";"+"Web de cadena 100"+";"+"http://www.cadena100.es"+";"+"cadena100",
    		"Radio"+";"+"Cadena Cope"+";"+"Web de cadena Cope"+";"+"http://www.cope.es"+";"+"cope",
    		"Radio"+";"+"Cadena Dial"+";"+"Web de cadena Dial"+";"+"http://www.cadenadial.com"+";"+"cadenadial",
    		"Radio"+";"+"Cadena Ser"+";"+"Web de cadena Ser"+";"+"http://www.cadenaser.com"+";"+"cadenaser",
    		"Radio"+";"+"EsRadio"+";"+"Web de EsRadio"+";"+"http://esradio.libertaddigital.com/"+";"+"esradio",
    		"Radio"+";"+"Europa FM"+";"+"Web de Europa FM"+";"+"http://www.europafm.com"+";"+"europafm",
    		"Radio"+";"+"Kiss FM"+";"+"Web de Kiss FM"+";"+"http://www.kissfm.es"+";"+"kissfm",
    		"Radio"+";"+"Los 40 principales"+";"+"Web de Los 40 principales"+";"+"http://www.los40.com"+";"+"los40",
    		"Radio"+";"+"Onda Cero"+";"+"Web de Onda Cero"+";"+"http://www.ondacero.es"+";"+"ondacero",
    		"Radio"+";"+"Rne"+";"+"Web Radio nacional"+";"+"http://www.rtve.es/radio/"+";"+"rtve",
    		"Radio"+";"+"Radio Olé"+";"+"Web de Radio Olé"+";"+"http://www.radiole.com"+";"+"radiole"
    		};
    String[] linea={ "" };
    Integer posiciona;
    String posicionguardada;
    SharedPreferences userDetailsLista;
    SharedPreferences.Editor editlista;
    ImageButton button1,button2,button5;
    AlertDialog.Builder alertBox;
    String navega,valorNavegador;
    private AdView adView;
    
    String linea1="";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Ocultamos el titulo de la aplicacion
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Recogemos el layout establecido en el archivo xml
        setContentView(R.layout.radio );

        // Pad the layout for the status bar on API 35 and above
        try {
            // Padding is added only on API 35 and above. Any failure in this block leaves the
            // layout unpadded.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                int statusBarHeight = 0;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                } else {
                    // These dp values are used only when the system dimension is not found.
                    int h = Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60;
                    // Converts dp to pixels, rounded to nearest. For example, 140 at density 2.0
                    // gives 140*2+0.5 = 280.
                    statusBarHeight = (int) (h * getResources().getDisplayMetrics().density + 0.5f);
                }
                View background = findViewById(R.id.background);
                // The same height pads the top and the bottom.
                background.setPadding(0, statusBarHeight, 0, statusBarHeight);
            }
        } catch (Exception e) {}

		//Volcamos el contenido del array en un formato valido para el adapter	
	    for (int i=0; i<datos.length;++i) {
	    	//Partimos la cadena por los ;
	        linea=datos[i].split(";");
	    	//Añadimos los ;;;;; que considera separador, ponemos el ; para poder convertir en array con el split
	        linea1=linea1+datos[i]+";;;;;";
	    }
	    //Convertimos la cadena con el formato necesario escribiendo un array
	    pages = linea1.split(";;;;;");

	    //Recogemos si quiere usar el navegador o no
	    SharedPreferences prefsUsarNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
	    navega = prefsUsarNavegador.getString("usanavegador", "");
	    // No stored choice counts as "1", the in-app browser.
	    if (navega.equals("")) {
	    		navega="1";
	    }

		//Para sacar las alertas
		alertBox=new AlertDialog.Builder(this);

	    //Añadimos el evento al boton para que configure cual es el navegador por defecto
	    button5 = findViewById(R.id.configurar);
	    button5.setOnClickListener(new android.view.View.OnClickListener() {
	 	
	 	//Añadimos el evento al hacer click
 		public void onClick(View v) {
 			String alerta="";
 			// "2" means the external browser. The dialog offers to switch to the other choice.
 			if (navega.equals("2")) { 
 				valorNavegador="1";
 				alerta="Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
 			} else {
 				valorNavegador="2";
 				alerta="Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
 			}

 			// The same builder is reused on every click. Title, message and buttons are
 			// overwritten each time.
 			alertBox.setTitle("Navegador");
 			alertBox.setMessage(alerta);

 			//Si le da a aceptar
 			alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
 		        // The choice is saved only on Aceptar. Cancelar leaves both the field and the
 		        // stored value unchanged.
 		        public void onClick(DialogInterface arg0, int arg1) {
 		        	//Lo recogemos para guardarlo
 		        	usarnavegador(valorNavegador);
 		        }
 				});
 			
 			//Si le da a cancelar
			alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface arg0, int arg1) { 
		            // Nothing will be done
		        }
		        });
			
 			//Sacamos la alerta por pantalla
 			alertBox.show();
 			
 		    }
        });  
		
		//Ponemos la funcion para que vaya al inicio
		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new android.view.View.OnClickListener() {
		
			public void onClick(View v) {
				//Preparamos la llamada para volver al inicio	
				Intent volveralinicio = new Intent();
				volveralinicio.setClass(Radio.this, Inicio.class);
				// If the target is already in the back stack, the activities above it are closed
				// instead of a second copy being stacked.
				volveralinicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(volveralinicio);				
	 			}
			});
			
		//Ponemos la funcion para que vuelva a las emisoras
		button2 = findViewById(R.id.volver);
		button2.setOnClickListener(new android.view.View.OnClickListener() {
		
			public void onClick(View v) {
				//Preparamos la llamada para volver a las emisoras	
				Intent volveremisoras = new Intent();
				volveremisoras.setClass(Radio.this, RadioOnline.class);
				volveremisoras.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(volveremisoras);				
	 			}
			});
        
        //Instanciamos el resources
        grid_main = findViewById(R.id.listado);
        grid_main.setAdapter(new ImageAdapter(this));
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
        	//Evento cuando hacen click al seleccionar una emisora
        	
        	public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
        		userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
        		editlista = userDetailsLista.edit();
        		editlista.clear();
        		// The position is saved before leaving so the list can scroll back to it on
        		// return. clear() drops any other key in the file.
        		editlista.putString("posicion", Integer.toString(position));
        		editlista.commit();
        		cargapagina(pages[position]);        		        		        		        		
        	}
        }); 
        
        //Recuperamos la ultima posicion de la pagina si venimos de otros apartados de la aplicacion
        posiciona=0;
        //Explicamos que guarde los datos en el fichero "ListaPosicion" para que recuerde la posicion en la que el usuario estaba en la lista
        userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
        //Primero comprobamos el nombre guardado
        posicionguardada = userDetailsLista.getString("posicion", "");
        // An empty string means no position was saved, so the list starts at the top.
        if (posicionguardada.equals("")) {    
            posiciona=0;
        } else {
       	posiciona=Integer.parseInt(posicionguardada);
        }
        
        //Colocamos la vista en el scroll recuperado
		if (posiciona>0) {
			//Nos posicionamos en su punto de lectura anterior al pasar por otros apartados de la aplicacion
  		    grid_main.post(new Runnable() { 
 			    public void run() { 
 			        // Posted so the selection runs after the list has been laid out.
 			        grid_main.setSelectionFromTop(posiciona, 0);
 			    } 
 			}); 
		}
        
        //Borramos el valor del fichero ListaPosicion
	    	userDetailsLista = getSharedPreferences("ListaPosicion", Context.MODE_PRIVATE);
    		// The saved position is wiped once read, so it restores only once. Clicking an item
    		// saves it again.
    		editlista = userDetailsLista.edit();
    		editlista.clear();
        editlista.putString("posicion", "");
    		editlista.commit();
    		
    		//Instancimaos el AdView para poder mostrar los anuncios
    		try {
        		// Any failure while finding or loading the ad is ignored and the screen works
        		// without it.
        		adView=findViewById(R.id.adView);
            //Ponemos el anuncio
    			  adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);	
    		} catch(Exception e) {}  
    
    }  
    
    /**
	    * Funcion para pasar por web el apartado seleccionado
	*/
	//Cargar busqueda mediante intent la web seleccionada a traves de la web
		private void cargapagina(String opcion) {
			String [] titulo = { "" };
			
			titulo=opcion.split(";");
			
		    //Recogemos si quiere usar el navegador o no
		    SharedPreferences prefsUsarNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		    // The choice is re-read from storage here, not taken from navega. Only "2" opens the
		    // external browser. Anything else, including empty, uses Navegador.
		    String navega2 = prefsUsarNavegador.getString("usanavegador", "");
		    
			//Usa el navegador si no tiene escogido otro
		    if (navega2.equals("2")) {			
				//Abrimos el navegador con el enlace correspondiente
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Field 3 is the URL. An entry with fewer than four fields throws here.
				intent.setData(Uri.parse(titulo[3]));
		
				// The chooser lets the user pick a browser on each load.
				Intent chooser = Intent.createChooser(intent, "Select Browser");
		
				startActivity(chooser);
				  
			} else {
				//Preparamos la llamada para ir al navegador	    	
				SharedPreferences preferences = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
			    SharedPreferences.Editor editor = preferences.edit();
				// Clearing first removes keys left from a previous page. Only these four are
				// written before Navegador starts.
				editor.clear();
	    		editor.putString("titulo", "Radio");
	       		editor.putString("colores", "255,87,34");
	       		editor.putString("menu", "5020");
	    		editor.putString("pagina", titulo[3]);
	    		editor.commit();
				
				Intent pasarinicio = new Intent();
				pasarinicio.setClass(Radio.this, Navegador.class);
				pasarinicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(pasarinicio);			    	
			}		    
		}  	

	//Sirve para guardar la opcion de navegador
	private void usarnavegador(String valor1) {
		// The field is updated too, so the next dialog shows the new choice without reading
		// storage.
		navega = valor1;
		//Guardamos que usa el navegador necesario. No le pedimos mas en adelante
		SharedPreferences prefsUsarNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefsUsarNavegador.edit();
	    // The file is wiped, so usanavegador is the only key it keeps.
	    editor.clear();
		editor.putString("usanavegador", valor1);
		editor.commit();
	}

}
