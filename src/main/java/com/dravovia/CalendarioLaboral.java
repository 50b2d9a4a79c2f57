/*
 * Lets the user pick a municipality and opens its work calendar page, reached from a list of past
 * choices, a name search, a province list or a GPS fix. Three ListViews share one row layout
 * through three adapters that read the arrays p, p1 and p2 on each refresh, and
 * muestraconsultados, muestrabusqueda and muestraprovincias switch which one is visible. Every
 * path ends in opciones and cargapagina, which put the choice at the head of the comma-separated
 * history stored under municipiosg in MipuebloInfo, and then in cargacalendario, which looks up
 * the place's codes in the PUEBLOS table, writes the address into NavegadorInfo and starts
 * Navegador. The query methods share the constantsCursor and db fields, which onDestroy closes. On
 * first run a ProgressTask opens the database in the background behind a progress dialog.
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
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CalendarioLaboral extends Activity {

	/**
	 * Saved history, each entry followed by a comma, e.g. "Ejemplo (Soria),Otro (Teruel),"; it is
	 * reloaded from MipuebloInfo in onCreate and cargapagina, and opciones prepends to it.
	 */
	private String municipios;
	/**
	 * Entries of municipios, backing the history list; "".split(",") yields one empty string, so
	 * an empty history still counts one row.
	 */
	private String[] p = {""};
	/**
	 * Name-search results shown by ImageAdapter1; muestrabusqueda resets it to one empty entry.
	 */
	private String[] p1 = {""};
	private String pagina;
	String cargamunicipio;
	private SharedPreferences settings;
	private EditText txtMessage;
	ImageAdapter adapter;
	ListView grid_main;
	ImageAdapter1 adapterb;
	ListView grid_mainb;
	ImageAdapter2 adapterp;
	ListView grid_mainp;
	/**
	 * While "s", the province list shows province names and a tap loads that province's
	 * municipalities; cargaprovincias sets "n" so the next tap picks a municipality, and
	 * muestraprovincias sets "s" again.
	 */
	String buscaprovincias="s";
	String busca;
	String valor;
	/**
	 * Province names shown by muestraprovincias; a tapped name is compared for equality against
	 * the PROVINCIA column, so each must be spelled as it is stored there.
	 */
	private String[] pr = {"A Coruña","Alacant/Alicante","Albacete","Almería","Araba/Álava","Asturias","Ávila","Badajoz","Barcelona","Bizkaia","Burgos","Cáceres","Cádiz","Cantabria","Castelló/Castellón","Ceuta","Ciudad Real","Córdoba","Cuenca","Gipuzkoa","Girona","Granada","Guadalajara","Huelva","Huesca","Illes Balears","Jaén","La Rioja","Las Palmas","León","Lleida","Lugo","Madrid","Málaga","Melilla","Murcia","Navarra","Ourense","Palencia","Pontevedra","Salamanca","Santa Cruz de Tenerife","Segovia","Sevilla","Soria","Tarragona","Teruel","Toledo","València/Valencia","Valladolid","Zamora","Zaragoza"	
	};
    /**
     * Backs ImageAdapter2: either pr itself or the municipalities of one province.
     */
    private String[] p2 = {""};

    private ProgressDialog dialog;
	SharedPreferences.Editor editCargaInicial;
	/**
	 * Read once at creation; it stays "" for this instance even after the preference is written,
	 * and that is how ProgressTask knows to load and to dismiss the dialog.
	 */
	String primeravez;

    /**
     * Sent with the fine-location permission request in pidepermisosgps.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
      try { 
         // Loads and initializes AsyncTask before ProgressTask is executed at the end of onCreate;
         // any Throwable is ignored.
         Class.forName("android.os.AsyncTask");              
       } catch(Throwable ignore) {
       }
      
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.calendariolaboral);

      try {
        // Above SDK 34 the background is padded by the status bar height at top and bottom. The
        // fallback scales the dp value by the density: on SDK 36 with density 2.75 it gives
        // (int)(140 * 2.75 + 0.5) = 385 px.
        if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
          int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
          int altura_statusbar=0;
          if (resourceId > 0) {
            altura_statusbar = this.getResources().getDimensionPixelSize(resourceId);
          } else {
            altura_statusbar = (int) ((android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.VANILLA_ICE_CREAM?140:60) * this.getResources().getDisplayMetrics().density + 0.5f);
          }
          findViewById(R.id.background).setPadding(0,altura_statusbar,0,altura_statusbar);
        }
      } catch (Exception e) { }
 
       // The first-run flag is stored as "1" at once, before the background load finishes, so only
       // the first creation ever shows the progress dialog.
       SharedPreferences cargainicialmunicipios = getSharedPreferences("CargaInicialInfo", Context.MODE_PRIVATE);  
	   primeravez = cargainicialmunicipios.getString("primeravez", "");
	   if (primeravez.equals("")) {
		   dialog = new ProgressDialog(CalendarioLaboral.this);
		   dialog.setMessage("Carga inicial de municipios, espere por favor ...");
		   dialog.show();	
		   editCargaInicial = cargainicialmunicipios.edit();
		   // clear() drops every key in CargaInicialInfo before the flag is written.
		   editCargaInicial.clear();					
		   editCargaInicial.putString("primeravez", "1");			 
		   editCargaInicial.commit();
	   }
   
		settings = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);             
		municipios = settings.getString("municipiosg", "");
		// p has to be filled before the history adapter is attached below, since its getCount
		// reads p.length.
		p = municipios.split(",");
		        
        button1 = findViewById (R.id.ordenar);
        button1.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {
        	   ordenar();
           }
        });
        
        button2 = findViewById (R.id.eliminar);
        button2.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {        
        	   eliminar();
           }
        });
        
        button3 = findViewById (R.id.irainicio);
        button3.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {   
           Intent inicio = new Intent();
           inicio.setClass(CalendarioLaboral.this, Inicio.class);
           inicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(inicio);
           }
        });     
        
        button5 = findViewById (R.id.volver);
        button5.setOnClickListener(new OnClickListener() {
           @Override
           public void onClick(View arg0) {   
           Intent inicio = new Intent();
           inicio.setClass(CalendarioLaboral.this, Calendario.class);
           inicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(inicio);
           }
        });  

		button = findViewById (R.id.lupa);
	       button.setOnClickListener(new OnClickListener() {
	           @Override
	           public void onClick(View arg0) {
	        	   opcionesbusqueda();
	           }
	       });  
	       
	       grid_main = findViewById(R.id.Historico);
		   adapter = new ImageAdapter(this);
		   grid_main.setAdapter(adapter);
		   grid_main.setOnItemClickListener(new OnItemClickListener() {
		   @Override
		   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The position indexes p directly; ImageAdapter reports p.length rows, so the two stay
			// aligned as long as p is replaced only before notifyDataSetChanged.
			cargamunicipio = p[position];
			opciones();
	        }
	       });  
		   grid_main.setOnItemLongClickListener(new OnItemLongClickListener() {
			   @Override
			   public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				 Toast toast1 = Toast.makeText(CalendarioLaboral.this,
						 "Eliminando municipio, espere por favor ...", Toast.LENGTH_SHORT);toast1.show();					 
				 // Entries are stored with a trailing comma, so removing "name," deletes the whole
				 // entry from the saved string.
				 String borramunicipio=p[position]+",";

                 SharedPreferences settings1 = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
				 String guardados = settings1.getString("municipiosg", "");

                 guardados=guardados.replace(borramunicipio,"");

                 SharedPreferences.Editor editor = settings1.edit();
				 // clear() wipes every key in MipuebloInfo, so pagina and opcion are dropped and
				 // only municipiosg is written back.
				 editor.clear();
				 editor.putString("municipiosg", guardados);			
				 editor.commit();

				 // The in-memory list is not edited; restarting this activity with CLEAR_TOP
				 // rebuilds p from the saved string.
				 Intent calendario = new Intent();
				 calendario.setClass(CalendarioLaboral.this, CalendarioLaboral.class);
				 calendario.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(calendario);
			     // Returning true consumes the long press, so no item click follows it.
			     return true;
			   }
			  });  
		   
		txtMessage = findViewById (R.id.texto);
 	    txtMessage.addTextChangedListener(new TextWatcher() {
			    public void afterTextChanged(Editable s) {  
			    }
			    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			    }
			    public void onTextChanged(CharSequence s, int start, int before, int count) {
			    	// The search runs on every change once the box holds three or more characters:
			    	// typing "sor" queries at the third letter and again on each later keystroke,
			    	// while shorter text leaves the last results on screen.
			    	if (txtMessage.getText().length()>2) {
			  	      	cargamunicipios(txtMessage.getText().toString());
			    	} 
			    }
		});  	   
 	    txtMessage.setVisibility(View.GONE);  	    
 	    
        grid_mainb = findViewById(R.id.Municipios);
        adapterb = new ImageAdapter1(this);
        grid_mainb.setAdapter(adapterb);
        grid_mainb.setOnItemClickListener(new OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            cargamunicipio = p1[position];
            opciones();
         }
        });  
        grid_mainb.setVisibility(View.GONE);  	    
		
		
        grid_mainp = findViewById(R.id.Provincias);
        adapterp = new ImageAdapter2(this);
        grid_mainp.setAdapter(adapterp);
        grid_mainp.setOnItemClickListener(new OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        	// The first tap on a province fills this same list with its municipalities; the second
        	// tap picks one of them.
        	if (buscaprovincias.equals("s")) {
        		cargaprovincias(p2[position]);
        	}
        	else {
	           cargamunicipio = p2[position];
	           opciones();
        	}
        }
        });  
        grid_mainp.setVisibility(View.GONE);  	    
		
	    // With no history the screen starts on the province list instead.
	    if (municipios.length()==0) {
	    	muestraprovincias();			
	    }         
        	    
    	// Executed on every creation; when primeravez was not "", doInBackground and onPostExecute
    	// do nothing.
    	ProgressTask progressTask = new ProgressTask();
			progressTask.execute();				
	       
	}

	/**
	 * Shared by every query method, ProgressTask's background load and onDestroy; each query
	 * replaces both, so onDestroy can close only the latest pair.
	 */
	Cursor constantsCursor = null;
	DatabaseHelper db = null;
	
	private LocationManager locManager;

    /**
     * Stays "n" until mostrarPosicion handles a fix; the listener ignores further fixes once it is
     * "s".
     */
    String localizado="n";


    private void localizarposicion() throws SecurityException {

		try {
			// Reset so that a new search handles its first fix.
			localizado="n";
			Toast.makeText(CalendarioLaboral.this, "Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", Toast.LENGTH_SHORT).show();
			locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// The previous listener is unregistered first, so two searches never both deliver
			// fixes.
			if (locListener != null) {
				locManager.removeUpdates(locListener);
			}
			locListener = new LocationListener() {
				public void onLocationChanged(Location location) {
			     		if (location!=null) {
			     		   if (localizado.equals("n")) {
			     	          // Updates are removed before mostrarPosicion runs, so each search
			     	          // handles at most one fix.
			     	          locManager.removeUpdates(locListener);
			     	          mostrarPosicion(location);
			     	       } 
			     		}
				}
					        		
		        public void onProviderDisabled(String provider){
		        }

                public void onProviderEnabled(String provider){
    	        }

                public void onStatusChanged(String provider, int status, Bundle extras){
                }
					        		
			};
					         
			// Asks the GPS provider for fixes at most every 1000 ms with no minimum distance;
			// without the location permission this throws SecurityException, which the method
			// passes to its caller.
			locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 0, locListener); 

		} catch (IllegalArgumentException e) {
			Toast.makeText(CalendarioLaboral.this, "No se ha podido acceder al gps.", Toast.LENGTH_SHORT).show();
		}     	  		
	}		

	private LocationListener locListener;

	/**
	 * A first pass keeps each PUEBLOS row within 20 km of loc as "lat,lon,Name (Prov)"; with one
	 * match that name is used, and with several the radius shrinks and the list is filtered again
	 * until one remains. The chosen name then goes through opciones like a tapped row, and no
	 * match shows an alert.
	 */
	private void mostrarPosicion(Location loc) {		
		String[] c = {""};
		String[] g = {""};
		String munimap="";
		// Starts 1 km below the first pass's 20 km limit; it shrinks by 1000 m down to 1000, then
		// by 100 m.
		Integer radiobusqueda=19000;
		
		if(loc != null){
			   		localizado="s";
					// Reused as a scratch point holding each row's coordinates, so distanceTo,
					// which returns metres, can compare it with the fix.
					Location l = new Location("dummyprovider"); 
					
					try {
						db = new DatabaseHelper(this);
						SQLiteDatabase dbE = db.getReadableDatabase();
						// Rows come sorted by latitude, then longitude, and filtering keeps that
						// order, so when several towns survive, c[0] is the one with the lowest
						// latitude.
						constantsCursor = dbE
								.rawQuery("SELECT PROVINCIA, MUNICIPIO, LATITUD, LONGITUD FROM PUEBLOS ORDER BY LATITUD,LONGITUD ",
										null);
		
						String munilistado = "";
						Integer muniencontrados=0;
						while (constantsCursor.moveToNext()) {
							l.setLatitude(constantsCursor.getDouble(constantsCursor.getColumnIndex("LATITUD")));
							l.setLongitude(constantsCursor.getDouble(constantsCursor.getColumnIndex("LONGITUD")));
								
							// 20 km
               			   if (loc.distanceTo(l)<20000) {
							munilistado = munilistado + constantsCursor.getString(constantsCursor.getColumnIndex("LATITUD")) + "," +
									constantsCursor.getString(constantsCursor.getColumnIndex("LONGITUD")) + "," + 
									constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " (" + 
									constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + ");";
   							muniencontrados++;
							}	
						} 
	
						if (constantsCursor != null) {
							constantsCursor.close();
						}
						if (db != null) {
							db.close();
						}
						
						if (muniencontrados==0) {
							munimap="";
						} 
						else {
						  c = munilistado.split(";");
						  if (muniencontrados==1) {						  
							 g = c[0].split(",");
							 munimap=g[2];
						  } 
						  else {
							// Reduce the search radius until only one municipality is left
							while (c.length>1) {
							   munilistado="";
							   for (int c1 = 0; c1 < c.length; c1++) {
								 g = c[c1].split(",");
								 Double lat1 = Double.parseDouble(g[0]);
								 Double lon1 = Double.parseDouble(g[1]);
		
								 l.setLatitude(lat1);
								 l.setLongitude(lon1);
								
								 if (loc.distanceTo(l)<radiobusqueda) {
									munilistado=munilistado+c[c1]+";";
								 }								
							   } 
								
								
				     		   g = munilistado.split(";");
							   if (g.length>1) {
								c = munilistado.split(";");
								// At 1000 the steps become 100 m: 1000, 900, and so on down to 0,
								// where the loop stops and the first entry of the last list with
								// several towns is used.
								if (radiobusqueda<=1000) {
								  radiobusqueda=radiobusqueda-100;
								}
								else {
								  radiobusqueda=radiobusqueda-1000;
								}
								if (radiobusqueda==0) {
									break;									
								}
							   }
							   else {
								// When the last ones all drop out at the same step, the previous list
								// is kept and its first entry is taken.
								if (!munilistado.equals("")) {
									c = munilistado.split(";");
								}
								break;
							   }
							} 
							// g[2] is the "Name (Prov)" part of the entry.
							g = c[0].split(",");
							munimap=g[2];
						  }		
						}	
						if (munimap!="") {
						  // The found name is handled like a tapped row: opciones records it and
						  // opens its calendar.
						  cargamunicipio = munimap;
						  opciones();
						} else {
						  AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
						  builder1.setTitle("GPS");
						  builder1.setMessage("No se ha podido localizar la posición.");
						  builder1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
						  {
							  public void onClick(DialogInterface dialog, int which)
							  {
								  // Goes back to the province list when there is no history,
								  // otherwise to the history list.
								  if (municipios.length()==0) {
									  muestraprovincias();			
								  }
								  else {
									  muestraconsultados();
								  }
								  return;
							  }
						  });
						  builder1.show();
						}
					} 
					catch (Exception e) {
						  AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
						  builder1.setTitle("GPS");
						  builder1.setMessage("No se ha podido localizar la posición.");
						  builder1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
						  {
							  public void onClick(DialogInterface dialog, int which)
							  {
								  if (municipios.length()==0) {
									  muestraprovincias();			
								  }
								  else {
									  muestraconsultados();
								  }
								  return;
							  }
						  });
						  builder1.show();
	
						  // The cursor and helper are closed here as well, since an exception
						  // skips the closes on the normal path.
						  if (constantsCursor != null) {
							constantsCursor.close();
						  }
						  if (db != null) {
							db.close();
						  }
					}
         }
		return;
	}
	
    private void opcionesbusqueda() {
    CharSequence[] items = {
				"Consultados",
				"Nombre",
				"Provincia",
				"Localizar"
  		};

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Buscar por:")
    .setItems(items, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        // The item index picks the view: 0 history, 1 name search, 2 provinces, 3 GPS.
        switch (which) {
        case 0:
        	muestraconsultados();
            break;
        case 1:
        	muestrabusqueda();
            break;
        case 2:
        	muestraprovincias();
            break;
        case 3:
			// On Android 6.0 and later the permission is requested first; the request does not
			// wait for an answer, so localizarposicion runs at once, and the empty catch swallows
			// a SecurityException thrown while the permission is missing.
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                pidepermisosgps();
			}
			try
	                {
	                         localizarposicion();
                    }                                  
	                catch (Exception e)
	                {
	                	
                    }							
             
        	break;
        }
      }
    });
    builder.show();
    }
	
    /**
     * Shows the history list with the sort and delete buttons and hides the search box and the
     * other two lists.
     */
    private void muestraconsultados() {
   	 txtMessage.setText("");
	 txtMessage.setVisibility(View.GONE);
	 
	 button1.setVisibility(View.VISIBLE);  
	 button2.setVisibility(View.VISIBLE);  
	 
 	 grid_main.setVisibility(View.VISIBLE);
	 grid_mainb.setVisibility(View.GONE);
	 grid_mainp.setVisibility(View.GONE);
	 
 	 TextView historico = findViewById(R.id.mihistorial);
	 historico.setVisibility(View.VISIBLE);
	 historico.setText("Consultados:");
   }

   /**
    * Shows the search box and the results list, and hides the history, the province list, the
    * header and the sort and delete buttons.
    */
   private void muestrabusqueda() {
   	 txtMessage.setText("");
	 txtMessage.setVisibility(View.VISIBLE);

	 button1.setVisibility(View.GONE);  
	 button2.setVisibility(View.GONE);  
	 
     InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
     
     imm.setInputMethod(txtMessage.getWindowToken(), "");
     
 	 grid_main.setVisibility(View.GONE);
	 grid_mainb.setVisibility(View.VISIBLE);
	 grid_mainp.setVisibility(View.GONE);
	 
	 
 	 TextView historico = findViewById(R.id.mihistorial);
	 historico.setVisibility(View.GONE);
	 historico.setText("Consultados:");

  	 // Empties the results to one blank entry, so old matches are not shown before typing.
  	 p1 = "".split(",");
     grid_mainb.invalidateViews();
     grid_mainb.setSelectionAfterHeaderView();
	 adapterb.notifyDataSetChanged();
     
   }

   /**
    * Shows the province list with its header, hides the other lists and buttons, and puts the list
    * back into province mode.
    */
   private void muestraprovincias() {
   	 txtMessage.setText("");
	 txtMessage.setVisibility(View.GONE);
	 button1.setVisibility(View.GONE);  
	 button2.setVisibility(View.GONE);  
	 
 	 grid_main.setVisibility(View.GONE);
	 grid_mainb.setVisibility(View.GONE);
	 grid_mainp.setVisibility(View.VISIBLE);
	 
 	 TextView historico = findViewById(R.id.mihistorial);
	 historico.setVisibility(View.VISIBLE);
	 historico.setText("Provincias:");
	
	 buscaprovincias="s";
	 // p2 now refers to the pr array itself; cargaprovincias later assigns a new array to p2 and
	 // leaves pr unchanged.
	 p2 = pr;  	    	 
     grid_mainp.invalidateViews();
     grid_mainp.setSelectionAfterHeaderView();
	 adapterp.notifyDataSetChanged();	        		
   }	 
   	 
   	 
   	 /**
   	  * Puts cargamunicipio at the head of the in-memory history and refreshes that list;
   	  * cargapagina then saves the choice and opens the calendar.
   	  */
   	 private void opciones() {
    pagina=cargamunicipio;
   	txtMessage.setText("");

 	// Commas are removed because they separate entries: "Ejemplo, El (Soria)" becomes "Ejemplo El
 	// (Soria)".
 	pagina = pagina.replaceAll(",", "");
 		
 	// The check looks for the entry with its trailing comma, so a name already in the history is
 	// not added twice.
 	if (municipios.indexOf(pagina+",")<0) {
    municipios = pagina+","+municipios;
    p = municipios.split(",");
 	}
 		
    grid_main.setSelectionAfterHeaderView();
	grid_main.invalidateViews();
	grid_main.setSelection(0);
	adapter.notifyDataSetChanged();

	cargapagina(pagina,"0");	   	 
   }
   
   /**
    * Normalizes the typed text and fills p1 with each PUEBLOS row whose lower-cased CAPITAL
    * contains it, as "Name (Prov)" entries.
    */
   private void cargamunicipios(String tecla) {
	 String tecla1 = tecla;
	 tecla1 = tecla.toLowerCase();	 
	 // Apostrophes are dropped and accented vowels and ç are folded, e.g. "Ávila" becomes "ávila"
	 // and then "avila", so the text can be matched against lower(CAPITAL); cargacalendario folds
	 // names the same way.
	 tecla1 = tecla1.replace("'", "")
     .replaceAll("á", "a").replaceAll("ã", "a").replaceAll("â", "a")
     .replaceAll("é", "e").replaceAll("ê", "e")
     .replaceAll("í", "i")
     .replaceAll("ó", "o").replaceAll("õ", "o").replaceAll("ô", "o")
     .replaceAll("ú", "u")
     .replaceAll("ç", "c")
     .replaceAll("à", "a")
     .replaceAll("è", "e").replaceAll("ì", "i")
     .replaceAll("ò", "o").replaceAll("ù", "u");
     
	 String muniencontrados = "";
	 Integer nmunicipios=0;	 
		  try {
		    db = new DatabaseHelper(this);
		    SQLiteDatabase dbE = db.getReadableDatabase();
		    constantsCursor = dbE.rawQuery("SELECT PROVINCIA, LOCALIDAD, MUNICIPIO FROM PUEBLOS WHERE lower(CAPITAL) LIKE '%" + tecla1 + "%' ORDER BY MUNICIPIO", null);
		
		    while (constantsCursor.moveToNext()) {
		    	// Each match adds "Name (Prov),", so the result splits the same way as the history
		    	// string.
		    	muniencontrados = muniencontrados
		    	   + constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " ("
                   + constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + "),";
		        nmunicipios++;
		    }
		
		    if (constantsCursor != null) {
		       constantsCursor.close();
		    }
		    if (db != null) {
		       db.close();
		    }
		   } catch (Exception e) {
		    if (constantsCursor != null) {
		        constantsCursor.close();
		    }
		    if (db != null) {
		        db.close();
		    }
		  }
		 // An empty result gives p1 one empty string, so the list shows one blank row; otherwise
		 // split drops the empty string after the final comma, so there is no extra row.
		 if (muniencontrados.equals("")) {
		 p1=muniencontrados.split(",");
		 }
		 else {
		  p1=muniencontrados.split(",");
		 } 
		 // The list is scrolled to the top and redrawn before the adapter is told the data
		 // changed.
		 grid_mainb.setSelectionAfterHeaderView();
		grid_mainb.invalidateViews();
		grid_mainb.setSelection(0);
		adapterb.notifyDataSetChanged();
   }
   
   /**
    * Replaces the province list's content with the municipalities of one province, sorted by name.
    */
   private void cargaprovincias(String provincia) {
   provincia = provincia.replace("'", "");
   // Set before the query, so even an empty result sends the next tap on this list to opciones.
   buscaprovincias="n";
	String muniencontrados = "";
	Integer nmunicipios=0;	 
	  try {
	    db = new DatabaseHelper(this);
	    SQLiteDatabase dbE = db.getReadableDatabase();
	    constantsCursor = dbE.rawQuery("SELECT PROVINCIA, LOCALIDAD, MUNICIPIO FROM PUEBLOS WHERE PROVINCIA='" + provincia + "' ORDER BY MUNICIPIO", null);
	
	    while (constantsCursor.moveToNext()) {
	    	muniencontrados = muniencontrados
	    	   + constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " ("
               + constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + "),";
	        nmunicipios++;
	    }
	
	    if (constantsCursor != null) {
	       constantsCursor.close();
	    }
	    if (db != null) {
	       db.close();
	    }
	   } catch (Exception e) {
	    if (constantsCursor != null) {
	        constantsCursor.close();
	    }
	    if (db != null) {
	        db.close();
	    }
	  }
	 if (muniencontrados.equals("")) {
	 p2=muniencontrados.split(",");
	 }
	 else {
	  p2=muniencontrados.split(",");
	 } 
	 // The header is hidden while a province's municipalities are listed; muestraprovincias shows
	 // it again.
	 TextView historico = findViewById(R.id.mihistorial);
	 historico.setVisibility(View.GONE);
	 grid_mainp.setSelectionAfterHeaderView();
	grid_mainp.invalidateViews();
	grid_mainp.setSelection(0);
	adapterp.notifyDataSetChanged();
   }
   
   /**
    * Called from ProgressTask's background thread. It opens the database, runs one query and
    * closes the cursor and helper without reading a row; any other setup is done by DatabaseHelper
    * when it is opened.
    */
   private void cargabasededatos() {	   
		  try {
 		    db = new DatabaseHelper(CalendarioLaboral.this);
		    SQLiteDatabase dbE = db.getReadableDatabase();
		    constantsCursor = dbE.rawQuery("SELECT CODCOMU, CODPROV, LOCALIDAD, PROVINCIA, PROVINCIATRAFICO, CAPITAL, MUNICIPIO, LONGITUD, LATITUD FROM PUEBLOS WHERE LOWER(MUNICIPIO) = 'sabiote'", null);
		    if (constantsCursor != null) {
		       constantsCursor.close();
		    }
		    if (db != null) {
		       db.close();
		    }
		   } catch (Exception e) {
		    if (constantsCursor != null) {
		        constantsCursor.close();
		    }
		    if (db != null) {
		        db.close();
		    }
		  }		  
   } 
   
   /**
    * Sorts the saved history and restarts this activity to show it.
    */
   @SuppressWarnings({ "unchecked", "rawtypes" })
   private void ordenar (){
    ArrayList listaa = new ArrayList();
    
 	Toast toast1 = Toast.makeText(CalendarioLaboral.this,
			 "Ordenando municipios, espere por favor ...", Toast.LENGTH_SHORT);toast1.show();					 
 
     SharedPreferences settings1 = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
	 String guardados = settings1.getString("municipiosg", "");
	 SharedPreferences.Editor editor = settings1.edit();
	 // clear() removes every key in MipuebloInfo; only municipiosg is written back below.
	 editor.clear();
	
	String[] lista = guardados.split(",");
 	for (int c1 = 0; c1 < lista.length; ++c1) {
		// The tag brings back each entry's separating comma: "Teruel (Teruel)" becomes "Teruel
		// (Teruel),999999999", and splitting on the tag later leaves "Teruel (Teruel),", so
		// joining the pieces restores the comma-terminated format.
		listaa.add(lista[c1]+",999999999");			
	}

 	// Strings are compared by UTF-16 code units, so a name starting with "Á" is placed after the
 	// names starting with "Z".
 	Collections.sort(listaa);
 	String ordenados="";
 	for (int c = 0; c < listaa.size(); ++c) {
 		ordenados = ordenados + listaa.get(c).toString().split("999999999")[0];
 	}
 	
 	listaa.clear();
 	
	editor.putString("municipiosg", ordenados);			
	editor.commit();
	
	 Intent calendario = new Intent();
	 calendario.setClass(CalendarioLaboral.this, CalendarioLaboral.class);
	 calendario.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	 startActivity(calendario);	 
}   
   
   /**
    * Asks for confirmation; Aceptar empties the saved history and the list, then opens the
    * province list, and Cancelar only closes the dialog.
    */
   private void eliminar() {
     AlertDialog.Builder builder1 = new AlertDialog.Builder(this);

     builder1.setTitle("Eliminar");
     builder1.setMessage("¿Estás seguro que quieres eliminar todos los municipios?");
     builder1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
     {
    	 public void onClick(DialogInterface dialog, int which)
    	 {
    		 Toast toast1 = Toast.makeText(CalendarioLaboral.this,
    				 "Eliminando municipios, espere por favor ...", Toast.LENGTH_SHORT);toast1.show();					 
             
    	     SharedPreferences settings1 = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
    		 SharedPreferences.Editor editor = settings1.edit();
    		 // clear() removes every key in MipuebloInfo before the empty history is written.
    		 editor.clear();					
    		 editor.putString("municipiosg", "");			
    		 editor.commit();
    		 // The in-memory list becomes one empty entry, so the history shows no names before
    		 // the province list opens.
    		 p = "".split(",");
    		 
   		     grid_main.invalidateViews();
   		     grid_main.setSelectionAfterHeaderView();
   		     
	    	 adapter.notifyDataSetChanged();

    		 muestraprovincias();
    	 return;
    	 }
     });

     builder1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
     {
    	 public void onClick(DialogInterface dialog, int which)
    	 {
    	 return;
    	 }
     });

     builder1.show();	
   } 
   


 /**
  * The name is normalized the same way as in cargamunicipios and matched exactly against
  * lower(CAPITAL), within the province. The address uses the current year, CODPROV, and LOCALIDAD
  * followed by "0000". With several matches the last row wins. With none, url stays "" and
  * Navegador still starts.
  */
 private void cargacalendario(String valor, String provincia)
 {
    String url="";   
    Calendar c = Calendar.getInstance();
    
	valor = valor.toLowerCase();
	   
	valor = valor.replace("'", "")
  .replaceAll("á", "a").replaceAll("ã", "a").replaceAll("â", "a")
  .replaceAll("é", "e").replaceAll("ê", "e")
  .replaceAll("í", "i")
  .replaceAll("ó", "o").replaceAll("õ", "o").replaceAll("ô", "o")
  .replaceAll("ú", "u")
  .replaceAll("ç", "c")
  .replaceAll("à", "a")
  .replaceAll("è", "e").replaceAll("ì", "i")
  .replaceAll("ò", "o").replaceAll("ù", "u");
	   
   Integer cuantos=0;
   
   try {
	 db = new DatabaseHelper(this);
	 SQLiteDatabase dbE = db.getReadableDatabase();
	    
	 String laboral="";
	 // The province is bound as an argument, while the normalized name goes into the SQL text with
	 // its apostrophes removed.
	 constantsCursor = dbE.rawQuery("SELECT CODPROV, LOCALIDAD FROM PUEBLOS WHERE lower(CAPITAL)='" + valor + "' AND PROVINCIA=?", new String[] {provincia});

	 cuantos=0;
	 while (constantsCursor.moveToNext()) {
	   // The year is read for each row, so the address targets the year current at the time of the
	   // call.
	   int ano = c.get(Calendar.YEAR);
	   String codprovincia = constantsCursor.getString(constantsCursor.getColumnIndex("CODPROV"));
	   String localidad = constantsCursor.getString(constantsCursor.getColumnIndex("LOCALIDAD"));

	   laboral = "http://www.seg-social.es/Internet_1/Masinformacion/CalendarioLaboral/Fiestas/index.htm?Ejercicio=" + ano
              		 + "&prov=" + codprovincia
              		 + "&loc=" + localidad + "0000";   	
	   url=laboral;
	   cuantos++;
	 }
	 
	 if (constantsCursor != null) {
	  constantsCursor.close();
	 }
	 if (db != null) {
	  db.close();
	 }
   } catch (Exception e) {
   if (constantsCursor != null) {
	  constantsCursor.close();
	 }
   if (db != null) {
	  db.close();
	 }
   }
   
   // The address and its settings reach Navegador through NavegadorInfo; commit writes them
   // synchronously, so they are stored before the activity is started.
   SharedPreferences navegador = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);					
   SharedPreferences.Editor editornavegador = navegador.edit();
   editornavegador.clear();
   editornavegador.putString("menu", "6");					
   editornavegador.putString("titulo", "Laboral");	
   editornavegador.putString("colores", "0,128,128");	
   editornavegador.putString("pagina", url);	
   editornavegador.commit();
	  				  
	Intent calendario = new Intent();
	calendario.setClass(CalendarioLaboral.this, Navegador.class);
	calendario.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(calendario);
	return;   

 }


 /**
  * Saves the chosen entry to MipuebloInfo and opens its calendar. It rereads the saved history
  * rather than the in-memory one that opciones updated.
  */
 @SuppressWarnings({ "unchecked", "rawtypes" })
private void cargapagina(String cargapagina,String opcion) {
   String pagina = cargapagina;
   String provincia="";				 
	   
   SharedPreferences settings1 = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
   municipios = settings1.getString("municipiosg", "");
   
   String busqueda=pagina;
   
   // Once the saved string holds an entry, the name is looked up with its trailing comma, the way
   // entries are stored.
   if (municipios.indexOf(",")>0) {
      busqueda = busqueda+",";
   }
   
   // A new name is prepended, so the history runs from newest to oldest.
   if (municipios.indexOf(busqueda)<0) {
	    municipios = pagina+","+municipios;
	    p = municipios.split(",");
	    String t="";
	    // Keep at most the 41 most recent municipalities
	    if (p.length>40) {
	     t="";
	     // Rebuilds the string from p[0] through p[40], each with its trailing comma; with 45
	     // entries, the four oldest are dropped.
	     for (int x = 40; x >=0; x--) {
	        t=p[x]+","+t;
	     }
	     municipios=t;
	 	}
   }
   
   
   // Splits "Ejemplo (Soria)" into provincia "Soria" and pagina "Ejemplo". The cut at indexOf("(")-1
   // assumes one space before the parenthesis.
   if (pagina.indexOf("(")>0) {
	provincia = pagina.substring(pagina.indexOf("(")+1,pagina.indexOf(")"));
   }

   if (pagina.indexOf("(")>0) {
	 pagina = pagina.substring(0,pagina.indexOf("(")-1);  
   }
   // clear() drops every key, then pagina (the name without its province), the history and opcion
   // (the province) are written together.
   SharedPreferences.Editor editor = settings1.edit();
   editor.clear();

   editor.putString("pagina", pagina);
   editor.putString("municipiosg", municipios);
   editor.putString("opcion", provincia);
       
   editor.commit();
       		   
   // Switches this screen to the history view, then opens the calendar.
   muestraconsultados();
   
   cargacalendario(pagina, provincia);
   return;   
 }
 	

	/**
	 * Renders p as one text row per entry with the chosen text size; getItem and getItemId return
	 * placeholders, and the listeners find a tapped entry in p by its position.
	 */
	public class ImageAdapter extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Read on every call, so assigning a new p and calling notifyDataSetChanged changes
			// the row count.
			registros = p.length;
			return registros;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A row is inflated only when no recycled view is offered; a reused row keeps its old
			// text size if the stored size matches none of the values below.
			if (convertView == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.mipueblohistorial, null);

			}

			TextView textView = v.findViewById(R.id.titulo);
	 		textView.setText(p[position]);			
         
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
		  	// The stored size maps to sp: 35 gives 6, 70 gives 12, 100 gives 18, 130 gives 24 and
		  	// 165 gives 30; any other number leaves the size unchanged, and non-numeric text
		  	// throws NumberFormatException.
		  	SharedPreferences tamanotextos = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE); 
	        String tamanotexto = tamanotextos.getString("TamanoLetra", "");
	        if (!tamanotexto.equals("")) {
	    		if (Integer.parseInt(tamanotexto)==35) {    			
 	    		   textView.setTextSize(6);
	    		}
	    		if (Integer.parseInt(tamanotexto)==70) {    			
	    		   textView.setTextSize(12);
	    		}
	    		if (Integer.parseInt(tamanotexto)==100) {    			
 	    		   textView.setTextSize(18);
	    		}
	    		if (Integer.parseInt(tamanotexto)==130) {    			
	    		   textView.setTextSize(24);
	    		}
 	    		if (Integer.parseInt(tamanotexto)==165) {    			
			       textView.setTextSize(30);
 	    		}
	        }
			}	           
			           
			return v;
		}

	}  
	
	/**
	 * Renders p1 the same way ImageAdapter renders p.
	 */
	public class ImageAdapter1 extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter1(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros = p1.length;
			return registros;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.mipueblohistorial, null);

			}

			TextView textView = v.findViewById(R.id.titulo);

	 		textView.setText(p1[position]);			

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
		  	SharedPreferences tamanotextos = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE); 
	        String tamanotexto = tamanotextos.getString("TamanoLetra", "");
	        if (!tamanotexto.equals("")) {
	    		if (Integer.parseInt(tamanotexto)==35) {    			
 	    		   textView.setTextSize(6);
	    		}
	    		if (Integer.parseInt(tamanotexto)==70) {    			
	    		   textView.setTextSize(12);
	    		}
	    		if (Integer.parseInt(tamanotexto)==100) {    			
 	    		   textView.setTextSize(18);
	    		}
	    		if (Integer.parseInt(tamanotexto)==130) {    			
	    		   textView.setTextSize(24);
	    		}
 	    		if (Integer.parseInt(tamanotexto)==165) {    			
			       textView.setTextSize(30);
 	    		}
	        }
			}	           
			           
			return v;
		}

	}
	
	/**
	 * Renders p2 the same way ImageAdapter renders p.
	 */
	public class ImageAdapter2 extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE = 10;

		public ImageAdapter2(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros = p2.length;
			return registros;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (convertView == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.mipueblohistorial, null);

			}

			TextView textView = v.findViewById(R.id.titulo);

	 		textView.setText(p2[position]);			

			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
		  	SharedPreferences tamanotextos = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE); 
	        String tamanotexto = tamanotextos.getString("TamanoLetra", "");
	        if (!tamanotexto.equals("")) {
	    		if (Integer.parseInt(tamanotexto)==35) {    			
 	    		   textView.setTextSize(6);
	    		}
	    		if (Integer.parseInt(tamanotexto)==70) {    			
	    		   textView.setTextSize(12);
	    		}
	    		if (Integer.parseInt(tamanotexto)==100) {    			
 	    		   textView.setTextSize(18);
	    		}
	    		if (Integer.parseInt(tamanotexto)==130) {    			
	    		   textView.setTextSize(24);
	    		}
 	    		if (Integer.parseInt(tamanotexto)==165) {    			
			       textView.setTextSize(30);
 	    		}
	        }
			}	           
			           
			return v;
		}

	}
	
	/**
	 * Assigned in onCreate; the muestra methods show or hide button1 and button2.
	 */
	ImageButton button,button1,button2,button3,button4,button5;
	
	/**
	 * Runs the first-run database open off the UI thread, then dismisses the dialog that onCreate
	 * showed; both steps act only when primeravez was "" at creation.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected Boolean doInBackground(Void... params) {	
			if (primeravez.equals("")) {		
				cargabasededatos();						
			}	
		return true;
		}
	    @Override
	    protected void onPostExecute(Boolean result){
	    	if (primeravez.equals("")) {		
		         // The dialog exists only when primeravez was "", and the check above already
		         // requires that.
		         if (dialog.isShowing()) {
		        		dialog.dismiss();
		         }
	    	}
	    }
	}

	
	@Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity. A cursor or helper
        // left open by a query is closed as well, and a GPS search still waiting for a fix stops.
        if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
        }
        if (locManager != null && locListener != null) {
                locManager.removeUpdates(locListener);
        }
        super.onDestroy();
        if (constantsCursor != null) {
            constantsCursor.close();
        }
        if (db != null) {
            db.close();
        }  
	}

    /**
     *  PIDE PERMISOS GPS
     */
    private void pidepermisosgps() {
            // Does nothing when fine location is already granted.
            if (ContextCompat.checkSelfPermission(this,android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                // When no rationale is due, an explanation dialog comes first and the system
                // request is made only if Aceptar is pressed; otherwise the request is made
                // directly.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.ACCESS_FINE_LOCATION))
                {
                    showMessageOKCancelgps("Se necesita permisos para acceder al GPS, si se quiere utilizar las opción de localización.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(CalendarioLaboral.this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
                        }
                    });

                    return;
                }
                ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
            }
    }

    /**
     * Cancelar has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancelgps(String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Aceptar", okListener)
                .setNegativeButton("Cancelar", null)
                .create()
                .show();
    }

}
