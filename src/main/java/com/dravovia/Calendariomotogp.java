/*
 * Shows the upcoming entries of a fixed race table as a list, with a countdown in days to the
 * first of them, and opens race pages either in an external browser or in the app's Navegador
 * screen. onCreate does all the setup in order: it builds today's date as a yyyyMMdd number, keeps
 * the table rows not earlier than today in p, fills the countdown, then wires the buttons, the
 * list and the ad. The adapter and the list click both index p, so p must be built before the
 * adapter is set. The browser choice lives in the UsarNavegadorInfo preferences, where "2" means
 * an external browser and anything else the in-app one, and it is read again each time a link is
 * opened.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Calendariomotogp extends Activity {

	ListView grid_main;
	TextView nextrace;
	TextView resultados;
	ImageButton button1;
	ImageButton button5;
	ImageButton button6;
	
	/**
	 * Today's year, month and day, first as numbers and then as text; month and day are
	 * zero-padded to two digits so that joining them gives a string that compares like a yyyyMMdd
	 * number.
	 */
	Integer caanno;
	Integer cames;
	Integer cadia;
	String daanno;
	String dames;
	String dadia;
	Calendar c = Calendar.getInstance();

	/**
	 * cafecha is today as yyyyMMdd text; encontrada flips from "N" to "S" once the first upcoming
	 * race is found, and strThatDay then holds that race's date as yyyy/MM/dd for parsing.
	 */
	String cafecha = "";
	String dfecha = "";
	String encontrada = "N";
	String strThatDay = "";
	
	/**
	 * Rows of p1 dated on or after today, in table order; each row feeds one list item and is
	 * passed whole to cargapagina when tapped.
	 */
	private String[] p={""};
	/**
	 * Scratch array reused by every getView call to hold the fields of the row being bound.
	 */
	private String[] contenido;
	/**
	 * Race table with one row per entry and fields separated by ';': date as yyyyMMdd, title,
	 * subtitle, page to open, and the drawable name for the icon. Rows are in ascending date
	 * order, which the next-race search relies on. The last row, with the far-future date, is a
	 * catch-all entry that stays in the list but is skipped for the countdown.
	 */
	private String[] p1 = {"20220306;06 Marzo;Grand Prix of Qatar;https://www.motogp.com/en/calendar;horarios",
			"20220320;20 Marzo;Grand Prix of Indonesia;https://www.motogp.com/en/calendar;horarios",
			"20220403;03 Abril;Grand Prix of Argentina;https://www.motogp.com/en/calendar;horarios",
			"20220410;10 Abril;Grand Prix of Doha;https://www.motogp.com/en/calendar;horarios",
			"20220424;24 Abril;Grand Prix of The Portugal;https://www.motogp.com/en/calendar;horarios",
			"20220501;01 Mayo;Grand Prix of Red Bull España Argentina;https://www.motogp.com/en/calendar;horarios",
			"20220515;15 Mayo;Grand Prix of France;https://www.motogp.com/en/calendar;horarios",
			"20220529;29 Mayo;Grand Prix of Italia;https://www.motogp.com/en/calendar;horarios",
			"20220605;05 Junio;Grand Prix of Catalunya;https://www.motogp.com/en/calendar;horarios",
			"20220619;19 Junio;Grand Prix of Deutschland;https://www.motogp.com/en/calendar;horarios",
			"20220626;26 Junio;Grand Prix of Assen;https://www.motogp.com/en/calendar;horarios",
			"20220710;10 Julio;Grand Prix of Finland;https://www.motogp.com/en/calendar;horarios",
			"20220807;07 Agosto;Grand Prix of British;https://www.motogp.com/en/calendar;horarios",
			"20220821;21 Agosto;Grand Prix of Austria;https://www.motogp.com/en/calendar;horarios",
			"20220904;04 Septiembre;Grand Prix of San Marino;https://www.motogp.com/en/calendar;horarios",
			"20220918;18 Septiembre;Grand Prix of Aragón;https://www.motogp.com/en/calendar;horarios",
			"20220925;25 Septiembre;Grand Prix of Japón;https://www.motogp.com/en/calendar;horarios",
			"20221002;02 Octubre;Grand Prix of Thailand;https://www.motogp.com/en/calendar;horarios",
			"20221016;16 Octubre;Grand Prix of Australian;https://www.motogp.com/en/calendar;horarios",
			"20221023;23 Octubre;Grand Prix of Malaysia;https://www.motogp.com/en/calendar;horarios",
			"20221106;06 Noviembre;Grand Prix of Comunitat Valenciana;https://www.motogp.com/en/calendar;horarios",
			"21000101;Calendario completo;Todas las carreras;http://www.motogp.com/es/calendar;horarios"};
	/**
	 * linea holds the split fields of the row under test; linea1 accumulates the kept rows, each
	 * followed by the ";;;;;" marker so they can be split apart again, since a single ';' already
	 * separates fields.
	 */
	String[] linea = {""};
	String linea1 = "";

	/**
	 * navega is the current browser mode, "1" or "2"; valorNavegador is the mode the settings
	 * dialog offers to switch to.
	 */
	String navega = "";
	AlertDialog.Builder alertBox;
	String valorNavegador = "";

    private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendariomotogp);

		// On releases newer than UPSIDE_DOWN_CAKE the layout is padded top and bottom by the
		// status bar height. It comes from the system dimension when that exists, else from a
		// fixed dp value scaled by density and rounded by the +0.5f: 60 at density 2.0 gives
		// 120.5, stored as 120 px. Any exception leaves the layout unpadded.
		try {
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				int statusBarHeight;
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					statusBarHeight = (int) ((android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);
				}
				findViewById(R.id.background).setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception e) {}

		caanno=c.get(Calendar.YEAR);
		cames=c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so one is added: March comes back as 2 and becomes 3.
		cames=cames+1;
		cadia=c.get(Calendar.DAY_OF_MONTH);
		
		daanno=caanno.toString();
		dames=cames.toString();
		// Single digits are padded, so month 3 becomes "03" and the 5th of that month ends the
		// string in "0305".
		if (dames.length()==1){ dames="0"+dames;}
		
		dadia=cadia.toString();
		if (dadia.length()==1){ dadia="0"+dadia;}

		cafecha=daanno+dames+dadia;
		
		// Keeps every row whose date number is at least today's, so a race held today is still
		// listed. Because the table is sorted, the first kept row other than the catch-all is the
		// next race, and encontrada stops later rows from replacing it.
		for (int i = 0; i < p1.length; i++) {
			linea = p1[i].split(";");			
			if((Integer.parseInt(linea[0]))>=Integer.parseInt(cafecha)){
				linea1=linea1+p1[i]+";;;;;";
				if(!linea[0].equals("21000101")){
					if(encontrada.equals("N")){
						encontrada="S";
						// Reformats yyyyMMdd into the yyyy/MM/dd pattern the parser below expects;
						// characters 0-4, 4-6 and 6-8 are the year, month and day.
						strThatDay=linea[0].substring(0, 4)+"/"+linea[0].substring(4,6)+"/"+linea[0].substring(6,8);
					}
				}
			}
		}
		
		// The trailing ";;;;;" yields no empty last element, because String.split drops trailing
		// empty strings.
		p=linea1.split(";;;;;");

		if(encontrada.equals("S")){
			SimpleDateFormat myFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date date1 = null;
			try {
				date1 = myFormat.parse(strThatDay);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date1); //Esta Recibe como parametro un Date
				Calendar today = Calendar.getInstance();
				long diff = calendar.getTimeInMillis() - today.getTimeInMillis();
				// The race date is parsed at midnight and today carries the current time, so the
				// partial day is rounded up: with the race tomorrow and the time now 10:00 the
				// difference is 14 hours and the count shows 1 day.
				long days = (diff + (24 * 60 * 60 * 1000) - 1) / (24 * 60 * 60 * 1000);
				nextrace = findViewById(R.id.nextrace);
				nextrace.setText("Next Race en: "+String.valueOf(days)+" dias.");
				// The stored TamanoLetra preference scales the countdown text. Only the five
				// values 35, 70, 100, 130 and 165 change the size; any other number leaves the
				// size as laid out.
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
					SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
					String valor1 = prefsTamanoLetra.getString("TamanoLetra", "");
					if (!valor1.equals("")){
						if (Integer.parseInt(valor1)==35){  nextrace.setTextSize(7);  }
						if (Integer.parseInt(valor1)==70){  nextrace.setTextSize(14);  }
						if (Integer.parseInt(valor1)==100){  nextrace.setTextSize(20);  }
						if (Integer.parseInt(valor1)==130){  nextrace.setTextSize(26);  }
						if (Integer.parseInt(valor1)==165){  nextrace.setTextSize(33);  }
					}
				}
			} catch (ParseException e) {
			}
		}else{
			// No upcoming race other than the catch-all row, so a placeholder is shown instead of
			// a count.
			nextrace = findViewById(R.id.nextrace);
			nextrace.setText("Next Race en: --");
		}
		
		// An unset preference counts as "1", the in-app browser, so the dialog first offers the
		// external one.
		SharedPreferences settings1 = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		navega = settings1.getString("usanavegador", "");
		if (navega.equals("")){ navega = "1"; }

		// A single builder is reused for every dialog the settings button shows.
		alertBox = new AlertDialog.Builder(this);

		button5 = findViewById(R.id.configurar);
		// The dialog offers the opposite of the current mode. valorNavegador holds that target until
		// Aceptar is pressed. The shared builder gets its message and listeners reset on every
		// click.
		button5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String opcion = "";
				if (navega.equals("2")){
					valorNavegador="1";
					opcion = "Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
				}else{
					valorNavegador="2";
					opcion = "Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
				}
				alertBox.setTitle("Navegador");
				alertBox.setMessage(opcion);
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// Stores the choice and updates navega, so the next dialog offers the
						// reverse.
						usarnavegador(valorNavegador);
					}
				});
				alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
				alertBox.show();
			}
		});


		// Back and home both start their target screen with FLAG_ACTIVITY_CLEAR_TOP, so if that
		// screen is already in the task the activities above it, this one included, are finished
		// instead of stacking a new copy.
		button6 = findViewById(R.id.volver);
		button6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Calendariomotogp.this, Calendario.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});

		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(Calendariomotogp.this, Inicio.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});		
		
		// The results link goes through cargapaginanav with a fixed page rather than a table row.
		resultados = findViewById(R.id.resultados);
		resultados.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cargapaginanav("https://www.motogp.com/es/Results+Statistics");
			}
		});
		
		grid_main = findViewById(R.id.listado);
		grid_main.setAdapter(new ImageAdapter(this));
		// The list position indexes p directly, matching the adapter, which renders p in the same
		// order.
		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				cargapagina(p[position]);
			}
		});		

		   // The banner is loaded last, and any exception while loading it is ignored, so the rest
		   // of the screen is already set up.
		   try{
		    adView = this.findViewById(R.id.adView);
		    adView.setVisibility(View.VISIBLE);  

		    AdRequest adRequest = new AdRequest.Builder().build();
		  
		    adView.loadAd(adRequest);
		   }catch(Exception err){ }     
    
    }
	

	//abre navegador
	private void cargapaginanav(String opcion) {
		// Mode "2" sends an ACTION_VIEW intent through a chooser. Any other value writes the page,
		// title, colours and menu into NavegadorInfo and then starts Navegador. The editor is
		// cleared first so no key from an earlier page remains, and commit writes synchronously,
		// so the values are stored before the screen starts.
		SharedPreferences settings1 = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		String valor1 = settings1.getString("usanavegador", "");
		if (valor1.equals("2")){
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(opcion));
			startActivity(Intent.createChooser(i, "Select Browser"));
		}else{
			SharedPreferences settings = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.putString("titulo", "MotoGp");		    		
			editor.putString("colores", "0,128,128");
			editor.putString("menu", "5200");
			editor.putString("pagina", opcion);
			editor.commit();		  
			Intent intent = new Intent();
			intent.setClass(this, Navegador.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	//abre navegador
	private void cargapagina(String opcion) {
		// Works like cargapaginanav, but it takes a whole table row and opens its fourth field,
		// the page; a row with fewer than four fields throws ArrayIndexOutOfBoundsException.
		String[] campos={""};
		campos=opcion.split(";");
		SharedPreferences settings1 = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		String valor1 = settings1.getString("usanavegador", "");
		if (valor1.equals("2")){
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(campos[3]));
			startActivity(Intent.createChooser(i, "Select Browser"));
		}else{
			SharedPreferences settings = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.putString("titulo", "MotoGp");		    		
			editor.putString("colores", "0,128,128");
			editor.putString("menu", "5200");
			editor.putString("pagina", campos[3]);
			editor.commit();		  
			Intent intent = new Intent();
			intent.setClass(this, Navegador.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	

	  private void usarnavegador(String valor1) {
		  // Updates the in-memory mode and the stored one together; clearing first leaves
		  // usanavegador as the only key in UsarNavegadorInfo.
		  navega = valor1;
		  SharedPreferences settings = getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE);
		  SharedPreferences.Editor editor = settings.edit();
		  editor.clear();
		  editor.putString("usanavegador", valor1);
		  editor.commit();
	  }

	
	/**
	 * Renders one row of p per list item, with the icon, title and subtitle taken from fields 4, 1
	 * and 2. getItem and getItemId return placeholders, and clicks are resolved by the activity
	 * through p.
	 */
	public class ImageAdapter extends BaseAdapter {

	    int registros;

	    Context mContext;
	    public static final int ACTIVITY_CREATE=10;

	    public ImageAdapter(Context c) {
	        mContext = c;
	    }

	    @Override
		public int getCount() {
			// Reads p at call time, so the count follows whatever rows onCreate kept; registros
			// only keeps the last count.
			return registros =p.length;
	    }

	    @Override
		public Object getItem(int position) {
	        return null;
	    }

	    @Override
		public long getItemId(int position) {
	        return 0;
	    }

	    @Override
		public View getView(final int position, View convertView, ViewGroup parent) {
	        // Reuses convertView when one is given; only a null one causes the row layout to be
	        // inflated.
	        View v = convertView;           

	        if (v == null) {
	            LayoutInflater vi = getLayoutInflater();
	            v = vi.inflate(R.layout.kioskoresultadosiconos, null);
	         }

	         final ImageView imageView = v.findViewById(R.id.titular);
	         final TextView textView = v.findViewById(R.id.descripcion);
	         final TextView textView2 = v.findViewById(R.id.detalle);

			contenido=p[position].split(";");
			    
			// The fifth field names a drawable that is looked up by name in this package;
			// getIdentifier returns 0 when no such drawable exists.
			imageView.setImageResource(getResources().getIdentifier(contenido[4], "drawable",getPackageName()));
			textView.setText(contenido[1]);
			textView2.setText(contenido[2]);
		    
			// Uses the same TamanoLetra scale as the countdown, with the subtitle four sizes
			// smaller than the title at each step: at 100 the title is 18 and the subtitle 14.
			if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);
				String valor1 = prefsTamanoLetra.getString("TamanoLetra", "");
				if (!valor1.equals("")){
					if (Integer.parseInt(valor1)==35){
						textView.setTextSize(6);
						textView2.setTextSize(2);
					}
					if (Integer.parseInt(valor1)==70){
						textView.setTextSize(12);
						textView2.setTextSize(8);
					}
					if (Integer.parseInt(valor1)==100){
						textView.setTextSize(18);
						textView2.setTextSize(14);
					}
					if (Integer.parseInt(valor1)==130){
						textView.setTextSize(24);
						textView2.setTextSize(20);
					}
					if (Integer.parseInt(valor1)==165){
						textView.setTextSize(30);
						textView2.setTextSize(26);
					}
				}
			}
		    
			return v;

	    }

	}
	

}
