/*
 * Runs a two-level phrasebook screen that turns chosen English or Spanish phrases into speech. A
 * tap on a category row loads that category's phrases into seleccionEn and seleccionEs and swaps
 * the visible list. A tap on a phrase copies the English or Spanish text into the edit field,
 * depending on miidioma. onCreate starts ProgressTask, which asks for a text-to-speech data check.
 * onActivityResult then creates myTTS, and onInit picks its locale, so the play button speaks only
 * after that chain completes. Changing the language saves it in the IdiomaInfo preferences and
 * starts this activity again so the new value is read.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class SpeakingEAndroid extends Activity implements TextToSpeech.OnInitListener{
	
	/**
	 * Null until the voice data check passes in onActivityResult. It is stopped and shut down in
	 * onDestroy and before the activity restarts on a language change.
	 */
	private TextToSpeech myTTS;
	ImageButton button1;
	ImageAdapter adapter;
	ImageAdapter1 adapter1;
	EditText texto;
	/**
	 * grid_main lists the categories and grid_main1 lists the phrases of one category; the click
	 * handlers keep exactly one of them visible.
	 */
	ListView grid_main,grid_main1;
	/**
	 * Raw text read from the ReproduceInfo preferences in onCreate; its parts are separated by
	 * ';'.
	 */
	String words;
	ImageButton button2,button3,button4,button5,button6,button7;
	/**
	 * Only element 0 is used, as the starting text of the edit field; the {""} start value is
	 * replaced in onCreate.
	 */
	String[] palabras={""};
	/**
	 * Category names split from mopciones in onCreate; ImageAdapter shows one row per element.
	 */
	String[] opciones={""};
	/**
	 * Phrases of the chosen category, one per row of grid_main1; refilled on every category tap.
	 */
	String[] seleccionEn={""};
	String[] seleccionEs={""};
	/**
	 * Holds 17 category names separated by ';', in the same order as the 17 entries of frasesEn
	 * and frasesEs. A category row's position is used directly as the index into both arrays, so
	 * adding or moving a name means moving the matching entries too.
	 */
	String mopciones="What time;Airport;Accommodation;Help;Banks;Colors;Shopping;General;Directions;"
			+ "Time;Names of sites;Numbers;Problems;Restaurant;Regards;Clothing Stores;Transport";
	/**
	 * One string per category, with phrases separated by ';' because several phrases contain
	 * commas; a phrase itself cannot contain ';' or it would be split into two rows.
	 */
	String[] frasesEn = new String[] {"Now;Later;Before;After;Tomorrow;Yesterday;"
			+ "In the morning;The afternoon;In the night;The night;"
			+ "minute;hour;day;week;month;year;"
			+ "Daily;Weekly;Monthly;Yearly;"
			+ "Sunday;Monday;Tuesday;Wednesday;Thursday;Friday;Saturday;"
			+ "Today;Yesterday;Tomorrow;"
			+ "This week;Last week;Next week;"
			+ "January;February;March;April;May;June;July;August;September;October;November;December",
			"Flight;flight number;take off;land;checkin desk;departure lounge;arrivals;"
			+ "baggage reclaim;passport control;duty free;boarding card;board;boarding gate;"
			+ "passengers in transit;car hire;short stay carpark;long stay carpark;drop off area;"
			+ "customs;nothing to declare;" + 
			"Where is the checkin desk for the flight to London;Did you pack your luggage yourself;"
			+ "Have you left your luggage unattended at anytime;Which gate is the flight to London leaving from;"
			+ "What time will we be boarding",
			"Do you have any rooms available;How much is a room for one person;Does the room come with;"
			+ "bedsheets;a bathroom;a phone;a TV;May I see the room first;Do you have anything;"
			+ "quieter;bigger;cleaner;cheaper;OK, I will take it;I will stay for nights;"
			+ "Can you suggest another hotel;Do you have a safe;Is the breakfast included;"
			+ "What time is breakfast served;Please clean my room;Can you wake me at;I want to check out",
			"Do you speak spanish;Yes;No;I am sorry;I do not speak english;I do not understand;"
			+ "Could you speak slower;Could you please repeat that;Can I ask you a question;"
			+ "Could you please help me;Ok;Of course;Where is the;Thank you very much;Who;What;Why;When;Where;How",
			"Where is the closest bank;Do you accept Euros;I would like to change some Euros;"
			+ "What is the exchange rate;Where do I sign;Where is an automatic teller machine",
			"Black;white;Grey;Red;Yellow;Green;Orange;Purple;Brown",
			"Can I have;How much is that;How much is it;How much does it cost;"
			+ "How much are they;Can I pay by credit card;Can I get a refund;Can I have the receipt please;"
			+ "Can I help you;I am just looking thanks;Have you got any;Do you want anything else;"
			+ "Will you be getting anymore in this week;Sorry it is out of stock",
			"Does anyone here speak English;Could you speak more slowly;I understand;"
			+ "I do not understand;Can you translate this for me;Please write it down;Where is it;"
			+ "When does the train arrive;How many are there;Why is that;Who is it for;"
			+ "When are the stores open;Are there any buses going into town;Can we have that;"
			+ "Can you show me that;Can I help you;Can you help me;How are you;Hello, i am;"
			+ "I would like to speak to;Can I leave a message;Please, tell him that;When is he going to be back;"
			+ "he;she",
			"Where is;the train station;the bus station;the airport;the downtown;the suburbs;"
			+ "the youth hostel;the hotel;"
			+ "Where are there a lot of;restaurants;bars;sites to see;"
			+ "Can you show me on the map;Street;Turn left;Turn right;"
			+ "Left;Right;Straight ahead;Towards the;Past the;Before the;Watch for the;"
			+ "North;South;East;West",
			"What time is it;Three oclock;Quarter past three;Half past three;"
			+ "Quarter to three;Ten past three;Ten to three;It is midnight;Noon;"
			+ "Five minutes ago;In half an hour;From seven;After nine;Before nine;"
			+ "What time does it begin",
			"Chemist;Optician;Stationer;Newsagent;Supermarket;Baker;Butcher;Jeweller",
			"One;two;three;four;five;six;seven;eight;nine;ten;eleven;twelve;thirteen;"
			+ "fourteen;fifteen;sixteen;seventeen;eighteen;nineteen;twenty;twenty one;"
			+ "twenty two;twenty nine;thirty;forty;fifty;sixty;seventy;eighty;ninety;"
			+ "one hundred;one hundred and;one hundred and ten;one hundred and twenty;two hundred;nine hundred;one thousand",
			"Leave me alone;Do not touch me;I will call the police;Thief;Help;I need your help;"
			+ "It is an emergency;I am lost;I have lost my purse;I am sick;I am injured;"
			+ "I need a doctor;Can I use your phone",
			"A table for one person, please;Can I look at the menu, please;Is there a house speciality;"
			+ "Breakfast;Lunch;I want;Chicken;Beef;Fish;Salmon;Tuna;Cod;Seafood;Lobster;"
			+ "Clams;Oysters;Mussels;Snails;Ham;Pork;Sausage;Cheese;Eggs;salad;Fresh vegetables;"
			+ "Fresh fruit;Bread;Toast;Noodles;Rice;Beans;May I have a glass of;"
			+ "May I have a cup of;May I have a bottle of;Coffee;Tea;Juice;Bubbly water;Water;"
			+ "Beer;wine;May I have some;Salt;Black pepper;Butter;Excuse me, waiter;"
			+ "I am finished;It was delicious;Please clear the plates;The check, please;"
			+ "How much is it;Is the service included;This is for you;Is there a set menu;"
			+ "What would you like to drink;Starter;Main Course;Dessert;"
			+ "Can I have;Can I have a glass of water please;Can I have the bill please;"
			+ "Can I pay by card",
			"Good morning;Good afternoon;Hello;Good night;Goodbye Bye;See you later;Please;"
			+ "Thank you Thanks;You are welcome;Excuse me;It does not matter;How are you;"
			+ "Fine, thank you;What is your name;My name is;Nice to meet you;I am sorry;"
			+ "Help;Where is the toalet",
			"Can I try it on please;Can I try them on please;Have you got this in a different colour;"
			+ "Have you got different sizes in stock;Have you got this in a different size;Where are the fitting rooms",
			"I would like one round trip ticket;How much is a flight to;What time do we arrive;"
			+ "Your ticket please;You have excess luggage;I am here on vacation;I am in transit;"
			+ "I am with my family;I have lost my baggage;Please open this suitcase;Where is the exit;"
			+ "How do I get to the hotel;Please give me a ticket;Where is this bus going to;When does the train to;"
			+ "Take me to;How much does it cost to get to;Take me there please"};
	/**
	 * This is the Spanish counterpart of frasesEn, at the same indexes. Within each entry the
	 * n-th phrase must translate the n-th English phrase. The phrase list shows the English text,
	 * but in ES mode a tap writes the Spanish phrase at the same position. If the counts differ,
	 * the wrong text is picked or the index runs past the end.
	 */
	String[] frasesEs=new String[] {"Ahora;Mas tarde;Antes;Despues;Mañana;Ayer;"
			+ "En la mañana;La tarde;En la tarde;La noche;"
			+ "minuto;hora;dia;semana;mes;año;"
			+ "Diario;Semanalmente;Mensualmente;Anualmente;"
			+ "Domingo;Lunes;Martes;Miércoles;Jueves;Viernes;Sábado;"
			+ "Hoy;Ayer;Mañana;"
			+ "Esta semana;La semana pasada;La próxima semana;"
			+ "Enero;Febrero;Marzo;Abril;Mayo;Junio;Julio;Agosto;Septiembre;Octubre;Noviembre;Diciembre",
			"Vuelo;numero de vuelo;despegar;aterrizar;el sitio donde se hace el checkin;sala de salida;"
			+ "sala de llegadas;recogida de equipaje;inspección de pasaportes;sin impuestos;tarjeta de embarque;"
			+ "embarcar;puerta de embarcar;viajeros en transito;alquilar de coches;parking de estancia de corto estancia;"
			+ "parking de larga estancia;sitio de estancia de pocos minutos;aduanas;nada para declarar;"
			+ "Donde esta el checkin para el vuelo a londres;Hizo su equipaje usted mismo;Ha dejado su equipaje en algun momento solo;"
			+ "En que puerta sale el vuelo para londres;A que hora embarcamos",
			"Tiene habitaciones disponibles;Cuánto cuesta una habitación para dos personas;El cuarto cuenta con;"
			+ "sábanas;baño;teléfono;televisión;Me permite ver la habitación primero;Tiene alguna habitación;"
			+ "más tranquila;más grande;más limpia;más barata;Bien, me quedo;Me quedaré por noches;"
			+ "Me puede sugerir otro hotel;Tiene caja fuerte;Está incluido el desayuno;A qué hora es el desayuno;"
			+ "Por favor limpie mi habitación;Me puede despertar a las;Quiero registrar mi salida",
			"Habla español;Si;No;Lo siento;Yo no hablo inglés;No entiendo;Podría hablar más despacio;"
			+ "Repita por favor;Puedo hacerle una preguna;Me puede ayudar por favor;De acuerdo;Por supuesto;Donde está el;"
			+ "Muchas gracias;Quién;Qué;Por qué;Cuándo;Dónde;Cómo",
			"Dónde está el banco más cercano;Acepta Euros;Quisiera cambiar unos Euros;"
			+ "Cuál es la tasa de cambio;Dónde firmo;Dónde hay un cajero automático",
			"Negro;Blanco;Gris;Rojo;Amarillo;Verde;Naranja;Morado;Marrón",
			"Quiero;Cuanto vale;Cuanto es;Cuanto cuesta;Cuanto son estos;Puedo pagar con tarjeta;"
			+ "Se aceptan devoluciones;Quiero el ticket por favor;Le puedo ayudar;"
			+ "Solo estoy mirando gracias;Tienes;Algo mas;Vais a recibir mas este semana;Lo siento no tenemos mas",
			"Hay alguien que hable inglés;Podría hablar más despacio;Comprendo;"
			+ "No comprendo;Podría traducir esto para mí;Escriba, por favor;Dónde está;Cuándo llega el tren;"
			+ "Cuántos hay;Por qué;Para quién es;Cuándo son los almacenes abiertos;"
			+ "Hay autobúses para ir a la ciudad;Podemos tomar eso;Puede enseñarme eso;Puedo ayudarle;"
			+ "Puede ayudarme;Cómo esta usted;Hola , yo soy;Podria hablar con el;Puedo dejar un mensaje;"
			+ "Por favor, dígale que;Cuándo va a volver;él;ella",
			"Dónde esta;la estación de trenes;la estación de autobuses;el aerpouerto;el centro de la ciudad;"
			+ "los suburbios;el hostel;el hotel;"
			+ "Donde puedo encontrar muchos;restaurantes;bares;lugares de interés;"
			+ "Me lo puede mostrar en el mapa;Calle;Vuelta a la izquierda;Vuelta a la derecha;"
			+ "Izquierda;Derecha;Todo derecho;Hacia el;Pasando el;Antes de el;Busque la;"
			+ "Norte;Sur;Este;Oeste",
			"Qué hora es;Son las tres;Tres y cuarto;Tres y media;Cuarto para las tres;Tres y diez;"
			+ "Diez para las tres;Es medianoche;Mediodía;Hace cinco minutos;En media hora;Desde las siete;"
			+ "Después de las nueve;Antes de las nueve;A que hora empieza",
			"Farmacia;Optico;Papeleria;Estanco;Supermercado;Panaderia;Carniceria;Joyeria",
			"Uno;dos;tres;cuatro;cinco;seis;siete;ocho;nueve;diez;once;doce;trece;"
			+ "catorce;quince;dieciseis;diecisiete;dieciocho;diecinueve;veinte;"
			+ "veintiuno;veintidos;veintinueve;treinta;cuarenta;cincuenta;sesenta;"
			+ "setenta;ochenta;noventa;cien;ciento uno;ciento diez;ciento veinte;"
			+ "doscientos;novecientos;mil",
			"Déjame en paz;No me toques;Voy a llamar a la policía;Ladrón;Ayuda;Necesito su ayuda;"
			+ "Es una emergencia;Estoy perdido;He perdido mi bolsa;Estoy enfermo;Estoy herido;"
			+ "Necesito un doctor;Puedo usar su teléfono",
			"Una mesa para uno por favor;Me permite ver el menú por favor;"
			+ "Hay especialidad de la casa;Desayuno;Almuerzo;Quiero;Pollo;Res;Pescado;"
			+ "Salmon;Atún;Bacalao;Mariscos;Langosta;Almejas;Ostras;"
			+ "Mejillones;Caracoles;Jamón;Puerco;Salchicha;Queso;Huevos;Ensalada;"
			+ "Vegetales frescos;Fruta fresca;Pan;Pan tostado;Tallarines;Arroz;Frijoles;"
			+ "Me da un vaso de;Me da una taza de;Me da una botella de;Café;Té;Jugo;"
			+ "Agua mineral;Agua;Cerveza;Vino;Me da un poco de;Sal;Pimienta negra;"
			+ "Mantequilla;Diculpe camarero;Ya he acabado;Estuvo delicioso;Por favor retire"
			+ " los platos;La cuenta por favor;Cuánto es;Está incluido el servicio;"
			+ "Esto es para usted;Hay menu del dia;Que quiere para beber;primer plato;"
			+ "segundo plato;postre;"
			+ "Quiero;Quiero un vaso de agua por favor;Quiero la cuenta por favor;"
			+ "Puedo pagar con tarjeta",
			"Buenos días;Buenas tardes;Hola;Buenas noches;Adiós;Hasta luego;Por favor;"
			+ "Gracias;De nada;Disculpe;No importa;Cómo estás;Bien, gracias;"
			+ "Cómo te llamas;Me llamo;Gusto en conocerte;Perdón;Ayuda;"
			+ "Dónde está el baño",
			"Me lo puedo probar por favor;Me los puedo probar por favor;Tienes esto en otro"
			+ " color;Hay otras tallas en el almacen;Tienes esto en otra talla;Donde estan los probadores",
			"Quisiera un billete de ida y vuelta;Cuánto cuesta un vuelo;A qué hora llegamos;"
			+ "Su billete por favor;Lleva exceso de equipaje;Estoy aquí de vacaciones;"
			+ "Estoy de tránsito;Estoy com mi familia;He perdido mi equipaje;Por favor,"
			+ " abra esta maleta;Dónde está la salida;Cómo se va al hotel;Deme un billete a;"
			+ "A dónde va este autobús;Cuándo sale el tren a;Lléveme a;Cuánto cuesta llegar a;"
			+ "Lléveme ahi por favor"};
	/**
	 * Request code passed with the voice data check and matched in onActivityResult to recognise
	 * its result.
	 */
	private int MY_DATA_CHECK_CODE = 1;
	/**
	 * Either "ES" or "US" after onCreate. It picks which array a phrase tap copies from and which
	 * locale onInit sets on the speech engine.
	 */
	String miidioma;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
         
		// Loads AsyncTask on the main thread before any task is created
		try {
	        Class.forName("android.os.AsyncTask");
	        }
	        catch(Throwable ignore) {
	 }
	        
		super.onCreate(savedInstanceState);
		
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reproducevoz);
        
        try {
        	// Only on SDK levels above UPSIDE_DOWN_CAKE are the top and bottom of the background
        	// view padded by the status bar height. Any exception here, such as a missing
        	// background view, is swallowed and the layout stays unpadded.
        	if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
	        
		        int statusBarHeight = 0;
		        // getIdentifier returns 0 when the resource does not exist, which is why only a
		        // positive id is used to read the dimension.
		        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		        if (resourceId > 0) {
		        	statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		        }else{
		        	// This fallback is used only when the platform has no status_bar_height
		        	// resource. It takes a fixed base of 140 above SDK 35 and 60 on SDK 35, multiplies
		        	// it by the density, and rounds by adding 0.5 and truncating. For example, density
		        	// 2.75 on SDK 35 gives (int)(60 * 2.75 + 0.5) = 165 px.
		        	statusBarHeight = (int) ((android.os.Build.VERSION.SDK_INT>android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM?140:60) * getResources().getDisplayMetrics().density + 0.5f);
		        }
                // The same height pads both the top and the bottom edge.
                findViewById(R.id.background).setPadding(0,statusBarHeight, 0, statusBarHeight);
	        }
		} catch (Exception e) {
		}
		
		// A missing or empty stored language falls back to Spanish, so a first run behaves as
		// "ES".
		SharedPreferences idiomalevanta = getSharedPreferences("IdiomaInfo", MODE_PRIVATE);
		miidioma = idiomalevanta.getString("idioma", "");
		if (miidioma.equals("") || miidioma == null){
			miidioma="ES";
		}
		
		SharedPreferences settingsEntrada = getSharedPreferences("ReproduceInfo", 
			   MODE_PRIVATE);
			   // Text left in ReproduceInfo for this screen; with nothing stored, "" splits to
			   // {""}, so the field starts empty.
			   words = settingsEntrada.getString("palabra", "");
			   palabras=words.split(";");
		texto=findViewById(R.id.texto);
		texto.setText(palabras[0]);
		
		// The handed-over text is cleared right after it is read, so a later start of this screen
		// does not show it again. commit writes synchronously, before the rest of setup runs.
		SharedPreferences settingspalabra = getSharedPreferences("ReproduceInfo", 
				   MODE_PRIVATE);
					SharedPreferences.Editor editor = settingspalabra.edit();
					editor.clear();
					editor.putString("palabra", "");

					editor.commit();
	
		
		// Split here rather than at the field so the category adapter reads a ready array; 17
		// names give 17 rows.
		opciones=mopciones.split(";");
		
		// Opens SpeakingAndroid with CLEAR_TOP, so if that activity is already in the task the
		// activities above it are finished.
		button7 = findViewById(R.id.cambiar);
		button7.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent();
			intent2.setClass(SpeakingEAndroid.this, SpeakingAndroid.class);
        	intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	SpeakingEAndroid.this.startActivity(intent2);
			}
		}); 
		
		// Same pattern as the button above, returning to Inicio.
		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			Intent intent2 = new Intent();
			intent2.setClass(SpeakingEAndroid.this, Inicio.class);
        	intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	SpeakingEAndroid.this.startActivity(intent2);
			}
		}); 
		
		// Speaks whatever the edit field currently holds, whether it came from a phrase tap or was
		// typed.
		button4 = findViewById(R.id.reproducir);
		button4.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			textoavoz();
			}
		});
		
		button5 = findViewById(R.id.borratexto);
		button5.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			texto.setText("");
			}
		});
		
		// Opens the two-item language dialog built in idioma().
		button2 = findViewById(R.id.idioma);
		button2.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			idioma();
			}
		});
		
		// Returns from the phrase list to the category list. It scrolls to the top, hides itself
		// and clears the field, so no phrase from the old category stays behind.
		button6 = findViewById(R.id.menuprincipal);
		button6.setOnClickListener(new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			grid_main1.setVisibility(View.GONE);
			grid_main.setVisibility(View.VISIBLE);
			grid_main.invalidateViews();
			grid_main.setSelectionAfterHeaderView();
			adapter.notifyDataSetChanged();
			button6.setVisibility(View.GONE);
			texto.setText("");
			}
		});
		// Hidden at start because the category list is shown first and there is nothing to go back
		// to.
		button6.setVisibility(View.GONE);
		
		// Category list. For example, a tap on row 5, "Colors", splits frasesEn[5] into 9 colour
		// names and frasesEs[5] into their 9 Spanish names.
		grid_main = findViewById(R.id.Historico);
		adapter=new ImageAdapter(this);
		grid_main.setAdapter(adapter);
		
		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
		// This handler uses grid_main1 and adapter1, which are assigned further down. It works
		// because item clicks are only delivered after onCreate has returned.
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			seleccionEn=frasesEn[position].split(";");
			// Both arrays are split from the same position so that one row index picks an
			// English/Spanish pair. The phrase list counts rows from seleccionEn, so seleccionEs
			// needs at least as many phrases.
			seleccionEs=frasesEs[position].split(";");
			// notifyDataSetChanged makes adapter1 re-read seleccionEn.length, so the phrase list
			// shows the new category's row count.
			grid_main.setVisibility(View.GONE);
			grid_main1.setVisibility(View.VISIBLE);
			grid_main1.invalidateViews(); 
			grid_main1.setSelectionAfterHeaderView();
			adapter1.notifyDataSetChanged();
			button6.setVisibility(View.VISIBLE);
			
		}
		}); 
		
		// Phrase list; its rows always show the English text, whatever the chosen language.
		grid_main1 = findViewById(R.id.misopciones);
		adapter1=new ImageAdapter1(this);
		grid_main1.setAdapter(adapter1);
		
		grid_main1.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			// Copies the text for the tapped position into the field. For example, in "Colors" row
			// 3 gives "Rojo" in ES mode and "Red" in US mode. The play button then speaks it with
			// the locale chosen in onInit.
			if (miidioma.equals("ES")){
				texto.setText(seleccionEs[position]);
			}else{
				texto.setText(seleccionEn[position]);
			}
			
		}
		}); 
		// Stays hidden until a category is tapped.
		grid_main1.setVisibility(View.GONE);
		
		// Starts the voice data check; its result comes back through onActivityResult, which
		// creates the speech engine.
		new ProgressTask().execute();	
    }
	
	/**
	 * Sends the ACTION_CHECK_TTS_DATA request with MY_DATA_CHECK_CODE and returns true.
	 * onPostExecute does nothing, so the answer is handled only in onActivityResult.
	 */
	private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
	    
	    @Override
	    protected Boolean doInBackground(Void... arg0) {
	        
	        Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		
	        return true;
	    }
	    
	    @Override
	    protected void onPostExecute(Boolean result) {
	    
	    }
	}  
	
	/**
	 * Adapter for the phrase list. getItem returns null and getItemId returns 0, so the click
	 * handler relies on the row position alone.
	 */
	public class ImageAdapter1 extends BaseAdapter {
        
        Context mContext;
        public static final int ACTIVITY_CREATE=10;
        /**
         * Records the last row count returned by getCount.
         */
        int registros;
        public ImageAdapter1(Context c) {
            mContext = c;
        	}
 
        /**
         * Until a category is chosen, seleccionEn holds a single empty string. The list that uses
         * this adapter is hidden at that point, so that row is never seen.
         */
        public int getCount() {
        	return registros=seleccionEn.length;
        }

        public Object getItem(int position) {
        	return null;
        }

        public long getItemId(int position) {
            return 0;	
        }

         /**
          * Reuses a recycled row when one is given and inflates diccionariohistorial only when
          * convertView is null. It then sets the English phrase and applies the stored font size.
          */
         public View getView(int position, View convertView, ViewGroup parent) {
             
        	if (convertView == null) 
             convertView = getLayoutInflater().inflate(R.layout.diccionariohistorial, null);	
        	
        	TextView titulo=convertView.findViewById(R.id.titulo);
            titulo.setText(seleccionEn[position]);
            
    		// On API 14 and above, the stored TamanoLetra value must parse as an integer or
    		// parseInt throws. Only 35, 70, 100, 130 and 165 map to sizes 7, 14, 20, 26 and 33 sp;
    		// for example, 100 gives 20 sp. Any other number leaves the row's current size
    		// unchanged.
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)   
              {  
             SharedPreferences inicioletra = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
             String inicioletranumero = inicioletra.getString("TamanoLetra", "");
             
     	     if(!inicioletranumero.equals(""))
              {
             if (Integer.parseInt(inicioletranumero)==35){
            	 titulo.setTextSize(7);
             }
             if (Integer.parseInt(inicioletranumero)==70){
            	 titulo.setTextSize(14);
           }
             if (Integer.parseInt(inicioletranumero)==100){
            	 titulo.setTextSize(20);
            }
             if (Integer.parseInt(inicioletranumero)==130){
            	 titulo.setTextSize(26);
            }
             if (Integer.parseInt(inicioletranumero)==165){
            	 titulo.setTextSize(33);
            }
              }   
             }
    		
    		
			return convertView;
        }
    }
	
	/**
	 * Adapter for the category list, built like ImageAdapter1 but reading opciones; its row
	 * positions index frasesEn and frasesEs.
	 */
	public class ImageAdapter  extends BaseAdapter {
        
        Context mContext;
        public static final int ACTIVITY_CREATE=10;
        int registros;
        public ImageAdapter(Context c) {
            mContext = c;
        	}
 
        public int getCount() {
        	return registros=opciones.length;
        }

        public Object getItem(int position) {
        	return null;
        }

        public long getItemId(int position) {
            return 0;	
        }

         /**
          * Same row reuse and font size mapping as ImageAdapter1.getView, applied to a category
          * name.
          */
         public View getView(int position, View convertView, ViewGroup parent) {
             
        	if (convertView == null) 
             convertView = getLayoutInflater().inflate(R.layout.diccionariohistorial, null);	
        	
        	TextView titulo=convertView.findViewById(R.id.titulo);
            titulo.setText(opciones[position]);
            
    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)   
              {  
             SharedPreferences inicioletra = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
             String inicioletranumero = inicioletra.getString("TamanoLetra", "");
             
     	     if(!inicioletranumero.equals(""))
              {
             if (Integer.parseInt(inicioletranumero)==35){
            	 titulo.setTextSize(7);
             }
             if (Integer.parseInt(inicioletranumero)==70){
            	 titulo.setTextSize(14);
           }
             if (Integer.parseInt(inicioletranumero)==100){
            	 titulo.setTextSize(20);
            }
             if (Integer.parseInt(inicioletranumero)==130){
            	 titulo.setTextSize(26);
            }
             if (Integer.parseInt(inicioletranumero)==165){
            	 titulo.setTextSize(33);
            }
              }   
             }
    		
    		
			return convertView;
        }
    }
       
	 /**
	  * Shows a dialog where item 0 stores "ES" and item 1 stores "US" under idioma. Each choice
	  * first clears the whole IdiomaInfo file, then shuts down the speech engine and starts this
	  * activity again with CLEAR_TOP. The code that then reads the stored value in onCreate and
	  * onInit picks up the new language.
	  */
	 private void idioma()
		{
				 CharSequence[] items = {
	                    	"Español",
	                         "Inglés"
	                        	};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Idioma:");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
		        if (which==0){
		        	
		             SharedPreferences settings = getSharedPreferences("IdiomaInfo", 
		            	   MODE_PRIVATE);
		                SharedPreferences.Editor editor = settings.edit();
		            	editor.clear();
		            	editor.putString("idioma", "ES");

		            	editor.commit();
   
		            	// The engine is stopped and released before the restart, so the old engine
		            	// does not keep speaking.
		            	if (myTTS != null) {
			       			myTTS.stop();
			       	        myTTS.shutdown();
				       	}
		            	
		            	Intent intent = new Intent();
						intent.setClass(SpeakingEAndroid.this, SpeakingEAndroid.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SpeakingEAndroid.this.startActivity(intent);
		            	}
		        
		        if (which==1){
		            SharedPreferences settings = getSharedPreferences("IdiomaInfo", 
		            	   MODE_PRIVATE);
		                SharedPreferences.Editor editor = settings.edit();
		            	editor.clear();
		            	editor.putString("idioma", "US");

		            	editor.commit();
    
		            	if (myTTS != null) {
			       			myTTS.stop();
			       	        myTTS.shutdown();
				       	}
		            	
		            	Intent intent = new Intent();
						intent.setClass(SpeakingEAndroid.this, SpeakingEAndroid.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						SpeakingEAndroid.this.startActivity(intent);
		            	}
		        }	
		
			}
		   );  
		 builder.show();
		 }
	 
	 /**
	  * Reads the field's current text at press time and hands it to speakWords.
	  */
	 private void textoavoz(){
	        	
	    	speakWords(texto.getText().toString());
	    	
	        }
	    	
	    	
	    	@Override
	        public void onDestroy() {
	       		// stop ends any speech in progress before shutdown releases the engine.
	       		if (myTTS != null) {
	       			myTTS.stop();
	       	        myTTS.shutdown();
	       	    }
	       		super.onDestroy();
	    	}
	        
	        private void speakWords(String speech) {

	            // QUEUE_FLUSH drops anything still being spoken, so each press of the play button
	            // replaces the previous phrase. myTTS is set only after a passing data check in
	            // onActivityResult, so until then a press does nothing.
	            if (myTTS != null) {
	                myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
	            }
	        }
	        
	        /**
	         * On a passing check, creates the engine with this activity as its listener, and
	         * onInit runs once it is ready. Otherwise it opens the system installer for voice data
	         * and leaves myTTS null, so the play button stays silent on this screen.
	         */
	        @Override
	        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	            if (requestCode == MY_DATA_CHECK_CODE) {
	                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	                                    myTTS = new TextToSpeech(this, this);
	                }
	                else {
	                    Intent installTTSIntent = new Intent();
	                    installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
	                    startActivity(installTTSIntent);
	                }
	            }

	        }
	        
			/**
			 * Reads the language again rather than trusting the field, with the same empty-value
			 * fallback to "ES".
			 */
			@Override
			public void onInit(int initStatus) {
				SharedPreferences idiomalevanta = getSharedPreferences("IdiomaInfo", MODE_PRIVATE);
				miidioma = idiomalevanta.getString("idioma", "");
				if (miidioma.equals("") || miidioma == null){
					miidioma="ES";
				}
			    if (initStatus == TextToSpeech.SUCCESS) {
			    	// US mode uses Locale.US directly. Otherwise Spanish with a country is tried
			    	// first; a result of LANG_COUNTRY_AVAILABLE or higher covers country and
			    	// variant matches. Plain Spanish is the second choice, and if neither is
			    	// available the engine's default language stays in place.
			    	if(miidioma.equals("US")){
			                myTTS.setLanguage(Locale.US); 
			    	}else{
			    	
			        if(myTTS.isLanguageAvailable(new Locale("spa","ESP"))>=TextToSpeech.LANG_COUNTRY_AVAILABLE)
			            myTTS.setLanguage(new Locale("spa","ESP")); 
			        else if(myTTS.isLanguageAvailable(new Locale("spa")) == TextToSpeech.LANG_AVAILABLE) 
			            myTTS.setLanguage(new Locale("spa")); 
			    	}
			    }
			    
			    else if (initStatus == TextToSpeech.ERROR) {
			        // On an engine error, a long toast tells the user playback is not possible;
			        // myTTS stays set.
			        Toast.makeText(this, "Lo siento, no se ha podido reproducir ...", Toast.LENGTH_LONG).show();
			    }
			}	
 
}
