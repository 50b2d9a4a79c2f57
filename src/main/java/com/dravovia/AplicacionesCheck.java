/*
 * Lets the user tick installed launcher apps and saves the ticked set. onCreate queries launcher
 * activities, sorts them by display label and flattens each into a "label;package" entry of
 * fuentes, skipping any whose normalised label contains "dia de hoy". The saved selection lives in
 * the "inicio" key of the "DetalleAplicacionesInfo" preferences as concatenated
 * "label;package;;;;;" records, held in memory as iniciotitulares. GetSearchResults must run after
 * fuentes and iniciotitulares are filled, because it marks rows from both and rewrites the saved
 * string. Each row tap toggles one record and writes the whole string back sorted.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AplicacionesCheck extends Activity {

	/**
	 * nombre is a trimmed, lowercased, accent-stripped copy of the label, used only for the
	 * exclusion test; nombreb keeps the label as displayed, which is what gets stored.
	 */
	String nombre, nombreb;
	SharedPreferences userDetails;  
	SharedPreferences.Editor edit1;  
	/**
	 * Row i of the list shows fuentes[i], because GetSearchResults builds the rows from this array
	 * in order; the click handler relies on that to map a position back to its entry.
	 */
	String[] fuentes = { "" };
	List<ResolveInfo> packs;
	/**
	 * iniciotitulares mirrors the saved "inicio" string and is changed in place by every tap;
	 * iniciolimpia is scratch space for GetSearchResults.
	 */
	String iniciotitulares, inicio, iniciolimpia;
	ImageButton button1, button2, button3, button5;
	
    @Override      
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aplicacionescheck);
	   	try {
	   		// leave room for the status bar on newer Android versions
	   		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
		   		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			    int value;
			    if (resourceId > 0) {
			        int result = getResources().getDimensionPixelSize(resourceId);
			        value = result;
			    } else {
			    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			    		// Fallback when the dimension is missing, converted from dp to pixels with
			    		// rounding: at density 2.0, 140 dp gives 140*2+0.5 = 280.5, cast to 280
			    		// px, and 60 dp gives 120 px. The same value pads both top and bottom.
			    		value = (int) (140 * getResources().getDisplayMetrics().density + 0.5f);
			    	} else {
				        value = (int) (60 * getResources().getDisplayMetrics().density + 0.5f);
			    	}
			    }
			    final View background = findViewById(R.id.background);
			    background.setPadding(0, value, 0, value);
	   		}
	   	} catch (Exception e) {
	        
	    }   

    	Toast.makeText(this, "Cargando aplicaciones instaladas, espere por favor ...", Toast.LENGTH_SHORT ).show();
        
        final Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Returns one ResolveInfo per launcher activity, so a package with two launcher entries is
        // listed twice.
        packs = getPackageManager().queryIntentActivities(main, 0);
        // sort by name
        Collections.sort(packs, new ResolveInfo.DisplayNameComparator(getPackageManager()));
        inicio = "";
        for (int i = 0; i < packs.size(); i++) {
            final ResolveInfo ri = packs.get(i);
            final CharSequence name = ri.activityInfo.loadLabel(getPackageManager());
            nombreb = name.toString();
            nombre = nombreb;
            nombre = name.toString();
            nombre = nombre.trim();
            nombre = nombre.toLowerCase();
            // For example "Cámara" becomes "camara" after lowercasing and these replacements, so
            // the test ignores case and these accents.
            nombre = nombre.replaceAll("á", "a");
            nombre = nombre.replaceAll("é", "e");
            nombre = nombre.replaceAll("í", "i");
            nombre = nombre.replaceAll("ó", "o");
            nombre = nombre.replaceAll("ú", "u");
            // this application itself is left out of the list
            if (nombre.indexOf("dia de hoy") >= 0) {
                
            } else {
                // Each record is "label;package" closed by ";;;;;"; the split below cuts on that
                // separator, and String.split drops the empty piece after the last record.
                inicio = inicio + nombreb + ";" + ri.activityInfo.packageName + ";;;;;";
            }
        }
        fuentes = inicio.split(";;;;;");

	   	button1 = findViewById(R.id.irainicio);
	   	button1.setOnClickListener(new OnClickListener() {
	   		 public void onClick(View arg0) {
		   		Intent intent = new Intent();
		   		intent.setClass(AplicacionesCheck.this, Inicio.class);
		   		// CLEAR_TOP finishes any activities above an existing Inicio instance instead of
		   		// stacking a new one on top.
		   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		startActivity(intent);
	   		 }
	   	});

	   	button3 = findViewById(R.id.appinicio);
	   	button3.setOnClickListener(new OnClickListener() {
	   		 public void onClick(View arg0) {
		   		Intent intent = new Intent();
		   		intent.setClass(AplicacionesCheck.this, Aplicaciones.class);
		   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		startActivity(intent);
	   		 }
	   	});

	   	button5 = findViewById(R.id.appresto);
	   	button5.setOnClickListener(new OnClickListener() {
	   		 public void onClick(View arg0) {
		   		Intent intent = new Intent();
		   		intent.setClass(AplicacionesCheck.this, AplicacionesBuscar.class);
		   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		   		startActivity(intent);
	   		 }
	   	});
		
        userDetails = getSharedPreferences("DetalleAplicacionesInfo", MODE_PRIVATE);
        // Empty string when nothing has been saved yet, so every row starts unticked.
        iniciotitulares = userDetails.getString("inicio", "");

        // Must come after iniciotitulares is read, since GetSearchResults matches against it and
        // replaces the stored value.
        ArrayList<CheckItemDetails> image_details = GetSearchResults();
  
        final ListView lv1 = findViewById(R.id.checklistV_main);
        lv1.setAdapter(new CheckItemListBaseAdapter(this, image_details));
        
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id)
            {
            	ArrayList<String> pals = new ArrayList<String>();;
            	String nuevolista = "";
            	String[] lineacampos = fuentes[position].split(";");
            	// buscar is the exact stored form of this row's record, terminator included, so
            	// indexOf and replace act on whole records.
            	String buscar = lineacampos[0] + ";" + lineacampos[1] + ";;;;;";
                CheckBox cb = null;
                TextView tv = null;
 
                cb = view.findViewById(R.id.checkBox1);
                tv = view.findViewById(R.id.name);
                
                // Toggle: a saved record is removed (replace drops every copy) and the row turns
                // grey; otherwise it is appended and shown ticked in black. The row view is
                // changed directly, without refreshing the adapter.
                if (iniciotitulares.indexOf(buscar) >= 0) {
                	iniciotitulares = iniciotitulares.replace(buscar, "");
                    cb.setChecked(false);
                    tv.setTextColor(Color.GRAY);
                } else {
                	iniciotitulares = iniciotitulares + buscar;
                	cb.setChecked(true);
                	tv.setTextColor(Color.BLACK);
                }

    	        edit1 = userDetails.edit();
    	        // clear empties the whole preferences file, so after commit it holds only
    	        // "inicio".
    	        edit1.clear();
                
                // keep the selected applications sorted
                String[] titulares = iniciotitulares.split(";;;;;");
                for (int a = 0; a < titulares.length; a++) {
                	// Each record gets the marker "999999999" after its terminator, the list is
                	// sorted by String order (label first, then package, case-sensitive), and
                	// splitting at the marker recovers "label;package;;;;;". Example: "Zeta;z.app"
                	// and "Alfa;a.app" come out as "Alfa;a.app;;;;;Zeta;z.app;;;;;".
                	pals.add(titulares[a] + ";;;;;" + "999999999");
                }
                Collections.sort(pals);
                for (int a = 0; a < pals.size(); a++) {
                	String palabra = pals.get(a).toString();
                	String[] lineacampos1 = palabra.split("999999999");
                    nuevolista = nuevolista + lineacampos1[0];
                }
                pals.clear();

                iniciotitulares = nuevolista;
                
                edit1.putString("inicio", iniciotitulares);
    	        edit1.commit();

            }
        });
    }
  
    /**
     * Builds one row per fuentes entry, ticked and black when its record is in iniciotitulares,
     * unticked and grey otherwise, and collects only the matched records in iniciolimpia, in
     * fuentes order.
     */
    private ArrayList<CheckItemDetails> GetSearchResults()
    {
        ArrayList<CheckItemDetails> results = new ArrayList<CheckItemDetails>();
 
        CheckItemDetails item_detail = new CheckItemDetails();

        iniciolimpia = "";

        for (int g = 0; g < fuentes.length ; g++) {
        	String linea = fuentes[g].toString();

        	String[] lineacampos = linea.split(";");
        	String buscar = lineacampos[0] + ";" + lineacampos[1] + ";;;;;";
            item_detail = new CheckItemDetails();
            item_detail.setName(lineacampos[0]);
            if (iniciotitulares.indexOf(buscar) >= 0) {
            	iniciolimpia = iniciolimpia + buscar;
            	item_detail.setSelected(true);
            	item_detail.setColor(Color.BLACK);
            } else {
                item_detail.setSelected(false);
                item_detail.setColor(Color.GRAY);
            }
            results.add(item_detail);
        }
        // drop saved entries of applications that are no longer installed
        iniciotitulares = iniciolimpia;
        // Writes the pruned string back after clearing the file, so each opening of this screen
        // rewrites the saved selection.
        edit1 = userDetails.edit();
        edit1.clear();
        edit1.putString("inicio", iniciotitulares);
        edit1.commit();
 
        return results;
    }

    
}
