/*
 * Lets the user pick a municipality from the PUEBLOS table in several ways: a saved history list,
 * a name search, a province-then-municipality browser, a GPS lookup of the nearest entry, or voice
 * input feeding the name search. Three ListViews share one area. Each is backed by its own string
 * array (municipiosArray, municipiosResultados, provinciasResultados), read by an inner adapter,
 * and the muestra* methods switch which list is visible. Every selection goes through opciones and
 * then cargapagina, which updates the history kept in the MipuebloInfo preferences as
 * comma-terminated entries. It then reaches cargaaemet, which looks up the place's coordinates,
 * stores them in LocalidadInfo and opens MiPuebloTiempo. Database queries run on the UI thread
 * through the shared db and constantsCursor fields, except a one-off background open on first
 * launch behind a progress dialog.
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
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;

public class Mipueblo extends Activity {

	/**
	 * Request code sent with the fine-location permission request in pidepermisosgps.
	 */
	private final int  REQUEST_CODE_ASK_PERMISSIONS = 123;
	
	/**
	 * Tags the speech-recognition launch so onActivityResult handles only its own result.
	 */
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
	
	ImageButton sortButton, deleteButton, homeButton, button4,button5,searchButton;
	private EditText txtMessage;
	ListView grid_main, grid_mainb, grid_mainp;
	ImageAdapter adapter = null;
	ImageAdapter1 adapterb = null;
	ImageAdapter2 adapterp = null;
	String valor;
	String busca;
	/**
	 * Mode flag of the province list, 's' or 'n'; the province list's click handler reads it to
	 * decide what a tap does.
	 */
	String buscaprovincias="s";
	/**
	 * First-run marker, read once in onCreate. It stays empty for the whole life of the instance
	 * that did the first load, which is how ProgressTask knows to load and then dismiss the
	 * dialog.
	 */
	String primeravez;
	String cargamunicipio;
    private LocationManager locManager;
    private LocationListener locListener;
	/**
	 * Set to 'n' by localizarposicion and to 's' by mostrarPosicion; the listener handles a fix
	 * only while it is 'n', so one fix is processed per request.
	 */
	String localizado="n";
	DatabaseHelper db = null;
	Cursor constantsCursor = null;
	
	private SharedPreferences settings;
    SharedPreferences.Editor settingsEditor;
    /**
     * In-memory copy of the saved history. Entries have the form 'Name (Province)', each followed
     * by a comma, newest first, e.g. 'Soria (Soria),Lugo (Lugo),'.
     */
    private String municipios;
    private String pagina;
    private String[] provincias={"A Coruña","Alacant/Alicante","Albacete","Almería","Araba/Álava","Asturias","Ávila","Badajoz","Barcelona","Bizkaia","Burgos","Cáceres","Cádiz","Cantabria","Castelló/Castellón","Ceuta","Ciudad Real","Córdoba","Cuenca","Gipuzkoa","Girona","Granada","Guadalajara","Huelva","Huesca","Illes Balears","Jaén","La Rioja","Las Palmas","León","Lleida","Lugo","Madrid","Málaga","Melilla","Murcia","Navarra","Ourense","Palencia","Pontevedra","Salamanca","Santa Cruz de Tenerife","Segovia","Sevilla","Soria","Tarragona","Teruel","Toledo","València/Valencia","Valladolid","Zamora","Zaragoza"};
	/**
	 * Rows of the history list. A one-element array holding an empty string gives one blank row,
	 * which is also what splitting an empty history produces.
	 */
	private String[] municipiosArray={""};
	private String[] municipiosResultados={""};
	/**
	 * Rows of the province list: either the provincias names or, after a province is tapped, that
	 * province's municipalities.
	 */
	private String[] provinciasResultados={""};
	/**
	 * Created only on first launch, so every use first checks primeravez or null.
	 */
	private ProgressDialog dialog;
	
	protected void onCreate(Bundle savedInstanceState) {
        try {
			// Loads the AsyncTask class on the main thread before ProgressTask is built at the end
			// of onCreate; any failure is ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mipueblo);

		try {
			// Only above API 34: pads the background view by the status-bar height at both top and
			// bottom, using the system dimension when it exists.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int statusBarHeight = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					// The fallback is margin times density, plus 0.5, then truncated. At density
					// 2.75 this gives 60 * 2.75 + 0.5 = 165 px on API 35, and 385 px above it.
					int margin = Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60;
					statusBarHeight = (int) (margin * getResources().getDisplayMetrics().density + 0.5f);
				}
				View backgroundView = findViewById(R.id.background);
				backgroundView.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception ignored) {}

		// First launch is detected by an absent 'primeravez' key. The dialog is shown and the key
		// is committed as '1' straight away, so later launches skip both the dialog and the
		// background load even if this one is interrupted.
		SharedPreferences carga = getSharedPreferences("CargaInicialInfo", Context.MODE_PRIVATE);
		primeravez = carga.getString("primeravez", "");
		if (primeravez.equals("")) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("Carga inicial de municipios, espere por favor ...");
			dialog.show();
			settingsEditor = carga.edit();
			settingsEditor.clear();
			settingsEditor.putString("primeravez", "1");
			settingsEditor.commit();
		}

		settings = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
        // An empty history splits to a single empty string, so the history list shows one blank
        // row. The trailing comma of a stored history adds no extra row, because split drops
        // trailing empty strings.
        municipios=settings.getString("municipiosg", "");        
        municipiosArray=municipios.split(",");
        
        sortButton = this.findViewById(R.id.ordenar);
        sortButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	 ordenar();
        	}
		});
        deleteButton = this.findViewById(R.id.eliminar);
        deleteButton.setOnClickListener(new View.OnClickListener() {  
         public void onClick(View v) {  
        	 eliminar();
         }  
        });
        homeButton = this.findViewById(R.id.irainicio);
        homeButton.setOnClickListener(new View.OnClickListener() {  
         public void onClick(View v) {  
             Intent i = new Intent();
        	 i.setClass(Mipueblo.this, Inicio.class);
        	 i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	         startActivity(i);
         }  
        });
        searchButton = this.findViewById(R.id.lupa);
        searchButton.setOnClickListener(new View.OnClickListener() {  
         public void onClick(View v) {
        	 opcionesbusqueda();
         }  
        });               
        grid_main = findViewById(R.id.Historico);
        adapter = new ImageAdapter(this);
        grid_main.setAdapter(adapter);
        grid_main.setOnItemClickListener(new OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
    	    // Positions map straight into municipiosArray, the same array ImageAdapter counts, so
    	    // the list and the array must change together.
    	    cargamunicipio = municipiosArray[pos];
    	    opciones();
    	};
		});

        grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
    	@Override
		public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id) {
 		Toast.makeText(Mipueblo.this, "Eliminando municipio, espere por favor ...", Toast.LENGTH_SHORT).show();
 		String municipio = municipiosArray[pos] + ",";
 		SharedPreferences prefsMipueblo = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
 		// Removes the tapped entry together with its comma from the saved history: 'Lugo (Lugo),'
 		// taken out of 'Soria (Soria),Lugo (Lugo),' leaves 'Soria (Soria),'. clear() also drops
 		// every other MipuebloInfo key at commit, so only the history survives.
 		String guardados = prefsMipueblo.getString("municipiosg", "").replace(municipio, "");
 		SharedPreferences.Editor editMipueblo = prefsMipueblo.edit();
		editMipueblo.clear();
        editMipueblo.putString("municipiosg",guardados);
        editMipueblo.commit();  
        // Reopens this activity with CLEAR_TOP so onCreate rebuilds the list from the saved
        // string; the in-memory arrays are not edited here.
        Intent i = new Intent();
    	i.setClass(Mipueblo.this, Mipueblo.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
		return true;
    	    } 
 		});
		txtMessage = findViewById(R.id.texto);
		TextWatcher filterTextWatcher = new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			// Queries only from the third character on, and each further change runs a new query
			// on the UI thread. Clearing the field with setText("") also fires this, but stays
			// below the limit.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (txtMessage.getText().length() > 2) {					
				  cargamunicipios(txtMessage.getText().toString());
				}
			}
		};
		txtMessage.addTextChangedListener(filterTextWatcher);
				
		// The search field stays hidden until muestrabusqueda shows it.
		txtMessage.setVisibility(View.GONE);
		
		
		grid_mainb = findViewById(R.id.Municipios);
		adapterb = new ImageAdapter1(this);
		grid_mainb.setAdapter(adapterb);
		grid_mainb.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Positions index municipiosResultados, the array behind ImageAdapter1.
				cargamunicipio = municipiosResultados[pos];
				opciones();
			};
		});
		grid_mainb.setVisibility(View.GONE);
		
		grid_mainp = findViewById(R.id.Provincias);
		adapterp = new ImageAdapter2(this);
		grid_mainp.setAdapter(adapterp);
		grid_mainp.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// One tap, two meanings. In province mode it loads that province's municipalities,
				// and cargaprovincias switches the flag to 'n'. After that, a tap opens the tapped
				// municipality, until muestraprovincias sets 's' again.
				if (buscaprovincias.equals("s")) {
					cargaprovincias(provinciasResultados[pos]);
				} else {
					cargamunicipio = provinciasResultados[pos];
					opciones();
				}
			};
		});
		grid_mainp.setVisibility(View.GONE);
		// With no saved history, the first screen is the province list instead of the empty
		// history list.
		if (municipios.length() == 0) {
		   muestraprovincias();
		}
		// Runs on every creation; doInBackground does work only on first launch.
		new ProgressTask().execute();		
		
	}

	/**
	 * Declares SecurityException because requestLocationUpdates throws it without location
	 * permission; the caller in opcionesbusqueda swallows it.
	 */
	private void localizarposicion() throws SecurityException {
        try {
        	localizado="n";
    	    Toast.makeText(this, "Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", Toast.LENGTH_SHORT).show();
            // Drops any listener left by an earlier call before creating a new one, so at most one
            // is registered.
            liberagps();
            locManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            locListener = new LocationListener() {
	            public void onLocationChanged(Location location) {
	            	if (location == null) return;
	                if (localizado.equals("n")) {
		                // Stops updates before handling the fix, so the search in mostrarPosicion
		                // runs once per request.
		                locManager.removeUpdates(locListener);
		            	mostrarPosicion(location);
		            }
	            }
            	public void onProviderDisabled(String provider){}
            	public void onProviderEnabled(String provider){}
            	public void onStatusChanged(String provider, int status, Bundle extras){}
	        };
            // GPS provider only, at most one update per 1000 ms and no minimum distance, so the
            // first fix is delivered as soon as the receiver has one.
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locListener);
        }
        catch (IllegalArgumentException e){
            // An IllegalArgumentException from the request, such as an unavailable provider, only
            // shows this toast.
            Toast.makeText(this, "No se ha podido acceder al gps.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the municipality nearest a fix in two passes and opens it through opciones: first
     * every row within 20 km, then a shrinking radius until one candidate is left. Worked case
     * with towns at 5, 12 and 17 km: all pass the first scan. Radii 19000 and 18000 keep three and
     * 17000 keeps two. 12000 keeps only the 5 km town, which is chosen.
     */
    private void mostrarPosicion(Location loc) {
    	String[] arrayposiciones={""};
    	String municipiosCercanos="";
    	String municipiosEnRadio="";
    	String snmunicipio="";
    	Integer radio=19000;
        if(loc != null)
        {
            localizado="s";
    		// One reusable Location whose latitude and longitude are overwritten for each row
    		// before distanceTo.
    		Location locationB = new Location("dummyprovider");
            try {
                db = new DatabaseHelper(Mipueblo.this);
                // Full table scan on the UI thread. Ordering by latitude, then longitude, decides
                // which entry comes first when candidates are still tied at the end.
                constantsCursor = db.getReadableDatabase().rawQuery("SELECT PROVINCIA, MUNICIPIO, LATITUD, LONGITUD FROM PUEBLOS ORDER BY LATITUD,LONGITUD ", null);
                Integer conta=0;
                while (constantsCursor.moveToNext()) {		
                    double locationBLat = constantsCursor.getDouble(constantsCursor.getColumnIndex("LATITUD"));
                    locationB.setLatitude(locationBLat);
                    double locationBLng = constantsCursor.getDouble(constantsCursor.getColumnIndex("LONGITUD"));
                    locationB.setLongitude(locationBLng);    		    		     
             	    float distance = loc.distanceTo(locationB);
               	    if (distance < 20000) {
	              		// Each candidate is stored as 'lat,lng,Name (Province);' so the narrowing
	              		// loop can measure it again from fields 0 and 1, and field 2 gives the
	              		// display name.
	              		municipiosCercanos += constantsCursor.getString(constantsCursor.getColumnIndex("LATITUD")) + "," + constantsCursor.getString(constantsCursor.getColumnIndex("LONGITUD")) + "," + constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " (" + constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + ");"; 
	              		conta += 1;
               	    }
                }
		  		if (constantsCursor != null) {
	    			constantsCursor.close();
	            }
	            if (db != null) {
	            	db.close();
	            }               
	            if (conta == 0) {
	            	snmunicipio = "";
	            } else {
	                arrayposiciones=municipiosCercanos.split(";");
	            	// A single hit needs no narrowing; otherwise conta is reset to the real entry
	            	// count before the loop.
	            	if (conta != 1) {
	            		// Reduce el radio hasta quedarse con un solo municipio
                    	conta = arrayposiciones.length;		
                    	while (conta>1) {
           	        	    municipiosEnRadio="";
           	        	    for (int i=0;i<arrayposiciones.length;i++) {
               		            double locationBLat = Double.parseDouble(arrayposiciones[i].split(",")[0]);
               		            double locationBLng = Double.parseDouble(arrayposiciones[i].split(",")[1]);
                    		    locationB.setLatitude(locationBLat);
                    		    locationB.setLongitude(locationBLng);
                         	    if (loc.distanceTo(locationB) < radio) {
                        		    municipiosEnRadio += arrayposiciones[i] + ";";
                        		}
              		        }		
              		        // If a step removes every entry, municipiosEnRadio is empty, but "".split(";") still
              		        // has length 1, so the loop ends with one empty entry. Reading field 2
              		        // from that entry throws, and the catch shows the not-found dialog.
              		        conta = municipiosEnRadio.split(";").length;	
              		        arrayposiciones = municipiosEnRadio.split(";");
              		        if (conta <= 1) {
              		            break;
              		        }
                        	// Radius steps are 1000 m down to 1000 m, then 100 m: 19000, 18000,
                        	// ... 1000, 900, ... 100. At 0 the loop stops and keeps whatever the
                        	// 100 m pass left, taking its first entry.
                        	if (radio > 1000) {
                        	    radio=radio-1000;		                    		                    
                        	} else {
                        	    radio=radio-100;
                    		}		        			
                        	if (radio == 0) {
                        	    break;
                        	}
                    	}
	            	}
                	// Field 2 of 'lat,lng,Name (Province)' is the display name handed to opciones.
                	snmunicipio=arrayposiciones[0].split(",")[2];
	            }
		        if (snmunicipio != "") {
		            cargamunicipio = snmunicipio;
		            opciones();
		        } else { 
	               	// No municipality within 20 km ends here; Aceptar returns to the history or,
	               	// if it is empty, to the province list.
	               	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	            	dialog.setTitle("GPS");
	            	dialog.setMessage("No se ha podido localizar la posición.");
	            	dialog.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int which) {
	            	        if (municipios.length() == 0) {
	            		   	    muestraprovincias();
	            	        } else {
	            		        muestraconsultados();	
	            	        }
	                	}
	            	});
			       dialog.show();
	            }
            }
            catch (Exception e) {
            	// Any exception during the scan or narrowing shows the same not-found dialog and
            	// then closes the cursor and database.
            	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            	dialog.setTitle("GPS");
            	dialog.setMessage("No se ha podido localizar la posición.");
            	dialog.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int which) {
            	        if (municipios.length() == 0) {
            		   	    muestraprovincias();
            	        } else {
            		        muestraconsultados();	
            	        }
                	}
            	});
		        dialog.show();
  		        if (constantsCursor != null) {
  	    			constantsCursor.close();
                }
                if (db != null) {
                	db.close();
                }               
            }
        }
    }    	
	
	private void opcionesbusqueda() {
	// Item order fixes the switch cases below: 0 history, 1 name search, 2 provinces, 3 GPS, 4
	// voice.
	final CharSequence[] items = {"Consultados", "Nombre", "Provincia", "Localizar", "Por voz"};

	AlertDialog.Builder builder = new AlertDialog.Builder(Mipueblo.this);
	builder.setTitle("Buscar por:");
	builder.setItems(items, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int item) {
		  switch(item){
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
		    	  // Runtime permission checks apply only above API 22. The request is answered
		    	  // asynchronously, so localizarposicion runs at once; if permission is not
		    	  // granted yet, the SecurityException it throws is dropped here.
		    	  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
					pidepermisosgps();
				}
		    	try { localizarposicion(); } catch (Exception e) {};
		        break;
		      case 4:
		       startVoiceRecognitionActivity();
		      break;
		       }
		  }
		});
	AlertDialog dialog = builder.create();  
	dialog.show();
	}
	
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Buscar por voz"); // muestra mensaje en el dialogo
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the voice request is handled; cancelled or other results
		// leave the screen unchanged.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			// Obtiene una matriz de cadenas con el resultado
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			// Mostrar el resultado en el cuadro de texto
			muestrabusqueda();
			// muestrabusqueda clears the field, so the text must be set after it. Setting it fires
			// the TextWatcher, which searches when the top result has three or more characters.
			txtMessage.setText(results.get(0).toString());
		}
	}
	
	
	/**
	 * History mode: shows only the history list, its title and the sort and delete buttons, after
	 * clearing the search text.
	 */
	private void muestraconsultados() {
		txtMessage.setText("");
		txtMessage.setVisibility(View.GONE);
		sortButton.setVisibility(View.VISIBLE);
		deleteButton.setVisibility(View.VISIBLE);
		grid_main.setVisibility(View.VISIBLE);
		grid_mainb.setVisibility(View.GONE);
		grid_mainp.setVisibility(View.GONE);
		TextView titulo = findViewById(R.id.mihistorial);
		titulo.setVisibility(View.VISIBLE);
		titulo.setText("Consultados:");
	}
	
	/**
	 * Search mode: shows the text field and the results list, hides the title and buttons, and
	 * empties the results to one blank row until the user types.
	 */
	private void muestrabusqueda() {	
			txtMessage.setText("");
			txtMessage.setVisibility(View.VISIBLE);
			sortButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.setInputMethod(txtMessage.getWindowToken(),"");
			grid_main.setVisibility(View.GONE);
			grid_mainb.setVisibility(View.VISIBLE); 
			grid_mainp.setVisibility(View.GONE);
			TextView titulo = findViewById(R.id.mihistorial);
			titulo.setVisibility(View.GONE);
			titulo.setText("Consultados:");
		    municipiosResultados = "".split(",");			
    		grid_mainb.invalidateViews();
    		grid_mainb.setSelectionAfterHeaderView();				
    		adapterb.notifyDataSetChanged();			               	          
	}
	
	/**
	 * Province mode: refills the list with the fixed provincias array and resets the tap mode to
	 * 's', so taps load a province again.
	 */
	private void muestraprovincias() {	
		txtMessage.setText("");
		txtMessage.setVisibility(View.GONE);
		sortButton.setVisibility(View.GONE);
		deleteButton.setVisibility(View.GONE);
		grid_main.setVisibility(View.GONE);
		grid_mainb.setVisibility(View.GONE);
		grid_mainp.setVisibility(View.VISIBLE);
		TextView titulo = findViewById(R.id.mihistorial);
		titulo.setVisibility(View.VISIBLE);
		titulo.setText("Provincias:");
		buscaprovincias="s";
        // Assigns the provincias array itself, not a copy; later code only reassigns
        // provinciasResultados and never writes into its elements.
        provinciasResultados = provincias;  						    		         		
		grid_mainp.invalidateViews();	
		grid_mainp.setSelectionAfterHeaderView();				
		adapterp.notifyDataSetChanged();			
	}
				
	/**
	 * Common end of every selection: puts cargamunicipio at the top of the in-memory history if it
	 * is missing, refreshes the history list and hands over to cargapagina.
	 */
	private void opciones() {
		pagina = cargamunicipio;	
		txtMessage.setText("");	
		// Commas are removed because the history uses them as separators, e.g. 'A, B (P)' is
		// stored as 'A B (P)'.
		pagina = pagina.replaceAll(",","");
		// Looks for 'Name (Province),' in the comma-terminated history, so a name that is only a
		// prefix of another entry is still added.
		if (municipios.indexOf(pagina + ",") < 0) {
			municipios = pagina + "," + municipios;
			municipiosArray = municipios.split(",");	 
		}  
	    grid_main.setSelectionAfterHeaderView();			    
   		grid_main.invalidateViews();	
   		grid_main.setSelection(0);					
   		adapter.notifyDataSetChanged();  	
   		cargapagina(pagina,"0");					  		  		         
	}		

	/**
	 * Fills the name-search results. The typed text is lowercased, stripped of apostrophes and
	 * folded from the listed accented letters and ç to plain letters, then matched anywhere inside
	 * lower(CAPITAL).
	 */
	private void cargamunicipios(String valor) {
		String busqueda="";
		busqueda=valor;
		String snmunicipios="";
		// Lowercasing first means uppercase accented letters such as 'Á' become 'á' and are folded
		// too; ñ and ü are not in the list and stay as typed.
		busqueda = busqueda.toLowerCase();
		busqueda=busqueda.replace("'", "");
		busqueda=busqueda.replaceAll("á","a");
		busqueda=busqueda.replaceAll("ã","a");
		busqueda=busqueda.replaceAll("â","a");
		busqueda=busqueda.replaceAll("é","e");
		busqueda=busqueda.replaceAll("ê","e");
		busqueda=busqueda.replaceAll("í","i");
		busqueda=busqueda.replaceAll("ó","o");
		busqueda=busqueda.replaceAll("õ","o");
		busqueda=busqueda.replaceAll("ô","o");
		busqueda=busqueda.replaceAll("ú","u");
		busqueda=busqueda.replaceAll("ç","c");
		busqueda=busqueda.replaceAll("à","a");
		busqueda=busqueda.replaceAll("è","e");
		busqueda=busqueda.replaceAll("ì","i");
		busqueda=busqueda.replaceAll("ò","o");
		busqueda=busqueda.replaceAll("ù","u");
        try {
            db = new DatabaseHelper(Mipueblo.this);
            // Results come ordered by MUNICIPIO and are joined as 'Name (Province),', so split
            // gives one row per match and drops the final empty piece.
            constantsCursor = db.getReadableDatabase().rawQuery("SELECT PROVINCIA, LOCALIDAD, MUNICIPIO FROM PUEBLOS WHERE lower(CAPITAL) LIKE " + "'%" + busqueda + "%'" + " ORDER BY MUNICIPIO", null);
            while (constantsCursor.moveToNext()) {
			    snmunicipios += constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " (" + constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + "),";
            }
		    if (constantsCursor != null) {
	            constantsCursor.close();
		    }
		    if (db != null) {
		    	db.close();
		    }
        }
        catch (Exception e) {
		    if (constantsCursor != null) {
	            constantsCursor.close();
		    }
		    if (db != null) {
		    	db.close();
		    }
		}  
        // With no match, the split yields one empty string, so the list shows a single blank row
        // rather than nothing.
        if (snmunicipios.equals("")) {
            municipiosResultados = snmunicipios.split(",");
        } else {
            municipiosResultados = snmunicipios.split(",");
        }
	    // Scrolls to the top and redraws; notifyDataSetChanged makes the adapter read the new
	    // array length.
	    grid_mainb.setSelectionAfterHeaderView();				
  		grid_mainb.invalidateViews();
  		grid_mainb.setSelection(0);					
  		adapterb.notifyDataSetChanged();  	
  	}
	
	/**
	 * Loads every municipality of the tapped province into the province list. PROVINCIA is matched
	 * exactly, so a name from provincias returns rows only when it equals the stored value.
	 */
	private void cargaprovincias(String valor) {
		String provincia="";
		provincia=valor;
		String snmunicipios="";
		provincia=provincia.replace("'", "");
		// Switched before the query, so the next tap on this list opens a municipality even when
		// the query fails and the list ends up as one blank row.
		buscaprovincias="n";
        try {
            db = new DatabaseHelper(Mipueblo.this);
            constantsCursor = db.getReadableDatabase().rawQuery("SELECT PROVINCIA, LOCALIDAD, MUNICIPIO FROM PUEBLOS WHERE PROVINCIA=" + "'" + provincia + "'" + " ORDER BY MUNICIPIO", null);
            while (constantsCursor.moveToNext()) {
			    snmunicipios += constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO")) + " (" + constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA")) + "),";
            }
		    if (constantsCursor != null) {
	            constantsCursor.close();
		    }
		    if (db != null) {
		    	db.close();
		    }
        }
        catch (Exception e) {
		    if (constantsCursor != null) {
	            constantsCursor.close();
		    }
		    if (db != null) {
		    	db.close();
		    }
		}  
        if (snmunicipios.equals("")) {
            provinciasResultados = snmunicipios.split(",");
        } else {
            provinciasResultados = snmunicipios.split(",");
        }
        // The 'Provincias:' title is hidden while one province's municipalities are listed.
        TextView titulo = findViewById(R.id.mihistorial);
        titulo.setVisibility(View.GONE);
        grid_mainp.setSelectionAfterHeaderView();				
  		grid_mainp.invalidateViews();
  		grid_mainp.setSelection(0);			
  		try {
  		  grid_mainp.deferNotifyDataSetChanged(); 
  		} catch (Exception ignore) {}
  		adapterp.notifyDataSetChanged();  	
  	}
	
	/**
	 * Runs cargabasededatos off the UI thread on first launch, then dismisses the progress dialog
	 * on the UI thread.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
		
	    protected void onPostExecute(Boolean result) {
		    // dialog exists only when primeravez was empty, so this check also keeps dialog from
		    // being null here.
		    if (primeravez.equals("")) {
		       if (dialog.isShowing()) {
		    	  dialog.dismiss();
		       }
		    }
		}
		  
		@Override
		protected Boolean doInBackground(Void... arg0) {
			if (primeravez.equals("")) {cargabasededatos();}
			return true;
		}		
	}
	
	private void cargabasededatos() {
		//AQUÍ LEEMOS LA TABLA PUEBLOS
		// Locals, so this background load never swaps or closes the fields the UI thread uses.
		DatabaseHelper db = null;
		Cursor constantsCursor = null;
        try {
            db = new DatabaseHelper(this);
            // Looks up one fixed row and closes the cursor unread, so the effect is that the
            // database is opened once in the background while the progress dialog is up.
            String cQuery = "SELECT CODCOMU, CODPROV, LOCALIDAD, PROVINCIA, PROVINCIATRAFICO, CAPITAL, MUNICIPIO, LONGITUD, LATITUD FROM PUEBLOS WHERE LOWER(MUNICIPIO) = 'sabiote'"; 
            constantsCursor = db.getReadableDatabase().rawQuery(cQuery, null);
	  		if (constantsCursor != null) {
    			constantsCursor.close();
            }
            if (db != null) {
            	db.close();
            }
        }
        catch (Exception e) {
            if (constantsCursor != null) {
                constantsCursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }	

	/**
	 * Sorts the saved history in plain String order, so accented capitals such as 'Á' (U+00C1)
	 * come after 'Z'. Each entry gets ',999999999' for sorting; splitting on the nines afterwards
	 * keeps the comma, so the result is rebuilt in the same comma-terminated form.
	 */
	private void ordenar() {
		ArrayList<String> lista = new ArrayList<String>();
        String entrada="";String municipio="";String ordenados="";
       	Toast.makeText(this, "Ordenando municipios, espere por favor ...", Toast.LENGTH_SHORT).show();
        SharedPreferences prefsMipueblo = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
		String guardados = prefsMipueblo.getString("municipiosg", "");
        SharedPreferences.Editor editMipueblo = prefsMipueblo.edit();
        // clear() drops every MipuebloInfo key at commit, leaving only the rebuilt history.
        editMipueblo.clear();
        String[] arraymunicipios;
        arraymunicipios=guardados.split(",");
        for(int i=0;i<arraymunicipios.length;i++) {
           entrada=arraymunicipios[i] + ",999999999";
           lista.add(entrada);					
        }
        Collections.sort(lista);
        for(int i=0;i<lista.size();i++) {
 	        entrada=lista.get(i).toString();
 	        // E.g. 'Soria (Soria),999999999' becomes 'Soria (Soria),', comma included.
 	        municipio=entrada.split("999999999")[0];
 	        ordenados=ordenados+municipio;
        }
        lista.clear();
        editMipueblo.putString("municipiosg",ordenados);				    				
        editMipueblo.commit();
     	// Restarts this activity so onCreate reads the sorted list back.
     	Intent i = new Intent();
    	i.setClass(Mipueblo.this, Mipueblo.class);
    	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);	                 					
	}
	
	/**
	 * Asks for confirmation before wiping the whole history; Cancelar only closes the dialog.
	 */
	private void eliminar() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("Eliminar");
		dialog.setMessage("¿Estás seguro que quieres eliminar todos los municipios?");
		dialog.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			Toast.makeText(Mipueblo.this, "Eliminando municipios, espere por favor ...", Toast.LENGTH_SHORT).show();
			SharedPreferences prefsMipueblo = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editMipueblo = prefsMipueblo.edit();
    		editMipueblo.clear();
		    editMipueblo.putString("municipiosg", "");
			editMipueblo.commit();
		    // One empty string, so the history adapter shows a single blank row, matching what
		    // onCreate builds from an empty history.
		    municipiosArray = "".split(",");
    	    grid_main.invalidateViews();
    	    grid_main.setSelectionAfterHeaderView();				    
    	    adapter.notifyDataSetChanged(); 
		    // With the history empty, the screen moves to the province list.
		    muestraprovincias(); 		  
			}
		 });
		dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.show();
	}
	 
	/**
	 * Resolves a chosen name to its place row and opens MiPuebloTiempo. The name is folded the
	 * same way as in cargamunicipios and must equal lower(CAPITAL) exactly.
	 */
	private void cargaaemet(String pagina) {
		String valor = pagina.toLowerCase();
		String busca="";
		String posicion="";
		valor=valor.replace("'", "");
		valor=valor.replaceAll("á","a");
		valor=valor.replaceAll("ã","a");
		valor=valor.replaceAll("â","a");
		valor=valor.replaceAll("é","e");
		valor=valor.replaceAll("ê","e");
		valor=valor.replaceAll("í","i");
		valor=valor.replaceAll("ó","o");
		valor=valor.replaceAll("õ","o");
		valor=valor.replaceAll("ô","o");
		valor=valor.replaceAll("ú","u");
		valor=valor.replaceAll("ç","c");
		valor=valor.replaceAll("à","a");
		valor=valor.replaceAll("è","e");
		valor=valor.replaceAll("ì","i");
		valor=valor.replaceAll("ò","o");
		valor=valor.replaceAll("ù","u");
        try {
            db = new DatabaseHelper(Mipueblo.this);
            constantsCursor = db.getReadableDatabase().rawQuery("SELECT LOCALIDAD,MUNICIPIO,PROVINCIA,LATITUD,LONGITUD FROM PUEBLOS WHERE lower(CAPITAL)=" + "'" + valor + "'",null);
    		posicion="";
            while (constantsCursor.moveToNext())
            {	
  			     // 'LOCALIDAD;Name (Province)' and 'lat;lng' are rebuilt for each row, so with
  			     // several matches the last row wins; with none, both stay empty.
  			     busca=constantsCursor.getString(constantsCursor.getColumnIndex("LOCALIDAD"));
  			     busca+=";";
  			     busca+=constantsCursor.getString(constantsCursor.getColumnIndex("MUNICIPIO"));
  			     busca+=" (";
  			     busca+=constantsCursor.getString(constantsCursor.getColumnIndex("PROVINCIA"));
  			     busca+=")";
	              posicion=constantsCursor.getString(constantsCursor.getColumnIndex("LATITUD"));
	              posicion+=";";
	              posicion+=constantsCursor.getString(constantsCursor.getColumnIndex("LONGITUD"));
             }
	  		if (constantsCursor != null) {
    			constantsCursor.close();
            }
            if (db != null) {
            	db.close();
            }               
        }
        catch (Exception e) {
  		if (constantsCursor != null) {
    			constantsCursor.close();
            }
            if (db != null) {
            	db.close();
            }               
        }  	
	    // MiPuebloTiempo gets the place through the LocalidadInfo preferences, which are cleared
	    // so only these two keys remain.
	    SharedPreferences prefsLocalidad = getSharedPreferences("LocalidadInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editLocalidad = prefsLocalidad.edit();
		editLocalidad.clear();
        editLocalidad.putString("localidad", busca);
        editLocalidad.putString("posicion", posicion);
        editLocalidad.commit();  		    
     	Intent i = new Intent();
    	i.setClass(Mipueblo.this, MiPuebloTiempo.class);
     	i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(i);
	}
	
	/**
	 * Saves the selection. The entry is added to the front of the saved history if absent and the
	 * history is capped. The bare name and province are stored as 'pagina' and 'opcion', then the
	 * weather screen is opened.
	 */
	private void cargapagina(String pagina, String valor) {
		String texto="";
		String guardados="";
		String recientes="";
		String nombre="";
		SharedPreferences prefsMipueblo = getSharedPreferences("MipuebloInfo", Context.MODE_PRIVATE);
 		guardados = prefsMipueblo.getString("municipiosg", "");
        // Starts from the saved history, not the in-memory one that opciones may already have
        // extended.
        municipios = guardados;
		texto = pagina;			 				
	    nombre = pagina;
	    // Once the history holds a comma, the lookup includes the trailing comma, e.g. 'Lugo
	    // (Lugo),', so a name that is only a prefix of a saved entry is not taken as present.
	    if (guardados.indexOf(",") > 0) {
	        texto = pagina + ",";
	    }
	    if (guardados.indexOf(texto) < 0) {
	        municipios = pagina + "," + municipios;						    
			municipiosArray = municipios.split(",");	 
			// Over 40 entries, only indices 40 down to 0 are kept: adding a 42nd entry leaves the
			// 41 newest, rebuilt with trailing commas.
			if (municipiosArray.length > 40) {
				recientes = "";
	 	        for(int i=40;i>=0;i--) {
	 	           recientes = municipiosArray[i] + "," + recientes;
	 	        }
	 	        municipios=recientes;
			}
	    }
        texto="";
	    guardados="";
	    // Splits 'Name (Province)': 'Soria (Soria)' gives texto 'Soria' and nombre 'Soria', the -1
	    // dropping the space before the parenthesis. Without a parenthesis, nombre stays whole and
	    // texto stays empty.
	    if (nombre.indexOf("(") > 0) {
	        texto=nombre.substring(nombre.indexOf("(")+1,nombre.indexOf(")"));
	    }
	    if (nombre.indexOf("(") > 0) {			
	        nombre=nombre.substring(0,nombre.indexOf("(")-1);
        }
        SharedPreferences.Editor editMipueblo = prefsMipueblo.edit();
        // clear() removes all other MipuebloInfo keys at commit, keeping just these three.
        editMipueblo.clear();
		editMipueblo.putString("pagina", nombre);	             
		editMipueblo.putString("municipiosg", municipios);
		editMipueblo.putString("opcion", texto);	             
		editMipueblo.commit();
	    // The history view is shown before leaving, so it is what the user finds on coming back.
	    muestraconsultados();
	    cargaaemet(nombre);		
	}
	
	/**
	 * Adapter for the history list. It reads the activity's municipiosArray field on each call, so
	 * getCount follows whatever array is current when the list asks.
	 */
	public class ImageAdapter extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		int registros;
		Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros=municipiosArray.length;
			return registros;
		}

		/**
		 * getItem and getItemId carry no data; the click handlers use the position alone.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		
		public View getView(int position, View convertView, ViewGroup parent) {
	
			View v = convertView;
			
			// Rows are recycled; a row is inflated from mipueblohistorial only when no old view is
			// passed in.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.mipueblohistorial, null);
			}
			
			TextView textView = v.findViewById(R.id.titulo);
			textView.setText(municipiosArray[position]);
			// Font size comes from the 'TamanoLetra' preference: 35, 70, 100, 130 and 165 map to
			// 6, 12, 18, 24 and 30 sp. Any other number leaves the layout's size, and a
			// non-numeric value makes parseInt throw.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences tamano = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String caracteres = tamano.getString("TamanoLetra", "");		
		    	if (!caracteres.equals("")) {
				    if (Integer.parseInt(caracteres) == 35) {
				 	    textView.setTextSize(6);
				    }
				    if (Integer.parseInt(caracteres) == 70) {
				 	    textView.setTextSize(12);
				    }
				    if (Integer.parseInt(caracteres) == 100) {
				 	    textView.setTextSize(18);
				    }
				    if (Integer.parseInt(caracteres) == 130) {
				 	    textView.setTextSize(24);
				    }
				    if (Integer.parseInt(caracteres) == 165) {
				 	    textView.setTextSize(30);
				    }
				}
			}
			return v;
		}	
	}	

	/**
	 * Same row layout and font rule as ImageAdapter, backed by the name-search results in
	 * municipiosResultados.
	 */
	public class ImageAdapter1 extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		int registros;
		Context mContext;

		public ImageAdapter1(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros=municipiosResultados.length;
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
			
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.mipueblohistorial, null);
			}
			
			TextView textView = v.findViewById(R.id.titulo);
			// Reads the field on each call, so reassigning municipiosResultados and then calling
			// notifyDataSetChanged is enough to change the list.
			textView.setText(municipiosResultados[position]);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences tamano = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String caracteres = tamano.getString("TamanoLetra", "");		
		    	if (!caracteres.equals("")) {
				    if (Integer.parseInt(caracteres) == 35) {
				 	    textView.setTextSize(6);
				    }
				    if (Integer.parseInt(caracteres) == 70) {
				 	    textView.setTextSize(12);
				    }
				    if (Integer.parseInt(caracteres) == 100) {
				 	    textView.setTextSize(18);
				    }
				    if (Integer.parseInt(caracteres) == 130) {
				 	    textView.setTextSize(24);
				    }
				    if (Integer.parseInt(caracteres) == 165) {
				 	    textView.setTextSize(30);
				    }
				}
			}
			return v;
		}	
	}
	
	/**
	 * Backs the province list from provinciasResultados, which holds either the province names or
	 * one province's municipalities.
	 */
	public class ImageAdapter2 extends BaseAdapter {
		public static final int ACTIVITY_CREATE = 10;
		int registros;
		Context mContext;

		public ImageAdapter2(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros=provinciasResultados.length;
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
			
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.mipueblohistorial, null);
			}
			
			TextView textView = v.findViewById(R.id.titulo);
			textView.setText(provinciasResultados[position]);
			// Font size follows the same preference mapping as the history adapter.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences tamano = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String caracteres = tamano.getString("TamanoLetra", "");		
		    	if (!caracteres.equals("")) {
				    if (Integer.parseInt(caracteres) == 35) {
				 	    textView.setTextSize(6);
				    }
				    if (Integer.parseInt(caracteres) == 70) {
				 	    textView.setTextSize(12);
				    }
				    if (Integer.parseInt(caracteres) == 100) {
				 	    textView.setTextSize(18);
				    }
				    if (Integer.parseInt(caracteres) == 130) {
				 	    textView.setTextSize(24);
				    }
				    if (Integer.parseInt(caracteres) == 165) {
				 	    textView.setTextSize(30);
				    }
				}
			}
			return v;
		}	
	}


    /**
     * Unregisters the GPS listener and nulls it, so a second call does nothing; locManager itself
     * is kept.
     */
    public void liberagps()
    {
        if (locManager != null && locListener != null) {
            locManager.removeUpdates(locListener);
            locListener = null;
        }
    }

  	@Override
	protected void onDestroy() {
        // Dismissing the progress dialog before the window goes away avoids a leaked-window error
        // when the activity ends during the first load.
        if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	    // db and constantsCursor are shared fields reused by every UI-thread query, so whichever
	    // was opened last is closed here.
	    if (constantsCursor != null) {
	        constantsCursor.close();
	    }
	    if (db != null) {
	        db.close();
	    }      	   
        // Stops any pending GPS updates so the listener does not outlive the activity.
        liberagps();
    }

	/**
	 * Acts only when fine location is not granted. When shouldShowRequestPermissionRationale is
	 * false, it first shows an explanation whose Aceptar sends the request; otherwise it requests
	 * directly. The answer arrives later, not within this call.
	 */
	private void pidepermisosgps() {
	    if (ContextCompat.checkSelfPermission(Mipueblo.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
			    showMessageOKCancelgps("Se necesita permisos para acceder al GPS, si se quiere utilizar las opción de localización.",
			    new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(Mipueblo.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
					}
			    });
			    return;
            }
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
		}
	}

	/**
	 * Two-button confirm dialog; Cancelar has a null listener, so it only closes the dialog.
	 */
	private void showMessageOKCancelgps(String mensaje, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(Mipueblo.this)
		.setMessage(mensaje)
		.setPositiveButton("Aceptar", okListener)
		.setNegativeButton("Cancelar", null)
		.create()
		.show();
	}


}
