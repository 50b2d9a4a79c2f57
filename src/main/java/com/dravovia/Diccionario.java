/*
 * Keeps a history of looked-up words and opens a chosen online dictionary or reference page for a
 * typed, spoken or picked word. The history is one comma-separated string under key "palabrasg" in
 * the "DiccionarioInfo" preferences. It is mirrored in the fields palabras and historial, and
 * ImageAdapter renders historial in the list. A lookup runs opciones, then muestraopciones, then
 * cargapagina, which saves the history and either opens the URL in an external browser or passes
 * the word and option to DiccionarioResultados through preferences, depending on the
 * "UsarNavegadorInfo" setting. Sort, clear, single delete and import rewrite the stored string,
 * then restart this activity with FLAG_ACTIVITY_CLEAR_TOP so onCreate reloads it.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen activity; every button and list listener is wired in onCreate, and most actions end by
 * restarting this same activity rather than patching the list in place.
 */
public class Diccionario extends Activity {
	
	 private SharedPreferences settings;           
	 private EditText txtMessage;
	 ListView grid_main;
	 /**
	  * Browser choice read from preferences: "2" opens results in an external browser, anything
	  * else (defaulted to "1") uses the in-app results screen.
	  */
	 String navega;  
	 /**
	  * Value chosen in the browser dialog; it is held in a field because the Accept listener runs
	  * later and reads it then.
	  */
	 String navegadorNuevo;  
	 
	  /**
	   * Request code matched in onActivityResult to recognise the speech-recognition result.
	   */
	  private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
	    
	 /**
	  * In-memory copy of the stored history string, entries separated and usually terminated by
	  * commas, newest first once added by a lookup.
	  */
	 private String palabras;     
	  /**
	   * Entries of palabras after split(","); the adapter's count and rows and the item click
	   * handlers index into it by list position.
	   */
	  private String[] historial;
	  private String pagina;
	  ImageAdapter adapter;      

	  
	  ImageButton button1;
	  ImageButton button2;
	  ImageButton button3;
	  ImageButton button4;
	  ImageButton button5; 
	  ImageButton button6; 
	  ImageButton button7; 
	   
	  String valor;
	  AlertDialog.Builder alertBox;
	  /**
	   * Request code shared by both storage permission requests.
	   */
	  private final int REQUEST_CODE_ASK_PERMISSIONS = 123;  
	   	   
	   
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	  	super.onCreate(savedInstanceState);
	  	// Must run before setContentView, since window features cannot be requested after content
	  	// is set.
	  	requestWindowFeature(Window.FEATURE_NO_TITLE); 
	  	setContentView(R.layout.diccionario);   
	  	
	  	try {
	    	 // Only above UPSIDE_DOWN_CAKE are the top and bottom padded by the status bar height;
	    	 // any exception here is swallowed so layout setup continues.
	    	 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {  	
	    		 int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	    		 int statusBarHeight;  	
	    		 if (resourceId > 0) {
	    		     statusBarHeight = getResources().getDimensionPixelSize(resourceId);
	    		 } else {
	    			 // Fallback height in pixels from dp: for example density 3.0 gives 60 * 3 +
	    			 // 0.5 = 180.5, truncated to 180 px; the 0.5 rounds to nearest.
	    			 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM){statusBarHeight = (int) (140 * getResources().getDisplayMetrics().density + 0.5f);}
	    			 else {statusBarHeight = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);} 
	    		 	      
	    		 }

	    		View container = findViewById(R.id.background);
	    		container.setPadding(0, statusBarHeight, 0, statusBarHeight);
	     	} 
	    	} catch (Exception e) {
	    		
	    	}
	  	
	  	 // Loads the saved history; a missing key yields "" and "".split(",") gives a one-element
	  	 // array holding an empty string, so the list then has one row.
	  	 settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
	     palabras = settings.getString("palabrasg", "");
	     
	     // split drops trailing empty strings, so a stored "casa,perro," gives two entries, not
	     // three.
	     historial = palabras.split(",");
	     
	      
	       final SharedPreferences settingsNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
	        navega = settingsNavegador.getString("usanavegador", "");
	        // An unset preference is treated as "1", the in-app results screen.
	        if (navega.equals("")) {navega="1"; }
	     
	    
	      alertBox = new AlertDialog.Builder(this);
	          
	       button5 = findViewById(R.id.configurar);    
	       button5.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       
	             String  texto="";
	             
	            // Toggles the setting: the dialog offers the opposite of the current value and
	            // stores it only if Accept is pressed.
	            if (navega.equals("2")) {
	            	 navegadorNuevo = "1";
	 	        	texto = "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
	 	        } else {
	 	        	navegadorNuevo = "2";
		        	texto = "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
		        	
		        }

	         alertBox.setTitle("Navegador");
	         alertBox.setMessage(texto);
	         alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
	       	  public void onClick(DialogInterface arg0, int arg1) {  
	       		  // Runs after the dialog closes, so navegadorNuevo holds the value set by the
	       		  // most recent button press.
	       		  usarnavegador(navegadorNuevo);
	       	  }
	         });
	         
	            
	         alertBox.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	             }
	         });
	         
	         alertBox.show();   

	            
	              
	            }  
	       }); 

	       
	    
	       button6 = findViewById(R.id.traducir);    
	       button6.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       

	        	  opcionesdiccionario();              
	              
	            }  
	       }); 

	       
	       
	    	
	    	button1 = findViewById(R.id.ordenar);    
	    	button1.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       

	        	  ordenar();              
	              
	            }  
	       }); 

	    	
		    
		    button2 = findViewById(R.id.eliminar);    
		    button2.setOnClickListener(new View.OnClickListener() {
		           
		          public void onClick(View v) {       

		        	  eliminar();              
		              
		            }  
		       }); 

		    	
	    	button3 = findViewById(R.id.irainicio);    
	    	button3.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       

	              Intent intent = new Intent();
		          intent.setClass(Diccionario.this, Inicio.class);
		          // CLEAR_TOP brings back an existing Inicio on the back stack and finishes the
		          // activities above it.
		          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		          startActivity(intent);
	              
	            }  
	       }); 
	    	
	    	
	    	
	 	   txtMessage = findViewById(R.id.texto);
	    	
	    	button4 = findViewById(R.id.lupa);    
	    	button4.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       

	        	   opciones();              
	              
	            }  
	       }); 
	    	
	    	
	    	button7 = findViewById(R.id.micro);    
	    	button7.setOnClickListener(new View.OnClickListener() {
	           
	          public void onClick(View v) {       

	        	   startVoiceRecognitionActivity();              
	              
	            }  
	       });
			
			// The list view showing historial; the adapter is built after historial is filled so
			// getCount has an array to read.
			grid_main = findViewById(R.id.Historico);
			
			adapter = new ImageAdapter(this);
			
			grid_main.setAdapter(adapter);

			
			grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			    	// Copies the tapped entry into the search field and opens the site menu, so a
			    	// tap re-runs a lookup for that word.
			    	EditText txtMessage = findViewById(R.id.texto);   	
				    txtMessage.setText(historial[position], TextView.BufferType.EDITABLE);
			    	opciones();              
			    }
			});


			
			grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		        @Override
		        public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id) {
		        	Toast.makeText(Diccionario.this, "Eliminando palabra, espere por favor ...", Toast.LENGTH_SHORT).show();	
		        	
		        	String histo;
		        	
		     		// This removes the entry equal to the text, with its comma, and saves the
		     		// result. The in-memory historial is left as it was, so the activity restarts
		     		// itself to reload it.
		     		histo = historial[position]+",";
		     		
		    		
		    		
		    		SharedPreferences settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);  		
		            palabras = settings.getString("palabrasg", "");
		            		
		     		// The leading comma lets the first entry match the same ",word," pattern as
		     		// the rest; substring(1) strips it again. Example: "a,b,c," delete "b" gives
		     		// ",a,b,c,", then ",a,c,", then "a,c,". String.replace changes every match, so
		     		// duplicates go too.
		     		palabras = (","+palabras).replace(","+histo, ",").substring(1);

		     		 
		     		SharedPreferences.Editor editor = settings.edit();
				    // clear() removes all keys in this preferences file, so only the rewritten
				    // history survives.
				    editor.clear();
				    editor.putString("palabrasg", palabras);
				    editor.commit();


		            // Restarts this activity so onCreate rebuilds historial and the list from the
		            // saved string.
		            Intent intent = new Intent();
			        intent.setClass(Diccionario.this, Diccionario.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);  
			        
		            return true;
		        }
		    });
			
	  }           
	  
	  
	  /**
	   * Shows a menu with two external sites plus export and import; the item index picks the
	   * action.
	   */
	  private void opcionesdiccionario() {   
          CharSequence[] items = { "GoogleTranslate","WordReference", "Exportar Historial", "Importar Historial"}; 
          
          AlertDialog.Builder builder = new AlertDialog.Builder(Diccionario.this);
          builder.setTitle("Selecciona:");
          builder.setItems(items, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            
        	  if (which == 0 ){ abretranslate();     }
        	  
        	  if (which == 1 ){ abrereference();     } 
        	  
        	  if (which == 2 ){ 
					// From API 23 up the storage permission requests are started in the same
					// click, and the export confirmation dialog is shown right after without
					// waiting for their outcome.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						pidepermisoswrite();
						pidepermisosread();
						}
					exportarhistorial();   }
        	  
        	  if (which == 3 ){ 
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
						pidepermisoswrite();
						pidepermisosread();
						}
					importarhistorial();     } 
        	         
          }
          });
          builder.show();    
  }   
	  
	  
	    	/**
	    	 * Asks for confirmation before writing the history to a file; only Accept calls
	    	 * exporta.
	    	 */
	    	private void exportarhistorial() {
	    		AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
	   	   
	        alertBox.setTitle("Exportar Historial");
	        alertBox.setMessage("¿Quieres guardar tú historial en un archivo de texto?");
	       alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface arg0, int arg1) {  
	    	         exporta();  
	    	  }
	        });
	        
	           
	        alertBox.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });     
	        
	        alertBox.show();   
	    	}        
	    	

	    	
/**
 * Asks for confirmation before replacing the history with the file contents; only Accept calls
 * importa.
 */
private void importarhistorial() {
	AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
	   	   
	        alertBox.setTitle("Importar Historial");
	        alertBox.setMessage("¿Quieres cargar tú historial desde un archivo de texto?");
	       alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
	    	  public void onClick(DialogInterface arg0, int arg1) {  
	    	        importa();               
	    	  }
	        });
	        
	           
	        alertBox.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            }
	        });     
	        
	        alertBox.show();   
}
    	
    	

    	/**
    	 * Writes the stored history string unchanged to
    	 * Downloads/Diccionariohistorial/diccionariohistorial.txt when external storage is
    	 * mounted, reporting each outcome with a toast.
    	 */
    	private void exporta() {
    		 String data="";
    		  
    		 //Está disponible la tarjeta de memoria?
    		 String state = Environment.getExternalStorageState();
    		  
    		 if (Environment.MEDIA_MOUNTED.equals(state)) {
    		     // la tarjeta de memoria está accesible y se puede escribir en ella
    		  
    		     try {
 			    	
    		    	  data = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE).getString("palabrasg", "");
    		    	  
    		    	  // Nothing is written when the stored string is empty or equals that
    		    	  // placeholder value; a toast says there is nothing to export.
    		    	  if (data == null || data.equals("") || data.equals(";;;;;;")){ Toast.makeText(Diccionario.this, "No existe historial a exportar ...", Toast.LENGTH_SHORT).show();}
    		    	  else{
 		    	   Toast.makeText(Diccionario.this, "Exportando datos, espere por favor ...", Toast.LENGTH_SHORT).show();	
 		           File descargas = android.os.Environment.getExternalStoragePublicDirectory(
 		   		           Environment.DIRECTORY_DOWNLOADS );
 		   		 
 		     
 	        	File dir = new File(descargas,"Diccionariohistorial");
 	             if (!dir.exists())
 	            	   dir.mkdirs();
 	          	 
 	           File file = new File(dir, "diccionariohistorial.txt");

  	           // Deletes any earlier export so the file holds only this export.
  	           if (file.exists() )
 	            { 
 	            	 
 	            	 file.delete();
 	            				 
 	            }

   			
   			
   			
       	     // The text is written with no line break, so the file holds a single line in the same
       	     // comma format as the preference.
       	     FileWriter writer = new FileWriter(file);
     	     writer.append(data); 
     	     writer.flush();
     	     writer.close();

  		     Toast.makeText(Diccionario.this, "Se ha realizado la exportación.", Toast.LENGTH_SHORT).show();  
      		  
    		    	}
    		     } catch (IOException e) {
    		         Toast.makeText(Diccionario.this, "No se ha podido realizar la exportación ...", Toast.LENGTH_SHORT).show();
    		     
    		     }  
  		    
  		     
    		     } else {
    		     // la tarjeta de memoria no está accesible o no está presente
    		     Toast.makeText(Diccionario.this, "No se puede acceder a la tarjeta para realizar la exportación ...", Toast.LENGTH_SHORT).show();
    		     }
    		     
    		     
          }  
    	
    	
    	
    	
         
/**
 * Replaces the stored history with the contents of the exported file, then restarts this activity
 * to show it. A missing file only produces a toast.
 */
private void importa() {
	
	  String data ="";
		 
		 //Está disponible la tarjeta de memoria?
		 String state = Environment.getExternalStorageState();
		  
		 if (Environment.MEDIA_MOUNTED.equals(state)) {
		     // la tarjeta de memoria está accesible y se puede escribir en ella
		  
		     try {
		    	Toast.makeText(Diccionario.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();	
			    final File descargas = android.os.Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS ); 
		        File dir = new File(descargas,"Diccionariohistorial");  
		       
		       File file = new File(dir, "diccionariohistorial.txt");
		        
		       if (file.exists() )
		       { 

		    	  
		   		  BufferedReader reader = new BufferedReader(new FileReader(file));
		   		  
		   			String line;
		            // Lines are joined with no separator, so a file split over several lines is
		            // merged back into one string.
		            while ((line = reader.readLine()) != null) {
		            	data+=line;
		            } 
		            
		            reader.close();
		           
		            
                    // Only text longer than five characters is kept; for example "a,b," (length 4)
                    // stores an empty history instead.
                    if (data.length() > 5) {    
	    		    	   
	    		    	  SharedPreferences.Editor editor = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE).edit();
	    		          editor.clear();
	                      editor.putString("palabrasg", data);
	    		          editor.commit();
	    		     }else{
	    		    	 SharedPreferences.Editor editor = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE).edit();
    		          editor.clear();
                      editor.putString("palabrasg", "");
    		          editor.commit();  
	    		     }
 		  
		   		 Toast.makeText(Diccionario.this, "Se ha realizado la importación.", Toast.LENGTH_SHORT).show();

		   		 // Restart so onCreate re-reads the imported history.
		   		 Intent intent = new Intent();
			     intent.setClass(this, Diccionario.class);
			     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			     startActivity(intent);  
		   
		   		  
		   			   }else {
		   				Toast.makeText(Diccionario.this, "Primero tienes que haber realizado una exportación de los datos", Toast.LENGTH_SHORT).show();   
		   			   }
		     } catch (IOException e) {
		         Toast.makeText(Diccionario.this, "No se ha podido realizar la importación ...", Toast.LENGTH_SHORT).show();
		     
		     }   
		    
		     
		     } else {
		     // la tarjeta de memoria no está accesible o no está presente
		     Toast.makeText(Diccionario.this, "No se puede acceder a la tarjeta para realizar la importación ...", Toast.LENGTH_SHORT).show();
		     }
	
	
}    	
    	

    	private void abretranslate() {
    		// Opens the site through a chooser, so the user picks the browser each time.
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "http://translate.google.es"));
    		startActivity(Intent.createChooser(intent, "Select Browser"));        
    	}        
    	
    	private void abrereference() {
    		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "http://www.wordreference.com/es/"));
    		startActivity(Intent.createChooser(intent, "Select Browser"));        
    	}        
    	
    	/**
    	 * Lists five reference sites; the chosen index is passed on as the option that cargapagina
    	 * maps to a URL.
    	 */
    	private void  opciones() {  
	        
	        CharSequence[] items = { "Diccionario RAE","Diccionario Esencial", "Panhispánico de Dudas", "Wikipedia", "Sueños"}; 
	     
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(Diccionario.this);
	        builder.setTitle("Selecciona:");
	        builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	     
	        muestraopciones(Integer.valueOf(which));     
	          
	        }
	        });
	        builder.show();
	    }   
	  
	  /**
	   * Takes the word from the search field, adds it to the in-memory history and list if absent,
	   * then hands it to cargapagina with the site index as a string such as "0".
	   */
	  private void  muestraopciones(Integer value) {          
		  
		  String cual = value.toString();    
	     
	     final EditText txtMessage = findViewById(R.id.texto);
	     pagina = txtMessage.getText().toString(); 
	     txtMessage.setText("");
	    
	     // Commas are the history separator, so they are removed from the word to keep it one
	     // entry; "a,b" becomes "ab".
	     pagina = pagina.replaceAll(",","");
	     
	    // Prefixing palabras with a comma lets ",word," match any whole entry, the first one
	    // included, without matching a mere prefix of another entry.
	    if ((","+palabras).indexOf(","+pagina+",") < 0) { 
	    	palabras = pagina+","+palabras;
	    	historial = palabras.split(",");
	    }
       
        // Scrolls back to the top and redraws so the newly prepended entry is visible.
        grid_main.setSelectionAfterHeaderView();
		grid_main.invalidateViews();
		grid_main.setSelection(0);
		adapter.notifyDataSetChanged();
	    
	     cargapagina(pagina, cual);    
	   
		  
	  }
	  
	  
	  
	  /**
	   * Sorts the stored history alphabetically, saves it and restarts this activity to show the
	   * new order.
	   */
	  private void ordenar() {

		  ArrayList<String> valores = new ArrayList<String>();   
		      
		   Toast.makeText(Diccionario.this, "Ordenando palabras, espere por favor ...", Toast.LENGTH_SHORT).show();	

		   SharedPreferences settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
	            String palabras = settings.getString("palabrasg", "");
		   
		   SharedPreferences.Editor editor = settings.edit();
		   editor.clear();
		   
		   String texto="";
		 		       
		       
		   String[] entradas = palabras.split(",");
		       for (int i = 0; i < entradas.length; i++) {
		    		              
		    	   String valores1;
		  		   // Each entry gets a trailing ",999999999" so the comma sorts before letters:
		  		   // "ab,999999999" comes before "abc,999999999" and shorter words lead.
		  		   valores1 = entradas[i]+","+"999999999";
		  		valores.add(valores1);
			 }
			   
		 		     // Natural String order: case-sensitive by char value, so capitals sort before
		 		     // lowercase and accented letters after plain ones.
		 		     Collections.sort(valores);
		 		              
		       
		 		    for (int i = 0; i < valores.size(); i++) {
		 		 		      
		 		    	// Splitting on the marker leaves "word," in termino[0]; for example
		 		    	// "pera,manzana" sorts to "manzana,pera," with a trailing comma.
		 		    	String[] termino = valores.get(i).toString().split("999999999");
		 		    	
		 		    	texto += termino[0];
		 		    }  
		       
		 		   
		 		   
		 		  valores.clear();
			   
		  
		 		  // The editor was cleared above, so this write leaves the history as the only key
		 		  // in the file.
		 		  editor.putString("palabrasg", texto);
		    editor.commit();
		    	   
		 		   // Restart so the list is rebuilt from the sorted string.
		 		   Intent intent = new Intent();
			        intent.setClass(this, Diccionario.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent);  
		  
	  }
	  
	  
	  
/**
 * After confirmation, empties the whole preferences file, stores an empty history and restarts
 * this activity.
 */
private void eliminar() {
	   
		   AlertDialog.Builder alertBox = new AlertDialog.Builder(this);
		   	   
		        alertBox.setTitle("Eliminar");
		        alertBox.setMessage("¿Estás seguro que quieres eliminar todas las palabras?");
		       alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
		    	  public void onClick(DialogInterface arg0, int arg1) {  
		    		  
		    		  
		    		  Toast.makeText(Diccionario.this, "Eliminando palabras, espere por favor ...", Toast.LENGTH_SHORT).show();	  
			        	
			          SharedPreferences settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
			    		
			    	 SharedPreferences.Editor editor = settings.edit();
			    	   
			    	   editor.clear();
			    	   
			    	   editor.putString("palabrasg", "");
			    	     
			    	    editor.commit();
			    		    	           
			    	    
			    	    
			    	    Intent intent = new Intent();
				        intent.setClass(Diccionario.this, Diccionario.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        startActivity(intent);   
		    		  
		    	  }
		        });
		        
		           
		        alertBox.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            }
		        });     
		        
		        alertBox.show();   
		         
		  
	  }            
	  
	  
	  
    	/**
    	 * Saves the updated history and launches the lookup for pagina on site option valor ("0"
    	 * to "4", the index from opciones), either externally or through DiccionarioResultados.
    	 */
    	private void cargapagina(String pagina, String valor) {
		
   	//Preferencias para las palabras buscadas   	
	  SharedPreferences settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
	    // This rereads the saved list and discards the entry muestraopciones prepended in memory.
	    // The new word is added again below, and saved in both branches.
	    palabras = settings.getString("palabrasg", "");
	    
	    String buscada = pagina;
	    
	    
	    // With a comma in the saved list the check looks for "word," so only a whole entry counts.
	    // With none (empty list) it looks for the bare word: "" gives ",".indexOf(",casa") < 0, so
	    // "casa" is added as "casa,".
	    if (palabras.indexOf(",")>0) {
	    	buscada = pagina+",";
		    }else{ buscada = pagina; }
	    
	    
	     
	    // Example: saved "casa,perro," and word "casa" makes ",casa,perro," contain ",casa,", so
	    // nothing is prepended.
	    if ((","+palabras).indexOf(","+buscada) < 0) {
	    	
	    	palabras = pagina+","+palabras;  
	    	
	    	historial = palabras.split(",");
	    	
	    	// se conservan como máximo las 41 palabras más recientes
	    	if (historial.length > 40) { 
	    		palabras = "";
	    		
	    		// Rebuilds from index 40 down to 0, prepending each time, so the result keeps
	    		// historial[0] to historial[40] in order, each followed by a comma.
	    		for(int i=40; i>=0;i--){
	    			
	    			palabras= historial[i]+","+palabras;
	    		}}
	       }
	    
	//Preferencias para el browser   	
	  final SharedPreferences settingsNavegador = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
    navega = settingsNavegador.getString("usanavegador", "");
    
	    
	    // "2" is the external-browser setting; any other value falls through to the in-app results
	    // screen.
	    if (navega.equals("2")) {
	    	
	    	// Saves only the history key here; unlike the other branch nothing is cleared.
	    	settings.edit().putString("palabrasg", palabras).commit();
			// Escapes ñ and Ñ as percent codes and strips accents from vowels before the word is
			// appended to a URL.
			pagina = pagina.replaceAll("ñ", "%f1"); 
			pagina = pagina.replaceAll("Ñ", "%d1");
			pagina = pagina.replaceAll("á", "a");
			pagina = pagina.replaceAll("é", "e");
			pagina = pagina.replaceAll("í", "i");
			pagina = pagina.replaceAll("ó", "o");
			pagina = pagina.replaceAll("ú", "u");
			pagina = pagina.replaceAll("ü", "u");
			pagina = pagina.replaceAll("Á", "A");
			pagina = pagina.replaceAll("É", "E");
			pagina = pagina.replaceAll("Í", "I");
			pagina = pagina.replaceAll("Ó", "O");
			pagina = pagina.replaceAll("Ú", "U");
			pagina = pagina.replaceAll("Ü", "U");

		    
			// The option string picks the site by menu position; a value outside "0" to "4" leaves
			// pagina as the bare word.
			if (valor.equals("0")) {
				pagina = "http://dle.rae.es/?w="+pagina;}
			if (valor.equals("2")) {
				pagina = "http://lema.rae.es/dpd/srv/search?key="+pagina;}
			if (valor.equals("1")) {
				pagina = "http://lema.rae.es/desen/srv/search?key="+pagina;}
			if (valor.equals("3")) {
				pagina = "http://es.wikipedia.org/wiki/"+pagina;}
			if (valor.equals("4")) {
				pagina = "http://www.mis-suenos.org/interpretaciones/buscar?text="+pagina;}

		    
		    // Shown through a chooser, so the user picks which installed browser opens the URL.
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pagina));
    		startActivity(Intent.createChooser(intent, "Select Browser"));
	   
	    } else {
	    	
	    // clear() drops every key not rewritten here.
	    SharedPreferences.Editor editor = settings.edit();
	    // The results screen reads "pagina" and "opcion" from these preferences, so they must be
	    // committed before starting it.
	    editor.clear();
        editor.putString("pagina", pagina);
        editor.putString("palabrasg", palabras);  
        editor.putString("opcion", valor);
	    editor.commit();
	    

	    // CLEAR_TOP reuses an existing DiccionarioResultados on the back stack if there is one.
	    Intent intent = new Intent();
        intent.setClass(this, DiccionarioResultados.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);     

	    
	}
    	}
    	
   
	        
	        /**
	         * Updates the field as well as the preference, so the next settings dialog and lookup
	         * use the new choice without a restart.
	         */
	        private void usarnavegador(String valorNavegador){

	    	   navega=valorNavegador;
	    	   SharedPreferences settings = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
	    	    
	    	    SharedPreferences.Editor editor = settings.edit();
	    	    editor.clear();
	            editor.putString("usanavegador", valorNavegador);
	    	    editor.commit();  
	    	    
	    	    
	        }  
	        
	           
	  /**
	   * List adapter that reads the outer historial field directly, so replacing that array and
	   * calling notifyDataSetChanged is enough to refresh the rows.
	   */
	  public  class ImageAdapter extends BaseAdapter
	  {
	  	
	  	public static final int ACTIVITY_CREATE = 10;
	  	 int registros;
	    Context mContext;
	    
	  	
	      public ImageAdapter(Context c)
	    {
	      mContext = c;   
	    }

	      @Override
			public int getCount() {
	    	  // The count comes from historial on every call, so it follows whatever array the
	    	  // field holds at that moment.
	    	  registros = historial.length;
	    	  return registros;
				
	    	}
			 
			@Override  
			public Object getItem(int position) {
			     
				// No item objects or stable IDs are provided; click handlers use the position to
				// index historial instead.
				return null;
			}

			@Override
			public long getItemId(int position) {

			     
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {  
				

			    // Reuses a recycled row when the list supplies one and inflates a new row only
			    // when it does not.
			    if (convertView == null) {
			    	LayoutInflater inflater = getLayoutInflater();
			        convertView = inflater.inflate(R.layout.diccionariohistorial, null);

			     }       
				 
			    
			    TextView titulo = convertView.findViewById(R.id.titulo);  
			    titulo.setText(historial[position]);
			    
			    
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		        	String size;		        	
		        	final SharedPreferences settingsLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
		            size = settingsLetra.getString("TamanoLetra", "");
		            
		            if (!size.equals("")) {
		            	
		            	// Maps the stored font-size setting to sp: 35 to 7, 70 to 14, 100 to 20,
		            	// 130 to 26, 165 to 33. Any other value keeps the layout's size.
		            	if (Integer.parseInt(size) == 35){titulo.setTextSize(7);}
		            	if (Integer.parseInt(size) == 70){titulo.setTextSize(14);} 
		            	if (Integer.parseInt(size) == 100){titulo.setTextSize(20);} 
		            	if (Integer.parseInt(size) == 130){titulo.setTextSize(26);} 
		            	if (Integer.parseInt(size) == 165){titulo.setTextSize(33);} 
		            	
		            	}
		        }
				
				return convertView;
			}
	  
	  
	}		       

	        

	        
	     // ASK read and write permissions if dynamic android version
		
	        private void pidepermisoswrite() {
	   	    
	   	    
	   	    // This checks WRITE_EXTERNAL_STORAGE. When no rationale is
	   	    // due, an explanatory dialog is shown first and the request is made on Accept.
	   	    // Otherwise the request is made directly.
	   	    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	   	    // Nothing happens when the permission is already granted.
	   	    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
	   	        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	   	            showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
	   	                    new DialogInterface.OnClickListener() {
	   	                        @Override
	   	                        public void onClick(DialogInterface dialog, int which) {
	   	                            //REQUEST permission       
	   	                        	ActivityCompat.requestPermissions(Diccionario.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
	   	        	                        REQUEST_CODE_ASK_PERMISSIONS); 
	   	                        }
	   	                    });
	   	            return;
	   	        }
	   	        // Reached when a rationale is due: the system request is made at once, without the
	   	        // explanatory dialog.
	   	        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                    REQUEST_CODE_ASK_PERMISSIONS); 
	   	        return;
	   	    }
	   	      
	   	      }
	   	    
	       /**
	        * Same flow as pidepermisoswrite, for READ_EXTERNAL_STORAGE: explain then request when
	        * no rationale is due, request directly otherwise, do nothing if granted.
	        */
	       private void pidepermisosread() {
		    
		    
		    int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		    if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
		        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
		            showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
		                    new DialogInterface.OnClickListener() {
		                        @Override
		                        public void onClick(DialogInterface dialog, int which) {
		                            //REQUEST permission         
		                        	ActivityCompat.requestPermissions(Diccionario.this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE},
		        	                        REQUEST_CODE_ASK_PERMISSIONS);
		                            
		                        }
		                    });
		            return;
		        }
		        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE},
	                    REQUEST_CODE_ASK_PERMISSIONS);
		        return;
		    }
		    
		    }
		
		
		/**
		 * Two-button dialog; Accept runs okListener and Cancel only closes it.
		 */
		private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener)
		{
		    new AlertDialog.Builder(this)
		            .setMessage(message)
		            .setPositiveButton("Aceptar", okListener)
		            .setNegativeButton("Cancelar", null)
		            .create()
		            .show();
		} 	        
	        
	        
	        
	        
	        											
//reconocimiento de voz							
	        private void startVoiceRecognitionActivity() {
	            // Free-form recognition with a prompt; the result comes back to onActivityResult
	            // under VOICE_RECOGNITION_REQUEST_CODE.
	            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Buscar por voz");
	            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	        }	        
	        
	        @Override
	        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	            // Cancelled or failed recognition, or any other request code, leaves the search
	            // field untouched.
	            if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
	                 ArrayList<String> voiceInText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	                 // Takes only the first candidate from the result list and fills the search
	                 // field without starting a lookup.
	                 txtMessage.setText(voiceInText.get(0));
	            }
	        }
	        
	        
}
