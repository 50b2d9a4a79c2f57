/*
 * Shows an hour-by-hour forecast for one chosen day of a saved locality, and lets the user
 * screenshot and share it. onCreate reads the locality and the chosen day index from shared
 * preferences, wires four buttons and attaches an ImageAdapter to the list, then calls
 * cargadetalle. cargadetalle unpacks the per-locality forecast strings into parallel row arrays
 * (icons, hours, descriptions, rain, wind), which the adapter reads by row position. dameicono and
 * damefechatexto return their results through the fields iconotexto, fechatexto and diaenletra
 * rather than return values, so the order of those calls matters. The photo button captures the
 * root view, writes a JPEG to Downloads, asks the media scanner to index it and offers to open a
 * launcher app whose label looks like a gallery.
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
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Most fields are shared state between onCreate, cargadetalle and the adapter; cargadetalle fills
 * the row arrays and ImageAdapter indexes them with the same position.
 */
public class MiPuebloTiempoDetalle extends Activity {
	TextView nombre;
	TextView mapageneral;
	TextView posigeneral;
	TextView diaytemperatura;
	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton button4;
	AlertDialog.Builder alertBox;
	Intent intent;
	ImageAdapter adapter;
	ListView grid_main;
	Bitmap bitmap;
	File imagePath;
	SharedPreferences.Editor edit1;
	String mess;
	String dias;
	Integer manno;
	Integer mmes;
	Integer mdia;
	Integer mhora;
	Integer mihora;
	private ProgressDialog dialog;
	String diadetalle;
	String intervalo;
	Integer wk=2;
	String municipio="";
	Calendar c = Calendar.getInstance();
	Integer anno;
	String annos;
	Integer mes;
	Integer dia;
    private AdView adView;
	String localidad="";
	/**
	 * Each array starts as a one-element {""} so the adapter has one harmless row to draw before
	 * cargadetalle replaces it.
	 */
	String[] cargadatos={""};
	String[] iconos={""};
	String[] fecha={""};
	String[] fechacompleta={""};
	String[] descripcion={""};
	String[] detalle={""};
	String[] detalletemperatura={""};
	/**
	 * Offset added to today's weekday by damefechatexto; it grows by one for each date that
	 * damefechatexto accepts, so weekday names depend on how many earlier days were processed.
	 */
	Integer numerodelasemana=0;
    String fechas="";
    String estados="";
    String probabilidades="";
    String temperaturas="";
    String vientovelocidad="";
    String vientodireccion="";
    String temperaturas2="";
    String humedad="";
    String termica="";
	/**
	 * Accumulators: each appended piece ends in ';', so splitting on ';' later yields exactly one
	 * element per appended row.
	 */
	String dfechas="";
    String dfechascompleta="";
    String ddescripcion="";
    String ddetalle="";
    String ddetalletemperatura="";
    String ddetalleviento="";
    String[] detalleviento={""};
    String diconos="";
    /**
     * Per-day lists, split on ';' from the stored preference strings; index i is day i of the
     * stored forecast.
     */
    String[] cfechas={""};
    String[] cdescripcion={""};
    String[] cdetalle1={""};
    String[] cdetalle2={""};
    String[] cdetalle3={""};
    String[] cdetalle4={""};
	String[] cdetalle5={""};
	String[] cdetalle6={""};
	String[] cdetalle7={""};
    /**
     * Time-segment values for the current day, split on ',' from one entry of the per-day lists;
     * later indices are segment numbers.
     */
    String[] ccdescripcion={""};
    String[] ccdetalle1={""};
    String[] ccdetalle2={""};
    String[] ccdetalle3={""};
    String[] ccdetalle4={""};
	String[] ccdetalle5={""};
	String[] ccdetalle6={""};
	String[] ccdetalle7={""};
    /**
     * Hour labels; its length is the row count the adapter reports.
     */
    String[] choras={""};
    String fechatexto="";
    String horas="";
    String diaenletra="";
    String iconotexto="";
    String horac="";
    SharedPreferences userDetailsTiempo;
	String posicion="";
	String[] posi={""};

	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	@SuppressWarnings("ResourceType")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Forces the AsyncTask class to load before anything else runs; any failure is swallowed.
    	try {
   	        Class.forName("android.os.AsyncTask");
   	    } catch(Throwable ignore) {
   	    }
    	
    	super.onCreate(savedInstanceState);
    	// Window features must be requested before setContentView, or the platform throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
 
	       	setContentView(R.layout.mipueblotiempodetalle);

	// Ajuste para barra de notificaciones en Android 15+
	try {
		// Above API 34 the root background view is padded top and bottom by the status bar height;
		// any exception here is ignored and the layout stays unpadded.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			int statusBarHeight;
			if (resourceId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			} else {
				// Valor fijo de reserva según la versión
				int fallbackDp = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
				// Converts the fallback dp to pixels with rounding, e.g. 60 dp at density 2.0
				// gives 120.5, truncated to 120 px.
				statusBarHeight = (int) (fallbackDp * getResources().getDisplayMetrics().density + 0.5f);
			}
			View background = findViewById(R.id.background);
			background.setPadding(0, statusBarHeight, 0, statusBarHeight);
		}
	} catch (Exception e) {
	}


        // The "localidad" preference must hold at least two ';'-separated fields, since index 1 is
        // read below; with fewer, this throws.
        SharedPreferences userDetails = getSharedPreferences("LocalidadInfo", MODE_PRIVATE);
		localidad = userDetails.getString("localidad", "");
		posicion = userDetails.getString("posicion", "");
		cargadatos = localidad.split(";");
		posi = posicion.split(";");
		localidad= cargadatos[0];
		municipio= cargadatos[1];

		userDetails = getSharedPreferences("LocalidadDetalle", MODE_PRIVATE);
		// Chosen day index kept as text and parsed later in cargadetalle; 0 is the first stored
		// day.
		diadetalle = userDetails.getString("detalle", "");

   	    // Calendar.MONTH is zero-based, hence the +1; month and day are then zero-padded, e.g. 3
   	    // becomes "03".
   	    anno= c.get(c.YEAR);
	    mes=c.get(c.MONTH)+1;
		dia=c.get(c.DAY_OF_MONTH);
	    annos=anno.toString();
	    mess=mes.toString();
		dias=dia.toString();
	
		if(mess.length()==1){
			mess="0"+mess;
		}
		if(dias.length()==1){
			dias="0"+dias;
		}

		Integer hora =c.get(c.HOUR_OF_DAY);

		// Hour 12 itself still takes the first branch, since the test is strictly greater than 12.
		if(hora>12){
			intervalo="1224_p01wesp0.jpg";
		}
		else{
			intervalo="0012_p01wesp0.jpg";
		}

        nombre =findViewById(R.id.eltiempoen);
		nombre.setText(municipio);

		button1 = findViewById(R.id.iraweb);
	   	button1.setOnClickListener(new OnClickListener() {
	   	public void onClick(View arg0) {
				 // Expects a name like "Town (Province)" and keeps the text up to the space before
				 // '(' ; e.g. "Ávila (Ávila)" gives "Ávila", then "ávila", then "avila". Without
				 // '(' indexOf returns -1 and substring throws.
				 String municipiobusqueda=municipio.substring(0,municipio.indexOf("(")-1);
				// Lower-casing first means upper-case accented letters are also caught by the
				// lower-case replacements below.
				municipiobusqueda=municipiobusqueda.toLowerCase();
				municipiobusqueda=municipiobusqueda.replace("'", "");
				// replaceAll takes a regex, but these accented letters are plain literals, so each
				// call is a simple character swap.
				municipiobusqueda=municipiobusqueda.replaceAll("á", "a");
				municipiobusqueda=municipiobusqueda.replaceAll("ã", "a");
				municipiobusqueda=municipiobusqueda.replaceAll("â", "a");
				
				municipiobusqueda=municipiobusqueda.replaceAll("é", "e");
				municipiobusqueda=municipiobusqueda.replaceAll("ê", "e");
				
				municipiobusqueda=municipiobusqueda.replaceAll("í", "i");
				
				municipiobusqueda=municipiobusqueda.replaceAll("ó", "o");
				municipiobusqueda=municipiobusqueda.replaceAll("õ", "o");
				municipiobusqueda=municipiobusqueda.replaceAll("ô", "o");
				
				municipiobusqueda=municipiobusqueda.replaceAll("ú", "u");
				
				municipiobusqueda=municipiobusqueda.replaceAll("ç", "c");
				municipiobusqueda=municipiobusqueda.replaceAll("à", "a");
				municipiobusqueda=municipiobusqueda.replaceAll("è", "e");
				municipiobusqueda=municipiobusqueda.replaceAll("ì", "i");
				municipiobusqueda=municipiobusqueda.replaceAll("ò", "o");
				municipiobusqueda=municipiobusqueda.replaceAll("ù", "u");

			// Opens a browser chooser on the weather service's search page with the normalised
			// town name as query.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, 
		    	Uri.parse("http://www.aemet.es/es/buscador?str="+municipiobusqueda)), "Select Browser"));
		  }
	   	});

		button2 = findViewById(R.id.foto);
	   	button2.setOnClickListener(new OnClickListener() {
	   	public void onClick(View arg0) {

				// Above API 22 runtime permission requests are started; they are asynchronous, so
				// the capture below runs at once without waiting for the answer.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
					pidepermisoswrite();
					pidepermisosread();
				}

				bitmap = takeScreenshot();
				saveBitmap(bitmap);  
		  }
	   	});
	   	
	   	button3 = findViewById(R.id.volver);
	   	button3.setOnClickListener(new OnClickListener() {
		   	public void onClick(View arg0) {
		   	// CLEAR_TOP brings an existing MiPuebloTiempo back and finishes the activities above
		   	// it instead of stacking a new copy.
		   	intent = new Intent();
			intent.setClass(MiPuebloTiempoDetalle.this, MiPuebloTiempo.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(intent);
		  }
	   	});
	   	
	   	button4 = findViewById(R.id.irainicio);
	   	button4.setOnClickListener(new OnClickListener() {
		public void onClick(View arg0) {
		        
		    	// Same CLEAR_TOP return path, to the Inicio screen.
		    	Intent intentInicio = new Intent();
			    intentInicio.setClass(MiPuebloTiempoDetalle.this, Inicio.class);
			    
			    intentInicio.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	startActivity(intentInicio);
		  }
	   	});
	   	
	   	// The adapter is attached before data exists; it then shows the single placeholder row
	   	// until cargadetalle refreshes the list.
	   	grid_main = findViewById(R.id.listatiempo);
	   	adapter = new ImageAdapter(this);
	       grid_main.setAdapter(adapter);

	        manno= c.get(c.YEAR);
	        mmes=c.get(c.MONTH);
	        mdia=c.get(c.DAY_OF_MONTH);
	        mhora=c.get(c.HOUR_OF_DAY);
	    
	        // Forecast data is stored per locality, in a preferences file whose name ends with the
	        // locality id.
	        userDetailsTiempo = getSharedPreferences("DetalleTiempoInfo"+localidad, MODE_PRIVATE);
	    
	        // Must run after grid_main, adapter and userDetailsTiempo are set, since it reads the file
	        // and refreshes the list.
	        cargadetalle(diadetalle);

		// Ad loading is best effort; any exception, such as a missing view, is ignored.
		try{
			adView = this.findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}catch(Exception e){

		}
    }

	 /**
	  * Reads nine preference strings, each holding one ';'-separated entry per day whose entry is
	  * ','-separated per time segment, and turns the chosen day into hourly rows. Days 0 and 1 use
	  * four segments (indices 3 to 6), days 2 and 3 use two halves (1 and 2), later days one
	  * whole-day segment (0). Any exception, from missing data, a bad index or a parse, falls to
	  * the single-row fallback.
	  */
	 private void cargadetalle(String posi) {
		try {

			fechas = userDetailsTiempo.getString("fechas", "");
			estados = userDetailsTiempo.getString("estados", "");
			probabilidades = userDetailsTiempo.getString("probabilidades", "");
			temperaturas = userDetailsTiempo.getString("temperaturas", "");
			vientodireccion = userDetailsTiempo.getString("vientodireccion", "");
			vientovelocidad = userDetailsTiempo.getString("vientovelocidad", "");
			temperaturas2 = userDetailsTiempo.getString("temperaturas2", "");
			humedad = userDetailsTiempo.getString("humedad", "");
			termica = userDetailsTiempo.getString("termica", "");

		    cfechas = fechas.split(";");
		    cdescripcion = estados.split(";");
		    cdetalle1 = probabilidades.split(";");
		    cdetalle2 = temperaturas.split(";");
		    cdetalle3 = vientodireccion.split(";");
		    cdetalle4 = vientovelocidad.split(";");
			cdetalle5 = temperaturas2.split(";");
			cdetalle6 = humedad.split(";");
			cdetalle7 = termica.split(";");

			// Every day up to the chosen one is visited, not only the target, because each
			// accepted date advances numerodelasemana. E.g. today Tuesday (3) and day "2": i=0
			// gives 3 Martes, i=1 gives 4 Miércoles, i=2 gives 5 Jueves.
			for (Integer i = 0; i <= Integer.parseInt(diadetalle); i++) {
				ccdescripcion = cdescripcion[i].split(",");
				ccdetalle1 = cdetalle1[i].split(",");
				ccdetalle2 = cdetalle2[i].split(",");
				ccdetalle3 = cdetalle3[i].split(",");
				ccdetalle4 = cdetalle4[i].split(",");
				ccdetalle5 = cdetalle5[i].split(",");
				ccdetalle6 = cdetalle6[i].split(",");
				ccdetalle7 = cdetalle7[i].split(",");
				damefechatexto(cfechas[i],i);

				// Only the target day produces rows, and only if damefechatexto accepted its date
				// (it leaves fechatexto empty for stale dates).
				if((i==Integer.parseInt(diadetalle))&&(fechatexto!="")) {
					dfechas = dfechas + diaenletra+";";
					dfechascompleta = dfechascompleta + fechatexto+";";
					// The temperature list for a day holds the maximum first and the minimum
					// second.
					ddetalletemperatura = ddetalletemperatura + "Máx: " + ccdetalle2[0] + "  Mín: " + ccdetalle2[1]+";";

					if((i== 0)||(i== 1)){
						// Hoy y mañana: tramos de seis horas a partir de la hora actual
						if (i== 0) {
							// For today the rows start at the current hour.
							mihora = c.get(c.HOUR_OF_DAY);
						} else {
							// Builds today's date as yyyy-MM-dd; if stored day 1 is today, the
							// stored data began yesterday, so rows start at the current hour;
							// otherwise they start at 0.
							Integer n=c.get(c.MONTH);
							n = n + 1;
							String nn = n.toString();
							if (nn.length() < 2) {
								nn = "0" + nn;
							}
							Integer y=c.get(c.YEAR);
							String yy = y.toString();
							Integer day=c.get(c.DAY_OF_MONTH);
							String dd =  day.toString();
							if (dd.length() < 2) {
								dd = "0" + dd;
							}
							String fechaconsulta=yy + "-" + nn + "-" + dd;
							if ((i == 1) &&  fechaconsulta.equals(cfechas[i]))  {
								mihora = c.get(c.HOUR_OF_DAY);
							} else {
								mihora = 0;
							}
						}

						// The temperature, humidity and feels-like lists sit one index lower than
						// the segment index (segment 3 uses index 2), so their lengths decide how
						// much the wind line can show.
						Integer longitudph2 = ccdetalle5.length;
						Integer longitudhu = ccdetalle6.length;
						Integer longitudt = ccdetalle7.length;

						// Blocks run in sequence over hours 0–5, 6–11, 12–17 and 18–24, each
						// starting at mihora. A block whose range is already past is skipped. E.g.
						// at hour 14 the third block covers 14–17, mihora becomes 18, and the
						// fourth covers 18–24, giving 11 rows.
						if(mihora<6) {
							for (Integer x = mihora; x < 6; x++) {
								// dameicono sets iconotexto from this segment's description.
								dameicono(ccdescripcion[3], ccdetalle1[3]);

								// Hours 0–5 get night icons. dameicono assigns string literals, so
								// these == checks match by interned reference. No night name
								// equals a later key, so at most one swap happens. Families
								// without a listed night name, such as "cubierto", stay unchanged.
								if(iconotexto=="despejado"){iconotexto="despejadonoche";}
								if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
								if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
								if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
								if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
								if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
								if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
								if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
								if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
								if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
								if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
								if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
								if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
								if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
								if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
								if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}

								diconos = diconos + iconotexto+";";
								// Row label such as "7:00"; the same index in every accumulator
								// belongs to this row.
								horas = horas + x.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[3] +";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[3] + "%;";

								// With at least three temperature entries the line adds
								// temperature, and with humidity and feels-like lists just as long
								// it adds both; otherwise only wind direction and speed.
								if(longitudph2>2){
									if((longitudhu>2)&&(longitudt>2)){
										ddetalleviento=ddetalleviento +"Viento: "+ccdetalle3[3] + "   Vel.: "+ccdetalle4[3]+" Km/h   Temp.: "+ccdetalle5[2]+"\nHumedad: "+ccdetalle6[2]+"%    Sens. Térmica: "+ccdetalle7[2]+";";
									}else {
										ddetalleviento = ddetalleviento + "Viento: " + ccdetalle3[3] + "   Vel.: " + ccdetalle4[3] + " Km/h    Temp.: " + ccdetalle5[2] + ";";
									}
								}else{
									ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[3] + "   Vel.: "+ccdetalle4[3]+" Km/h;";
								}
								// Holds the last hour written, so the +1 after the loop starts the
								// next block at the following hour (5 becomes 6).
								mihora = x;
							}
							mihora = mihora + 1;
						}

						if(mihora<12){
							for(Integer x = mihora; x<12; x++){
								dameicono(ccdescripcion[4], ccdetalle1[4]);
								// Within the 6–11 block only 6 and 7 get night icons.
								if((x==6)||(x==7)) {
									if(iconotexto=="despejado"){iconotexto="despejadonoche";}
									if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
									if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
									if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
									if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
									if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
									if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
									if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
									if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
									if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
									if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
									if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
									if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
									if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
									if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
									if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}
								}

								diconos = diconos + iconotexto+";";
								horas = horas + x.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[4]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[4] + "%;";

								if(longitudph2>3){
									if((longitudhu>3)&&(longitudt>3)){
										ddetalleviento=ddetalleviento +"Viento: "+ccdetalle3[4] + "   Vel.: "+ccdetalle4[4]+" Km/h   Temp.: "+ccdetalle5[3]+"\nHumedad: "+ccdetalle6[3]+"%    Sens. Térmica: "+ccdetalle7[3]+";";
									}else {
										ddetalleviento = ddetalleviento + "Viento: " + ccdetalle3[4] + "   Vel.: " + ccdetalle4[4] + " Km/h    Temp.: " + ccdetalle5[3] + ";";
									}
								}else{
									ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[4] + "   Vel.: "+ccdetalle4[4]+" Km/h;";
								}
								mihora = x;
							}
							mihora = mihora + 1;
						}

						// The 12–17 block never switches to night icons.
						if(mihora<18){
							for(Integer x = mihora; x<18; x++){

								dameicono(ccdescripcion[5], ccdetalle1[5]);
								diconos = diconos + iconotexto+";";
								horas = horas + x.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[5]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[5] + "%;";

								if(longitudph2>4){
									if((longitudhu>4)&&(longitudt>4)){
										ddetalleviento=ddetalleviento +"Viento: "+ccdetalle3[5] + "   Vel.: "+ccdetalle4[5]+" Km/h   Temp.: "+ccdetalle5[4]+"\nHumedad: "+ccdetalle6[4]+"%    Sens. Térmica: "+ccdetalle7[4]+";";
									}else {
										ddetalleviento = ddetalleviento + "Viento: " + ccdetalle3[5] + "   Vel.: " + ccdetalle4[5] + " Km/h    Temp.: " + ccdetalle5[4] + ";";
									}
								}else{
									ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[5] + "   Vel.: "+ccdetalle4[5]+" Km/h;";
								}
								mihora = x;
							}
							mihora = mihora + 1;
						}

						// This block runs through 24 inclusive, so a "24:00" row is produced;
						// hours 21–24 use night icons.
						if(mihora<=24){
							for(Integer x = mihora; x<=24; x++){
								dameicono(ccdescripcion[6], ccdetalle1[6]);
								if((x==21)||(x==22)||(x==23)||(x==24)) {
									if(iconotexto=="despejado"){iconotexto="despejadonoche";}
									if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
									if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
									if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
									if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
									if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
									if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
									if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
									if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
									if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
									if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
									if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
									if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
									if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
									if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
									if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}
								}

								diconos = diconos + iconotexto+";";
								horas = horas + x.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[6]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[6] + "%;";

								if(longitudph2>5){
									if((longitudhu>5)&&(longitudt>5)){
										ddetalleviento=ddetalleviento +"Viento: "+ccdetalle3[6] + "   Vel.: "+ccdetalle4[6]+" Km/h   Temp.: "+ccdetalle5[5]+"\nHumedad: "+ccdetalle6[5]+"%   Sens. Térmica: "+ccdetalle7[5]+";";
									}else {
										ddetalleviento = ddetalleviento + "Viento: " + ccdetalle3[6] + "   Vel.: " + ccdetalle4[6] + " Km/h    Temp.: " + ccdetalle5[5] + ";";
									}
								}else{
									ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[6] + "   Vel.: "+ccdetalle4[6]+" Km/h;";
								}
								// No +1 here, since no block follows.
								mihora = x;
							}
						}

					}else{

						// Later days have no current-hour start and always begin at midnight.
						mihora = 0;

						// Days 2 and 3 have two half-day segments: hours 0–11 take segment 1 and
						// 12–24 take segment 2, 25 rows in all, with night icons for 0–7 and
						// 21–24.
						if((i==2)||(i==3)) {
							// Dos tramos de doce horas
							for (Integer y = 0; y < 12; y++) {
								dameicono(ccdescripcion[1], ccdetalle1[1]);
								if((y==0)||(y==1)||(y==2)||(y==3)||(y==4)||(y==5)||(y==6)||(y==7)||(y==21)||(y==22)||(y==23)||(y==24)) {
									if(iconotexto=="despejado"){iconotexto="despejadonoche";}
									if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
									if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
									if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
									if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
									if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
									if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
									if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
									if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
									if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
									if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
									if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
									if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
									if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
									if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
									if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}
								}

								diconos = diconos + iconotexto+";";
								horas = horas + y.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[1]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[1] + "%;";
								// Only wind direction and speed are shown for these days;
								// temperature per hour is not read.
								ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[1] + "   Vel.: "+ccdetalle4[1]+" Km/h;";
							}
							for (Integer y = 12; y <= 24; y++) {
								dameicono(ccdescripcion[2], ccdetalle1[2]);
								if((y==0)||(y==1)||(y==2)||(y==3)||(y==4)||(y==5)||(y==6)||(y==7)||(y==21)||(y==22)||(y==23)||(y==24)) {
									if(iconotexto=="despejado"){iconotexto="despejadonoche";}
									if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
									if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
									if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
									if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
									if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
									if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
									if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
									if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
									if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
									if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
									if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
									if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
									if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
									if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
									if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}
								}
								diconos = diconos + iconotexto+";";
								horas = horas + y.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[2]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[2] + "%;";
								ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[2] + "   Vel.: "+ccdetalle4[2]+" Km/h;";
							}

						}else{
							// Un único tramo para todo el día
							for (Integer x = mihora; x <= 24; x++) {
								dameicono(ccdescripcion[0], ccdetalle1[0]);
								if((x==0)||(x==1)||(x==2)||(x==3)||(x==4)||(x==5)||(x==6)||(x==7)||(x==21)||(x==22)||(x==23)||(x==24)) {
									if(iconotexto=="despejado"){iconotexto="despejadonoche";}
									if(iconotexto=="intervalosnubosos"){iconotexto="intervalosnubososnoche";}
									if(iconotexto=="intervalosnubososconlluvia"){iconotexto="intervalosnubososconlluvianoche";}
									if(iconotexto=="intervalosnubososconlluviaescasa"){iconotexto="intervalosnubososconlluviaescasanoche";}
									if(iconotexto=="intervalosnubososconnieve"){iconotexto="intervalosnubososconnievenoche";}
									if(iconotexto=="intervalosnubososconnieveescasa"){iconotexto="intervalosnubososconnieveescasanoche";}
									if(iconotexto=="intervalosnubososcontormenta"){iconotexto="intervalosnubososcontormentanoche";}
									if(iconotexto=="intervalosnubososcontormentaylluviaescasa"){iconotexto="intervalosnubososcontormentaylluviaescasanoche";}
									if(iconotexto=="nuboso"){iconotexto="nubosonoche";}
									if(iconotexto=="nubosoconlluvia"){iconotexto="nubosoconlluvianoche";}
									if(iconotexto=="nubosoconlluviaescasa"){iconotexto="nubosoconlluviaescasanoche";}
									if(iconotexto=="nubosoconnieve"){iconotexto="nubosoconnievenoche";}
									if(iconotexto=="nubosoconnieveescasa"){iconotexto="nubosoconnieveescasanoche";}
									if(iconotexto=="nubosocontormenta"){iconotexto="nubosocontormentanoche";}
									if(iconotexto=="nubosocontormentaylluviaescasa"){iconotexto="nubosocontormentaylluviaescasanoche";}
									if(iconotexto=="poconuboso"){iconotexto="poconubosonoche";}
								}

								diconos = diconos + iconotexto+";";
								horas = horas + x.toString() + ":00;";
								ddescripcion = ddescripcion + ccdescripcion[0]+";";
								ddetalle = ddetalle + "Prob. Lluvia: " + ccdetalle1[0] + "%;";
								ddetalleviento=ddetalleviento+"Viento: "+ccdetalle3[0] + "   Vel.: "+ccdetalle4[0]+" Km/h;";
							}
						}
					}
				}
			}

		// Turns accumulators into row arrays; since only the target day appended, fecha[0],
		// fechacompleta[0] and detalletemperatura[0] belong to it.
		iconos = diconos.split(";");
		fecha = dfechas.split(";");
		choras = horas.split(";");
		fechacompleta = dfechascompleta.split(";");
		descripcion = ddescripcion.split(";");
		detalle = ddetalle.split(";");
		detalletemperatura = ddetalletemperatura.split(";");
		detalleviento = ddetalleviento.split(";");

		}catch(Exception e){
			// Fallback pieces end in ',' and are split on ',', giving one row: a rain icon and an
			// apology text.
			diconos="lluvia,";
			dfechas="Sin conexión,";
			ddescripcion="Perdone las molestias.,";
			ddetalle="";

			iconos = diconos.split(",");
			// horas uses ';' separators and holds no ',', so this split always gives one element,
			// keeping the list at exactly one row.
			choras = horas.split(",");
			fecha = dfechas.split(",");
			descripcion = ddescripcion.split(",");
			detalle = ddetalle.split(",");

		}

		// The same field is reused for the date header and then the temperature header.
		diaytemperatura=findViewById(R.id.diacompleto);
		diaytemperatura.setText(fecha[0] + " ("+fechacompleta[0]+")");
		diaytemperatura=findViewById(R.id.temperatura);
		diaytemperatura.setText(detalletemperatura[0]);

		// Redraws the list, scrolls to the top and tells the adapter its counts changed.
		grid_main.invalidateViews();
		grid_main.setSelectionAfterHeaderView();
		adapter.notifyDataSetChanged();

		}

	/**
	 * Maps an exact, case-sensitive forecast description to a drawable base name and leaves it in
	 * iconotexto. "noche" descriptions map to the day name, because the caller chooses night icons
	 * by hour. No two conditions test the same text, so at most one matches; anything unmatched
	 * becomes "nuboso".
	 */
	private void dameicono(String textodescripcion,String textoprob) {
		String icono = "";

			if (textodescripcion.equals("Despejado")) {
				icono = "despejado";
			}
		if (textodescripcion.equals("Despejado noche")) {
			icono = "despejado";
		}
			if (textodescripcion.equals("Poco nuboso")) {
				icono = "poconuboso";
			}
		if (textodescripcion.equals("Poco nuboso noche")) {
			icono = "poconuboso";
		}
			if (textodescripcion.equals("Intervalos nubosos")) {
				icono = "intervalosnubosos";
			}
		if (textodescripcion.equals("Intervalos nubosos noche")) {
			icono = "intervalosnubosos";
		}
			if (textodescripcion.equals("Nuboso")) {
				icono = "nuboso";
			}
		if (textodescripcion.equals("Bruma")) {
			icono = "nuboso";
		}
		if (textodescripcion.equals("Nuboso noche")) {
			icono = "nuboso";
		}
		if (textodescripcion.equals("Muy nuboso")) {
			icono = "muynuboso";
		}
			if (textodescripcion.equals("Cubierto")) {
				icono = "cubierto";
			}
			if (textodescripcion.equals("Nubes altas")) {
				icono = "poconuboso";
			}
		if (textodescripcion.equals("Nubes altas noche")) {
			icono = "poconuboso";
		}
			if (textodescripcion.equals("Intervalos nubosos con lluvia escasa")) {
					icono = "intervalosnubososconlluviaescasa";
			}
		if (textodescripcion.equals("Intervalos nubosos con lluvia escasa noche")) {
			icono = "intervalosnubososconlluviaescasa";
		}
			if (textodescripcion.equals("Nuboso con lluvia escasa")) {
				icono = "nubosoconlluviaescasa";
			}
		if (textodescripcion.equals("Nuboso con lluvia escasa noche")) {
			icono = "nubosoconlluviaescasa";
		}
		if (textodescripcion.equals("Muy nuboso con lluvia escasa")) {
			icono = "muynubosoconlluviaescasa";
		}
			if (textodescripcion.equals("Cubierto con lluvia escasa")) {
				icono = "cubiertoconlluviaescasa";
			}
			if (textodescripcion.equals("Intervalos nubosos con lluvia")) {
				icono = "intervalosnubososconlluvia";
			}
		if (textodescripcion.equals("Intervalos nubosos con lluvia noche")) {
			icono = "intervalosnubososconlluvia";
		}
			if (textodescripcion.equals("Nuboso con lluvia")) {
				icono = "nubosoconlluvia";
			}
		if (textodescripcion.equals("Nuboso con lluvia noche")) {
			icono = "nubosoconlluvia";
		}
		if (textodescripcion.equals("Muy nuboso con lluvia")) {
			icono = "muynubosoconlluvia";
		}
			if (textodescripcion.equals("Cubierto con lluvia")) {
				icono = "cubiertoconlluvia";
			}
			if (textodescripcion.equals("Intervalos nubosos con nieve escasa")) {
			    icono = "intervalosnubososconnieveescasa";
			}
		if (textodescripcion.equals("Intervalos nubosos con nieve escasa noche")) {
			icono = "intervalosnubososconnieveescasa";
		}
			if (textodescripcion.equals("Nuboso con nieve escasa")) {
			    icono = "nubosoconnieveescasa";
			}
		if (textodescripcion.equals("Nuboso con nieve escasa noche")) {
			icono = "nubosoconnieveescasa";
		}
		if (textodescripcion.equals("Muy nuboso con nieve escasa")) {
			icono = "muynubosoconnieveescasa";
		}
			if (textodescripcion.equals("Cubierto con nieve escasa")) {
				icono = "cubiertoconnieveescasa";
			}
			if (textodescripcion.equals("Intervalos nubosos con nieve")) {
				icono = "intervalosnubososconnieve";
			}
		if (textodescripcion.equals("Intervalos nubosos con nieve noche")) {
			icono = "intervalosnubososconnieve";
		}
			if (textodescripcion.equals("Nuboso con nieve")) {
				icono = "nubosoconnieve";
			}
		if (textodescripcion.equals("Nuboso con nieve noche")) {
			icono = "nubosoconnieve";
		}
		if (textodescripcion.equals("Muy nuboso con nieve")) {
			icono = "muynubosoconnieve";
		}
			if (textodescripcion.equals("Cubierto con nieve")) {
				icono = "cubiertoconnieve";
			}
			if (textodescripcion.equals("Intervalos nubosos con tormenta")) {
				icono = "intervalosnubososcontormenta";
			}
		if (textodescripcion.equals("Intervalos nubosos con tormenta noche")) {
			icono = "intervalosnubososcontormenta";
		}
			if (textodescripcion.equals("Nuboso con tormenta")) {
				icono = "nubosocontormenta";
			}
		if (textodescripcion.equals("Nuboso con tormenta noche")) {
			icono = "nubosocontormenta";
		}
		if (textodescripcion.equals("Muy nuboso con tormenta")) {
			icono = "nubosocontormenta";
		}
			if (textodescripcion.equals("Cubierto con tormenta")) {
				icono = "cubiertocontormenta";
			}
			if (textodescripcion.equals("Intervalos nubosos con tormenta y lluvia escasa")) {
			    icono = "intervalosnubososcontormentaylluviaescasa";
			}
		if (textodescripcion.equals("Intervalos nubosos con tormenta y lluvia escasa noche")) {
		    icono = "intervalosnubososcontormentaylluviaescasa";
		}
			if (textodescripcion.equals("Nuboso con tormenta y lluvia escasa")) {
			    icono = "nubosocontormentaylluviaescasa";
			}
		if (textodescripcion.equals("Nuboso con tormenta y lluvia escasa noche")) {
			icono = "nubosocontormentaylluviaescasa";
		}
		if (textodescripcion.equals("Muy nuboso con tormenta y lluvia escasa")) {
			icono = "muynubosocontormentaylluviaescasa";
		}
			if (textodescripcion.equals("Cubierto con tormenta y lluvia escasa")) {
				icono = "cubiertocontormentaylluviaescasa";
			}

			if (icono.equals("")) {
				icono = "nuboso";
			}

		iconotexto=icono;
	}

	/**
	 * Expects fechal as yyyy-MM-dd (year at 0–3, month at 5–6, day at 8–9); a shorter string
	 * throws from substring. On acceptance it sets fechatexto and diaenletra and advances
	 * numerodelasemana; a rejected date leaves both texts empty and the counter unchanged.
	 */
	private void damefechatexto(String fechal, Integer x) {
			String anno=fechal.substring(0, 4);
			String mes=fechal.substring(5, 7);
			String dia=fechal.substring(8, 10);

			if(mes.length()==1){
				mes="0"+mes;
			}

			String nombremes="";
			if(mes.equals("01")){nombremes="Enero";}
			if(mes.equals("02")){nombremes="Febrero";}
			if(mes.equals("03")){nombremes="Marzo";}
			if(mes.equals("04")){nombremes="Abril";}
			if(mes.equals("05")){nombremes="Mayo";}
			if(mes.equals("06")){nombremes="Junio";}
			if(mes.equals("07")){nombremes="Julio";}
			if(mes.equals("08")){nombremes="Agosto";}
			if(mes.equals("09")){nombremes="Septiembre";}
			if(mes.equals("10")){nombremes="Octubre";}
			if(mes.equals("11")){nombremes="Noviembre";}
			if(mes.equals("12")){nombremes="Diciembre";}

			 String diacompletoletras="";

			// ms is the current month in 1–12 form, for comparison with the parsed month msl.
			Integer ms = c.get(c.MONTH);
			Integer msl=Integer.parseInt(mes);
			ms=ms+1;

			 Integer dw=c.get(c.DAY_OF_WEEK);
			 Integer dm=c.get(c.DAY_OF_MONTH);
			 	Integer dml=Integer.parseInt(dia);
		Integer diasemana;

		// Calendar DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); adding the number of accepted
		// dates gives this date's weekday.
		diasemana=dw+numerodelasemana;

		// Rejects stale dates: an earlier day in the current month, or a day number above today's
		// in another month. E.g. today day 3: day 2 of this month is rejected, and day 31 of the
		// previous month is rejected too. If today is day 30, day 2 of next month is accepted.
		if((ms==msl)&&((dml-dm)<0)){
			fechatexto="";
			diaenletra="";
		}else if((msl!=ms)&&((dml-dm)>0)){
			fechatexto="";
			diaenletra="";
		}else{

			// One wrap maps sums up to 14 back into 1–7, e.g. Friday 6 + 3 = 9 becomes 2, Lunes.
			if(diasemana>7) {
				diasemana=diasemana-7;
			}

			if(diasemana<1) {
				diasemana = diasemana + 7;
			}

		if(diasemana==1){diacompletoletras="Domingo";}
			if(diasemana==2){diacompletoletras="Lunes";}
			if(diasemana==3){diacompletoletras="Martes";}
			if(diasemana==4){diacompletoletras="Miércoles";}
			if(diasemana==5){diacompletoletras="Jueves";}
			if(diasemana==6){diacompletoletras="Viernes";}
			if(diasemana==7){diacompletoletras="Sábado";}

			numerodelasemana=numerodelasemana+1;

			// Produces "dd Month yyyy" with the Spanish month name, keeping the day's leading
			// zero.
			fechatexto=dia+" "+nombremes+" "+anno;
			diaenletra=diacompletoletras;

		}
	}

	@SuppressWarnings("deprecation")
    public class ImageAdapter extends BaseAdapter {
		int registros=0;
		public static final int ACTIVITY_CREATE=10;
		Context mContext;
		String sinano="";
	
	
			public ImageAdapter(Context c) {
				mContext = c;
			}	
	
			public int getCount() {	
				// The count is recomputed on each call, so it follows the arrays after
				// cargadetalle replaces them.
				registros = choras.length;
				return registros;
			}
	
			/**
			 * Items and ids are not used by this list, so placeholders are returned.
			 */
			public Object getItem(int position) {
				return null;
			}
	
			public long getItemId(int position) {
				return 0;
			}
	
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = convertView;
		 		// Reuses the recycled row view when the list supplies one, inflating only when it
		 		// is null.
		 		if (v == null) {
					LayoutInflater vi = getLayoutInflater();
					v = vi.inflate(R.layout.mipueblotiempoiconosdetalle, null);
				}
		  		ImageView iconos = v.findViewById(R.id.estadotiempo);
		  		TextView horas = v.findViewById(R.id.horas);
			  	TextView detalle = v.findViewById(R.id.detalle);
			  	TextView descripcion = v.findViewById(R.id.descripcion);
				TextView viento = v.findViewById(R.id.viento);


                            // Icons are looked up by drawable name at run time, so every name
                            // dameicono or the night swaps produce needs a matching drawable.
                            int resourceId = getResources().getIdentifier(MiPuebloTiempoDetalle.this.iconos[position], "drawable",MiPuebloTiempoDetalle.this.getPackageName());
							iconos.setImageResource(resourceId);
			  	
			  		// Row heading such as "14:00 - Prob. Lluvia: 20%".
			  		horas.setText(MiPuebloTiempoDetalle.this.choras[position]+" - "+MiPuebloTiempoDetalle.this.detalle[position]);
			  		descripcion.setText(MiPuebloTiempoDetalle.this.descripcion[position]);
			  		viento.setText(MiPuebloTiempoDetalle.this.detalleviento[position]);
	 
					// Set on every bind, because a recycled view could otherwise keep another
					// colour.
					v.setBackgroundColor(Color.rgb(255,255,255));
	
			  		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			  			// The stored text-size setting is mapped 35→5, 70→10, 100→14, 130→19 and
			  			// 165→24 sp for hour, description and wind texts. Other values keep the
			  			// layout size, and a non-numeric value makes parseInt throw.
			  			SharedPreferences userDetails = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
			  			String tamanoletra = userDetails.getString("TamanoLetra", "");
	
			  			if(!tamanoletra.equals("")){
							if(Integer.parseInt(tamanoletra)==35){horas.setTextSize(5);descripcion.setTextSize(5);viento.setTextSize(5);}
							if(Integer.parseInt(tamanoletra)==70){horas.setTextSize(10);descripcion.setTextSize(10);viento.setTextSize(10);}
							if(Integer.parseInt(tamanoletra)==100){horas.setTextSize(14);descripcion.setTextSize(14);viento.setTextSize(14);}
							if(Integer.parseInt(tamanoletra)==130){horas.setTextSize(19);descripcion.setTextSize(19);viento.setTextSize(19);}
							if(Integer.parseInt(tamanoletra)==165){horas.setTextSize(24);descripcion.setTextSize(24);viento.setTextSize(24);}
			  			}		
			 
			  		}

					return v;
			
			}
		}
	
	

	/**
	 * Enables the drawing cache of the whole window's root view and returns the cached bitmap.
	 */
	public Bitmap takeScreenshot() {
	    View rootView = findViewById(android.R.id.content).getRootView();
	    rootView.setDrawingCacheEnabled(true);
	    return rootView.getDrawingCache();
	}

	public void saveBitmap(Bitmap bitmap) {
		
	    // Writes into the public Downloads folder under a name with a random number from 0 to
	    // 9999, at full JPEG quality.
	    imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)+"/mikiosko"+ (int) (Math.random()*10000) + ".jpg");
	    FileOutputStream fos;
	    try {
	       fos = new FileOutputStream(imagePath);
	       bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	       fos.flush();
	       fos.close();
	    	
			// The file is handed to the media scanner before the dialog, so a gallery app opened
			// from it can list the picture.
			galleryAddPic(imagePath);

			alertBox = new AlertDialog.Builder(this);
			alertBox.setTitle("Compartir");
			alertBox.setMessage("¿Quieres abrir la galería para compartir la foto?");


			alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					buscapaquetec();
				}
			});
			alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			alertBox.show();

	    } catch (FileNotFoundException e) {
	    	
	    	// Write failures are shown as a short toast and no dialog appears.
	    	Toast.makeText(this, "Screen Shot: "+e.getMessage(), Toast.LENGTH_SHORT).show();
	    	
	    } catch (IOException e) {
	    	
	    	Toast.makeText(this, "Screen Shot: "+e.getMessage(), Toast.LENGTH_SHORT).show();
	    	
	    }
	}
	
    
	/**
	 * Lists launcher activities and opens the first whose lower-cased label contains a gallery or
	 * photos word in English or Spanish; if none matches, only the toast appears.
	 */
	private void buscapaquetec(){
	    Toast.makeText(this,"Galería",Toast.LENGTH_SHORT).show();  
	    
	    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
	    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities( mainIntent, 0);
        
        for(int i=0;i<pkgAppsList.size();i++){
	        ResolveInfo resolveInfo = pkgAppsList.get(i);
	        String etiqueta = resolveInfo.activityInfo.loadLabel(getPackageManager()).toString().trim();
	        
	        etiqueta=etiqueta.toLowerCase();
	        if((etiqueta.indexOf("gallery")>=0)||(etiqueta.indexOf("galería")>=0)||(etiqueta.indexOf("galeria")>=0)||(etiqueta.indexOf("photos")>=0)||(etiqueta.indexOf("fotos")>=0)){
	        cargapaquete(resolveInfo.activityInfo.packageName);
	        break;
	        }
        }
	}
    
   /**
    * The package comes from a launcher query, so a launch intent is expected; NEW_TASK starts it
    * in its own task.
    */
   private void cargapaquete(String paquete){
     Intent launchIntent = getPackageManager().getLaunchIntentForPackage(paquete);
     launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     startActivity(launchIntent);
   }
    	
	/**
	 * Broadcasts a media-scan request with the file's Uri so the image is indexed.
	 */
	private void galleryAddPic(File f) {
		Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    this.sendBroadcast(mediaScanIntent);
	}
	@Override
    public void onDestroy() {
        // Dismisses the progress dialog if one is showing, before the window goes away.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        super.onDestroy();
    }

	/**
	 * If write access is missing: when no rationale is due (a first request, or "don't ask
	 * again"), an explanation dialog starts the request from its OK button; otherwise the request
	 * starts at once. Granted access does nothing.
	 */
	private void pidepermisoswrite(){
		int hasWriteStoragePermission = ContextCompat.checkSelfPermission(MiPuebloTiempoDetalle.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(MiPuebloTiempoDetalle.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(MiPuebloTiempoDetalle.this,
										new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
				return;
			}
			ActivityCompat.requestPermissions(MiPuebloTiempoDetalle.this,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}
	}

	/**
	 * Same flow as pidepermisoswrite, for read access.
	 */
	private void pidepermisosread(){
		int hasReadStoragePermission = ContextCompat.checkSelfPermission(MiPuebloTiempoDetalle.this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(MiPuebloTiempoDetalle.this,
					Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.requestPermissions(MiPuebloTiempoDetalle.this,
										new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
										REQUEST_CODE_ASK_PERMISSIONS);
							}
						});
				return;
			}
			ActivityCompat.requestPermissions(MiPuebloTiempoDetalle.this,
					new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}
	}

	/**
	 * Explanation dialog; only the positive button runs the given listener, and Cancel simply
	 * closes it.
	 */
	private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(MiPuebloTiempoDetalle.this)
				.setMessage(message)
				.setPositiveButton("Aceptar", okListener)
				.setNegativeButton("Cancelar", null)
				.create()
				.show();
	}

}
