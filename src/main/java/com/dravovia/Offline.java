/*
 * Shows the user's saved links as a list built from one stored string, key "pagina" in
 * "MisPaginasInfo". In that string each record ends with ";;;;;", and the fields inside a record
 * are split by ";" in the order type, title, description, url and icon name. onCreate splits the
 * string into p, and ImageAdapter reads p row by row. Tapping a row opens its url, a long press
 * deletes it, and the toolbar buttons add, sort, export, import or clear links. Each change
 * rewrites the whole string and restarts this activity with FLAG_ACTIVITY_CLEAR_TOP, because p is
 * only rebuilt in onCreate.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class Offline extends Activity {
	/**
	 * Handle on the "ListaPosicion" preferences, reopened each time it is used; every write here
	 * clears the file first, so it holds only the key "posicion".
	 */
	SharedPreferences userDetailsLista;
	Editor editlista;
	/**
	 * Row index read back from "ListaPosicion" in onCreate; an empty string means no saved row and
	 * becomes 0.
	 */
	String posicionguardada;
	/**
	 * Scroll target for the restored row; only values above 0 trigger the posted scroll, since the
	 * list already starts at row 0.
	 */
	Integer posiciona;


	/**
	 * Working copy of the stored string, used only by the long-press delete.
	 */
	private String palabras;
	/**
	 * Fields of the row most recently bound by getView: index 1 is the title, 2 the description
	 * and 4 the drawable name.
	 */
	private String[] contenido;

	ListView grid_main;

	/**
	 * Whichever of the two info panels onCreate hides, chosen by whether any links are stored.
	 */
	LinearLayout informacion1;
	ImageView c1;
	TextView c2;

	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton button4;
	ImageButton button5;


	private AdView adView;
	
    /**
     * Stored records split on ";;;;;". The split drops trailing empty strings, so "A;;;;;B;;;;;"
     * gives two entries, while an empty store gives one empty entry.
     */
    private String[] p = { "" };
    /**
     * Title typed in the first add dialog, kept here until the url dialog's button passes it on.
     */
    String titulo1;


	/**
	 * Builds the screen from the stored string, wires the buttons and list handlers, and restores
	 * the scroll position of the last tapped row once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.offlinemi);

		// Any failure while measuring or padding is swallowed, leaving the layout unpadded.
		try {
			// A partir de Android 15 se añade padding arriba y abajo al background del layout.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				// On API 35 and above, both the top and bottom padding equal the status bar
				// height. If that dimension is not found, 60 dp is used on API 35 and 140 dp above
				// it, rounded with +0.5; for example, 60 dp at density 2.0 gives 120.5, stored as
				// 120 px.
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0)
					resourceId = getResources().getDimensionPixelSize(resourceId);
				else
					resourceId = (int) (((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);

				findViewById(R.id.background).setPadding(0, resourceId, 0, resourceId);
			}
		} catch (Exception e) {}

		
	  	// A stored string of more than two characters counts as having links, and then the panel
	  	// "informacion" is hidden; otherwise "linearid" is hidden.
	  	SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
		String activityDetails=activityInfo.getString("pagina", "");
	    if (activityDetails.length()>2) {
	    	informacion1 = findViewById(R.id.informacion);
	    	informacion1.setVisibility(View.GONE);
        }
	    else {
	    	informacion1 = findViewById(R.id.linearid);
	    	informacion1.setVisibility(View.GONE);
	    }

	    // p must be set before the adapter is created below, because getCount and getView read it
	    // directly.
	    p = activityDetails.split(";;;;;");
		
	  	c2 = findViewById(R.id.descripcion);
	  	c2.setText("MisEnlaces");
		
	    button5 = findViewById(R.id.anadirext);
	    button5.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				opcionesenlaces();
			}
		});
	    
	    button3 = findViewById(R.id.ordenar);
	    button3.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				ordenar();
			}
		});
	    
	    button4 = findViewById(R.id.eliminar);
	    button4.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				eliminar();
			}
		});
	    
	    // Both navigation buttons do the same thing: return to Inicio, closing any activities
	    // above it if it is already in the task.
	    button1 = findViewById(R.id.volver);
	    button1.setOnClickListener(new OnClickListener() {
    		public void onClick(View arg0) {
				Intent myIntent = new Intent();

				myIntent.setClass(Offline.this, Inicio.class);

				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
    		}   
    	});

	    button2 = findViewById(R.id.irainicio);
	    button2.setOnClickListener(new OnClickListener() {
    		public void onClick(View arg0) {
				Intent myIntent = new Intent();

				myIntent.setClass(Offline.this, Inicio.class);

				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
    		}   
    	});
	    

		grid_main = findViewById(R.id.listado);
		grid_main.setAdapter(new ImageAdapter(this));
		
		grid_main.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
					// Saves the tapped row before leaving, so that the next onCreate can scroll
					// back to it.
					userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
					editlista = userDetailsLista.edit();
					editlista.clear();
			 		editlista.putString("posicion", Integer.toString(posicion));
			 		editlista.commit();

			 		// p[posicion] is the raw record; cargapagina splits it and opens its fourth
			 		// field.
			 		cargapagina(p[posicion]);
			}
		});
		
		grid_main.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int posicion, long id) {
				// Deletes the pressed record from the stored string, then restarts so the list is
				// rebuilt without it.
				Toast.makeText(Offline.this, "Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();

				String borrar=p[posicion];

				borrar+=";;;;;";

				SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
				palabras=activityInfo.getString("pagina", "");

				// The characters ? + ( ) are swapped for word tokens in both strings before the
				// cut and swapped back after it. String.replace matches literally and removes
				// every occurrence, so identical duplicate records are all deleted together.
				borrar=borrar.replaceAll("[?]", "esunainterrogacion");
				palabras=palabras.replaceAll("[?]", "esunainterrogacion");
				borrar=borrar.replaceAll("[+]", "esunmas");
				palabras=palabras.replaceAll("[+]", "esunmas");
				borrar=borrar.replaceAll("[(]", "abreparentesis");
				palabras=palabras.replaceAll("[(]", "abreparentesis");
				borrar=borrar.replaceAll("[)]", "cierraparentesis");
				palabras=palabras.replaceAll("[)]", "cierraparentesis");

				palabras=palabras.replace(borrar, "");
				
				borrar=borrar.replaceAll("esunainterrogacion", "?");
				palabras=palabras.replaceAll("esunainterrogacion", "?");
				borrar=borrar.replaceAll("esunmas", "+");
				palabras=palabras.replaceAll("esunmas", "+");
				borrar=borrar.replaceAll("abreparentesis", "(");
				palabras=palabras.replaceAll("abreparentesis", "(");
				borrar=borrar.replaceAll("cierraparentesis", ")");
				palabras=palabras.replaceAll("cierraparentesis", ")");
				
				// clear() followed by put leaves the file holding only the new string, and commit
				// writes it synchronously before the restart reads it back.
				Editor editor = activityInfo.edit();
		        editor.clear();
		        editor.putString("pagina", palabras);
		        editor.commit();

				Intent myIntent = new Intent();

				myIntent.setClass(Offline.this, Offline.class);

				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
				return true;
			}
		});

		posiciona=0;

		userDetailsLista = getSharedPreferences("ListaPosicion",MODE_PRIVATE);
		posicionguardada=userDetailsLista.getString("posicion", "");
		// An empty value means no row was saved.
		if (posicionguardada.equals("")) posiciona=0; else posiciona=Integer.parseInt(posicionguardada);

		// Para posicionamiento en el ListView ejecutar el código después de cargar la página:
		if (posiciona>0) {
			grid_main.post(new Runnable() {
			    @Override
			    public void run() {
			    	// An offset of 0 puts the saved row flush with the top of the list.
			    	grid_main.setSelectionFromTop(posiciona, 0);
			    }
			});
		}

		// Borrar la posición:
		userDetailsLista = getSharedPreferences("ListaPosicion",MODE_PRIVATE);
		// Resetting right after reading makes the restore one-shot: a later restart without a new
		// tap starts at the top.
		editlista = userDetailsLista.edit();
		editlista.clear();
		editlista.putString("posicion", "");
		editlista.commit();
		// Any failure while finding or loading the banner is swallowed, so the rest of the screen
		// still works.
		try {
			adView = this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder()
			     .build();
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The item index picks the action: 0 adds a link, 1 exports and 2 imports.
	 */
	private void opcionesenlaces() {
        final CharSequence[] items = {"Añadir Enlace","Exportar Enlaces","Importar Enlaces"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setTitle("Selecciona:");
        builder.setItems(items, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int item) {
        		if (item==0) {
					anadir();
        		}
        		if (item==1) {
        			exportarenlaces();
				}
        		if (item==2) {
        			importarenlaces();
        		}
			}
        });
        builder.show();
	}

	/**
	 * Confirmation step before exporta; Cancel only closes the dialog.
	 */
	private void exportarenlaces() {
	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Exportar Enlaces");
    	builder.setMessage("¿Quieres guardar tus enlaces en un archivo de texto?");
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                exporta();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
	}
	
	/**
	 * Confirmation step before importa; Cancel only closes the dialog.
	 */
	private void importarenlaces() {
	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Importar Enlaces");
    	builder.setMessage("¿Quieres cargar tus enlaces desde un archivo de texto?");
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            	importa();
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
	}
	
	/**
	 * Writes the stored string unchanged, with no line breaks added, to
	 * Download/Enlacesenlaces/enlacesenlaces.txt in shared storage, replacing any earlier file.
	 * Nothing is written when the string is empty or exactly six semicolons. An IOException only
	 * shows a toast, and unmounted storage is reported the same way.
	 */
	private void exporta() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
				String url=activityInfo.getString("pagina", "");
				if (url!=null && !url.equals("") && !url.equals(";;;;;;")) {
					Toast.makeText(this, "Exportando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
					
					File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); 
					File carpeta = new File(root, "Enlacesenlaces");
					if(!carpeta.exists()) {
						carpeta.mkdirs();
					}
					File archivo = new File(carpeta, "enlacesenlaces.txt");
					if (archivo.exists()) archivo.delete();
					FileWriter escribir = new FileWriter(archivo);
					escribir.append(url);
					escribir.flush();
					escribir.close();
					Toast.makeText(this, "Se ha realizado la exportación.", Toast.LENGTH_SHORT).show();
				}
				else Toast.makeText(this, "No existe historial a exportar ...", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(this, "No se ha podido realizar la exportación ...", Toast.LENGTH_SHORT).show();
			}
		} else Toast.makeText(this, "No se puede acceder a la tarjeta para realizar la exportación ...", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Reads the file that exporta writes and replaces the stored string with its contents.
	 * readLine drops line breaks, so lines are joined with nothing between them; a one-line export
	 * therefore round-trips unchanged. A missing file leaves the stored links untouched.
	 */
	private void importa() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				Toast.makeText(Offline.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
				File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS); 
				File carpeta = new File(root, "Enlacesenlaces");
				File archivo = new File(carpeta, "enlacesenlaces.txt" );
				if (archivo.exists()) {
					BufferedReader lee_fichero = new BufferedReader(new FileReader(archivo));
	    			String cadena="";
	    			String linea = null;
	    			while((linea = lee_fichero.readLine()) != null) {
	    				cadena+=linea;
	    			}
	    			lee_fichero.close();
	    			// Five characters or fewer count as no links and are stored as empty; for
	    			// example, a file holding only ";;;;;" clears the list.
	    			if (cadena.length() > 5) {
	    				SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
						Editor editor = activityInfo.edit();
						editor.clear();
						editor.putString("pagina", cadena);
						editor.commit();
	    			}
					else {
						SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);

						Editor editor = activityInfo.edit();
						editor.clear();
						editor.putString("pagina", "");
						editor.commit();
					}

					// The restart is what shows the imported list, because p is only filled in
					// onCreate.
					Toast.makeText(Offline.this, "Se ha realizado la importación.", Toast.LENGTH_SHORT).show();
					Intent myIntent = new Intent();
					myIntent.setClass(Offline.this, Offline.class);
					myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(myIntent);
				}
				else Toast.makeText(this, "Primero tienes que haber realizado una exportación de los datos", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(Offline.this, "No se ha podido realizar la importación ...", Toast.LENGTH_SHORT).show();
			}
		} else Toast.makeText(this, "No se puede acceder a la tarjeta para realizar la importación ...", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Opens the url in the fourth field of a record, so the record needs at least four fields.
	 * Records of two characters or fewer are ignored. When "usanavegador" in "UsarNavegadorInfo"
	 * is "2", the url goes to a system chooser; any other value sends it to Navegador.
	 */
	private void cargapagina(final String posicion) {
		String[] partes = new String[1]; partes[0] = "";
		if (posicion.length() > 2) {
			partes = posicion.split(";");
		}
		else return;

		SharedPreferences usaNavegador = getSharedPreferences("UsarNavegadorInfo",MODE_PRIVATE);
		String usaNavegadorDetails=usaNavegador.getString("usanavegador", "");
		if (usaNavegadorDetails.equals("2")) {
			String url = partes[3];
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(Intent.createChooser(i, "Select Browser"));		
		}
		else {
			// The file is cleared first, so it holds only these four keys: a fixed title, an RGB
			// color triple, a menu code and the url.
			SharedPreferences activityInfo = getSharedPreferences("NavegadorInfo",MODE_PRIVATE);
			Editor editor = activityInfo.edit();
			editor.clear();
			editor.putString("titulo", "Enlaces");
			editor.putString("colores", "96,125,139");
			editor.putString("menu", "91");
	        editor.putString("pagina", partes[3]);
	        editor.commit();

			Intent myIntent = new Intent();
			
			myIntent.setClass(Offline.this, Navegador.class);
			
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}
	}
		
	/**
	 * Sorts records by title using String's natural order, which is case-sensitive and puts
	 * uppercase before lowercase, then saves and restarts. An empty store is left as is, with no
	 * restart. Each record needs at least two fields for dos[1].
	 */
	private void ordenar() {
  		ArrayList<String> lista = new ArrayList<String>();
		String donde="";
		Toast.makeText(this, "Ordenando enlaces, espere por favor ...", Toast.LENGTH_SHORT).show();

		SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
		String activityDetails=activityInfo.getString("pagina", "");
		
		if (!activityDetails.equals("")) {
		  	Editor editor = activityInfo.edit();
			editor.clear();
			String dato[] = activityDetails.split(";;;;;");
			// Cada enlace se antepone con su título para ordenar por él.
			for (int i=0; i < dato.length; i++) {
				String dos[] = dato[i].split(";");
				lista.add(dos[1]+"88888888"+dato[i]+";;;;;999999999");
			}
			Collections.sort(lista);
			for (int i = 0; i < lista.size(); i++) {
				String uno[] = lista.get(i).toString().split("88888888");
				String dos[] = uno[1].split("999999999");
				donde+=dos[0];
			}
			lista.clear();

	        editor.putString("pagina", donde);
	        editor.commit();

			Intent myIntent = new Intent();

			myIntent.setClass(Offline.this, Offline.class);

			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}
	}
	
	/**
	 * After confirmation, sets the stored string to empty; the restarted screen then hides
	 * "linearid" and shows one row with no text set.
	 */
	private void eliminar() {
 	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Eliminar");
    	builder.setMessage("¿Estás seguro que quieres eliminar todo?");
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
        		Toast.makeText(Offline.this, "Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();

        		SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
				Editor editor = activityInfo.edit();
				editor.clear();
		        editor.putString("pagina", "");
		        editor.commit();

				Intent myIntent = new Intent();
				myIntent.setClass(Offline.this, Offline.class);
				myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(myIntent);
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
	}
	
	private void anadirenlace(String titulo1, String url1) {
		Toast.makeText(this, "Añadiendo enlace, espere por favor ...", Toast.LENGTH_SHORT).show();

		titulo1=titulo1.replaceAll(";", "");
		url1=url1.replaceAll(";", "");
		if (titulo1.length()>1 && url1.length() > 1) {
			SharedPreferences activityInfo = getSharedPreferences("MisPaginasInfo",MODE_PRIVATE);
			String activityDetails=activityInfo.getString("pagina", "");
			Editor editor = activityInfo.edit();
			editor.clear();
			String donde="";
			titulo1=titulo1.substring(0,1).toUpperCase()+titulo1.substring(1,titulo1.length());
			int dondest=url1.indexOf("http");
			if (dondest<0) {
				url1="http://"+url1;
			}
			
			// The last field "externo" is the drawable name that getView loads as the row icon.
			donde="Externo;"+titulo1+";Enlace externo;"+url1+";externo";

			editor.putString("pagina", activityDetails+donde+";;;;;");
	        editor.commit();
		
			Intent myIntent = new Intent();

			myIntent.setClass(Offline.this, Offline.class);

			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}
	}
	
	/**
	 * First of two chained dialogs: the title entered here goes to anadirurl, which asks for the
	 * url and then calls anadirenlace. Cancel drops the input.
	 */
	private void anadir() {
		final EditText txtUrl = new EditText(this); 
				txtUrl.setHint("");
	 	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Título del enlace");
    	builder.setView(txtUrl);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface arg0, int arg1) {
					String url2 = txtUrl.getText().toString();
					anadirurl(url2);
            	}
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
	}
	
	/**
	 * Keeps the title in the field titulo1 so the url dialog's listener can pass both to
	 * anadirenlace when it runs later.
	 */
	private void anadirurl(String titulo) {
		this.titulo1=titulo;
		final EditText txtUrl = new EditText(this); 
				txtUrl.setHint("");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle("Url del enlace");
    	builder.setView(txtUrl);
        builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface arg0, int arg1) {
					String url2 = txtUrl.getText().toString();
					anadirenlace(titulo1,url2);
            	}
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
	}
	
	/**
	 * Binds each entry of p to a row layout. It keeps no data of its own and reads p on every
	 * call, so the list changes only when onCreate replaces p and builds a new adapter.
	 */
	public class ImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		int registros;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			registros = p.length; 
			return registros;
		}
		
		@Override
		public Object getItem(int position) {
			// The list's click handlers index p directly, so no item object or id is needed.
			return null;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled; their fields are set again only when the record contains a
			// semicolon.
			View vi=convertView;

			if(convertView==null) {
				vi = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
			}

			ImageView imagen =  vi.findViewById(R.id.titular);
			TextView descripcion = vi.findViewById(R.id.descripcion);
			TextView detalle = vi.findViewById(R.id.detalle);
			// indexOf > 0 needs a semicolon after the first character, which excludes the empty
			// entry of an empty store.
			if (p[position].indexOf(";") > 0) {
				contenido = p[position].split(";");
				// The fifth field names a drawable looked up at runtime; records added here carry
				// "externo".
				imagen.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
				descripcion.setText(contenido[1]);
				detalle.setText(contenido[2]);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				// Maps the shared text-size setting to sp sizes for title and detail: 35 gives 6
				// and 2, 70 gives 12 and 8, 100 gives 18 and 14, 130 gives 24 and 20, and 165
				// gives 30 and 26. Any other number leaves the sizes untouched, and a non-numeric
				// value makes parseInt throw.
				SharedPreferences tamanoLetraInfo = getSharedPreferences("InicioTamanoLetra",MODE_PRIVATE);
				String tamanoLetraDetails=tamanoLetraInfo.getString("TamanoLetra", "");
				if (!tamanoLetraDetails.equals("")) {
					if (Integer.parseInt(tamanoLetraDetails)==35 ) {
						descripcion.setTextSize(6);
						detalle.setTextSize(2);
					}
					if (Integer.parseInt(tamanoLetraDetails)==70 ) {
						descripcion.setTextSize(12);
						detalle.setTextSize(8);
					}
					if (Integer.parseInt(tamanoLetraDetails)==100 ) {
						descripcion.setTextSize(18);
						detalle.setTextSize(14);
					}
					if (Integer.parseInt(tamanoLetraDetails)==130 ) {
						descripcion.setTextSize(24);
						detalle.setTextSize(20);
					}
					if (Integer.parseInt(tamanoLetraDetails)==165 ) {
						descripcion.setTextSize(30);
						detalle.setTextSize(26);
					}
				}
			}

			return vi;
		}

		Context mContext;

	}
}
