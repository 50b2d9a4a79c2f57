/*
 * Shows the five entries in fuentes as a checklist in which at most one can be chosen, stored as a
 * single entry string under the key iniciotitulares in the InicioFondoInfo preferences.
 * GetSearchResults checks the row whose entry text occurs in that string. A row click either
 * clears the stored entry or replaces it with the clicked one, then saves and goes back to Inicio.
 * The last field of each entry is a number from 1 to 5.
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

public class InicioFondoCheck extends Activity {
	
	ImageButton volverButton,irainicioButton;
	SharedPreferences.Editor editor;
	SharedPreferences userDetails;
	/**
	 * Holds either an empty string or one full fuentes entry, with no terminator.
	 */
	String iniciotitulares;
    
	/**
	 * Entries use a seven-field layout but end in a number from 1 to 5 rather than a class name.
	 * Array order is list order, so a click position indexes straight into this array.
	 */
	String[] fuentes={
			"4000;Clásico;zztiempo;3;76;144;1",
			"4001;Claro;zztrafico;122;3;23;2",
			"4002;Cielo;zztrafico;122;3;23;3",
			"4003;Tierra;zztrafico;122;3;23;4",
			"4004;Agua;zztrafico;122;3;23;5"
			};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.iniciocheck);
		
        // Above SDK 34, pads the layout top and bottom by the status bar height. When the system
        // dimen is missing, SDK 35 with density 3 gives (int)(60*3+0.5)=180 px. Any failure leaves
        // the padding unchanged.
        try{
			if(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
				int apiHeight=(android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM?140:60);
				int idh=getResources().getIdentifier("status_bar_height","dimen","android");
				int ih=idh>0?getResources().getDimensionPixelSize(idh):(int)(apiHeight*getResources().getDisplayMetrics().density+0.5f);
				View vg=findViewById(R.id.background);vg.setPadding(0,ih,0,ih);
			}
		}catch(Exception e){}
		
		userDetails=getSharedPreferences("InicioFondoInfo",MODE_PRIVATE);
		iniciotitulares=userDetails.getString("iniciotitulares","");
		
		volverButton = findViewById(R.id.volver);
		volverButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();intent.setClass(InicioFondoCheck.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(intent);
			}
		});
		
		irainicioButton = findViewById(R.id.irainicio);
		irainicioButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();intent.setClass(InicioFondoCheck.this, Inicio.class);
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

				String[] iiorigen=fuentes[pos].split(";");
				// No ";;;;;" terminator is added here, because the string written by this screen
				// holds at most one entry.
				String whereisit=iiorigen[0]+";"+iiorigen[1]+";"+iiorigen[2]+";"+iiorigen[3]+";"+iiorigen[4]+";"+iiorigen[5]+";"+iiorigen[6];
				
				// get the CheckBox from the item you clicked on.				
                CheckBox chkBox = view.findViewById(R.id.checkBox1);
                TextView tView= view.findViewById(R.id.name);
                
                // look for the entry in the stored selection
                int intpos = iniciotitulares.indexOf(whereisit);
                
                // if found it is selected, so remove it; otherwise it becomes the only selection
                if (intpos >= 0){

	                // Clicking the chosen row empties the selection. replaceAll treats the entry
	                // as a regex, and its dots still match themselves.
	                iniciotitulares = iniciotitulares.replaceAll(whereisit,"");

                	chkBox.setChecked(false);
                	tView.setTextColor(Color.GRAY);
                }
                else {
                	// Assigning rather than appending drops any earlier choice, so only one
                	// background is saved.
                	iniciotitulares = whereisit;

                	chkBox.setChecked(true);
                	tView.setTextColor(Color.BLACK);
                }
                // clear() removes every other key in InicioFondoInfo, leaving only iniciotitulares
                // once committed.
                editor = userDetails.edit();
				editor.clear();
                
            editor.putString("iniciotitulares",iniciotitulares);
            editor.commit();
            
            // Each click, whether it checks or unchecks, saves and then returns to Inicio.
            Intent intent = new Intent();intent.setClass(InicioFondoCheck.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);startActivity(intent);

			}
		});

    }
    
    /**
     * Builds one row per entry in array order. A row is checked with black text when its entry
     * text occurs in the stored string, and gray otherwise.
     */
    private ArrayList<CheckItemDetails> GetSearchResults() {

		ArrayList<CheckItemDetails> results = new ArrayList<CheckItemDetails>();
		
		CheckItemDetails sr = new CheckItemDetails();
		
		for (int i=0;i<fuentes.length;i++) {
			String[] iiorigen=fuentes[i].split(";");
			String whereisit=iiorigen[0]+";"+iiorigen[1]+";"+iiorigen[2]+";"+iiorigen[3]+";"+iiorigen[4]+";"+iiorigen[5]+";"+iiorigen[6];
			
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
