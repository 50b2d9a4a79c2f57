/*
 * Shows and edits a personal list of saved links kept as one string under key prensa in the
 * MiKioskoInfo preferences. Entries in that string are joined by ;;;;; and fields within an entry
 * by ;, in the order category;title;description;url;icon. onCreate splits the string into p, which
 * ImageAdapter renders and both list listeners index by row position. Each editing path (add,
 * long-press delete, sort, delete all, import) rewrites prensa and then starts this activity
 * again, so a fresh onCreate rebuilds p and the list. Export and import copy the raw prensa string
 * to and from kioskoenlaces.txt under Downloads/Kioskoenlaces.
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
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class Kioskomi extends Activity {
		ImageButton button1, button2, button3, button4, button5;
		ImageView c1;
		TextView c2;
		private String palabras;
		String titulo1;
		/**
		 * p holds the stored entries in saved order and is what ImageAdapter counts and both list
		 * listeners index; contenido is overwritten by each getView call with the fields of the
		 * row being drawn.
		 */
		private String[] p = { "" }, contenido;
		ListView grid_main;
		Integer posiciona;
		String posicionguardada;
		SharedPreferences userDetailsLista;
		SharedPreferences.Editor editlista;
		LinearLayout  informacion1;
		 private AdView adView;

		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			 super.onCreate(savedInstanceState);
			 requestWindowFeature(Window.FEATURE_NO_TITLE);
			 
			 this.setContentView(R.layout.kioskomi);
			 
			 try {
			 // From API 35 the layout is padded top and bottom by the status bar height. The
			 // fallback multiplies a fixed base by density: with density 3.0 and a base of 60,
			 // that gives (int)(60 * 3.0 + 0.5) = 180. Any exception is swallowed so the screen
			 // still opens unpadded.
			 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				 int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				 int statusBarHeight;
				 if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				 }
				 else
				 {
					int sumarbarras; 
					// Above API 35 the fallback base rises from 60 to 140, so with density 2.0 it
					// gives (int)(140 * 2.0 + 0.5) = 280 pixels.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {sumarbarras=140;} else {sumarbarras=60;}
					statusBarHeight = (int) (sumarbarras* (getResources().getDisplayMetrics().density) + 0.5f);
	        	 }
	        	  View myLayout = findViewById(R.id.background);  
	        	  myLayout.setPadding(0, statusBarHeight, 0, statusBarHeight);}
			 }
			 catch (Exception dd) {}
			 
			 
			 // prensa falls back to an empty string when nothing has been saved yet.
			 SharedPreferences userDetails = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
				String prensa = userDetails.getString("prensa", "");
				
				
				// A stored string longer than two characters means at least one entry exists;
				// exactly one of the two views is hidden, chosen by that test.
				if (prensa.length()>2){
					informacion1 = findViewById(R.id.informacion);
					informacion1.setVisibility(View.GONE);
				}
				else
				{
					informacion1 = findViewById(R.id.linearid);
					informacion1.setVisibility(View.GONE);
				}
				
				// split drops trailing empty strings, so "A;;;;;B;;;;;" gives two entries, but an
				// empty prensa gives one empty entry, so the list always has at least one row.
				p = prensa.split(";;;;;");
				
				c2 = findViewById(R.id.descripcion);
    			c2.setText("MiKiosko");
				
				
		        
				button5 = findViewById(R.id.anadirext);
				button5.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						   opcioneskiosko();
					}
				});
				
				
				
				button3 = findViewById(R.id.ordenar);
				button3.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						   ordenar();
						
					
					}
				});

				button4 = findViewById(R.id.eliminar);
				button4.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						   eliminar();
					
					}
				});
				
				
				
				button1 = findViewById(R.id.volver);
				button1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						 
						   Intent i = new Intent();
					           // Goes back to Kiosko; CLEAR_TOP removes any activities above it if
					           // it is already in the task.
					           i.setClass(Kioskomi.this, Kiosko.class);
					           i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					           startActivity(i);
					}
				});
				

				button2 = findViewById(R.id.irainicio);
				button2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						   Intent i = new Intent();
					           // Same as volver but targets Inicio.
					           i.setClass(Kioskomi.this, Inicio.class);
					           i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					           startActivity(i);
					}
				});
				
				
				grid_main = findViewById(R.id.listado);
			 						
				
				grid_main.setAdapter(new ImageAdapter(this));
				grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				      public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				    	  
				  			// The tapped position is saved before leaving so the next onCreate can
				  			// scroll back to it; clear() first drops any other key in
				  			// ListaPosicion.
				  			userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
				  			
				  			// borramos lo que haya y guardamos nuestro valor
				  			editlista = userDetailsLista.edit();
				  			editlista.clear();
				  			editlista.putString("posicion", Integer.toString(position));
							editlista.commit();

							 // cargapagina ignores entries of two characters or fewer, so tapping
							 // the lone empty row of an empty list opens nothing.
							 cargapagina(p[position]);

				      }
				 });
				 
				  
				  grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					    @Override
					    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					    	
							 Toast.makeText(Kioskomi.this, "Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();
							
					    	 
							 SharedPreferences userDetails2 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
							 String par1=p[position]+";;;;;"; 
							 
								 
								// The list is re-read from preferences rather than rebuilt from p,
								// and the removal works on that stored string.
								palabras = userDetails2.getString("prensa", "");
								// The entry's ?, +, ( and ) are swapped for placeholder words on
								// both sides before matching, and swapped back afterwards. The
								// match itself is literal, so other characters such as [ or |
								// in a title typed by hand need no swap.
								String Cadena1=par1.replaceAll("[?]", "esunainterrogacion");palabras=palabras.replaceAll("[?]", "esunainterrogacion");
								String Cadena2=Cadena1.replaceAll("[+]", "esunmas");palabras=palabras.replaceAll("[+]", "esunmas");
								String Cadena3=Cadena2.replaceAll("[(]", "abreparentesis");palabras=palabras.replaceAll("[(]", "abreparentesis");
								String Cadena4=Cadena3.replaceAll("[)]", "cierraparentesis");palabras=palabras.replaceAll("[)]", "cierraparentesis");
								// replace removes every occurrence, so all identical copies of
								// this entry, each with its separator, go in one pass.
								palabras = palabras.replace(Cadena4, ""); 
								String Cadena5=Cadena4.replaceAll("esunainterrogacion", "?");palabras=palabras.replaceAll("esunainterrogacion", "?");
								String Cadena6=Cadena5.replaceAll("esunmas", "+");palabras=palabras.replaceAll("esunmas", "+");
								String Cadena7=Cadena6.replaceAll("abreparentesis", "(");palabras=palabras.replaceAll("abreparentesis", "(");
								Cadena7.replaceAll("cierraparentesis", ")");palabras=palabras.replaceAll("cierraparentesis", ")");
								 
									 	 
								  // clear() drops any other key in MiKioskoInfo before prensa is
								  // written back; every writer of prensa in this class does the
								  // same clear-then-put.
								  SharedPreferences.Editor editor2 = userDetails2.edit();
								  editor2.clear();
								  editor2.putString("prensa", palabras);
							 	editor2.commit();
							
							
							 // Starting this activity again makes onCreate re-read prensa, so the
							 // removed row disappears from the list.
							 Intent i5 = new Intent();
						     i5.setClass(Kioskomi.this, Kioskomi.class);
						     i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						     startActivity(i5);
						     
												
					        return true;  
					    }
					});
			
				  posiciona=0;
		   		  userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
					posicionguardada = userDetailsLista.getString("posicion", "");
						// A missing or empty value means no scroll. In this class the key is only
						// written as Integer.toString(position) or as an empty string, so parseInt
						// receives a number.
						if(posicionguardada.equals("")) {
							posiciona=0;
						}
						else
						{
							posiciona = Integer.parseInt(posicionguardada);
						}
					       
						if (posiciona>0) {
							// Posted so the scroll runs later on the UI thread, after onCreate
							// returns; a saved 7 puts row 7 at the top edge, and 0 needs no scroll
							// at all.
							grid_main.post(new Runnable() {
				    	        @Override
				    	        public void run() {
				    	            
				    	            grid_main.setSelectionFromTop(posiciona, 0);

				    	        }
				    	    });
							
						}
						
						// Clearing the saved position makes the scroll happen once; a later
						// relaunch from sorting or deleting starts at the top unless a row was
						// tapped again.
						editlista = userDetailsLista.edit();
			  			editlista.clear();
			  			editlista.putString("posicion", "");
						editlista.commit();
				 
				 
				 // Any failure while setting up the banner is swallowed, so the list still works
				 // without it.
				 try {
			  		 
					 adView = findViewById(R.id.adView);
					 adView.setVisibility(View.VISIBLE);
					 AdRequest adRequest = new AdRequest.Builder().build();
					 adView.loadAd(adRequest);
				 }
			  		 
					catch (Exception datostim) {}
		}
		
		/**
		 * The dialog's item index picks the action: 0 adds a link, 1 exports, 2 imports, so the
		 * order of opciones must match these tests.
		 */
		private void opcioneskiosko(){  
		     
		     final CharSequence[] opciones = {"A\u00f1adir Enlace", "Exportar Enlaces","Importar Enlaces"};
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle("Selecciona:");
		  builder.setItems(opciones, new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int item) { 
		    if (item == 0) {
		    	anadir();
		    }
		    if (item == 1) {
		    	exportarenlaces();
		    }
		    if (item == 2) {
		    	importarenlaces();
		    }
		   }
		  });
		  builder.show();
		 }
		
		
	
		
		/**
		 * Only Aceptar goes on to exporta; Cancelar closes the dialog and does nothing.
		 */
		private void exportarenlaces(){  
		     
		     
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle("Exportar Enlaces");
		  builder.setMessage("\u00BFQuieres guardar tus enlaces en un archivo de texto?");
		  builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {

			  exporta();
	          
	      }});
		  builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
    	  		}});
		  builder.show();
		 }
		
		/**
		 * Only Aceptar goes on to importa, which replaces the current list; Cancelar does nothing.
		 */
		private void importarenlaces(){  
		     
		     
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle("Importar Enlaces");
		  builder.setMessage("\u00BFQuieres cargar tus enlaces desde un archivo de texto?");
		  builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {

			  importa();
	          
	      }});
		  builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
    	  		}});
		  builder.show();
		 }
		
		
		/**
		 * Writes the raw prensa string unchanged, so the file keeps the ;;;;; and ; separators and
		 * importa can store it back as is. External storage must report MEDIA_MOUNTED; an empty
		 * prensa, or one equal to six semicolons, is reported as nothing to export and no file is
		 * touched.
		 */
		private void exporta(){  
		     
			 String texto = "";
			  //Obtenemos el estado actual de la memoria externa
			  String estado = Environment.getExternalStorageState();
			  //Comprobamos si tenemos acceso.
			  if (Environment.MEDIA_MOUNTED.equals(estado))
			  {
			     //Accedemos a la memoria externa
			     try
			     {
			  SharedPreferences userDetails2 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
				//leemos el texto.
				  texto = userDetails2.getString("prensa", "");
				

				if (texto==null || texto.equals("") || texto.equals(";;;;;;")) {
					Toast.makeText(Kioskomi.this, "No existe historial a exportar ...", Toast.LENGTH_SHORT).show();
				}
				else
				{

				Toast.makeText(Kioskomi.this, "Exportando datos, espere por favor ...", Toast.LENGTH_SHORT).show();


			        // The folder is created if missing and an older export is deleted first, so
			        // the file holds only the current list.
			        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Kioskoenlaces");
			           if (!file.exists()) {
			                 file.mkdirs();
			            }
			        File fichero = new File (file, "kioskoenlaces.txt");
			        if (fichero.exists()) { fichero.delete();}
	
	
				FileWriter writer = null; 
				writer = new FileWriter(fichero);
				writer.append(texto);
				writer.flush();
				writer.close();
	
				Toast.makeText(Kioskomi.this, "Se ha realizado la exportaci\u00F3n.", Toast.LENGTH_SHORT).show();
				}
			     }
			     catch (IOException ex)
			     {
			        //Mensaje o log de error.
					Toast.makeText(Kioskomi.this, "No se ha podido realizar la exportaci\u00F3n ...", Toast.LENGTH_SHORT).show();
			     }
			  }
			  else
			  {
			     //Mensaje log no puede acceder a la memoria
			        Toast.makeText(Kioskomi.this, "No se puede acceder a la tarjeta para realizar la exportaci\u00F3n ...", Toast.LENGTH_SHORT).show();
			  }
		 }
		
		/**
		 * Replaces the whole list with the file's contents rather than merging. readLine strips
		 * line breaks and the lines are joined with nothing between them, so text spread over
		 * several lines is glued together.
		 */
		private void importa(){  
		     
		     
			  //Obtenemos el estado actual de la memoria externa
			  String estado = Environment.getExternalStorageState();
			  //Comprobamos si tenemos acceso.
			  if (Environment.MEDIA_MOUNTED.equals(estado))
			  {
			     //Accedemos a la memoria externa
			     try
			     {
			    	 Toast.makeText(Kioskomi.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
					
			    	 File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Kioskoenlaces");
				     File fichero = new File (file, "kioskoenlaces.txt");
				     if (fichero.exists()) {
				     		BufferedReader myReader = new BufferedReader( new FileReader(fichero));
				     		String aDataRow = "";
				     		String aBuffer = "";
				     		while ((aDataRow = myReader.readLine()) != null) {
				     		aBuffer += aDataRow;
				     		}
				     		myReader.close();
					
					
					
					
					
						  
						
						// Five characters or fewer counts as no data and stores an empty list, so
						// a file holding only ";;;;;" clears every link.
						if (aBuffer.length()>5) {
	
	
						SharedPreferences userDetails3 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
						SharedPreferences.Editor editor3 = userDetails3.edit();
						editor3.clear();
						editor3.putString("prensa", aBuffer);
						editor3.commit();
				     		
						}
						else
						{
							SharedPreferences userDetails3 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
							SharedPreferences.Editor editor3 = userDetails3.edit();
							editor3.clear();
							editor3.putString("prensa", "");
							editor3.commit();
						}
						
						
					Toast.makeText(Kioskomi.this, "Se ha realizado la importaci\u00F3n.", Toast.LENGTH_SHORT).show();
					
					// Relaunching makes onCreate split the imported string into the new list.
					Intent i5 = new Intent();
				     i5.setClass(Kioskomi.this, Kioskomi.class);
				     i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				     startActivity(i5);
				     
					
					}
					else
					{Toast.makeText(Kioskomi.this, "Primero tienes que haber realizado una exportaci\u00F3n de los datos", Toast.LENGTH_SHORT).show();
					
					}
			     }
			     catch (IOException ex)
			     {
			        //Mensaje o log de error.
					Toast.makeText(Kioskomi.this, "No se ha podido realizar la importaci\u00F3n ...", Toast.LENGTH_SHORT).show();
			     }
			  }
			  else
			  {
			     //Mensaje log no puede acceder a la memoria
			        Toast.makeText(Kioskomi.this, "No se puede acceder a la tarjeta para realizar la importaci\u00F3n ...", Toast.LENGTH_SHORT).show();
			  }
		 }
		
		
		private void cargapagina(String n1){  
		     
			String[] noticiasubtitulo = { "" };
			if(n1.length()>2) {
				
		 		noticiasubtitulo= n1.split(";");
		 	
		      SharedPreferences UrlSettings = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
		  		String Usanavegador = UrlSettings.getString("usanavegador", "");
		  		if (Usanavegador.equals("2")) {
			       Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(noticiasubtitulo[3]));
			   startActivity(Intent.createChooser(i, "Select Browser"));
		  		}
		  		else
		  		{
			  		// The page, title, colours and menu are committed before Navegador starts, and
			  		// clear() drops keys left by an earlier call.
			  		SharedPreferences userDetailsTituloNavegador = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
		  			SharedPreferences.Editor TituloNavegador = userDetailsTituloNavegador.edit();
			  		TituloNavegador.clear();
			  		TituloNavegador.putString("titulo", "Kiosko");
			  		TituloNavegador.putString("colores", "11,56,97");
			  		TituloNavegador.putString("menu", "31");
			 		TituloNavegador.putString("pagina", noticiasubtitulo[3]);
			        TituloNavegador.commit();
				    Intent a = new Intent();
				    	a.setClass(Kioskomi.this, Navegador.class);
				    	a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				       startActivity(a);
			
		  		}


			}
		
	}
		/**
		 * Sorts entries by title. Each entry becomes the key title + "88888888" + entry +
		 * ";;;;;999999999", so Collections.sort orders by title first with ties broken by the
		 * whole entry, and the markers let the second loop cut the entry back out. Comparison is
		 * by char value, so uppercase titles come before lowercase ones.
		 */
		private void ordenar(){  
		     
			 ArrayList<String> sorted = new ArrayList<String>();
			 Toast.makeText(Kioskomi.this, "Ordenando kiosko, espere por favor ...", Toast.LENGTH_SHORT).show();
			
			 
			 SharedPreferences userDetails2 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
		    		
		    		String palabras = userDetails2.getString("prensa", "");
		    	
		    	
		    	 // An empty list is left untouched and the screen is not relaunched.
		    	 if (!palabras.equals(""))
		   	  	  { 	
			    			 SharedPreferences.Editor editor3 = userDetails2.edit();
			    			 editor3.clear();
			    		
					  		String[] palabrassub = palabras.split(";;;;;");
					  	
					  		
					  		for (int i=0; i < palabrassub.length;i++) {
								sorted.add((palabrassub[i].split(";"))[1]+"88888888"+palabrassub[i]+";;;;;999999999");
							} // fin del for(i)
							
							
							
							Collections.sort(sorted);
							
							String palabras2="";
							
							for (int i=0; i < sorted.size();i++) {
								// Taking the part after 88888888 and then before 999999999 gives
								// back the entry followed by ;;;;;, so concatenation rebuilds the
								// stored format.
								palabras2= palabras2+((sorted.get(i).split("88888888"))[1].split("999999999"))[0];
							}

							sorted.clear();
							editor3.putString("prensa", palabras2);
					    	editor3.commit();
							Intent i5 = new Intent();
						     i5.setClass(Kioskomi.this, Kioskomi.class);
						     i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						     startActivity(i5);	
			    		
			   	  } 
		 }
		
		
		/**
		 * Only Aceptar empties prensa; after the relaunch the list shows the single empty row of
		 * an empty list.
		 */
		private void eliminar(){  
		     
			   
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			  builder.setTitle("Eliminar");
			  builder.setMessage("\u00BFEst\u00e1s seguro que quieres eliminar todo?");
			  builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {

				  Toast.makeText(Kioskomi.this, "Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();
				  
				  SharedPreferences userDetails3 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
				  SharedPreferences.Editor editor3 = userDetails3.edit();
				  editor3.clear();
				  editor3.putString("prensa", "");
				  editor3.commit();
				 	
				  Intent i5 = new Intent();
			      i5.setClass( Kioskomi.this, Kioskomi.class);
			      i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      startActivity(i5);
			     
		          
		      }});
			  builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
	    	  		}});
			  builder.show();
		 }

	/**
	 * Builds an entry in the five-field format with the fixed category Externo, description Enlace
	 * externo and icon name externo, and appends it with its ;;;;; separator, so new links go to
	 * the end until sorted.
	 */
	private void anadirenlace(String titulo2, String url){  
		    		    		
              				    				
				Toast.makeText(Kioskomi.this, "A\u00F1adiendo enlace, espere por favor ...", Toast.LENGTH_SHORT).show();
				 
				
				// Both title (without its ';') and URL must be longer than one character,
				// otherwise nothing is stored and the screen is not reloaded.
				if (titulo2.replace(";","").length() >1 && url.length()>1) {
					
					SharedPreferences userDetails2 = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
					String palabras = userDetails2.getString("prensa", "");
				 			
				 	SharedPreferences.Editor editor3 = userDetails2.edit();
		  			editor3.clear();
					 
				    // ';' is removed because it separates fields; the check above leaves at least
				    // two characters, so substring(0,1) cannot fail.
				    titulo2=titulo2.replaceAll(";","");
					titulo2 = titulo2.substring(0,1).toUpperCase() + titulo2.substring(1,titulo2.length());
					url=url.replaceAll(";","");
					if (url.indexOf("http")<0){
						url="http://"+url;
					}
					String categoriaext = "Externo";
					url = categoriaext+";"+titulo2+";Enlace externo;"+url+";externo";
					palabras=palabras+url+";;;;;";
                    
													
					  editor3.putString("prensa", palabras);
					  editor3.commit();
                    Intent i5 = new Intent();
                    i5.setClass( Kioskomi.this, Kioskomi.class);
                    i5.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i5);
					
				
				}

	}
		
	/**
	 * First of two chained dialogs: Aceptar passes the typed title to anadirurl, which asks for
	 * the URL; Cancelar ends the flow with nothing stored.
	 */
	private void anadir(){  
	     
		
		final EditText txtTitulo = new EditText(this);       
		  txtTitulo.setHint("");
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle("T\u00EDtulo del enlace");
		  builder.setView(txtTitulo);
		  builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
	          String value =
	  	    	    txtTitulo.getText().toString();
	          anadirurl(value);
	          
	          }});
		  builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
  	  		}});
		  builder.show();
		
			 
	} 
	
	private void anadirurl(String ttitulo1){  
	     
		// The title is kept in titulo1 so the URL dialog's listener can pass it on to
		// anadirenlace.
		titulo1 = ttitulo1;
		final EditText txtUrl = new EditText(this);       
		  txtUrl.setHint("");
		  AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  builder.setTitle("Url del enlace");
		  builder.setView(txtUrl);
		  builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
	          String value =
	  	    	    txtUrl.getText().toString();
	          anadirenlace(titulo1, value);
	          
	          }});
		  builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()  {public void onClick(DialogInterface arg0, int arg1) {
  	  		}});
		  builder.show();
		
			 
	} 
	
		
		/**
		 * Draws one row per element of the outer p. getItem and getItemId return fixed
		 * placeholders, and the click listeners rely only on the row position as an index into p.
		 */
		public class ImageAdapter extends BaseAdapter {      
			    public static final int ACTIVITY_CREATE=10;
			    Context mContext;
			    int registros=0;
			    
			    public ImageAdapter(Context c) { 
			        mContext = c;
			        
			    }
			  
			   
			    public int getCount() {
			       
			       // Reads p.length on each call, so the count follows the p built in onCreate; an
			       // empty list still counts as 1.
			       registros= p.length;
			       return registros; 
			    }
			  
			    public Object getItem(int arg0) {
			        
			        return null;
			    }

			    
			    public long getItemId(int arg0) {
			        
			        return 0;
			    }

			   
			    public View getView(int arg0, View arg1, ViewGroup arg2) {
			      
			    	View fila = arg1;
			    	
			        // A recycled row is reused; kioskoresultadosiconos is inflated only when none
			        // is passed in.
			        if(fila == null){
			        	
			        	fila = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos,null);
			        }
			        
			        ImageView titular = fila.findViewById(R.id.titular);
	    		    TextView descripcion = fila.findViewById(R.id.descripcion);
    			    TextView detalle = fila.findViewById(R.id.detalle);
    			    
			       
			    			    	
			    	// Only entries with a ';' after their first character are split; field 4 names
			    	// the drawable, field 1 is the title line and field 2 the detail line. Other
			    	// rows get no text or image set here.
			    	if (p[arg0].indexOf(";") >0) {
	    	    		contenido = p[arg0].split(";");
	    	    	
	    	    		titular.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
	    	            
       			    	descripcion.setText(contenido[1]);
           			    detalle.setText(contenido[2]);
			          }	
			    	
			    
	            		if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
		            		SharedPreferences userdata = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
				    		String letra = userdata.getString("TamanoLetra", "");
		            		// TamanoLetra selects both sizes in sp: 35, 70, 100, 130 and 165 give
		            		// title/detail 6/2, 12/8, 18/14, 24/20 and 30/26, keeping the title 4
		            		// larger. "100" therefore gives 18 and 14, and any other number leaves
		            		// the layout sizes.
		            		if(!letra.equals("")) {
		            			
		            			 if (Integer.parseInt(letra)==35) {
		            				    descripcion.setTextSize(6);
		            					detalle.setTextSize(2);
		            				  }
		            			 if (Integer.parseInt(letra)==70) {
		            				  descripcion.setTextSize(12);
		            					detalle.setTextSize(8);
	            				  }
		            			 if (Integer.parseInt(letra)==100) {
		            				  descripcion.setTextSize(18);
		            					detalle.setTextSize(14);
	            				  }
		            			 if (Integer.parseInt(letra)==130) {
		            				  descripcion.setTextSize(24);
		            					detalle.setTextSize(20);
	            				  }
		            			 if (Integer.parseInt(letra)==165) {
		            				  descripcion.setTextSize(30);
		            					detalle.setTextSize(26);
	            				  }
		            			
						}
		            	}
			    	
	            		
	            	
			        return fila;

			    }


			    
			}

}
