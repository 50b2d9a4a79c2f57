/*
 * Runs one Android screen that keeps five colour-coded notebooks of notes. Each notebook is one
 * delimited string under the key palabrasg in its own SharedPreferences file: records are
 * separated by ";;;;;;", and each record holds text, weight and strike fields split by ";".
 * onCreate picks the active notebook from CuadernoInfo, scans all five notebooks for reminders due
 * today, loads the active one into items, and wires the tabs, buttons and list. The edit paths
 * (guardar, modificar, eliminar, ordenar and the shopping-list handlers) rewrite the in-memory
 * palabras, re-split it into items, commit it back and refresh ImageAdapter, which draws one row
 * per record. Other options launch speech input, location fixes, map and share intents, other
 * apps, and a text-file export and import of all five notebooks.
 */
package com.dravovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

	public class Cuaderno extends Activity {
		/**
		 * Row adapter for grid_main; it reads items directly, so every change to items must be
		 * followed by notifyDataSetChanged to show up.
		 */
		ImageAdapter adapter;
		LinearLayout fondo;
		TextView textof;
		TextView oamarillo,overde,orosa,onaranja,oazul;
		ImageButton button1,button2,button3,button4,button5;
		/**
		 * items holds the active notebook's records, one per array slot such as
		 * "Pan;normal;normal", or null when the notebook is empty; getCount returns 0 for null.
		 */
		private String[] items,campos;
		ListView grid_main;
		/**
		 * In-memory copy of the active notebook's stored string, e.g.
		 * "A;normal;normal;;;;;;B;bold;hint;;;;;;"; each record ends with the separator. guardar
		 * and the shopping handlers append to it and commit it, so it must match the preference
		 * before they run.
		 */
		private String palabras;
		private String palabrasLeidas;
		private String palabrasExportar;
		/**
		 * opcion is the colour name read from CuadernoInfo ("amarillo", "verde", "rosa", "naranja"
		 * or "azul"); opcioninfo is the matching preference file name, e.g. "CuadernoVerde", used
		 * by every read and write of the active notebook.
		 */
		String opcion,opcioninfo;
		private String[] bloques;
		private String[] partes;
		private String[] fechaTexto;
		String textoRecuerda;
		/**
		 * Today's date parts, filled in onCreate; mes is 1-based, and sdia and smes are not
		 * zero-padded, so the 5th gives "5", not "05".
		 */
		Integer anno;
		Integer mes;
		Integer dia;
		Integer diasemana;
		String sanno;
		String smes;
		String sdia;
		/**
		 * diatexto is today's weekday name with a trailing colon, e.g. "Lunes:", the same form
		 * guardarecordatoriosemanal writes, so a plain indexOf finds weekly reminders.
		 */
		String diatexto;
		String dmes;
		private static final int HELLO_ID = 1;
		/**
		 * CuadernoInfo holds only the key opcion; the tab handlers clear the file before writing
		 * it.
		 */
		private SharedPreferences ajustesOpcion;
        private SharedPreferences ajustesPalabras;
		private SharedPreferences ajustesExportar;
		private static final int VOICE_RECOGNITION_REQUEST_CODE = 1001;
		/**
		 * Scratch value shared by guardar, guardarcompra, eliminarcompra and modificar while they
		 * build the record text.
		 */
		String valor;
		Integer valorEntero;
		private AdView adView;
		/**
		 * Holds the "Posición" record chosen for a route between the "Ruta" click and the later
		 * location fix; muestramapa reads it and resets it to "".
		 */
		String posicionRuta="";
	    /**
	     * Must list the same entries in the same order as itemsCompra in listacompra, because
	     * DialogSelectionClickHandler maps the clicked index of that dialog into this array.
	     */
	    String[] milistac={"Pan","Biscotes","Pan de sanwhich","Pan de hamburguesa","Pan de perrito","Harina",    		  
	    		  "Café","Cola Cao","Nesquik","Té","Manzanilla",
	    		  "Huevos","Leche","Yogurt","Yogurt desnatado","Queso","Tranchetes",
	    		  "Lechuga","Tomates","Zanahorias","Judias Verdes","Patatas","Cebollas","Ajos", 
	    		  "Embutido","Jamón Serrano","Jamón Cocido","Salchichón","Paquete de chorizo","Pavo","Lomo","Mortadela","Chopped",
	    		  "Agua","Zumo","Coca Cola","Pepsi","Cerveza","Refrescos","Vino",
	    		  "Pasta","Macarrones","Tallarines","Spaghetti","Arroz","Garbanzos","Lentejas",
	    		  "Tomate Frito","Conservas","Atún","Sardinas","Mejillones",
	    		  "Fruta","Manzanas","Peras","Kiwi","Naranjas",
	    		  "Picoteo","Patatas fritas","Kikos","Almendras","Cacahuetes","Palomitas","Pipas",
	    		  "Pescado","Calamares","Gambas",
	    		  "Carne","Pollo","Pechuga Pollo","Alitas de pollo","Muslos de Pollo","Filete Ternera","Cinta de Lomo","Chorizo","Morcilla","Costillas", 
	    		  "Productos Limpieza","Sal lavavajillas","Detergente","Suavizante","Comida para mascota"};
	    /**
	     * "n" while a location request waits for its first fix and "s" once one has been handled,
	     * so a second update already queued is ignored.
	     */
	    String localizado="n";
	    private LocationListener locListener;private LocationManager locManager;
	    /**
	     * Today's reminder texts gathered from all five notebooks, each followed by ";", e.g. "
	     * Comprar;"; muestrarecuerda splits it into dialog lines.
	     */
	    String recuerda="";
		/**
		 * Set from the date picker in recordatorio; only the month and day are passed on to
		 * pidenota.
		 */
		Integer annoElegido;
	    Integer mesElegido;
	    Integer diaElegido;
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // requestWindowFeature has to run before any setContentView call below, or Android
	        // refuses the feature request.
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
            ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
            // Reading the colour first decides both the layout and opcioninfo; an empty value, as
            // on first launch, falls into the yellow branch.
            opcion=ajustesOpcion.getString("opcion", "");
            if(opcion.equals("") || opcion==null || opcion.equals("amarillo")) {	                   	
            	 setContentView(R.layout.cuaderno);
	             opcioninfo="CuadernoAmarillo";
	             fondo=findViewById(R.id.micuaderno);
			}
            if(opcion.equals("verde")) {	                   	
           	 	setContentView(R.layout.cverde);
           	 	opcioninfo="CuadernoVerde";
           	 	fondo=findViewById(R.id.micuaderno);
		    }
            if(opcion.equals("rosa")) {	                   	
           	 	setContentView(R.layout.crosa);
           	    opcioninfo="CuadernoRosa";
           	    fondo=findViewById(R.id.micuaderno);
		    }
            if(opcion.equals("naranja")) {	                   	
           	 	setContentView(R.layout.cnaranja);
           	    opcioninfo="CuadernoNaranja";
           	    fondo=findViewById(R.id.micuaderno);
		    }
		    if(opcion.equals("azul")) {	                   	
           	 	setContentView(R.layout.cazul);
           	    opcioninfo="CuadernoAzul";
           	    fondo=findViewById(R.id.micuaderno);
		    }
		   
		    // On API levels above UPSIDE_DOWN_CAKE the root view is padded top and bottom by the
		    // status bar height; any exception here is swallowed so layout still proceeds.
		    try {
		    	if(Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
		    		   // The system dimen status_bar_height is looked up by name; an id of 0 means
		    		   // it was not found and a fixed dp value is used instead.
		    		   int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			    	   int statusBarHeight = 0;
			    	   if (resourceId > 0)
			    	      statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			    	   else 
			    		   statusBarHeight = (int) ( (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140:60) * getResources().getDisplayMetrics().density + 0.5f);
			    	   findViewById(R.id.background).setPadding(0, statusBarHeight, 0, statusBarHeight);     
		    	}
		    	} catch (Exception e) {};
            
            /*cargar fecha*/
            Calendar calendario = Calendar.getInstance();
            anno = calendario.get(Calendar.YEAR); /*devuelve el año*/
            // Calendar.MONTH is 0-based, so adding 1 makes March 3, which the month-name chain
            // below expects.
            mes = calendario.get(Calendar.MONTH)+1; /*devuelve el mes*/
            dia = calendario.get(Calendar.DAY_OF_MONTH); /*devuelve el día del mes*/
            sanno= anno.toString();
            smes= mes.toString();
            sdia= dia.toString();
            /*semana*/
            diasemana = calendario.get(Calendar.DAY_OF_WEEK); /*devuelve el día de la semana*/
            // Calendar.DAY_OF_WEEK counts from Sunday as 1, so 1 maps to Domingo and 7 to Sábado.
            switch(diasemana)
            {
            	case 1:diatexto="Domingo:"; break;
            	case 2:diatexto="Lunes:"; break;
            	case 3:diatexto="Martes:"; break;
            	case 4:diatexto="Miércoles:"; break;
            	case 5:diatexto="Jueves:"; break;
            	case 6:diatexto="Viernes:"; break;
            	case 7:diatexto="Sábado:"; break;
            	default:diatexto=""; break;
            }
            // smes has no leading zero, so "3" selects Marzo; dmes must spell months exactly as
            // guardarecordatorio does for the reminder match to work.
            if(smes.equals("1")){
           	 dmes="Enero";
            }
            if(smes.equals("2")){
               	 dmes="Febrero";
            }
            if(smes.equals("3")){
               	 dmes="Marzo";
            }
            if(smes.equals("4")){
               	 dmes="Abril";
            }
            if(smes.equals("5")){
               	 dmes="Mayo";
            }
            if(smes.equals("6")){
               	 dmes="Junio";
            }
            if(smes.equals("7")){
               	 dmes="Julio";
            }
            if(smes.equals("8")){
               	 dmes="Agosto";
            }
            if(smes.equals("9")){
               	 dmes="Septiembre";
            }
            if(smes.equals("10")){
               	 dmes="Octubre";
            }
            if(smes.equals("11")){
               	 dmes="Noviembre";
            }
            if(smes.equals("12")){
               	 dmes="Diciembre";
            }
            int contador=0;
            // The same scan runs for all five notebooks: a non-empty notebook gets "*" on its tab
            // and its records due today are added to recuerda.
            ajustesPalabras = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            // An empty string and a lone separator both count as an empty notebook, which gets a
            // blank tab label.
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
            	textof=findViewById(R.id.amarillo);
	            textof.setText("*");
	            // String.split drops the trailing empty piece left by the final separator, so
	            // bloques has one entry per record.
	            bloques = palabras.split(";;;;;;");
	            for (contador=0;contador<bloques.length;contador++) {            	
	        	   partes = bloques[contador].split(";");
	        	   // A record is for today if its date part starts with "5 Marzo:" (as saved), or
	        	   // contains "Marzo 5:" or "Marzo 05:" (as rewritten by ordenar), or today's weekday name.
	        	   if(partes[0].startsWith(sdia+" "+dmes+":") || partes[0].indexOf(dmes+" "+sdia+":")>=0 || partes[0].indexOf(dmes+" 0"+sdia+":")>=0 || partes[0].indexOf(diatexto)>=0) {
	        	      // Example: "5 Marzo: comprar pan" splits on ":" into "5 Marzo" and " comprar
	        	      // pan"; the first two characters " c" are upper-cased, giving " Comprar
	        	      // pan".
	        	      fechaTexto= partes[0].split(":");
	        	      textoRecuerda=fechaTexto[1].substring(0,2).toUpperCase()+fechaTexto[1].substring(2, fechaTexto[1].length());
	    			  recuerda=recuerda + textoRecuerda + ";";       		 
	        	   }        	
	            }
            } else {
            	textof=findViewById(R.id.amarillo);
    	        textof.setText(" ");
            }
            // Same scan for the green notebook; only the preference file and tab id differ.
            ajustesPalabras = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
            	textof=findViewById(R.id.verde);
	            textof.setText("*"); 
	            bloques = palabras.split(";;;;;;");
	            for (contador=0;contador<bloques.length;contador++) {            	
	        	   partes = bloques[contador].split(";");
	        	   if(partes[0].startsWith(sdia+" "+dmes+":") || partes[0].indexOf(dmes+" "+sdia+":")>=0 || partes[0].indexOf(dmes+" 0"+sdia+":")>=0 || partes[0].indexOf(diatexto)>=0) {
	        	      fechaTexto= partes[0].split(":");
	        	      textoRecuerda=fechaTexto[1].substring(0,2).toUpperCase()+fechaTexto[1].substring(2, fechaTexto[1].length());
	    	          recuerda=recuerda + textoRecuerda + ";";       		 
	        	   }        	
	            }
            } else {
            	textof=findViewById(R.id.verde);
	            textof.setText(" ");
            }
            // Same scan for the blue notebook.
            ajustesPalabras = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
            	textof=findViewById(R.id.azul);
	            textof.setText("*");
	            bloques = palabras.split(";;;;;;");
	            for (contador=0;contador<bloques.length;contador++) {            	
	        	   partes = bloques[contador].split(";");
	        	   if(partes[0].startsWith(sdia+" "+dmes+":") || partes[0].indexOf(dmes+" "+sdia+":")>=0 || partes[0].indexOf(dmes+" 0"+sdia+":")>=0 || partes[0].indexOf(diatexto)>=0) {
	        	      fechaTexto= partes[0].split(":");
	        	      textoRecuerda=fechaTexto[1].substring(0,2).toUpperCase()+fechaTexto[1].substring(2, fechaTexto[1].length());
	    			  recuerda=recuerda + textoRecuerda + ";";       		 
	        	   }        	
	            }
            } else {
            	textof=findViewById(R.id.azul);
	            textof.setText(" ");
            }
            // Same scan for the orange notebook.
            ajustesPalabras = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
            	textof=findViewById(R.id.naranja);
	            textof.setText("*");
	            bloques = palabras.split(";;;;;;");
	            for (contador=0;contador<bloques.length;contador++) {            	
	        	   partes = bloques[contador].split(";");
	        	   if(partes[0].startsWith(sdia+" "+dmes+":") || partes[0].indexOf(dmes+" "+sdia+":")>=0 || partes[0].indexOf(dmes+" 0"+sdia+":")>=0 || partes[0].indexOf(diatexto)>=0) {
	        	      fechaTexto= partes[0].split(":");
	        	      textoRecuerda=fechaTexto[1].substring(0,2).toUpperCase()+fechaTexto[1].substring(2, fechaTexto[1].length());
	    			  recuerda=recuerda + textoRecuerda + ";";       		 
	        	   }        	
	            }
            } else {
            	textof=findViewById(R.id.naranja);
	            textof.setText(" ");
            }
            // Same scan for the pink notebook.
            ajustesPalabras = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
            	textof=findViewById(R.id.rosa);
	            textof.setText("*");
	            bloques = palabras.split(";;;;;;");
	            for (contador=0;contador<bloques.length;contador++) {            	
	        	   partes = bloques[contador].split(";");
	                if(partes[0].startsWith(sdia+" "+dmes+":") || partes[0].indexOf(dmes+" "+sdia+":")>=0 || partes[0].indexOf(dmes+" 0"+sdia+":")>=0 || partes[0].indexOf(diatexto)>=0) {
	        	      fechaTexto= partes[0].split(":");
	        	      textoRecuerda=fechaTexto[1].substring(0,2).toUpperCase()+fechaTexto[1].substring(2, fechaTexto[1].length());
	    			  recuerda=recuerda + textoRecuerda + ";";       		 
	        	   }        	
	            }
            } else {
            	textof=findViewById(R.id.rosa);
	            textof.setText(" ");
            }
            // With something due, the dialog is shown at most once per day; with nothing due, the
            // stored day mark is reset.
            if(recuerda!="" && recuerda!=null) {
            	muestrarecuerda();	            
            } else {
            	liberarecuerda();
            }
            // palabras was overwritten by each scan above, so the active notebook is reloaded
            // last; without this step palabras would still hold the pink notebook.
            ajustesPalabras = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
            palabras=ajustesPalabras.getString("palabrasg", "");
            if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
			   items = palabras.split(";;;;;;");
			   } else {
				items=null;
		       }
	        // Each colour tab stores its colour in CuadernoInfo and restarts this activity; with
	        // FLAG_ACTIVITY_CLEAR_TOP the running instance is finished and a new one reads the new
	        // colour in onCreate.
	        oamarillo=findViewById(R.id.amarillo);
	        oamarillo.setOnClickListener(
            new View.OnClickListener() {
            @Override
	            public void onClick(View arg0) {
				ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
	        	Editor e = ajustesOpcion.edit();
	    	    e.clear();
	    	    e.putString("opcion","amarillo");
	    	    e.commit();
                Intent intent=new Intent();
        	    intent.setClass(Cuaderno.this, Cuaderno.class);
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    startActivity(intent);			
            }});
	        overde=findViewById(R.id.verde);
	        overde.setOnClickListener(
            new View.OnClickListener() {
            @Override
	            public void onClick(View arg0) {
				ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
	        	Editor e = ajustesOpcion.edit();
	    	    e.clear();
	    	    e.putString("opcion","verde");
	    	    e.commit();
                Intent intent=new Intent();
        	    intent.setClass(Cuaderno.this, Cuaderno.class);
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    startActivity(intent);			
            }});
	        orosa=findViewById(R.id.rosa);
	        orosa.setOnClickListener(
            new View.OnClickListener() {
            @Override
	            public void onClick(View arg0) {
				ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
	        	Editor e = ajustesOpcion.edit();
	    	    e.clear();
	    	    e.putString("opcion","rosa");
	    	    e.commit();
                Intent intent=new Intent();
        	    intent.setClass(Cuaderno.this, Cuaderno.class);
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    startActivity(intent);			
            }});
	        onaranja=findViewById(R.id.naranja);
	        onaranja.setOnClickListener(
            new View.OnClickListener() {
            @Override
	            public void onClick(View arg0) {
				ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
	        	Editor e = ajustesOpcion.edit();
	    	    e.clear();
	    	    e.putString("opcion","naranja");
	    	    e.commit();
                Intent intent=new Intent();
        	    intent.setClass(Cuaderno.this, Cuaderno.class);
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    startActivity(intent);			
            }});
	        oazul=findViewById(R.id.azul);
	        oazul.setOnClickListener(
            new View.OnClickListener() {
            @Override
	            public void onClick(View arg0) {
				ajustesOpcion = getSharedPreferences("CuadernoInfo", Context.MODE_PRIVATE);
	        	Editor e = ajustesOpcion.edit();
	    	    e.clear();
	    	    e.putString("opcion","azul");
	    	    e.commit();
                Intent intent=new Intent();
        	    intent.setClass(Cuaderno.this, Cuaderno.class);
        	    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	    startActivity(intent);			
            }});
               // Bottom buttons: delete all, sort, add a note, the options menu, and return to
               // Inicio.
               button5=findViewById(R.id.eliminar);
	           button5.setOnClickListener(
	           new View.OnClickListener() {
	           public void onClick(View v) {
	        	   eliminartodo();
	       	   }});
               button4=findViewById(R.id.ordenar);
	           button4.setOnClickListener(
	           new View.OnClickListener() {
	           public void onClick(View v) {
	        	   ordenar();
	       	   }});
	           button3=findViewById(R.id.anadirtext);
	           button3.setOnClickListener(
	           new View.OnClickListener() {
	           public void onClick(View v) {
	        	   // An empty previous record tells anadir to create a new note instead of editing
	        	   // one.
	        	   anadir("");
	       	   }});
	           button2=findViewById(R.id.avoz);
	           button2.setOnClickListener(
	           new View.OnClickListener() {
	           public void onClick(View v) {
	        	   masopciones();
	       	   }});
	           button1=findViewById(R.id.irainicio);
	           button1.setOnClickListener(
	           new View.OnClickListener() {
	           public void onClick(View v) {
	               Intent intent=new Intent();
	       	       intent.setClass(Cuaderno.this, Inicio.class);
	       	       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	       	       startActivity(intent);
	       	   }});
	           // Tapping a row passes its index, which is also its index in items, to opciones.
	           grid_main = findViewById(R.id.listado);       	   
	           adapter=new ImageAdapter(this);
	           grid_main.setAdapter(adapter);
			   grid_main.setOnItemClickListener(new OnItemClickListener(){
			    public void onItemClick(AdapterView<?> a, View v, int position, long id){
			    	opciones(position);             
			    }});
			   // Any failure while loading the ad banner is ignored so the notebook still works.
			   try {
	        	      adView = this.findViewById(R.id.adView);
	  	              adView.setVisibility(View.VISIBLE);
	                  AdRequest adRequest = new AdRequest.Builder().build();
	                  adView.loadAd(adRequest);
	                } catch(Exception ex) {
		      	      
		            }
	}
		/**
		 * Writing "" to recordatorio clears the day mark, so the next day with a due reminder
		 * shows the dialog again.
		 */
		private void liberarecuerda() {            
			SharedPreferences loginPreferences = getSharedPreferences("CuadernoRecuerdaInfo", Context.MODE_PRIVATE);
			 Editor e = loginPreferences.edit();
			 e.clear();
			 e.putString("recordatorio","");
		     e.commit();
	    }
	    /**
	     * Shows today's reminders in a list dialog titled with weekday and full date, then records
	     * the day so the dialog does not reappear on later launches that same day.
	     */
	    private void muestrarecuerda() {
		    // This local items shadows the field; it holds the reminder lines, not the notebook
		    // records.
		    String[] items = recuerda.split(";");
		    SharedPreferences loginPreferences = getSharedPreferences("CuadernoRecuerdaInfo", Context.MODE_PRIVATE);
	        // The stored mark has the form "sdia dmes sanno;", e.g. "5 Marzo <year>;", so the
	        // dialog appears when the mark does not contain today's day, month and year.
	        if(loginPreferences.getString("recordatorio","").indexOf(sdia+" "+dmes+" "+sanno)<0) {
	           Editor e = loginPreferences.edit();
	           e.clear();
		       e.putString("recordatorio",sdia+" "+dmes+" "+sanno+";");
		       e.commit();
		       AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   builder.setTitle(diatexto+" "+sdia+" "+dmes+" "+sanno);
			   // Tapping a reminder line only dismisses the dialog.
			   builder.setItems(items, new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int item) {
			      // nada;
			   }});
		     builder.show();
            }             
	    }
	    /**
	     * The index of each entry in itemsMenu selects the branch below, so the array and the
	     * branches must stay in the same order.
	     */
	    private void masopciones() {
	    	 CharSequence[] itemsMenu = {"Nota por voz","Lista de Compra","Recordatorio","Compartir Lista","Abrir Calendario","Abrir Calculadora","Localizar posición","Reproducir Lista","Exportar Notas","Importar Notas"};
	    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("Selecciona:");
			    builder.setItems(itemsMenu, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			       if(item==0) {
			    	startVoiceRecognitionActivity();
			       } 
			       if(item==1) {
			        listacompra();
				   }
			       if(item==2) {
			        opcionesrecordatorio();
			       }
			       if(item==3) {
	               compartirlista();
	              }
			       if(item==4) {
	               buscapaquetec();
	              }
			       if(item==5) {
			        buscapaquete();
		           }
			       if(item==6) {
			    	// Permission requests are asynchronous, so localizarposicion runs right away;
			    	// if it throws while permission is missing, the catch below drops the
			    	// exception and no fix is requested.
			    	if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
				      pidepermisosgps();
				    }
			    	try {
			        localizarposicion();
			        } catch(Exception e) {};
		           }
			       if(item==7){
			        reproductorlista();
			       }
			       if(item==8){
				    // Write and read permissions are both requested on API 23 and above before the
				    // confirmation dialog opens.
				    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
			    	   pidepermisoswrite();
				       pidepermisosread();
				      }			       
			    	exportar();
		           }
			       if(item==9){
					    if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
				    	   pidepermisoswrite();
					       pidepermisosread();
					    }				       
				    	importar();
			           }			       
	    	    }});
                builder.show();
		}
	    /**
	     * Index 0 leads to a date-based reminder (day and month), index 1 to a weekday reminder.
	     */
	    private void opcionesrecordatorio() {
	    		 CharSequence[] itemsRecordatorio = {"Mensual","Semanal"};
		    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setTitle("Recordatorio:");
				    builder.setItems(itemsRecordatorio, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				       if(item==0) {
				    	recordatorio();
				       } 				       
				       if(item==1) {
					        rsemanal();
						   }
		    	    }});
	                builder.show();
			}
	    /**
	     * The weekday index passed on starts at 0 for Lunes; guardarecordatoriosemanal must use
	     * the same order.
	     */
	    private void rsemanal() {
	    		 CharSequence[] itemsSemana = {"Lunes","Martes","Miércoles","Jueves","Viernes","Sábado","Domingo"};
		    	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setTitle("Día de la semana:");
				    builder.setItems(itemsSemana, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	pidenotasemanal(item);
		    	    }});
	                builder.show();
			}
	    /**
	     * A reminder is saved only when the entered text is not empty; Cancelar discards it.
	     */
	    private void pidenotasemanal(final Integer diaSemana) {
	   		EditText txtnota = new EditText(this);
	        txtnota.setText("");
	        txtnota.setSingleLine(false);
	        txtnota.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Recordatorio:");
	        builder.setView(txtnota);
	        builder.setNeutralButton("Aceptar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	 String texto=txtnota.getText().toString();
	        	 if(texto.length() > 0) {
	              guardarecordatoriosemanal(diaSemana,texto); 
	        	 }
	        }});     
	        builder.setNegativeButton("Cancelar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0,
	        int arg1) {
	       	 //nada
	         }});
	        builder.show();
		 }
	    /**
	     * Example: rdia 0 and "gimnasio" give "Lunes: gimnasio", which guardar stores as "Lunes:
	     * gimnasio;normal;normal"; onCreate later matches it through diatexto "Lunes:".
	     */
	    private void guardarecordatoriosemanal(Integer rdia,String nota) {
	    	String fecha="";
	    	if(rdia==0)
	    	 fecha="Lunes";
	    	if(rdia==1)
		 	 fecha="Martes";
	    	if(rdia==2)
		 	 fecha="Miércoles";
	    	if(rdia==3)
		 	 fecha="Jueves";
	    	if(rdia==4)
		 	 fecha="Viernes";
	    	if(rdia==5)
		 	 fecha="Sábado";
	    	if(rdia==6)
		 	 fecha="Domingo";
	    	fecha=fecha+": "+nota;
			guardar(fecha);
	    }
	    /**
	     * DatePickerDialog uses a 0-based month, so it opens on today via mes-1 and hands back a
	     * 0-based month.
	     */
	    private void recordatorio() {
	    	OnDateSetListener listener=new OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
			    // The chosen year is kept in annoElegido but is not part of the saved text, so the
			    // record matches that day and month in any year.
			    annoElegido=year; 			// Apuntamos las selecciones del usuario en variables 
			    mesElegido=month;
			    diaElegido=day;
			    pidenota(mesElegido,diaElegido);
			  }};
	          new DatePickerDialog(this, listener, anno, mes-1, dia).show();	    	  
	    }
	    /**
	     * The day is turned into text without padding, e.g. 5 becomes "5", matching the "sdia
	     * dmes:" form that onCreate looks for.
	     */
	    private void pidenota(final Integer mesNota,final Integer diaNota) {
	    	final String diaTexto = diaNota.toString() ;
	   		EditText txtnota = new EditText(this);
	        txtnota.setText("");
	        txtnota.setSingleLine(false);
	        txtnota.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Recordatorio:");
	        builder.setView(txtnota);
	        builder.setNeutralButton("Aceptar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	 String texto=txtnota.getText().toString();
	        	 if(texto.length() > 0) {
	              guardarecordatorio(mesNota,diaTexto,texto); 
	        	 }
	        }});     
	        builder.setNegativeButton("Cancelar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0,
	        int arg1) {
	       	 //nada
	         }});
	        builder.show();
	    }
	    /**
	     * mesTexto is the picker's 0-based month; e.g. 2 with day "5" and note "cita" gives "5
	     * Marzo: cita".
	     */
	    private void guardarecordatorio(Integer mesTexto,String diaTexto,String nota) {
	    	String mesw="";
	    	if(mesTexto==0)
	    		mesw="Enero";
	    	if(mesTexto==1)
	    		mesw="Febrero";
	    	if(mesTexto==2)
	    		mesw="Marzo";
	    	if(mesTexto==3)
	    		mesw="Abril";
	    	if(mesTexto==4)
	    		mesw="Mayo";
	    	if(mesTexto==5)
	    		mesw="Junio";
	    	if(mesTexto==6)
	    		mesw="Julio";
	    	if(mesTexto==7)
	    		mesw="Agosto";
	    	if(mesTexto==8)
	    		mesw="Septiembre";
	    	if(mesTexto==9)
	    		mesw="Octubre";
	    	if(mesTexto==10)
	    		mesw="Noviembre";
	    	if(mesTexto==11)
	    		mesw="Diciembre";
	    	diaTexto=diaTexto+" "+mesw+": "+nota;
			guardar(diaTexto);
	    }
	    /**
	     * Creates a listener and asks the GPS provider for updates every 1000 ms with no minimum
	     * distance; the first fix removes the listener and goes to guardarposicion.
	     */
	    private void localizarposicion() throws SecurityException {
	    	try {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				     // The flag check keeps an update delivered before removeUpdates takes effect
				     // from opening a second dialog.
				     if(location!=null  && localizado.equals("n")) {
					    locManager.removeUpdates(locListener);
					    guardarposicion(location);
				     }
			}
			public void onProviderDisabled(String provider){}
			public void onProviderEnabled(String provider){}
			public void onStatusChanged(String provider, int status, Bundle extras){}
		    };
	        // The flag is reset before the request so a new search is not ignored after an earlier
	        // one finished.
	        localizado="n";
			Toast.makeText(this, "Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", Toast.LENGTH_SHORT).show();
			
			locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 0, locListener); 
			} catch (IllegalArgumentException ex) {
				Toast.makeText(Cuaderno.this, "No se ha podido acceder al gps.", Toast.LENGTH_SHORT).show();
		       }
		}
	    /**
	     * Sets the flag to "s" and asks for an optional description; the position is saved either
	     * way, since Cancelar also calls guardampos.
	     */
	    private void guardarposicion(final Location posic) {
	    	if(posic!=null) {
	    		localizado="s";
	    	EditText txtnota = new EditText(this);
	        txtnota.setText("");
	        txtnota.setSingleLine(false);
	        txtnota.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("¿Quieres añadir descripción?");
	        builder.setView(txtnota);
	        builder.setNeutralButton("Aceptar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	        	 String texto=txtnota.getText().toString();
	        	 if(texto.length() > 0) {
	        		 // Example: description "casa" gives the prefix "Posición casa: ", later read
	        		 // by opciones, which offers "Ver mapa" for records starting with "Posición".
	        		 guardampos("Posición "+texto+": ",posic);	 
	        	 } else {
	        		 guardampos("Posición: ",posic);	 
	        	 }	              	 
	        }});     
	        builder.setNegativeButton("Cancelar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0,int arg1) {
	        	guardampos("Posición: ",posic);	 
	         }});
	        builder.show();
	      }
	    }
	    /**
	     * Appends latitude and longitude as "lat,lon" using Double.toString, e.g. "Posición:
	     * 1.5,2.5", the form muestraposicion and muestramapa parse back.
	     */
	    private void guardampos(String mensaje,Location loc) {
	    	Double latitud=loc.getLatitude();
            Double longitud=loc.getLongitude();
            guardar(mensaje+latitud.toString()+","+longitud.toString());
	    }
	    /**
	     * Confirms before exporta overwrites the export file.
	     */
	    private void exportar() {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Exportar Notas");
	        builder.setMessage("¿Quieres guardar tus notas en un archivo de texto?");
	        builder.setNeutralButton("Aceptar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	              exporta(); 
	        }});     
	        builder.setNegativeButton("Cancelar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0,
	        int arg1) {
	       	 //nada
	         }});
	        builder.show();
	    }
	    private void importar() {
	    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("Importar Notas");
	        builder.setMessage("¿Quieres cargar tus notas desde un archivo de texto?");
	        builder.setNeutralButton("Aceptar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0, int arg1) {
	              importa(); 
	        }});     
	        builder.setNegativeButton("Cancelar", new
	        DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface arg0,
	        int arg1) {
	       	 //nada
	         }});
	        builder.show();
	    }
	    /**
	     * Writes all five notebooks into Download/Cuadernonotas/cuadernonotas.txt, each followed
	     * by fifteen dashes, in the fixed order yellow, green, blue, pink, orange; importa depends
	     * on that order.
	     */
	    private void exporta() {
	    	    palabrasLeidas="";
	    	    palabrasExportar="";
	    		String estadoSD = Environment.getExternalStorageState() ;
	    		// Without mounted external storage nothing is written and a message explains why.
	    		if(Environment.MEDIA_MOUNTED.equals(estadoSD)) {
	    		  try { 
	        	     Toast.makeText(Cuaderno.this, "Exportando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
	                 File carpeta = new File(
	                           Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
	                             "Cuadernonotas");
	                 if (!carpeta.exists()) {
	                   carpeta.mkdirs();
	                 }
	                 File file = new File(carpeta, "cuadernonotas.txt");                                                    
	                 // Any earlier export is deleted so the file holds only this export.
	                 if (file.exists()) {
	                   file.delete();
	                 }                                                              
	                 FileWriter out = new FileWriter(file);
	    			 
	    			 	ajustesExportar = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
	    			 	palabrasLeidas=ajustesExportar.getString("palabrasg", "");
		    			if(palabrasLeidas!=null && !palabrasLeidas.equals("") && !palabrasLeidas.equals(";;;;;;")) {
		    				palabrasExportar=palabrasExportar+palabrasLeidas+"---------------";
		    			} else {
		    			    // An empty notebook is written as a single space so every slot between
		    			    // dashes has content; with plain "", String.split in importa would
		    			    // drop the empty trailing slots and find fewer than five.
		    			    palabrasExportar=palabrasExportar+" "+"---------------";
		    			}
		    			ajustesExportar = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
		    			palabrasLeidas=ajustesExportar.getString("palabrasg", "");
		    			if(palabrasLeidas!=null && !palabrasLeidas.equals("") && !palabrasLeidas.equals(";;;;;;")) {
		    			  palabrasExportar=palabrasExportar+palabrasLeidas+"---------------";
		    			} else {
		    			  palabrasExportar=palabrasExportar+" "+"---------------";
		    			}
		    			ajustesExportar = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
		    			palabrasLeidas=ajustesExportar.getString("palabrasg", "");
		    			if(palabrasLeidas!=null && !palabrasLeidas.equals("") && !palabrasLeidas.equals(";;;;;;")) {
		    			  palabrasExportar=palabrasExportar+palabrasLeidas+"---------------";
		    			} else {
		    			  palabrasExportar=palabrasExportar+" "+"---------------";
		    			}
		    			ajustesExportar = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
		    			palabrasLeidas=ajustesExportar.getString("palabrasg", "");
		    			if(palabrasLeidas!=null && !palabrasLeidas.equals("") && !palabrasLeidas.equals(";;;;;;")) {
		    				palabrasExportar=palabrasExportar+palabrasLeidas+"---------------";
		    			} else {
		    				palabrasExportar=palabrasExportar+" "+"---------------";
		    			}
		    			ajustesExportar = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
		    			palabrasLeidas=ajustesExportar.getString("palabrasg", "");
		    			if(palabrasLeidas!=null && !palabrasLeidas.equals("") && !palabrasLeidas.equals(";;;;;;")) {
		    				palabrasExportar=palabrasExportar+palabrasLeidas+"---------------";
		    			} else {
		    			    palabrasExportar=palabrasExportar+" "+"---------------";
		    			}
	                 // The whole text is written in one append and the writer is closed; an
	                 // IOException anywhere in the try shows the failure message instead of the
	                 // success one.
	                 out.append(palabrasExportar);
	    	         out.flush();
	    	         out.close();
	    	         Toast.makeText(Cuaderno.this, "Se ha realizado la exportación.", Toast.LENGTH_SHORT).show();
	  		      } catch( IOException ex ) {
	     	  		    Toast.makeText(Cuaderno.this, "No se ha podido realizar la exportación ...", Toast.LENGTH_SHORT).show();
	     		  }
	    		  } else {
	    			  Toast.makeText(Cuaderno.this, "No se puede acceder a la tarjeta para realizar la exportación ...", Toast.LENGTH_SHORT).show();
	    		  }
	    }
	    /**
	     * Reads the export file back and replaces all five notebooks, then restarts the activity
	     * so tabs and list reload.
	     */
	    private void importa() {
	    	palabrasLeidas="";
	    		String estadoSD = Environment.getExternalStorageState() ;
	    		if(Environment.MEDIA_MOUNTED.equals(estadoSD)) {
	    		  try { 
	        	     Toast.makeText(Cuaderno.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
	                 File carpeta = new File(
	                 Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
	                   "Cuadernonotas");
		              File file = new File(carpeta, "cuadernonotas.txt");
		              if(file.exists()) {
			              BufferedReader in = new BufferedReader(new FileReader(file));
			              String linea;
			              // Lines are joined with no separator, so any line breaks in the file are
			              // dropped before splitting.
			              while( ( linea = in.readLine() ) != null ) {
				            palabrasLeidas=palabrasLeidas+linea;
			              }
				          in.close();
				          String[] cuadernos = palabrasLeidas.split("---------------");
				          // Only a file that splits into exactly five pieces is imported; any
				          // other count leaves the notebooks untouched and shows no message.
				          if(cuadernos.length==5) {
					    	   // A piece of length 1 or less, such as the single space written for
					    	   // an empty notebook, is stored as an empty notebook.
					    	   if(cuadernos[0]!=null && cuadernos[0].length()>1) {
			 			    	 ajustesExportar = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
				        		 Editor ex = ajustesExportar.edit();
			        			 ex.clear();
			        			 ex.putString("palabrasg",cuadernos[0]);
			        			 ex.commit();
			        		   } else {
			        			 ajustesExportar = getSharedPreferences("CuadernoAmarillo", Context.MODE_PRIVATE);
				        		 Editor ex = ajustesExportar.edit();
			        			 ex.clear();
			        			 ex.putString("palabrasg","");
			        			 ex.commit();
			        			}
			    			  if(cuadernos[1]!=null && cuadernos[1].length()>1) {
			                		ajustesExportar = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
					        		Editor ex = ajustesExportar.edit();
				        			ex.clear();
				        			ex.putString("palabrasg",cuadernos[1]);
				        			ex.commit();
				        		  } else {
				        			ajustesExportar = getSharedPreferences("CuadernoVerde", Context.MODE_PRIVATE);
					        		Editor ex = ajustesExportar.edit();
				        			ex.clear();
				        			ex.putString("palabrasg","");
				        			ex.commit();
				        		  } 
			    			  if(cuadernos[2]!=null && cuadernos[2].length()>1) {
				                	ajustesExportar = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
						        	Editor ex = ajustesExportar.edit();
					        		ex.clear();
					        		ex.putString("palabrasg",cuadernos[2]);
					        		ex.commit();
			        			  } else {
			        				ajustesExportar = getSharedPreferences("CuadernoAzul", Context.MODE_PRIVATE);
						        	Editor ex = ajustesExportar.edit();
					        		ex.clear();
					        		ex.putString("palabrasg","");
					        		ex.commit();
			        			  } 	
			    			  if(cuadernos[3]!=null && cuadernos[3].length()>1) {
				                	ajustesExportar = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
						        	Editor ex = ajustesExportar.edit();
					        		ex.clear();
					        		ex.putString("palabrasg",cuadernos[3]);
					        		ex.commit();
			        			  } else {
			        				ajustesExportar = getSharedPreferences("CuadernoRosa", Context.MODE_PRIVATE);
						        	Editor ex = ajustesExportar.edit();
					        		ex.clear();
					        		ex.putString("palabrasg","");
					        		ex.commit();
			        			  }
			    			  if(cuadernos[4]!=null && cuadernos[4].length()>1	) {
					               	ajustesExportar = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
							       	Editor ex = ajustesExportar.edit();
						        	ex.clear();
						        	ex.putString("palabrasg",cuadernos[4]);
						        	ex.commit();
			        			  } else {
			        			    ajustesExportar = getSharedPreferences("CuadernoNaranja", Context.MODE_PRIVATE);
							        Editor ex = ajustesExportar.edit();
						        	ex.clear();
						        	ex.putString("palabrasg","");
						        	ex.commit();
			        			  } 			    			  
			    			  Toast.makeText(Cuaderno.this, "Se ha realizado la importación.", Toast.LENGTH_SHORT).show();
			    			  // Restarting with CLEAR_TOP makes onCreate rescan reminders, tab
			    			  // marks and the active list from the new data.
			    			  Intent intent=new Intent();
		    	          	  intent.setClass(Cuaderno.this, Cuaderno.class);
		    	          	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    	          	  startActivity(intent);
				          }
		              } else {
		            	  Toast.makeText(Cuaderno.this, "Primero tienes que haber realizado una exportación de los datos", Toast.LENGTH_SHORT).show();
		              }
	  		      } catch( IOException ex ) {
	     	  		    Toast.makeText(Cuaderno.this, "No se ha podido realizar la importación ...", Toast.LENGTH_SHORT).show();
	     		  }
	    		  } else {
	    			  Toast.makeText(Cuaderno.this, "No se puede acceder a la tarjeta para realizar la importación ...", Toast.LENGTH_SHORT).show();
	    		  }
	    }
	    /**
	     * Shows the fixed shopping items as a multi-choice dialog; checking adds an item through
	     * guardarcompra and unchecking removes it through eliminarcompra.
	     */
	    private void listacompra() {
	    	CharSequence[] itemsCompra = {"Pan","Biscotes","Pan de sanwhich","Pan de hamburguesa","Pan de perrito","Harina",
			  		   		  "Café","Cola Cao","Nesquik","Té","Manzanilla","Huevos","Leche","Yogurt","Yogurt desnatado","Queso","Tranchetes",
				    		  "Lechuga","Tomates","Zanahorias","Judias Verdes","Patatas","Cebollas","Ajos", 
				    		  "Embutido","Jamón Serrano","Jamón Cocido","Salchichón","Paquete de chorizo","Pavo","Lomo","Mortadela","Chopped",
				    		  "Agua","Zumo","Coca Cola","Pepsi","Cerveza","Refrescos","Vino",
				    		  "Pasta","Macarrones","Tallarines","Spaghetti","Arroz","Garbanzos","Lentejas",
				    		  "Tomate Frito","Conservas","Atún","Sardinas","Mejillones",
				    		  "Fruta","Manzanas","Peras","Kiwi","Naranjas",
				    		  "Picoteo","Patatas fritas","Kikos","Almendras","Cacahuetes","Palomitas","Pipas",
				    		  "Pescado","Calamares","Gambas",
				    		  "Carne","Pollo","Pechuga Pollo","Alitas de pollo","Muslos de Pollo","Filete Ternera","Cinta de Lomo","Chorizo","Morcilla","Costillas", 
				    		  "Productos Limpieza","Sal lavavajillas","Detergente","Suavizante","Comida para mascota"};
	    	// The dialog always opens with nothing checked, whatever the notebook already holds;
	    	// the array length matches the 82 entries listed.
	    	boolean[] marcados=new boolean[82];
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Selecciona:");
		    builder.setMultiChoiceItems(itemsCompra, marcados, new DialogSelectionClickHandler());
		    builder.setPositiveButton("Cerrar", new DialogButtonClickHandler());
		    builder.show();	
		    }
	   /**
	    * clicked is an index into the dialog list and is used to read milistac, so the two arrays
	    * must stay aligned.
	    */
	   public class DialogSelectionClickHandler implements DialogInterface.OnMultiChoiceClickListener {
		    	public void onClick(DialogInterface dialog, int clicked, boolean marcado) {
		    		if(marcado==true) {
		    			guardarcompra(milistac[clicked]);		    		   
		    		} else {
		    		    eliminarcompra(milistac[clicked]);
		    		}
		    	}
		    }
	   /**
	    * On Cerrar the list is redrawn and scrolled to its end, where newly added items were
	    * appended.
	    */
	   public class DialogButtonClickHandler implements DialogInterface.OnClickListener {
			   public void onClick(DialogInterface dialog, int clicked) {
			       switch(clicked) {
			        case DialogInterface.BUTTON_POSITIVE:
			          grid_main.setSelectionAfterHeaderView();
			          grid_main.invalidateViews();
			          if(items!=null) {
			           // setSelection with items.length, one past the last index, ends up at the
			           // last row.
			           grid_main.setSelection(items.length);
			          }
			          adapter.notifyDataSetChanged();
			        break;
			      }
			    }
			}
		  /**
		   * itemsPosicion adds "Ver mapa" as index 7 only for records starting with "Posición". Indices
		   * 0..6 are the same in both lists and go straight to muestraopciones.
		   */
		  private void opciones(final Integer posi) {		 
			   CharSequence[] itemsNota = {"Eliminar","Editar","Resaltar","Tachar","Limpiar","Compartir","Reproducir"};
			   CharSequence[] itemsPosicion = {"Eliminar","Editar","Resaltar","Tachar","Limpiar","Compartir","Reproducir","Ver mapa"};
		       AlertDialog.Builder builder = new AlertDialog.Builder(this);
		       builder.setTitle("Selecciona:");
		       // Records saved by guardampos start with "Posición"; a record whose text only
		       // contains it later does not match.
		       if(items[posi].indexOf("Posición")==0) {
		          builder.setItems(itemsPosicion, new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int item) {
			    	   muestraopciones(posi,item);
			       }
			    });
		       } else {
			       builder.setItems(itemsNota, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int item) {
		        	   muestraopciones(posi,item);		              
		           }
		        });
		       }
			    builder.show();
		   }
	   /**
	    * The parameter opcion is the menu index and hides the colour field of the same name in
	    * this method.
	    */
	   private void muestraopciones(final Integer posicion,final Integer opcion) {
		   if(opcion==0){
			   eliminar(posicion);
           }
		   if(opcion==1){  
			   anadir(items[posicion]);
           }
		   if(opcion==2){
			   resaltar(posicion);
           }
		   if(opcion==3){
			   tachar(posicion);
           }
		   if(opcion==4){
			   limpiar(posicion);
           }
		   if(opcion==5){  
			   compartirnota(items[posicion]);
           }
		   if(opcion==6){  
			   reproducir(items[posicion]);
           }
		   // Index 7 exists only in the "Posición" menu; "Posición" opens the stored point in a
		   // map, "Ruta" first gets a fresh GPS fix.
		   if(opcion==7){
		       AlertDialog.Builder builder = new AlertDialog.Builder(this);
			   builder.setTitle("¿Qué quieres hacer?");
			   builder.setMessage("Para ver ruta tienes que tener activado el gps.");
			   builder.setNeutralButton("Posición", new
			   DialogInterface.OnClickListener() {
               public void onClick(DialogInterface arg0, int arg1){
				   muestraposicion(items[posicion]);
			   }});
			   builder.setNegativeButton("Ruta", new
			   DialogInterface.OnClickListener() {
               public void onClick(DialogInterface arg0, int arg1) {
				   // The record is kept in a field because the route is built later, from the
				   // location callback.
				   posicionRuta=items[posicion];
				   if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
				      pidepermisosgps();
				   }
				   try {
				   localizarposicionmapa();
				   } catch(Exception e) {};
			   }});
			   builder.show();
           }	
		}
	    /**
	     * Works like localizarposicion, but the first fix goes to guardarposicionmapa to open a
	     * route instead of saving a note.
	     */
	    private void localizarposicionmapa() throws SecurityException {
	    	try {
            locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				     if(location!=null  && localizado.equals("n")) {
					    locManager.removeUpdates(locListener);
					    guardarposicionmapa(location);
				     }
			}
			public void onProviderDisabled(String provider){}
			public void onProviderEnabled(String provider){}
			public void onStatusChanged(String provider, int status, Bundle extras){}
		    };
	        localizado="n";
			Toast.makeText(this, "Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", Toast.LENGTH_SHORT).show();
			locManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 1000, 0, locListener); 
			} catch (IllegalArgumentException ex) {
				Toast.makeText(Cuaderno.this, "No se ha podido acceder al gps.", Toast.LENGTH_SHORT).show();
		       }
		}
	    /**
	     * Passes the current fix as "lat,lon" to be the route origin.
	     */
	    private void guardarposicionmapa(final Location posic) {
	    	if(posic!=null) {
	    		localizado="s";
	    		muestramapa(posic.getLatitude()+","+posic.getLongitude());
	    	}
	    }
	   /**
	    * Example: posicionRuta "Posición casa: 1.5,2.5;normal;normal" gives the field " 1.5,2.5"
	    * after ":", minus its leading space "1.5,2.5", as destination, with the current fix as
	    * origin.
	    */
	   private void muestramapa(String origen) {
		   String piezas1[] = posicionRuta.split(";");
		   String piezas2[] = piezas1[0].split(":");
		   // Reset right after being read so a later fix cannot reuse an old destination.
		   posicionRuta="";
		   String coordenadas = piezas2[1].substring(1,piezas2[1].length());
		   String direccion = "https://maps.google.es/?f=d&hl=es&saddr="+origen+"&daddr="+coordenadas;
		   Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(direccion));
		   startActivity(Intent.createChooser(intent, "Select Browser"));			
		}
	    /**
	     * Same parsing as muestramapa: the text after the first ":" minus its leading space
	     * becomes the map query, e.g. "1.5,2.5".
	     */
	    private void muestraposicion(String datos) {
		   String piezas1[] = datos.split(";");
		   String piezas2[] = piezas1[0].split(":");
		   String coordenadas = piezas2[1].substring(1,piezas2[1].length());
		   String direccion = "https://maps.google.es/?q="+coordenadas+"&t=h&z=14&layer=t";
		   Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(direccion));
		   startActivity(Intent.createChooser(intent, "Select Browser"));			
	   }
	   /**
	    * Keeps the text and strike fields and sets weight to bold, e.g. "Pan;normal;hint" becomes
	    * "Pan;bold;hint".
	    */
	   private void resaltar(Integer posiciona) {
		   campos = items[posiciona].split(";");
		   String cadena = campos[0]+";bold;"+campos[2];
	       modificar(cadena,items[posiciona]); 
	   }
	   /**
	    * Keeps text and weight and sets the third field to hint, which getView draws as
	    * strike-through.
	    */
	   private void tachar(Integer posiciona) {	
		   campos = items[posiciona].split(";");
		   String cadena = campos[0]+";"+campos[1]+";hint";
	       modificar(cadena,items[posiciona]); 
	   }
	   /**
	    * Resets both style fields, e.g. "Pan;bold;hint" becomes "Pan;normal;normal".
	    */
	   private void limpiar(Integer posiciona) {	
		   campos = items[posiciona].split(";");
		   String cadena = campos[0]+";normal;normal";
	       modificar(cadena,items[posiciona]); 
	   }
	   
	   /**
	    * Removes the record together with its separator, matched as a whole record and as plain
	    * text. When nothing is left, items becomes null so the adapter shows no rows, and
	    * the tab loses its "*".
	    */
	   private void eliminar(final Integer posicion) {
           // The record's own separator is part of the search text, so only a complete record is
           // removed.
           String buscado = items[posicion]+";;;;;;";
           // The stored string is re-read from preferences here rather than taken from palabras.
           SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
           palabras=loginPreferences.getString("palabrasg", "");
	       // Example: ";;;;;;A;normal;normal;;;;;;B;normal;normal;;;;;;" with A removed becomes
	       // ";;;;;;B;normal;normal;;;;;;", and substring(6) drops the added prefix; replace
	       // removes every identical copy.
	       palabras=(";;;;;;"+palabras).replace(";;;;;;"+buscado,";;;;;;").substring(6);
	       if(palabras.equals("") || palabras.equals(";;;;;;")) {
	         items=null;
	         palabras="";
	         if(opcioninfo.equals("CuadernoAmarillo")) {
    	        textof=findViewById(R.id.amarillo);
    	        textof.setText(" ");
	         }
	         if(opcioninfo.equals("CuadernoVerde")) {
 	            textof=findViewById(R.id.verde);
 	            textof.setText(" ");
	         }
	         if(opcioninfo.equals("CuadernoAzul")) {
 	            textof=findViewById(R.id.azul);
 	            textof.setText(" ");
	         }
	         if(opcioninfo.equals("CuadernoRosa")) {
  	            textof=findViewById(R.id.rosa);
  	            textof.setText(" ");
	         }
	         if(opcioninfo.equals("CuadernoNaranja")) {
   	            textof=findViewById(R.id.naranja);
   	            textof.setText(" ");
	         }
           } else {
        	 items = palabras.split(";;;;;;");
           }
           // clear() before putString makes the notebook's file hold only palabrasg after the
           // commit.
           Editor e = loginPreferences.edit();
	       e.clear();
	       e.putString("palabrasg",palabras);
	       e.commit();
	       // The list is hidden and shown again around the refresh so it is redrawn with the new
	       // items.
	       grid_main.setVisibility(View.GONE);
	       grid_main.setSelectionAfterHeaderView();
	       grid_main.invalidateViews();
	       grid_main.setVisibility(View.VISIBLE);  
	       adapter.notifyDataSetChanged();
       }
	   /**
	    * Only the plain form "Item;normal;normal;;;;;;" is searched for, so an item that has been
	    * highlighted or crossed out stays in the list. Only a whole record matches, so unchecking
	    * "Lomo" leaves "Cinta de Lomo" alone.
	    */
	   private void eliminarcompra(String contenido) {
		  	valor=contenido;
		  	String pri = valor.substring(0,1).toUpperCase();
		  	String con = valor.substring(1,valor.length());
		  	valor=pri+con+";normal;normal;;;;;;";
		  	// The leading separator is added so the first record can match like any other.
		  	if((";;;;;;"+palabras).indexOf(";;;;;;"+valor)>=0) {
		  		SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
		  		Editor e = loginPreferences.edit();
		  	    e.clear();
                // Same removal and prefix trim as in eliminar, but based on the in-memory
                // palabras.
                palabras=(";;;;;;"+palabras).replace(";;;;;;"+valor,";;;;;;").substring(6);
                if(palabras.equals("") || palabras.equals(";;;;;;")) {
                    items=null;
                    if(opcioninfo.equals("CuadernoAmarillo")) {
              	      textof=findViewById(R.id.amarillo);
      	              textof.setText(" ");
      	            }
                    if(opcioninfo.equals("CuadernoVerde")) {
      	              textof=findViewById(R.id.verde);
      	              textof.setText(" ");
                    }
                    if(opcioninfo.equals("CuadernoAzul")) {
      	              textof=findViewById(R.id.azul);
      	              textof.setText(" ");
                    }
                    if(opcioninfo.equals("CuadernoRosa")) {
       	              textof=findViewById(R.id.rosa);
       	              textof.setText(" ");
                    }
                    if(opcioninfo.equals("CuadernoNaranja")) {
      	              textof=findViewById(R.id.naranja);
      	              textof.setText(" ");
                    }
                } else {
               	 items = palabras.split(";;;;;;");
                }
		  	    grid_main.setVisibility(View.GONE); 
		  	    grid_main.setSelectionAfterHeaderView();
			    grid_main.invalidateViews();
			    grid_main.setVisibility(View.VISIBLE);  
			    adapter.notifyDataSetChanged();
		  	    e.putString("palabrasg",palabras);
		  	    e.commit();
		  	}	
	  }
	  /**
	   * Works like guardar without the toast and scroll: the first letter is upper-cased,
	   * ";normal;normal" is appended, and an item already present as a plain record is not added
	   * again.
	   */
	  private void guardarcompra(String contenido) {
		  	valor=contenido;
		  	String pri = valor.substring(0,1).toUpperCase();
		  	String con = valor.substring(1,valor.length());
		  	valor=pri+con+";normal;normal";
		  	if((";;;;;;"+palabras).indexOf(";;;;;;"+valor)<0) {
	           SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
		  	   Editor e = loginPreferences.edit();
	  	       e.clear();	
		  	   palabras=palabras+valor+";;;;;;";
		  	   items = palabras.split(";;;;;;");
		  	    grid_main.setSelectionAfterHeaderView();
			    grid_main.invalidateViews();
			    adapter.notifyDataSetChanged();
		  	   e.putString("palabrasg",palabras);
		  	   e.commit();	
		  	   if(opcioninfo.equals("CuadernoAmarillo")) {
      	             textof=findViewById(R.id.amarillo);
  	                 textof.setText("*");
                   }
		  	   if(opcioninfo.equals("CuadernoVerde")) {
  	                  textof=findViewById(R.id.verde);
  	                  textof.setText("*");
                   }
		  	   if(opcioninfo.equals("CuadernoAzul")) {
  	                  textof=findViewById(R.id.azul);
  	                  textof.setText("*");
               }
		  	  if(opcioninfo.equals("CuadernoRosa")) {
 	                  textof=findViewById(R.id.rosa);
 	                  textof.setText("*");
              }
		  	  if(opcioninfo.equals("CuadernoNaranja")) {
 	                  textof=findViewById(R.id.naranja);
 	                  textof.setText("*");
              }	  	   
	  	   }
	  }
	  /**
	   * Upper-cases the first character, adds default styles and appends the record, e.g. "leche"
	   * becomes "Leche;normal;normal;;;;;;"; contenido must have at least one character for
	   * substring(0,1).
	   */
	  private void guardar(String contenido) {
		  	valor=contenido;
		  	String pri = valor.substring(0,1).toUpperCase();
		  	String con = valor.substring(1,valor.length());
		  	valor=pri+con+";normal;normal";
		  	// A record with the same text and default styles is not added twice; the prefix lets
		  	// the first record match too.
		  	if((";;;;;;"+palabras).indexOf(";;;;;;"+valor)<0) {
		  	   Toast.makeText(Cuaderno.this, "Guardando, espere por favor ...", Toast.LENGTH_SHORT).show();		
	           SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
		  	   Editor e = loginPreferences.edit();
	  	       e.clear();	
		  	   palabras=palabras+valor+";;;;;;";
		  	   items = palabras.split(";;;;;;");
		  	    grid_main.setSelectionAfterHeaderView();
			    grid_main.invalidateViews();
			    // Scrolls to the end, where the new record was appended.
			    grid_main.setSelection(items.length);
			    adapter.notifyDataSetChanged();
		  	   e.putString("palabrasg",palabras);
		  	   e.commit();
		  	   // The active tab gets "*" because the notebook now has at least one record.
		  	   if(opcioninfo.equals("CuadernoAmarillo")) {
   	                  textof=findViewById(R.id.amarillo);
   	                  textof.setText("*");
                }
		  	   if(opcioninfo.equals("CuadernoVerde")) {
   	                  textof=findViewById(R.id.verde);
   	                  textof.setText("*");
                }
		  	   if(opcioninfo.equals("CuadernoAzul")) {
   	                  textof=findViewById(R.id.azul);
   	                  textof.setText("*");
                }
		       if(opcioninfo.equals("CuadernoRosa")) {
  	                  textof=findViewById(R.id.rosa);
  	                  textof.setText("*");
               }
		       if(opcioninfo.equals("CuadernoNaranja")) {
  	                  textof=findViewById(R.id.naranja);
  	                  textof.setText("*");
               }
		  	}
	  }
	  /**
	   * Replaces the old record ante with contenido in palabras, matched as a whole record and as
	   * plain text. The first character of the new record is upper-cased.
	   */
	  private void modificar(String contenido,String ante) {
		  	// Keeps only the text field from callers that pass a modified record, like resaltar,
		  	// tachar, limpiar or anadir.
		  	SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
		    Editor e = loginPreferences.edit();
	  	    e.clear();
		  	valor=contenido;
		  	String pri = valor.substring(0,1).toUpperCase();
		  	String con = valor.substring(1,valor.length());
		  	valor=pri+con;
		  	// Example: ante "Pan;normal;normal" and contenido "pan integral;normal;normal" turn
		  	// ";;;;;;Pan;normal;normal;;;;;;" into ";;;;;;Pan integral;normal;normal;;;;;;" before
		  	// substring(6) strips the prefix.
		  	palabras=(";;;;;;"+palabras).replace(";;;;;;"+ante,";;;;;;"+valor).substring(6);
		    items = palabras.split(";;;;;;");
		    grid_main.setSelectionAfterHeaderView();
			grid_main.invalidateViews();
			adapter.notifyDataSetChanged();
			e.putString("palabrasg",palabras);
	        e.commit();	  	    
	  } 
	  /**
	   * Only the text field is shared, without the style fields.
	   */
	  private void compartirnota(String cadcom) {
		   String piezas[] = cadcom.split(";");
		   Intent share_intent = new Intent(Intent.ACTION_SEND);
           share_intent.setType("text/plain");
           share_intent.putExtra(Intent.EXTRA_TEXT, piezas[0]);
           this.startActivity(Intent.createChooser(share_intent,""));
	  }
	  /**
	   * Shares the text field of every record of the active notebook, one per line; nothing
	   * happens when the notebook is empty.
	   */
	  private void compartirlista() {
		   String texto="";
		   String[] separa;
		   Integer pos=0;
		   if(palabras!=null && !palabras.equals("") && !palabras.equals(";;;;;;")) {
		   String buff =palabras;
	       String[] registros = buff.split(";;;;;;");
	   	   while(pos  < registros.length){
	   			  String buff2=registros[pos];
	              separa=buff2.split(";"); 
	              texto=texto+separa[0]+System.getProperty("line.separator");
	              pos++;
	   	   }
	       Intent share_intent = new Intent(Intent.ACTION_SEND);
           share_intent.setType("text/plain");
           share_intent.putExtra(Intent.EXTRA_TEXT, texto);
           this.startActivity(Intent.createChooser(share_intent,""));
		   }
	  }
	  /**
	   * Builds the same one-per-line text as compartirlista, stores it under "palabra" in
	   * ReproduceInfo and opens SpeakingAndroid with it.
	   */
	  private void reproductorlista() {
		   String texto="";
		   String[] separa;
		   Integer pos=0;
		   if(palabras!=null) {
		   if(!palabras.equals("") && !palabras.equals(";;;;;;")) {
		      String buff =palabras;
	          String[] registros = buff.split(";;;;;;");
	   	      while(pos  < registros.length){
	   			  String buff2=registros[pos];
	              separa=buff2.split(";"); 
	              texto=texto+separa[0]+System.getProperty("line.separator");
	              pos++;
	   	   }
	   	   SharedPreferences loginPreferences = getSharedPreferences("ReproduceInfo", Context.MODE_PRIVATE);
   		   Editor e = loginPreferences.edit();	   	 
       	   e.clear(); 	  	
           e.putString("palabra",texto);
           e.commit();
           Intent intent=new Intent();
           intent.setClass(Cuaderno.this, SpeakingAndroid.class);
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	   startActivity(intent);
		   }
		   }
	  }
	  /**
	   * Sorts the active notebook: dated reminders are rewritten to sortable codes, all records
	   * are sorted as strings, the codes are turned back into names, and the result is committed
	   * and shown.
	   */
	  private void ordenar() { 
	      List list = new ArrayList();
		  String cadenal=""; 
	   	  Toast.makeText(Cuaderno.this, "Ordenando, espere por favor ...", Toast.LENGTH_SHORT).show();
	   	  SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
	   	  String buff=loginPreferences.getString("palabrasg", "");
	   	  Editor e = loginPreferences.edit();	   	 
       	  e.clear();
       	  
       	  String[] buff2 = buff.split(";;;;;;");
		  for(int pos=0;pos < buff2.length;pos++){
      	    // Month names followed by ":" come from guardarecordatorio ("5 Marzo:"); e.g. "5
      	    // Marzo: cita" becomes "5 03MES: cita".
      	    buff2[pos]=buff2[pos].replaceAll("Enero:","01MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Febrero:","02MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Marzo:","03MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Abril:","04MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Mayo:","05MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Junio:","06MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Julio:","07MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Agosto:","08MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Septiembre:","09MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Octubre:","10MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Noviembre:","11MES:");
      	    buff2[pos]=buff2[pos].replaceAll("Diciembre:","12MES:");
      	    // Weekdays become "13MES" plus a two-digit day code, so weekly reminders sort after
      	    // all months, Lunes first; they contain "SEM:" but not "MES:", so the day swap below
      	    // skips them.
      	    buff2[pos]=buff2[pos].replaceAll("Lunes:","13MES01SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Martes:","13MES02SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Miércoles:","13MES03SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Jueves:","13MES04SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Viernes:","13MES05SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Sábado:","13MES06SEM:");
      	    buff2[pos]=buff2[pos].replaceAll("Domingo:","13MES07SEM:");     
      	    // Month names followed by a space come from records already sorted once, e.g. "Marzo
      	    // 05: cita" becomes "03MES 05: cita", which is already in sortable order and is left
      	    // as is below.
      	    buff2[pos]=buff2[pos].replaceAll("Enero ","01MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Febrero ","02MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Marzo ","03MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Abril ","04MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Mayo ","05MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Junio ","06MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Julio ","07MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Agosto ","08MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Septiembre ","09MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Octubre ","10MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Noviembre ","11MES ");
      	    buff2[pos]=buff2[pos].replaceAll("Diciembre ","12MES ");
		  // Only records rewritten from the "day Month:" form reach this block; their part before
		  // the first ":" is e.g. "5 03MES".
		  if(buff2[pos].indexOf("MES:")>0) {
		  	String piezas1[] = buff2[pos].split(":");
		  	// Two-digit days are first turned into forms ending in "00 " so the single-digit
		  	// padding below cannot touch them; without this, "15 " would become "105 ".
		  	piezas1[0]=piezas1[0].replaceAll("10 ","1000 ");
		  	piezas1[0]=piezas1[0].replaceAll("11 ","1100 ");
		  	piezas1[0]=piezas1[0].replaceAll("12 ","1200 ");
		  	piezas1[0]=piezas1[0].replaceAll("13 ","1300 ");
		  	piezas1[0]=piezas1[0].replaceAll("14 ","1400 ");
		  	piezas1[0]=piezas1[0].replaceAll("15 ","1500 ");
		  	piezas1[0]=piezas1[0].replaceAll("16 ","1600 ");
		  	piezas1[0]=piezas1[0].replaceAll("17 ","1700 ");
		  	piezas1[0]=piezas1[0].replaceAll("18 ","1800 ");
		  	piezas1[0]=piezas1[0].replaceAll("19 ","1900 ");
		  	piezas1[0]=piezas1[0].replaceAll("20 ","2000 ");
		    piezas1[0]=piezas1[0].replaceAll("21 ","2100 ");
		    piezas1[0]=piezas1[0].replaceAll("22 ","2200 ");
		    piezas1[0]=piezas1[0].replaceAll("23 ","2300 ");
		    piezas1[0]=piezas1[0].replaceAll("24 ","2400 ");
		    piezas1[0]=piezas1[0].replaceAll("25 ","2500 ");
		    piezas1[0]=piezas1[0].replaceAll("26 ","2600 ");
		    piezas1[0]=piezas1[0].replaceAll("27 ","2700 ");
		    piezas1[0]=piezas1[0].replaceAll("28 ","2800 ");
		    piezas1[0]=piezas1[0].replaceAll("29 ","2900 ");
		    piezas1[0]=piezas1[0].replaceAll("30 ","3000 ");
		    piezas1[0]=piezas1[0].replaceAll("31 ","3100 ");
		    
		    // Pads single-digit days, e.g. "5 03MES" becomes "05 03MES".
		    piezas1[0]=piezas1[0].replaceAll("1 ","01 ");
		    piezas1[0]=piezas1[0].replaceAll("2 ","02 ");
		    piezas1[0]=piezas1[0].replaceAll("3 ","03 ");
		    piezas1[0]=piezas1[0].replaceAll("4 ","04 ");
		    piezas1[0]=piezas1[0].replaceAll("5 ","05 ");
		    piezas1[0]=piezas1[0].replaceAll("6 ","06 ");
		    piezas1[0]=piezas1[0].replaceAll("7 ","07 ");
		    piezas1[0]=piezas1[0].replaceAll("8 ","08 ");
		    piezas1[0]=piezas1[0].replaceAll("9 ","09 ");
		    
		    // Restores the protected two-digit days, e.g. "1500 03MES" back to "15 03MES".
		    piezas1[0]=piezas1[0].replaceAll("1000 ","10 ");
		  	piezas1[0]=piezas1[0].replaceAll("1100 ","11 ");
		  	piezas1[0]=piezas1[0].replaceAll("1200 ","12 ");
		  	piezas1[0]=piezas1[0].replaceAll("1300 ","13 ");
		  	piezas1[0]=piezas1[0].replaceAll("1400 ","14 ");
		  	piezas1[0]=piezas1[0].replaceAll("1500 ","15 ");
		  	piezas1[0]=piezas1[0].replaceAll("1600 ","16 ");
		  	piezas1[0]=piezas1[0].replaceAll("1700 ","17 ");
		  	piezas1[0]=piezas1[0].replaceAll("1800 ","18 ");
		  	piezas1[0]=piezas1[0].replaceAll("1900 ","19 ");
		  	piezas1[0]=piezas1[0].replaceAll("2000 ","20 ");
		    piezas1[0]=piezas1[0].replaceAll("2100 ","21 ");
		    piezas1[0]=piezas1[0].replaceAll("2200 ","22 ");
		    piezas1[0]=piezas1[0].replaceAll("2300 ","23 ");
		    piezas1[0]=piezas1[0].replaceAll("2400 ","24 ");
		    piezas1[0]=piezas1[0].replaceAll("2500 ","25 ");
		    piezas1[0]=piezas1[0].replaceAll("2600 ","26 ");
		    piezas1[0]=piezas1[0].replaceAll("2700 ","27 ");
		    piezas1[0]=piezas1[0].replaceAll("2800 ","28 ");
		    piezas1[0]=piezas1[0].replaceAll("2900 ","29 ");
		    piezas1[0]=piezas1[0].replaceAll("3000 ","30 ");
		    piezas1[0]=piezas1[0].replaceAll("3100 ","31 ");
		    
		    String subpiezas[] = piezas1[0].split(" ");
		    
		  	// Puts the month code first and the padded day second, e.g. "05 03MES" and " cita"
		  	// give "03MES 05: cita", so string order follows month and then day.
		  	buff2[pos]=subpiezas[1]+" "+subpiezas[0]+":"+piezas1[1];
		  }
		  // Each record gets back its ";;;;;;" separator plus a "999999999" marker. After sorting,
		  // splitting on the marker and keeping piece 0 leaves the record with its separator, so
		  // plain concatenation rebuilds the stored string. An empty notebook splits to [""]; that
		  // empty record is skipped, so the stored value stays "".
		  if(!buff2[pos].equals("")) list.add(buff2[pos]+";;;;;;999999999");		     
		 }  
		  	  
		  // Natural String order puts digits before letters, so month codes come first, then the
		  // 13MES weekday codes, then the other notes in text order.
		  Collections.sort(list);
		  for (int i = 0; i < list.size(); i++){
			  	// Month and weekday codes are turned back into names, so a sorted reminder reads
			  	// e.g. "Marzo 05: cita".
			  	String[] piezas2 = list.get(i).toString().split("999999999");
			  	piezas2[0]=piezas2[0].replaceAll("01MES","Enero");
			  	piezas2[0]=piezas2[0].replaceAll("02MES","Febrero");
			  	piezas2[0]=piezas2[0].replaceAll("03MES","Marzo");
			  	piezas2[0]=piezas2[0].replaceAll("04MES","Abril");
			  	piezas2[0]=piezas2[0].replaceAll("05MES","Mayo");
			  	piezas2[0]=piezas2[0].replaceAll("06MES","Junio");
			  	piezas2[0]=piezas2[0].replaceAll("07MES","Julio");
			  	piezas2[0]=piezas2[0].replaceAll("08MES","Agosto");
			  	piezas2[0]=piezas2[0].replaceAll("09MES","Septiembre");
			  	piezas2[0]=piezas2[0].replaceAll("10MES","Octubre");
			  	piezas2[0]=piezas2[0].replaceAll("11MES","Noviembre");
			  	piezas2[0]=piezas2[0].replaceAll("12MES","Diciembre");
			  	piezas2[0]=piezas2[0].replaceAll("13MES01SEM","Lunes");
			  	piezas2[0]=piezas2[0].replaceAll("13MES02SEM","Martes");
			  	piezas2[0]=piezas2[0].replaceAll("13MES03SEM","Miércoles");
			  	piezas2[0]=piezas2[0].replaceAll("13MES04SEM","Jueves");
			  	piezas2[0]=piezas2[0].replaceAll("13MES05SEM","Viernes");
			  	piezas2[0]=piezas2[0].replaceAll("13MES06SEM","Sábado");
			  	piezas2[0]=piezas2[0].replaceAll("13MES07SEM","Domingo");
			  cadenal = cadenal+(piezas2[0]);		  	
		  }
	      list.clear();	  
	      // palabras is updated along with the preference so later appends in guardar work on the
	      // sorted string.
	      palabras=cadenal;
          e.putString("palabrasg",cadenal);
          e.commit();
          // An empty result sets items to null so the adapter shows no rows.
          if(cadenal.equals("")) {
            items=null;
          } else {
            items = cadenal.split(";;;;;;");
          }
          grid_main.setSelectionAfterHeaderView();
	      grid_main.invalidateViews();
	      grid_main.setSelection(0);
	      adapter.notifyDataSetChanged();
}
/**
 * After confirmation, stores an empty notebook for the active colour, clears items and the tab's
 * "*", and refreshes the list.
 */
private void eliminartodo() {
		 
		    AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Eliminar");
		    builder.setMessage("¿Estás seguro que quieres eliminar todo?");
		    builder.setNeutralButton("Aceptar", new
		    DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface arg0, int arg1) {
        	Toast.makeText(Cuaderno.this, "Eliminando todo, espere por favor ...", Toast.LENGTH_SHORT).show();
		    SharedPreferences loginPreferences = getSharedPreferences(opcioninfo, Context.MODE_PRIVATE);
		    palabras="";
		    Editor e = loginPreferences.edit();
	  	    e.clear();
		    e.putString("palabrasg",palabras);
		     e.commit();
		    items=null;
		    if(opcioninfo.equals("CuadernoAmarillo")) {
	        	textof=findViewById(R.id.amarillo);
	            textof.setText(" ");
		    }
		    if(opcioninfo.equals("CuadernoVerde")) {
 	        	textof=findViewById(R.id.verde);
 	            textof.setText(" ");
		    }
		    if(opcioninfo.equals("CuadernoAzul")) {
 	        	textof=findViewById(R.id.azul);
 	            textof.setText(" ");
		    }
		    if(opcioninfo.equals("CuadernoRosa")) {
  	        	textof=findViewById(R.id.rosa);
  	            textof.setText(" ");
		    }
		    if(opcioninfo.equals("CuadernoNaranja")) {
   	        	textof=findViewById(R.id.naranja);
   	            textof.setText(" ");
		    }	
		    grid_main.setSelectionAfterHeaderView();
			grid_main.invalidateViews();
			grid_main.setSelection(0);
			adapter.notifyDataSetChanged();
        }});     
        builder.setNegativeButton("Cancelar", new
         DialogInterface.OnClickListener() {
             public void onClick(DialogInterface arg0,
                 int arg1) {
           	 //nada
             }});
            builder.show();
	}
	  
	  /**
	   * With anterior "" the dialog starts empty and saves a new note; with a full record it
	   * starts with that record's text and replaces it, keeping its style fields.
	   */
	  private void anadir(final String anterior) {
       	// "".split(";") returns one empty string, so campos[0] is "" for a new note.
       	campos = anterior.split(";");
		EditText txtnota = new EditText(this);
        txtnota.setText(campos[0]);
        txtnota.setSingleLine(false);
        txtnota.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Nota:");
        builder.setView(txtnota);
        builder.setNeutralButton("Aceptar", new
        DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0, int arg1) {
        	 String texto=txtnota.getText().toString();
              if(texto.length() > 0) {
        	   // ';' is removed because it separates the fields of a record. The other characters
        	   // are removed too.
        	   texto=texto.replaceAll(";","");
        	   texto=texto.replaceAll("¿","");
        	   texto=texto.replaceAll("\\(","");
        	   texto=texto.replaceAll("\\)","");
        	   texto=texto.replaceAll("\\*","");
        	   // The regex removes |, ?, *, <, ", >, +, [, ], / and apostrophes.
        	   texto=texto.replaceAll("[|?*<\">+\\[\\]/']","");
            	   if(anterior!="") {
            	      // The new text keeps the old weight and strike fields, e.g. editing
            	      // "Pan;bold;hint" to "Pan integral" gives "Pan integral;bold;hint".
            	      modificar(texto+";"+campos[1]+";"+campos[2],anterior);
            	   } else {
            	      guardar(texto); 
            	   }
              }
        }});     
        builder.setNegativeButton("Cancelar", new
        DialogInterface.OnClickListener() {
        public void onClick(DialogInterface arg0,
        int arg1) {
       	 //nada
         }});
        builder.show();
	 }
	  /**
	   * Stores the whole record, style fields included, under "palabra" in ReproduceInfo and opens
	   * SpeakingAndroid.
	   */
	  private void reproducir(String palabra) {
		  SharedPreferences loginPreferences = getSharedPreferences("ReproduceInfo", Context.MODE_PRIVATE);
		  Editor e = loginPreferences.edit();
		  e.clear();
		  e.putString("palabra",palabra);
		  e.commit();	  	  
          Intent intent=new Intent();
          intent.setClass(Cuaderno.this, SpeakingAndroid.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
	  }
	  /**
	   * Opens the first launcher app whose label, trimmed and lower-cased, contains "calc"; if
	   * none matches, only the toast appears.
	   */
	  private void buscapaquete() {
		    Toast.makeText(this, "Calculadora", Toast.LENGTH_SHORT).show();
		    Intent intent = new Intent(Intent.ACTION_MAIN, null);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(intent, 0);
	        for(int i = 0; i < availableActivities.size(); i++) {
	            ResolveInfo ri = availableActivities.get(i);
	            if((ri.activityInfo.loadLabel(getPackageManager()).toString().trim().toLowerCase()).indexOf("calc")>=0) {
	            	cargapaquete(ri.activityInfo.packageName);
	                break;
	            }
	        }	  
	  }
	  /**
	   * Same search as buscapaquete, matching labels containing "calendar".
	   */
	  private void buscapaquetec() {
		    Toast.makeText(this, "Calendario", Toast.LENGTH_SHORT).show();
	        Intent intent = new Intent(Intent.ACTION_MAIN, null);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        List<ResolveInfo> availableActivities = getPackageManager().queryIntentActivities(intent, 0);
	        for(int i = 0; i < availableActivities.size(); i++) {
	            ResolveInfo ri = availableActivities.get(i);
	            if((ri.activityInfo.loadLabel(getPackageManager()).toString().trim().toLowerCase()).indexOf("calendar")>=0) {
	            	cargapaquete(ri.activityInfo.packageName);
	                break;
	            }
	        }	  
	  }
	  /**
	   * The launch intent of the matched package gets FLAG_ACTIVITY_NEW_TASK so that app opens in
	   * its own task.
	   */
	  private void cargapaquete(String packetin) {		   
	       Intent startIntent = getPackageManager().getLaunchIntentForPackage(packetin);  
	       startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	       startActivity(startIntent);  
	  }
	  /**
	   * Starts free-form speech recognition; the result arrives in onActivityResult under
	   * VOICE_RECOGNITION_REQUEST_CODE.
	   */
	  private void startVoiceRecognitionActivity() {
	        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Buscar por voz");
	        startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
	}
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
	    	   ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
	 	       // The first match from the recognizer's list is saved as a new note through
	 	       // guardar.
	 	       guardar(matches.get(0));	 
	        }
	  }
	  /**
	   * One row per record of items; getView turns the record's style fields into text weight and
	   * strike-through.
	   */
	  public class ImageAdapter extends BaseAdapter {
          int registros;
		  Context mContext;
		  public static final int ACTIVITY_CREATE=10;
		  public ImageAdapter(Context c) {
		          mContext = c; 
		  }
		  /**
		   * The count is recomputed from items on every call, so replacing or nulling items is
		   * enough before notifyDataSetChanged.
		   */
		  public int getCount() {
		    if(items!=null) {
		      registros = items.length;
		    } else {
		      registros = 0;
		    }
		    return registros;	  	   	  
		  }
		  public Object getItem(int position) {
		    return null;
		  }
		  public long getItemId(int position) {
		    return 0;
		  }
		  /**
		   * A recycled convertView is reused as is; a new row is inflated from the row layout
		   * matching the active colour.
		   */
		  public View getView(int position, View convertView, ViewGroup parent) {
		    View vi=convertView;
		    if(convertView==null) {
		      LayoutInflater inflater=getLayoutInflater();
		      vi=null;
		      if(opcion.equals("") || opcion==null || opcion.equals("amarillo")) {
		        vi=inflater.inflate(R.layout.cuadernoiconos, null);
	          }
		      if(opcion.equals("verde")) {
		        vi=inflater.inflate(R.layout.cuadernoiconosverde, null);
	          }
		      if(opcion.equals("rosa")) {
				vi=inflater.inflate(R.layout.cuadernoiconosrosa, null);
			  }
		      if(opcion.equals("naranja")) {
				vi=inflater.inflate(R.layout.cuadernoiconosnaranja, null);
			  }  
		      if(opcion.equals("azul")) {
				vi=inflater.inflate(R.layout.cuadernoiconosazul, null);
			  }
		      convertView=vi;
		    }
			TextView title = convertView.findViewById(R.id.titulo);
			if(items!=null) {
			   // campos[0] is the visible text; campos[1] selects bold and campos[2] equal to
			   // "hint" adds strike-through.
			   campos = items[position].split(";");	       
			   title.setText(campos[0]);
			   // Weight and strike-through are reset first because a recycled row may still carry
			   // them from an earlier record.
			   title.setTypeface(null, Typeface.NORMAL);
			   // A record with only one field is shown as plain text.
			   if(campos.length>=2) {
			     int flags = title.getPaintFlags();
			     flags = flags & ~Paint.STRIKE_THRU_TEXT_FLAG;
				 title.setPaintFlags(flags);
			     if(campos[1].equals("bold")) {
			        title.setTypeface(null, Typeface.BOLD);
			     }
			     if(campos[2].equals("hint")) {
			      flags = title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG;
				  title.setPaintFlags(flags);
				 }
			   }
			 }
			 if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) { 
	     	  SharedPreferences loginPreferences = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
	          // A size stored in InicioTamanoLetra maps to a text size: 35→6, 70→12, 100→18,
	          // 130→24 and 165→30; other values and an empty setting keep the layout's size.
	          String dato=loginPreferences.getString("TamanoLetra", "");
	          if(!dato.equals("")) {
	          if(Integer.parseInt(dato)==35) {
				 title.setTextSize(6);
	  		  }
	  		  if(Integer.parseInt(dato)==70) {
	  			 title.setTextSize(12);
	  		  }
	  		  if(Integer.parseInt(dato)==100) {
	  			 title.setTextSize(18);
	  		  }
	  		  if(Integer.parseInt(dato)==130) {
	  			 title.setTextSize(24);
	  		  }
	  		  if(Integer.parseInt(dato)==165) {
	  			 title.setTextSize(30);
	  		  }
	  	  }
			}
			return convertView;
		 }
	 }
		/**
		 * Removes any pending location listener so no GPS callback reaches this activity after it
		 * is destroyed.
		 */
		@Override
		public void onDestroy(){
		  if(locManager!=null && locListener!=null) {
			  locManager.removeUpdates(locListener);
			  locListener=null;
		    }
			super.onDestroy();		   
		}
		/**
		 * One request code is used for the location, write and read permission requests.
		 */
		private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
		/**
		 * When the permission is missing and no rationale is flagged, an explanation dialog asks
		 * first and its OK button sends the request; when a rationale is flagged, the request is
		 * sent directly.
		 */
		private void pidepermisosgps() {
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
					!= PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
	        	showMessageOKCancelgps("Se necesita permisos para acceder al GPS, si se quiere utilizar las opción de localización.",
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            ActivityCompat.requestPermissions(Cuaderno.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
	                                    REQUEST_CODE_ASK_PERMISSIONS);
	                        }
	                    });
	                return;
	            }
	            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_ASK_PERMISSIONS);
	            return;
	        }
		}
	/**
	 * Shows the explanation; Cancelar only closes it, so no request is made.
	 */
	private void showMessageOKCancelgps(String message, DialogInterface.OnClickListener okListener)
	    {
	        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Aceptar", okListener)
	                .setNegativeButton("Cancelar", null)
	                .create()
	                .show();
	    } 
		/**
		 * Same flow as pidepermisosgps for WRITE_EXTERNAL_STORAGE, with an export/import message.
		 */
		private void pidepermisoswrite() {
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	        	showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
	                    new DialogInterface.OnClickListener() {			 
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            ActivityCompat.requestPermissions(Cuaderno.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                    REQUEST_CODE_ASK_PERMISSIONS);
	                        }
	                    });
	                return;
	            }
	            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
	            return;
	        }
		}
		
		/**
		 * Same flow for READ_EXTERNAL_STORAGE.
		 */
		private void pidepermisosread() {
	        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
					if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
	        	showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
	                    new DialogInterface.OnClickListener() {
	                        @Override
	                        public void onClick(DialogInterface dialog, int which) {
	                            ActivityCompat.requestPermissions(Cuaderno.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
	                                    REQUEST_CODE_ASK_PERMISSIONS);
	                        }
	                    });
	                return;
	            }
	            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_PERMISSIONS);
	            return;
	        }
		}	
/**
 * Same dialog as showMessageOKCancelgps, used by the storage permission requests.
 */
private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener)
	    {
	        new AlertDialog.Builder(this).setMessage(message).setPositiveButton("Aceptar", okListener)
	                .setNegativeButton("Cancelar", null)
	                .create()
	                .show();
	    } 

}
