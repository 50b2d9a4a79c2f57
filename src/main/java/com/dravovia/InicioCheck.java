/*
 * Shows a checklist of the eighteen entries in fuentes and keeps the user's picks as one string
 * under the key iniciotitulares in the InicioTitularesInfo preferences. onCreate loads that
 * string, derives a mode fondo from it and rewrites the icon names inside it to match that mode.
 * GetSearchResults then marks each row selected when its entry text occurs in the string. Each row
 * click toggles the entry in the string, sorts the entries by their leading ID and writes the
 * string back, so every save stores entries in ID order. Both buttons return to Inicio.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class InicioCheck extends Activity {
	
	ImageButton volverButton,irainicioButton;
	SharedPreferences.Editor editor;
	SharedPreferences userDetails;
	/**
	 * Selection string: a run of entries, each being the seven fields of a fuentes entry followed
	 * by the terminator ";;;;;". It is read once in onCreate, then kept in memory and updated on
	 * every click.
	 */
	String iniciotitulares;
	/**
	 * Holds the stored string split on ';'. It is only replaced when that string is longer than 10
	 * characters.
	 */
	String[] fondos={""};
	/**
	 * Always "1" or "2". It picks which icon-name spelling onCreate rewrites the stored string to.
	 */
	String fondo;
    
	/**
	 * Each entry has seven ';'-separated fields: a four-digit ID, the row label, an icon name,
	 * three numbers and a class name. Array order is list order, so a row's click position indexes
	 * straight into this array. The IDs ascend, so sorting entries as text keeps them in this
	 * order.
	 */
	String[] fuentes={
			"1000;El tiempo;iitiempo;3;76;144;Mipueblo.class",
			"1001;Tráfico;iitrafico;122;3;23;Trafico.class",
			"1002;Calendarios;icalendario;0;128;128;Calendario.class",
			"1003;Kiosko;iiiprensa;11;56;97;Kiosko.class",
			"1004;Titulares;iiititulares;74;74;74;Titulares.class",
			"1005;Televisión;iiitelevision;198;108;4;Television.class",
			"1006;Lotería;iloteria;109;25;119;Loteria.class",
			"1007;Cine;icartelera;11;59;23;Cine.class",
			"1008;Notas;ilibreta;102;51;0;Cuaderno.class",
			"1009;Diccionario;iidiccionario;21;23;23;Diccionario.class",
			"1010;Salud;iiiisalud;76;175;80;Salud.class",
			"1011;Radio;iiiiradio;255;87;34;RadioOnline.class",
			"1012;Buscar;iibuscador;1;109;233;Buscar.class",
			"1013;Aplicaciones;iaplicaciones;141;122;3;Aplicaciones.class",
			"1014;Calculadora;iimc;186;104;200;SaludCalculadora.class",
			"1015;Cronómetro;icronometro;0;121;107;SaludCronometro.class",
			"1016;Mapas;imapas;0;188;212;MiPuebloTiempoGeneral.class",
			"1017;Texto a voz;ivoz;161;136;127;SpeakingAndroid.class"
			};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iniciocheck);
		
        // Only above SDK 34, the layout gets top and bottom padding equal to the status bar
        // height. If that dimen isn't found, the fallback multiplies 60 or 140 by density. For example,
        // SDK 36 with density 2.75 gives (int)(140*2.75+0.5)=385 px. Any exception leaves the
        // layout unpadded.
        try{
			if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
				int apiHeight=(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM?140:60);
				int idh=getResources().getIdentifier("status_bar_height","dimen","android");
				int ih=idh>0?getResources().getDimensionPixelSize(idh):(int)(apiHeight*getResources().getDisplayMetrics().density+0.5f);
				View vg=findViewById(R.id.background);vg.setPadding(0,ih,0,ih);
			}
		}catch(Exception e){}
		
		userDetails=getSharedPreferences("InicioTitularesInfo",MODE_PRIVATE);
		iniciotitulares=userDetails.getString("iniciotitulares","");

		fondo="1";

		// Index 6 of the split string is the seventh field of the first stored entry. For a
		// selection saved by this screen, that field is a class name such as Mipueblo.class, which
		// matches none of "1" to "5" and so gives fondo "1". An empty or short string of up to 10
		// characters, such as ";;;;;", gives "2".
		if(iniciotitulares.length()>10){
			fondos=iniciotitulares.split(";");
			if(fondos[6].equals("1")) fondo="1";
			else if(fondos[6].equals("2")) fondo="2";
			else if(fondos[6].equals("3")) fondo="2";
			else if(fondos[6].equals("4")) fondo="2";
			else if(fondos[6].equals("5")) fondo="2";
			else fondo="1";
		}else fondo="2";

		// Rewrites every icon name in the in-memory string to one spelling. Fondo "1" turns the zz
		// forms into the forms used in fuentes, so zztiempo becomes iitiempo, and "2" does the
		// reverse. The rewritten string reaches preferences only on the next row click.
		if(iniciotitulares.length()>10){
			if(fondo.equals("1")){
				iniciotitulares=iniciotitulares.replace("zztiempo","iitiempo");
				iniciotitulares=iniciotitulares.replace("zztrafico","iitrafico");
				iniciotitulares=iniciotitulares.replace("zzcalendario","icalendario");
				iniciotitulares=iniciotitulares.replace("zzprensa","iiiprensa");
				iniciotitulares=iniciotitulares.replace("zztitulares","iiititulares");
				iniciotitulares=iniciotitulares.replace("zztelevision","iiitelevision");
				iniciotitulares=iniciotitulares.replace("zzloteria","iloteria");
				iniciotitulares=iniciotitulares.replace("zzcine","icartelera");
				iniciotitulares=iniciotitulares.replace("zzlibreta","ilibreta");
				iniciotitulares=iniciotitulares.replace("zzzdiccionario","iidiccionario");
				iniciotitulares=iniciotitulares.replace("zzsalud","iiiisalud");
				iniciotitulares=iniciotitulares.replace("zzradio","iiiiradio");
				iniciotitulares=iniciotitulares.replace("zzbuscador","iibuscador");
				iniciotitulares=iniciotitulares.replace("zzaplicaciones","iaplicaciones");
				iniciotitulares=iniciotitulares.replace("zzimc","iimc");
				iniciotitulares=iniciotitulares.replace("zzcronometro","icronometro");
				iniciotitulares=iniciotitulares.replace("zzmapas","imapas");
				iniciotitulares=iniciotitulares.replace("zzvoz","ivoz");
			}else{
				iniciotitulares=iniciotitulares.replace("iitiempo","zztiempo");
				iniciotitulares=iniciotitulares.replace("iitrafico","zztrafico");
				iniciotitulares=iniciotitulares.replace("icalendario","zzcalendario");
				iniciotitulares=iniciotitulares.replace("iiiprensa","zzprensa");
				iniciotitulares=iniciotitulares.replace("iiititulares","zztitulares");
				iniciotitulares=iniciotitulares.replace("iiitelevision","zztelevision");
				iniciotitulares=iniciotitulares.replace("iloteria","zzloteria");
				iniciotitulares=iniciotitulares.replace("icartelera","zzcine");
				iniciotitulares=iniciotitulares.replace("ilibreta","zzlibreta");
				iniciotitulares=iniciotitulares.replace("iidiccionario","zzzdiccionario");
				iniciotitulares=iniciotitulares.replace("iiiisalud","zzsalud");
				iniciotitulares=iniciotitulares.replace("iiiiradio","zzradio");
				iniciotitulares=iniciotitulares.replace("iibuscador","zzbuscador");
				iniciotitulares=iniciotitulares.replace("iaplicaciones","zzaplicaciones");
				iniciotitulares=iniciotitulares.replace("iimc","zzimc");
				iniciotitulares=iniciotitulares.replace("icronometro","zzcronometro");
				iniciotitulares=iniciotitulares.replace("imapas","zzmapas");
				iniciotitulares=iniciotitulares.replace("ivoz","zzvoz");
			}
		}

		volverButton = findViewById(R.id.volver);
		// Both buttons do the same thing: they open Inicio with FLAG_ACTIVITY_CLEAR_TOP, which
		// closes activities above an Inicio already in the task instead of stacking a new copy.
		volverButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();intent.setClass(InicioCheck.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(intent);
			}
		});
		
		irainicioButton = findViewById(R.id.irainicio);
		irainicioButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();intent.setClass(InicioCheck.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(intent);
			}
		});
		
		// ArrayList of CheckItemDetails. CheckItemDetails is a custom class with get and set methods
        ArrayList<CheckItemDetails> items = GetSearchResults();
        ListView lv = findViewById(R.id.checklistV_main);

        // fill in the list with the check items
        lv.setAdapter(new CheckItemListBaseAdapter(this, items));
        
        // Setting OnItemClickListener on your ListView
        lv.setOnItemClickListener(new OnItemClickListener() {
			

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				String iniciotitularesnuevo="";
				ArrayList<String> iorden = new ArrayList<String>();
				
				// Rebuilding the seven fields and appending ";;;;;" reproduces the exact text this
				// entry has inside the stored string. GetSearchResults searches for the same text.
				String[] iiorigen=fuentes[pos].split(";");
				String whereisit=iiorigen[0]+";"+iiorigen[1]+";"+iiorigen[2]+";"+iiorigen[3]+";"+iiorigen[4]+";"+iiorigen[5]+";"+iiorigen[6]+";;;;;";
				
				// get the CheckBox from the item you clicked on.				
                CheckBox chkBox = view.findViewById(R.id.checkBox1);
                TextView tView= view.findViewById(R.id.name);
                
                // look for the entry in the stored selection
                int intpos = iniciotitulares.indexOf(whereisit);
                
                // if found it is selected, so remove it; otherwise add it
                if (intpos >= 0){

	                // replaceAll treats whereisit as a regular expression. Its only special
	                // characters are the dots in the class name, and those still match the literal
	                // dots, so every copy of the entry is removed.
	                iniciotitulares = iniciotitulares.replaceAll(whereisit,"");

                	chkBox.setChecked(false);
                	tView.setTextColor(Color.GRAY);
                }
                else {
                	iniciotitulares = iniciotitulares + whereisit;

                	chkBox.setChecked(true);
                	tView.setTextColor(Color.BLACK);
                }
                // clear() drops every key in InicioTitularesInfo before the one key is put back,
                // so after commit the file holds only iniciotitulares.
                editor = userDetails.edit();
				editor.clear();
				
					// sort the stored entries, using a marker to split them back afterwards
					String[] partesiiorden=iniciotitulares.split(";;;;;");
					for(int i=0;i<partesiiorden.length;i++){
						iorden.add(partesiiorden[i]+";;;;;"+"999999999");
					}

				// This is plain String order by character code, not a locale-aware sort.
				Collections.sort(iorden);
				for(int i=0;i<iorden.size();i++){
					iniciotitularesnuevo+=iorden.get(i).toString().split("999999999")[0];
				}
				iorden.clear();
				iniciotitulares=iniciotitularesnuevo;
                
            // commit() writes to storage before returning.
            editor.putString("iniciotitulares",iniciotitulares);
            editor.commit();

			}
		});

    }
    
    /**
     * Builds one CheckItemDetails per fuentes entry in array order, so list positions match
     * fuentes indexes. A row starts checked with black text when its rebuilt entry text is a
     * substring of the stored selection. Otherwise it starts unchecked with gray text.
     */
    private ArrayList<CheckItemDetails> GetSearchResults() {

		ArrayList<CheckItemDetails> results = new ArrayList<CheckItemDetails>();
		
		CheckItemDetails sr = new CheckItemDetails();
		
		for (int i=0;i<fuentes.length;i++) {
			String[] iiorigen=fuentes[i].split(";");
			String whereisit=iiorigen[0]+";"+iiorigen[1]+";"+iiorigen[2]+";"+iiorigen[3]+";"+iiorigen[4]+";"+iiorigen[5]+";"+iiorigen[6]+";;;;;";
			
			sr = new CheckItemDetails();
			sr.setName(iiorigen[1]);
			
			// look for the entry in the stored selection
            int intpos = iniciotitulares.indexOf(whereisit);
            
            // if found it is selected
            if (intpos >= 0){
            	sr.setSelected(true);
            	sr.setColor(Color.BLACK);
            }else{
            	sr.setSelected(false);
            	sr.setColor(Color.GRAY);
            }

			results.add(sr);
		}
		
		return results;
	}

}
