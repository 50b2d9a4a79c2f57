/*
 * Shows a scrolling list of radio stations kept as one delimited string in shared preferences. A
 * built-in default list replaces the stored copy when it is missing or shorter than 30 characters.
 * Records are joined by ';;;;;' and their fields by ';': index 1 is the name, 2 the description, 3
 * the stream address and 4 a drawable name. onCreate splits the string into stations, ImageAdapter
 * draws one row per record, and the item listener passes the tapped record to cargapagina, which
 * stores it for the player screen. actualiza asks for confirmation and runs ProgressTask, whose
 * background step cargaxml downloads an XML file into emisorasderadio. onPostExecute then saves
 * that string and restarts this activity so onCreate reloads it.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.Toast;

import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RadioOnline extends Activity {
	
	/**
	 * Records from splitting the station string on ';;;;;'. List positions map one-to-one to these
	 * indexes, and both the adapter and the click listener read from here.
	 */
	private String[] stations = { "" };
	/**
	 * Fields of the record most recently drawn by getView. Every call overwrites it, so it only
	 * reflects the last rendered row.
	 */
	private String[] contenido;
	AlertDialog.Builder alertBox;
	ImageButton button1, button2, button3;
	String value, navega;
	String[] linea = { "" };
    ListView grid_main;
	String linea1 ="";
	/**
	 * Result of cargaxml, written on the background thread and read in onPostExecute. The empty
	 * string means the update produced nothing usable.
	 */
	String emisorasderadio="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.radioonline);
		
		// Background ajustable margen arriba y abajo
		try {
			// Only on SDK levels above 34 is the content inset, by the same amount at top and
			// bottom. Any exception skips the padding and leaves the layout as inflated.
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
				int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
				// The system status_bar_height is used when it exists. Otherwise the fallback
				// constant is multiplied by the density. With density 2.75 that gives
				// 60*2.75+0.5 = 165 px on SDK 35, and 140*2.75+0.5 = 385 px above that.
				int result = (identifier > 0) ? getResources().getDimensionPixelSize(identifier) : (int)((((Build.VERSION.SDK_INT>Build.VERSION_CODES.VANILLA_ICE_CREAM)?140:60)*getResources().getDisplayMetrics().density)+0.5f);
				View layout_main = findViewById(R.id.background);
				layout_main.setPadding(0,result,0,result);
			}
		} catch (Exception e) { }
		
		// Leemos las emisoras guardadas si las hay
		SharedPreferences prefs = getSharedPreferences("MiRadioEmisoras", MODE_PRIVATE);
		String emisorasinfo = prefs.getString("emisorasinfo", "");
		
		String recuperar = "";
		
		// Si no hay emisoras cargo las de defecto
		if (emisorasinfo==""||emisorasinfo.length()<30) {
			// Default list in the format the adapter expects. Each record ends with ';;;;;' except
			// the last, which ends with a single ';' that split discards. The first record is the
			// header row shown at position 0.
			recuperar = "Radio;Portadas;Titulares emisoras radio;Radio;sinformacion;;;;;"
					+ " Radio;Cadena 100;Online cadena 100;https://flucast28-h-cloud.flumotion.com/cope/net1.mp3;cadena100;;;;;"
					+ " Radio;Cadena Cope;Online cadena Cope;https://flucast-bl05.flumotion.com/cope/net1.mp3;cope;;;;;"
					+ " Radio;Cadena Dial;Online cadena Dial;https://20103.live.streamtheworld.com/CADENADIAL.mp3;cadenadial;;;;;"
					+ " Radio;Cadena Ser;Online cadena Ser;https://20103.live.streamtheworld.com/CADENASER.mp3;cadenaser;;;;;"
					+ " Radio;EsRadio;Online EsRadio;http://livestreaming.esradio.fm/stream64.mp3;esradio;;;;;"
					+ " Radio;Europa FM;Online Europa FM;https://atres-live.europafm.com/live/europafm/master.m3u8;europafm;;;;;"
					+ " Radio;Kiss FM;Online Kiss FM;http://kissfm.kissfmradio.cires21.com/kissfm.mp3;kissfm;;;;;"
					+ " Radio;LocaFm;Online Fun Radio;http://s3.we4stream.com:8045/liv;locafm;;;;;"				
					+ " Radio;Los 40 principales;Online Los 40 principales;https://20103.live.streamtheworld.com/LOS40.mp3;los40;;;;;"		
					+ " Radio;M80 Radio;Online M80 Radio;https://20103.live.streamtheworld.com/LOS40_CLASSIC.mp3;m80radio;;;;;"		
					+ " Radio;Radio Ol\u00e9;Online Radio Ol\u00e9;https://20103.live.streamtheworld.com/RADIOLEAAC.aac;radiole;;;;;"		
					+ " Radio;RockFM;Online M\u00fasica Rock;https://flucast-bl05.flumotion.com/cope/rockfm-low.mp3;rockfm;;;;;"		
					+ " Radio;Rne Cl\u00e1sica;Online Radio cl\u00e1sica;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r2_main.m3u8;rtve;;;;;"		
					+ " Radio;Rne Nacional;Online Radio nacional;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r1_main.m3u8;rtve;;;;;"		
					+ " Radio;Rne Radio 3;Online Radio radio3;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r3_main.m3u8;rtve;;;;;"
					+ " Radio;Rne Radio 4;Online Radio radio4;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r4_main.m3u8;rtve;;;;;"		
					+ " Radio;Rne Radio 5;Online Radio radio5;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_r5_madrid_main.m3u8;rtve;;;;;"		
					+ " Radio;Rne Radio Exterior;Online Radio exterior;https://rtvelivestream.akamaized.net/rtvesec/rne/rne_re_main.m3u8;rtve;;;;;"
					+ " Radio;Marca;Online Marca M\u00e1laga;http://malagafm.streaming-pro.com:8130/malagafmmobile;marca;;;;;"
					+ " Radio;FlaixFM;Online FlaixFM;https://flaixfm.streaming-pro.com:8001/flaixfm.mp3;flaixfm;;;;;"
					+ " Radio;Rac1;Online Rac1;https://25703.live.streamtheworld.com/RAC_1.mp3;rac1;;;;;"	
					+ " Radio;Rac105;Online Rac105;https://playerservices.streamtheworld.com/api/livestream-redirect/RAC105AAC.m3u8;rac105;;;;;"	
					+ " Radio;Rtva Canal Sur;Online Canal Sur;https://cdnlive.codev8.net/rtvalive/smil:channel9.smil/playlist.m3u8;canalsur;;;;;"	
					+ " Radio;Rtva Andaluc\u00eda;Online Radio Andaluc\u00eda;https://cdnlive.codev8.net/rtvalive/smil:channel34.smil/playlist.m3u8;canalsur;;;;;"	
					+ " Radio;Rtva Flamenco;Online Radio Flamenco;https://cdnlive.codev8.net/rtvalive/smil:channel7.smil/playlist.m3u8;canalsur;;;;;"	
					+ " Radio;Rtva Fiesta;Online Canal Fiesta;https://cdnlive.codev8.net/rtvalive/smil:channel5.smil/playlist.m3u8;canalsur;;;;;"	
					+ "Radio;Intereconom\u00eda;Web de Radio;https://streaming.intereconomia.com;intereconomia;;;;;"
					+ " Radio;A punt Radio;Web oficial;https://bcovlive-a.akamaihd.net/0841326767184ef7acc0489071ec64da/eu-central-1/6057955885001/playlist_dvr.m3u8;apuntr;;;;;"
					+ " Radio;Arag\u00f3n Radio;Web oficial;https://cartv.streaming.aranova.es/hls/live/aragonradio_aragonradio1.m3u8;aragontelevision;;;;;"
					+ " Radio;Catalunya Radio;Web oficial;https://directes-radio-int.ccma.cat/live-content/catalunya-radio-hls/bitrate_1.m3u8;cataradior;;;;;"
					+ " Radio;Eitb Radio;Web oficial;https://multimedia.eitb.eus/live-content/radioeuskadi-hls/bitrate_1.m3u8;eitb;;;;;"
					+ " Radio;Extremadura;Web oficial;https://klive.kaltura.com/s/env/cluster-1-d.live.nvp1/live/hls/p/5581662/e/1_2zizy6dv/tl/main/st/0/t/8OI63sdIWH6ZGVpx4cj5TQ/index-s32.m3u8;canalextremadura;;;;;"
					+ " Radio;Crtvg Radio;Web oficial;http://wecast06-h-cloud.flumotion.com/radiogalega/live.mp3;crtvg;;;;;"
					+ " Radio;IB3 Radio;Web oficial;http://streaming01.ib3radio.com:8000/ib3radio.mp3;ib3;;;;;"
					+ " Radio;Onda Murcia;Web oficial;https://crmlive.redctnet.es/liveedge/orm/orm/playlist.m3u8;ondamurcia;;;;;"
					+ " Radio;Rtpa Radio;Web oficial;https://cdnlive.codev8.net/rtpalive/smil:radio.smil/master.m3u8;rtpa;;;;;"
					+ " Radio;Telemadrid Radio;Web oficial;https://tvradio-1-23-secure2.akamaized.net/master.m3u8;telemadrid;;;;;"
					+ " Radio;RockSatelite;Madrid rock, pop;https://stream.tunerplay.com/listen/rocksatelite/rocksatelite.mp3;rsradio;;;;;"
					+ "Radio;AdagioRadio;Madrid baroque, clasical, opera;https://stream.tunerplay.com/radio/8010/adagioradio.mp3;asradio;;;;;"				
					+ "Radio;SmoothJazz;MedRadio Jazz, smooth jazz;https://smoothjazz.cdnstream1.com/2585_128.mp3;medradio;;;;;"				
					+ " Radio;SpektraFM;Online M\u00fasica 80 y 90;http://stm1.emiteonline.com:8008/spektrafm;spektra;;;;;"					
					+ " Radio;Radio Mar\u00eda;La radio de la virgen;http://dreamsiteradiocp.com:8060/stream.mp3;microfono;;;;;"					
					+ " Radio;Capital Radio;Radio econ\u00f3mica;http://capitalradio-live.flumotion.com/capital-radio/capitalradio.mp3;microfono;;;;;"					
					+ " Radio;Dance Radio;M\u00fasica Dance;https://20103.live.streamtheworld.com/LOS40_DANCEAAC.aac;microfono;;;;;"					
					+ " Radio;HitFm;Radio musical;http://hitfm.kissfmradio.cires21.com/hitfm.mp3;microfono;;;;;"					
					+ " Radio;Radio Capital;M\u00fasica de todos los tiempos;http://streaming.martiproduccions.com:8000/capitalhd;microfono;;;;;"					
					+ " Radio;Radio Country;M\u00fasica Country;http://streaming.radiostreamlive.com/radiocountrylive_devices;microfono;;;;;"					
					+ " Radio;Radio Rock On;Rock Classic;http://streaming.radiostreamlive.com/radiorockon_devices;microfono;;;;;"					
					+ " Radio;Radio Latina;M\u00fasica Latina;http://185.23.192.118:8000/stream.mp3;microfono;;;;;"					
					+ " Radio;Radio Love;Love Songs;http://streaming.radiostreamlive.com/radiolovelive_devices;microfono;;;;;"					
					+ " Radio;Sonic Fm;M\u00fasica electr\u00f3nica;https://streams.cloudcast.media/radio/8000/listen.mp3;microfono;;;;;"	
					+ " Radio;XtraFm;Costa Blanca;https://stream.jfkradio.es/xtrafm;microfono;;;;;"	
					+ " Radio;RockRock;M\u00fasica Rock;http://streaming.radiostreamlive.com/radiorockon_devices;microfono;";
					
					emisorasinfo = recuperar;
		}
						
		// Guardamos las emisoras de radio
		SharedPreferences.Editor editor = prefs.edit();
		// The file is cleared and rewritten on every start. The defaults are persisted the first
		// time, and otherwise the stored list is written back unchanged.
		editor.clear();
		editor.putString("emisorasinfo", emisorasinfo);
		editor.commit();
			
		// Example: 'R;A;B;u;ic;;;;; R;C;D;v;id;' gives two records. The second keeps its leading
		// space, but that only touches field 0, which nothing here displays or stores.
		stations = emisorasinfo.split(";;;;;");

		//Activamos los botones		
		button1 =  findViewById(R.id.irainicio); 
 		button1.setOnClickListener(new View.OnClickListener() {   
		public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(RadioOnline.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			    startActivity(intent);
			}
		});
		
		// Asks before replacing the station list with the downloaded one.
		button2 =  findViewById(R.id.ordenar); 
 		button2.setOnClickListener(new View.OnClickListener() {   
		public void onClick(View arg0) {
			    actualiza();
			}
		});
		
		button3 =  findViewById(R.id.podcast); 
 		button3.setOnClickListener(new View.OnClickListener() {   
		public void onClick(View arg0) {
			    podcast();
			}
		});
		
		//ListView
		grid_main = findViewById(R.id.listado);
		// The adapter reads stations directly, so stations must be filled before the list is
		// attached.
		ImageAdapter adapter = new ImageAdapter(this);
		grid_main.setAdapter(adapter);
		
		// ListView Item Click Listener
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position 0 is the header record, so it opens the Radio screen instead of the
				// player. Every other position indexes stations directly, because getCount returns
				// stations.length and each row matches one record.
				if (position==0) {
					Intent intent = new Intent();
					intent.setClass(RadioOnline.this, Radio.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				    startActivity(intent);	
				} else {
    			cargapagina(stations[position]);
				}
			}
        });
	}
	
	// Menu podcast
    private void podcast() {
		// Array of choices
		CharSequence emisoras[] = new CharSequence[] { "Cadena 100", "Cadena Cope", "Cadena Dial" , "Cadena Ser", 
				"EsRadio", "Kiss FM", "Los 40 Principales", "Melod\u00eda FM", "Onda Cero", "RNE", "Radio Marca" };
		// Each tapped index opens a podcast page through a browser chooser.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Podcast:");
		builder.setItems(emisoras, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
			// The indexes here must follow the order of the emisoras array. Adding or reordering a
			// name there means shifting these branches to match.
			if (which == 0) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cadena100.es/podcasts")), "Select Browser"));
				}	    	
			if (which == 1) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cope.es/podcasts")), "Select Browser"));
				}	
			if (which == 2) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.cadenadial.com/podcast")), "Select Browser"));
				}	
			if (which == 3) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://cadenaser.com/ser/podcasts/")), "Select Browser"));
				}
			if (which == 4) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://esradio.libertaddigital.com/podcast.html")), "Select Browser"));
				}	
			if (which == 5) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.kissfm.es/tag/podcast/")), "Select Browser"));
				}
			if (which == 6) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://los40.com/podcast/")), "Select Browser"));
				}
			if (which == 7) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.melodia-fm.com/podcast/")), "Select Browser"));
				}
			if (which == 8) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ondacero.es/podcast/")), "Select Browser"));
				}
			if (which == 9) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.rtve.es/play/radio/podcasts/")), "Select Browser"));
				}
			if (which == 10) {
				startActivity(Intent.createChooser(
						new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.marca.com/podcast.html?intcmp=MENUMIGA&s_kw=podcasts")), "Select Browser"));
				}				
			}
		});
		// The handler does nothing, and AlertDialog dismisses itself after a button press, so
		// 'Cerrar' only closes the list.
		builder.setPositiveButton("Cerrar",  new DialogButtonClickHandler() );
		builder.show();
    }
    

	/**
	 * No-op listener whose only use is giving the podcast dialog a close button.
	 */
	public class DialogButtonClickHandler implements DialogInterface.OnClickListener {		
		public void onClick( DialogInterface dialog, int clicked) {}
	}
    
    // Seleccionamos un item de la lista de radios
    private void cargapagina(String opcion) {
		String[] linea = new String[1];
		linea[0] = "";
		
		// Pasamos algunos valores para poder crear la radio
		String[] item;
		// Index 1 is the name, 3 the stream address and 4 the drawable name. A record with fewer
		// than five fields throws ArrayIndexOutOfBoundsException when these are read below.
		item = opcion.split(";");
		
		//Guardamos los datos
		SharedPreferences prefs = getSharedPreferences("ReproductorInfo", MODE_PRIVATE);
		// Before it is overwritten, the stream from the previous selection becomes 'antiguo'. On
		// first use there is none, so the new stream fills both keys. Example: choosing X then Y
		// stores antiguo=X and radio=Y.
		String antiguo = prefs.getString("radio", "");
		if (antiguo.equals("")) antiguo = item[3];
		   
		SharedPreferences.Editor editor = prefs.edit();
		// clear wipes every other key in ReproductorInfo, so only these four values remain after
		// the commit.
		editor.clear();
		editor.putString("antiguo", antiguo);
		editor.putString("emisora", item[1]);
		editor.putString("iconoradio", item[4]);
		editor.putString("radio", item[3]);			   
		editor.commit();				
		
		// Cargamos el reproductor		
		Intent intent = new Intent();
		intent.setClass(RadioOnline.this, Reproductor.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);	    
    }
    
    // Crea la lista del ListView
    public class ImageAdapter extends BaseAdapter {

    	public static final int ACTIVITY_CREATE = 10;

    	Context mContext;
    	int registros;

    	public ImageAdapter(Context c) {
    		mContext = c;
    	} 
	    
    	@Override
    	public int getCount() {
    		// The count is read from stations on each call, so it follows whichever list onCreate
    		// loaded.
    		registros=stations.length;
    		return registros;
    	}
	    
    	@Override
    	public Object getItem(int arg0) {
    		return null;
    	}
    	
    	@Override
    	public long getItemId(int arg0) {
    		return 0;
    	}
	    
		@Override
		public View getView(int position, View grid, ViewGroup parent) {
		 // Rows are recycled. A reused view keeps the text sizes from an earlier row unless one of
		 // the size branches below applies again.
		 if (grid == null) {grid = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);}
		 ImageView imagenview = grid.findViewById(R.id.titular);
		 TextView titular = grid.findViewById(R.id.descripcion);
		 TextView descripcion = grid.findViewById(R.id.detalle);
		 contenido = stations[position].split(";");
		 // Field 4 is looked up by name as a drawable in this package. getIdentifier returns 0
		 // when no drawable has that name.
		 imagenview.setImageResource(getResources().getIdentifier(contenido[4], "drawable", getPackageName()));
		    titular.setText(contenido[1]);
			descripcion.setText(contenido[2]);
			
		     // Ajustamos el tamaño de la letra
		     if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			    	SharedPreferences pref = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
			    	// The stored value is a percentage. 35, 70, 100, 130 and 165 map to title
			    	// sizes 6 to 30 in steps of 6, with the description 4 smaller; for example
			    	// '130' gives 24 and 20. An empty value skips this, another number leaves the
			    	// sizes unchanged, and non-numeric text makes parseInt throw
			    	// NumberFormatException.
			    	String letra = pref.getString("TamanoLetra", "");
			    	
			    	if (!letra.equals("")) {
			    		
			    	if (Integer.parseInt(letra)==35){
			    		titular.setTextSize(6);
			    		descripcion.setTextSize(2);
			    	}
						
			    	if (Integer.parseInt(letra)==70) {
			    		titular.setTextSize(12);
			    		descripcion.setTextSize(8);
			    		}
		 
			    	if (Integer.parseInt(letra)==100) {
			    		titular.setTextSize(18);
			    		descripcion.setTextSize(14);
			    		}
			    	
			    	if (Integer.parseInt(letra)==130) {
			    		titular.setTextSize(24);
			    		descripcion.setTextSize(20);
			    		}
			    	
			    	if (Integer.parseInt(letra)==165) {
			    		titular.setTextSize(30);
			    		descripcion.setTextSize(26);
			    		}
			    	}
		     }
		    
		return grid;
        }
    }
    
    // Actualizamos la lista de emisoras
    private void actualiza() {
		// Only 'Aceptar' starts the download. 'Cancelar' has an empty handler, so it just closes
		// the dialog.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		 alertDialog.setTitle("Actualizar");
		 alertDialog.setMessage("\u00bfQuieres actualizar el dial de las emisoras?");
		 alertDialog.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog,	int which) {
			 Toast.makeText(RadioOnline.this, "Actualizando emisoras, espere por favor ...", Toast.LENGTH_SHORT).show();
			 // The network fetch runs inside ProgressTask, keeping it off the UI thread.
			 new ProgressTask().execute();
		 }  
		 }); 
		 
		 alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int which) {
			
		 }
		 });
			  alertDialog.show();
    }
    
    /**
     * doInBackground runs cargaxml on a worker thread. onPostExecute then runs on the UI thread to
     * save the result and reload the list.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPostExecute(final Boolean resul) {
        	// The Boolean result is always true and goes unused. Success is judged by
        	// emisorasderadio instead, which cargaxml sets to the empty literal on any failure.
        	if (emisorasderadio!="") {
        		// Guardamos las nuevas emisoras
				SharedPreferences prefs = getSharedPreferences("MiRadioEmisoras", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// Replaces the whole stored list, and the next onCreate splits this string. It
				// must use the same ';' and ';;;;;' layout as the defaults, and a string under 30
				// characters would be swapped back for the defaults.
				editor.clear();
				editor.putString("emisorasinfo", emisorasderadio);
				editor.commit();
        		Toast.makeText(RadioOnline.this, "Fin de la actualizaci\u00f3n.", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				// Starting this same activity with CLEAR_TOP finishes and recreates it, so
				// onCreate runs again and reads the saved list.
				intent.setClass(RadioOnline.this, RadioOnline.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				startActivity(intent);
        	} else {
        		Toast.makeText(RadioOnline.this, "No se ha podido realizar la actualizaci\u00f3n.", Toast.LENGTH_SHORT).show();
        	}
        }

        /**
         * Exceptions are swallowed here, since cargaxml already resets emisorasderadio on its own
         * errors.
         */
        protected Boolean doInBackground(final Void... args) {
        	try {
        		cargaxml();
        	} catch (Exception e) { }
            return true;
        }
    }
    
    // Read the xml with the stations
    private void cargaxml(){
	 String text = "";
	
	// Any download or parse failure, including those raised inside the loops, reaches the outer
	// catch, which resets emisorasderadio to the empty string.
	try {
		
	URL url = new URL("https://radio-dial.example/img/emisoras.xml");
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	// Do not resolve external entities from the downloaded xml
	dbf.setExpandEntityReferences(false);
	try {
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	} catch (Exception e) { }
	DocumentBuilder db = dbf.newDocumentBuilder();
	Document doc = db.parse(new InputSource(url.openStream()));
	// normalize merges adjacent text nodes, so getFirstChild below returns the whole dial text as
	// one node.
	doc.getDocumentElement().normalize();

	NodeList xmlemisoras = doc.getElementsByTagName("radio");
	// Every 'emisoras' element inside every 'radio' element is visited, and each one overwrites
	// emisorasderadio. Only the last dial in document order is kept: two entries with dials P and
	// Q leave Q.
	for (int i = 0; i < xmlemisoras.getLength(); i++) {
	Node item = xmlemisoras.item(i);

	if (item.getNodeType() == Node.ELEMENT_NODE) {
		Element elemento = (Element) item;
		NodeList name = elemento.getElementsByTagName("emisoras");

		for (int j = 0; j < name.getLength(); j++) {
			Element line = (Element) name.item(j);
			// A dial with no child nodes yields the empty string. An 'emisoras' element with no
			// dial at all makes item(0) return null, and the call on it throws into the outer
			// catch.
			if (line.getElementsByTagName("dial").item(0).hasChildNodes()){text = line.getElementsByTagName("dial").item(0).getFirstChild().getNodeValue();}else{text="";};
			emisorasderadio = text;
		}
	}
	}
	} catch (Exception e) { emisorasderadio= "";	}
    }
}
