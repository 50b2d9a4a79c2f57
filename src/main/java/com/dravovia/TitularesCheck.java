/*
 * Shows a checklist of news feed sources and keeps the user's chosen ones in shared preferences as
 * one string of records shaped 'id;name;url;;;;;'. On create it reads that string and marks each
 * entry of the fuentes table as checked when its full record occurs in it, then hands those rows
 * to the list adapter. Tapping a row adds or removes that record, sorts the whole string, saves it
 * and blanks the stored headline data in a second preferences file. Two buttons open other screens
 * with CLEAR_TOP, and a third asks for confirmation before wiping the whole selection.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;

public class TitularesCheck extends Activity {
    
	/**
	 * Editor for FuentesTitularesInfo, taken fresh on each row tap; it clears the file before
	 * writing, so no other key in that file survives a tap.
	 */
	SharedPreferences.Editor edit1;
	/**
	 * Preferences file that holds the selection under the key fuentestitulares.
	 */
	SharedPreferences userDetails;
	/**
	 * Editor and file for DetalleTitularesInfo, the stored headline data that every tap blanks.
	 */
	SharedPreferences.Editor edit2;
	SharedPreferences userDetails2;
	/**
	 * Working copy of the selection. While a tap is handled, each '?' in it is briefly swapped for
	 * a placeholder word, and it is written back sorted.
	 */
	String fuentestitulares;
    /**
     * Each entry is 'id;name;url'. Row order in the list follows this array, not the ids, and the
     * tap handler depends on that because it indexes this array with the row position. Ids repeat
     * here (1006 and 1030 each appear twice), so only the full id;name;url record identifies a
     * chosen source.
     */
    String[] fuentes = {
    		"1001;20minutos;http://20minutos.feedsportal.com/c/32489/f/478284/index.rss",
    		"1002;Abc;http://www.abc.es/rss/ticker.aspx?sc=abc_ultima",
    		"1003;BusinessInsider;https://www.businessinsider.es/rss",
    		"1015;ElDiario;https://www.eldiario.es/rss/",
    		"1006;ElEspanol;https://www.elespanol.com/rss/",
    		"1004;Elmundo;http://elmundo.feedsportal.com/elmundo/rss/portada.xml",
    		"1007;ElIndependiente;https://www.elindependiente.com/feed/",
    		"1005;Elpais;http://ep00.epimg.net/rss/elpais/portada.xml",
    		"1018;ElPlural;https://www.elplural.com/uploads/feeds/feed_elplural_es.xml",
    		"1012;ElPeriodico;http://www.elperiodico.com/es/rss/rss_portada.xml",
    		"1030;EsDiario;https://www.esdiario.com/rss/articulos.xml",
    		"1006;Estrelladigital;http://www.estrelladigital.es/rss/last",
    		"1030;Huffingtonpost;http://www.huffingtonpost.es/feeds/verticals/spain/index.xml",
    		"1008;LaRazon;http://www.larazon.es/RSS-portlet/feed/la-razon/portada",
    		"1009;LaVanguardia;http://feeds.feedburner.com/lavanguardia/home",
    		"1010;Libertaddigital;http://feeds2.feedburner.com/libertaddigital/portada",
    		"1020;Meneame;http://meneame.feedsportal.com/rss",
    		"1035;Nius;https://www.niusdiario.es/rss.xml",
    		"1021;OKdiario;https://okdiario.com/feed",
    		"1011;PeriodistaDigital;http://feeds.periodistadigital.com/PDPortada",
    		"1016;Publico;https://www.publico.es/rss/",
    		"1060;VozPopuli;https://www.vozpopuli.com/rss/",
    		"2001;As;http://as.com/rss/tags/ultimas_noticias.xml",
    		"2002;Car and driver f1;http://www.caranddriverthef1.com/feed/formula1.xml",
    		"2004;La Formula1;http://www.laf1.es/rss_laf1.xml",
    		"2005;Marca;http://marca.feedsportal.com/rss/portada.xml",
    		"2007;Sport;http://www.sport.es/es/rss/last_news/rss.xml",
    		"2008;Sportyou;http://www.sportyou.es/blog/feed",
    		"3001;Cuore;http://www.revistacuore.com/web/feed?pn=120245",
    		"3002;Diezminutos;http://www.diezminutos.es/rss/feed/site",
    		"3004;Hola;http://www.hola.com/rss.xml",
    		"3003;Love;https://www.revistalove.es/feed/",
    		"3007;CineMasComics;https://www.cinemascomics.com/feed/",
    		"3009;Ecoteuve;https://ecoteuve.eleconomista.es/rss/rss-ecoteuve.php",
    		"3006;Espinof;http://feeds.weblogssl.com/espinof",
    		"3005;Fotogramas;https://www.fotogramas.es/rss/all.xml/",
    		"4001;Adslzone;http://feeds.feedburner.com/adslzone",
    		"4020;Andro4all;http://feeds.feedburner.com/andro4all",
    		"4040;Androidsis;http://feeds.feedburner.com/Androidsis",
    		"4002;Elandroidelibre;http://feeds.feedburner.com/elandroidelibre",
    		"4100;Gizmodo;https://es.gizmodo.com/rss",
    		"4030;ElBlogDeEnriqueDans;http://feeds2.feedburner.com/ElBlogDeEnriqueDans",
    		"4008;Muyinteresante;http://feeds.feedburner.com/Muyinteresantees",
    		"4009;Pcworld;http://www.pcworld.es/rss/rss_portada",
    		"4010;Quo;http://www.quo.es/rss/feed/site",
    		"4011;Wwhatsnew;http://feeds2.feedburner.com/Wwwhatsnew",
    		"4012;Tendencias21;http://www.tendencias21.net/xml/syndication.rss",
    		"4013;Xataka;http://feeds.weblogssl.com/xataka2",
    		"5001;Cincodias;http://com.cincodias.feedsportal.com/17029",
    		"5003;Eleconomista;http://rss.eleconomista.es/c/32496/f/479371/index.rss",
    		"5004;Expansion;http://expansion.feedsportal.com/rss/portada.xml",
    		"6003;DiarioFarma;https://www.diariofarma.com/feed",
    		"6002;Diariomedico;http://www.diariomedico.com/services/rss",
    		"9001;Ara;http://www.ara.cat/rss/politica/",
    		"9027;Badajoz;http://zetaestaticos.com/badajoz/rss/portada_es.xml",
    		"9002;Berria;http://www.berria.eus/rss/politika.xml",
    		"7003;Canarias 24horas;http://feeds.feedburner.com/Canarias24horascom",
    		"7004;Canarias7;http://www.canarias7.es/rsstitulares.cfm?sec=portada",
    		"9003;Catalunyapress;http://www.catalunyapress.cat/feed/all",
    		"9010;Cordoba;http://zetaestaticos.com/cordoba/rss/portada_es.xml",
    		"9005;Diariandorra;http://www.diariandorra.ad/rss",
    		"9007;Diarideterrassa;http://www.diarideterrassa.es/elementosInt/rss/2",
    		"7010;Diario córdoba;http://zetaestaticos.com/cordoba/rss/portada_es.xml",
    		"7011;Diario de ávila;http://www.diariodeavila.es/rss/DAPortada.xml",
    		"9009;Diario de boadilla;http://www.diariodeboadilla.es/index.php?option=com_obrss&task=feed&id=1:diario-de-boadilla",
    		"7012;Diario de burgos;http://www.diariodeburgos.es/rss/DBPortada.xml",
    		"7013;Diario de cadiz;http://www.diariodecadiz.es/rss/articles.php",
    		"7018;Diario de navarra;http://www.diariodenavarra.es/index.php/mod.portadas/mem.rss",
    		"9012;Diario de pozuelo;http://www.diariodepozuelo.es/index.php?option=com_obrss&task=feed&id=1",
    		"7020;Diario de sevilla;http://www.diariodesevilla.es/rss/articles.php",
    		"7021;Diario de teruel;http://www.diariodeteruel.es/rss.aspx",
    		"7024;Diario información;http://www.diarioinformacion.com/elementosInt/rss/12",
    		"7025;Diario palentino;http://www.diariopalentino.es/rss/DPPortada.xml",
    		"7027;Diario vasco;http://www.diariovasco.com/rss/feeds/ultima.xml",
    		"7028;El adelantado;http://www.eladelantado.com/rss.xml",
    		"7050;El comercio digital;http://www.elcomercio.es/rss/2.0/portada",
    		"9018;Eldiadevalladolid;http://www.eldiadevalladolid.com/rss/DVPortada.xml",
    		"9019;Elidealgallego;http://www.elidealgallego.com/rss/last",
    		"7034;El periodico;http://www.elperiodico.com/es/rss/rss_portada.xml",
    		"7035;El periodico de aragon;http://www.zetaestaticos.com/aragon/rss/portada_es.xml",
    		"7036;El periodico extremadura;http://zetaestaticos.com/extremadura/rss/portada_es.xml",
    		"7037;El periodico mediterraneo;http://zetaestaticos.com/mediterraneo/rss/portada_es.xml",
    		"9017;Elprogreso;http://elprogreso.galiciae.com/noticias/rss",
    		"7040;Europa sur;http://www.europasur.es/rss/articles.php",
    		"7041;Faro de vigo;http://www.farodevigo.es/elementosInt/rss/AlMinuto",
    		"9023;Gara;http://www.naiz.eus/eu/rss/news.rss",
    		"9024;Granadahoy;http://www.granadahoy.com/rss/articles.php",
    		"7043;Heraldo;http://www.heraldo.es/index.php/mod.portadas/mem.rss",
    		"7045;Hoy;https://www.hoy.es/rss/2.0/portada",
    		"7046;Huelva informacion;http://www.huelvainformacion.es/rss/articles.php",
    		"7053;Ideal;http://www.ideal.es/granada/rss/2.0/portada",
    		"9030;Laopinion;http://www.laopinion.es/elementosInt/rss/4",
    		"9025;Laopinioncoruna;http://www.laopinioncoruna.es/elementosInt/rss/2",
    		"9026;Laprovincia;http://www.laprovincia.es/elementosInt/rss/3",
    		"9028;Lavozdelanzarote;http://www.lavozdelanzarote.com/rss/last",
    		"9029;Lavozdelapalma;http://www.lavozdelapalma.com/feed/",
    		"9040;Malagahoy;http://www.malagahoy.es/rss/articles.php",
    		"9070;Las provincias;https://www.lasprovincias.es/rss/2.0/?section=ultima-hora",
    		"9080;Laveupv;http://www.laveupv.com/rss",
    		"9090;Levante-emv;https://www.levante-emv.com/elementosInt/rss/AlMinuto"
    }; 
    /**
     * Back to headlines, back to the start screen, and delete all.
     */
    ImageButton button2,button3,button4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because requesting a window feature after content is
		// set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.titularescheck);

		// Any exception from the dimension lookup or the padding is swallowed, and the layout then
		// stays without padding.
		try {
			// Only on API levels above 34 is the root view padded at top and bottom by the status
			// bar height.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int paddingInPx;
				if (id > 0) {
					paddingInPx = getResources().getDimensionPixelSize(id);
				} else {
					// Used only when the system dimension is missing. For example, with density
					// 2.75 on API 35 the padding is (int)(60 * 2.75 + 0.5) = 165 px.
					int sinfakebarheight = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
					paddingInPx = (int)(sinfakebarheight * getResources().getDisplayMetrics().density + 0.5f);
				}
				findViewById(R.id.background).setPadding(0, paddingInPx, 0, paddingInPx);
			}
		} catch (Exception ignored) {
		}
		Toast.makeText(TitularesCheck.this, "Cargando fuentes, espere por favor ...", Toast.LENGTH_SHORT).show();	
		// Falls back to an empty string when nothing was ever saved, so every row then starts
		// unchecked.
		userDetails = getSharedPreferences("FuentesTitularesInfo", MODE_PRIVATE);
		fuentestitulares = userDetails.getString("fuentestitulares", "");	
		
        button2=findViewById(R.id.volver);
        button2.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View arg0) {				
				Intent mainIntent = new Intent();
				mainIntent.setClass(TitularesCheck.this, Titulares.class);
				// CLEAR_TOP finishes any activities above an existing Titulares in the stack
				// instead of stacking another copy.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);				
			}
			
		});

        button3=findViewById(R.id.irainicio);
        button3.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View arg0) {				
				Intent mainIntent = new Intent();
				// Same pattern as the back button, but it opens the start screen.
				mainIntent.setClass(TitularesCheck.this, Inicio.class);
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mainIntent);				
			}
			
		});

        button4=findViewById(R.id.eliminar);
        button4.setOnClickListener(new View.OnClickListener() {	

			@Override
			public void onClick(View arg0) {	
				eliminar();
			}
			
		});

        // Rows come out in fuentes order, which the click handler relies on when it maps a
        // position to an entry.
        ArrayList<CheckItemDetails> list = GetSearchResults();         
        
        final ListView checklistView = findViewById(R.id.checklistV_main);
        checklistView.setAdapter(new CheckItemListBaseAdapter(TitularesCheck.this, list));
        checklistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
        	
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Scratch list used only for sorting; it shadows the adapter list above and is
            	// cleared after use.
            	ArrayList<String> list = new ArrayList<String>();
            	// The tapped row's own views are updated directly to show the new state.
            	CheckBox checkBox = view.findViewById(R.id.checkBox1);
                TextView nameTextView = view.findViewById(R.id.name);                
            	String[] separa = fuentes[position].split(";");
            	// The trailing ';;;;;' ends each record, so a record cannot match inside a longer
            	// one whose url merely starts the same way.
            	String strdef = separa[0]+";"+separa[1]+";"+separa[2]+";;;;;";
            	// strdef is later used as a regular expression in replaceAll, where '?' would act
            	// as a quantifier. Both strings swap it for a plain word first, so the '?' in urls
            	// such as the Abc one 'ticker.aspx?sc=abc_ultima' is matched as a character.
            	strdef=strdef.replaceAll("[?]","esunainterrogacion");
            	fuentestitulares = fuentestitulares.replaceAll("[?]","esunainterrogacion");
            	// If the record is found, the source was selected and this tap deselects it;
            	// otherwise the tap selects it.
            	if (fuentestitulares.indexOf(strdef)>=0) {
            		fuentestitulares = fuentestitulares.replaceAll(strdef,"");
            		// Any deselection also drops the MundoDeportivo records under both spellings
            		// of the name. That source has no row in fuentes, so it cannot be toggled from
            		// this screen.
            		fuentestitulares = fuentestitulares.replaceAll("2006;MundoDeportivo;http://feeds.feedburner.com/mundodeportivo-titulares;;;;;","");
            		fuentestitulares = fuentestitulares.replaceAll("2006;Mundo deportivo;http://feeds.feedburner.com/mundodeportivo-titulares;;;;;","");
            		// Removing the As record also removes the same record with an https url.
            		if(strdef.equals("2001;As;http://as.com/rss/tags/ultimas_noticias.xml;;;;;")==true) {
            			fuentestitulares = fuentestitulares.replaceAll("2001;As;https://as.com/rss/tags/ultimas_noticias.xml;;;;;","");
            		}
            		// Shows the row as deselected, with the box unchecked and gray text; the
            		// select branch uses black.
            		checkBox.setChecked(false);
            		nameTextView.setTextColor(Color.GRAY);
            	}
            	else {
            		// Appended at the end; the sort below moves it into place.
            		fuentestitulares = fuentestitulares + strdef;
            		checkBox.setChecked(true);
            		nameTextView.setTextColor(Color.BLACK);
            	}
            	strdef=strdef.replaceAll("esunainterrogacion","?");
            	// Puts the real '?' back into the selection before it is split and saved.
            	fuentestitulares = fuentestitulares.replaceAll("esunainterrogacion","?");
     	    	// clear() wipes every key in FuentesTitularesInfo, and only fuentestitulares is
     	    	// written back.
     	    	edit1 = userDetails.edit(); 
     	    	edit1.clear();
        		// Records are split on their terminator, sorted as whole strings and joined again.
        		// Each one is tagged with ';;;;;999999999', so splitting on 999999999 afterwards
        		// returns the record with its terminator: '2001;As;url' becomes
        		// '2001;As;url;;;;;999999999' and then '2001;As;url;;;;;'. Since every record
        		// starts with a four-digit id, '1002;Abc;...' sorts before '2001;As;...', and
        		// equal ids fall back to the name.
        		String[] separa2 = fuentestitulares.split(";;;;;");
        		for (int i=0;i<separa2.length;i++) {
        			list.add(separa2[i] + ";;;;;"  + "999999999");
        		}
        		Collections.sort(list);               		
        		String sordenada = "";            		
        		for (int i=0;i<list.size();i++) {            			
        			String arsep[] = list.get(i).split("999999999");
        			sordenada = sordenada + arsep[0];
        		}           		
        		list.clear();
    	    	fuentestitulares = sordenada;
     	    	edit1.putString("fuentestitulares", fuentestitulares);          		
     	    	// commit() writes synchronously, so the new selection is stored before the
     	    	// headline data is blanked.
     	    	edit1.commit(); 
     	    	// Se vacían los titulares guardados
     	    	userDetails2 = getSharedPreferences("DetalleTitularesInfo", MODE_PRIVATE);
     	    	// Headline data gathered for the old selection is blanked after every tap, whether
     	    	// a source was added or removed.
     	    	edit2 = userDetails2.edit();  
     	    	edit2.clear(); 
     	    	edit2.putString("descripciones", "");
     	    	edit2.putString("detalles", "");
     	    	edit2.putString("horac", "");     	    	         	    	     	    	
         		edit2.commit();    
            }
        });    	
	}

	
	/**
	 * Builds one row per fuentes entry, in array order. Each row takes the entry's name and is
	 * checked with black text when its full record with terminator occurs in the saved selection,
	 * or unchecked with gray text otherwise. The search is a plain indexOf, so the '?' in urls
	 * needs no placeholder here.
	 */
	private ArrayList<CheckItemDetails> GetSearchResults(){		
        
		ArrayList<CheckItemDetails> results = new ArrayList<CheckItemDetails>();

        CheckItemDetails sr = new CheckItemDetails();  
        String strdef="";        
        
        for (int i=0;i<fuentes.length;i++) {        	
        	String[] separa = fuentes[i].split(";");
        	strdef = separa[0]+";"+separa[1]+";"+separa[2]+";;;;;";
        	sr = new CheckItemDetails();
            sr.setName(separa[1]);            
        	if (fuentestitulares.indexOf(strdef)>=0) {
                sr.setSelected(true);
                sr.setColor(Color.BLACK);
        	}
        	else {
                sr.setSelected(false);
                sr.setColor(Color.GRAY);
        	}            
            results.add(sr);        	
        }       

        return results;
    }

	/**
	 * Asks for confirmation before deleting the whole selection; Cancelar only closes the dialog.
	 */
	private void eliminar() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);			
		alertDialogBuilder.setTitle("Eliminar");
 
		alertDialogBuilder.setMessage("¿Estás seguro que quieres eliminar todo?");

		// Aceptar clears FuentesTitularesInfo, stores an empty selection, and then starts this
		// activity again with CLEAR_TOP.
		alertDialogBuilder.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id) {
				Toast.makeText(TitularesCheck.this, "Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();
		    	SharedPreferences userDetails = getSharedPreferences("FuentesTitularesInfo", MODE_PRIVATE);
		 	    SharedPreferences.Editor edit = userDetails.edit();  	    
		     	edit.clear();
		     	edit.putString("fuentestitulares", "");
		        // Written synchronously, so the emptied value is stored before the activity is
		        // started again.
		        edit.commit();  	    	
                Intent mainIntent = new Intent();
                mainIntent.setClass(TitularesCheck.this, TitularesCheck.class);
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);								
			}
		  });
			  alertDialogBuilder.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog,int id) {
			    }
			  });
			  AlertDialog alertDialog = alertDialogBuilder.create();
			  alertDialog.show();	    	    	
	}

}
