/*
 * Runs a two-level phrasebook screen that speaks Spanish or English phrases with Android
 * text-to-speech. One ListView shows the category names split from mopciones. Tapping a category
 * splits the matching frasesEs and frasesEn entries into seleccionEs and seleccionEn and swaps in
 * a second ListView of phrases. Tapping a phrase copies it into the EditText, and the play button
 * speaks that text. onCreate takes any pending text from the ReproduceInfo preferences once and
 * then clears it, and starts a voice-data check; a passing result creates the engine, and onInit
 * then picks the locale from the saved "idioma" preference, which the language dialog rewrites
 * before relaunching the screen.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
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

/**
 * The activity is also the engine's init listener: new TextToSpeech(this, this) in
 * onActivityResult leads to onInit below once the engine is ready.
 */
public class SpeakingAndroid extends Activity implements TextToSpeech.OnInitListener {
	
	/**
	 * Backs grid_main, the category list; its row count and labels come from opciones.
	 */
	ImageAdapter adapter;
	/**
	 * Backs grid_main1, the phrase list; its row count and labels come from seleccionEs.
	 */
	ImageAdapter1 adapter1;
	
	/**
	 * Holds the ';'-split parts of the text handed over through ReproduceInfo; only its first
	 * element is used.
	 */
	String[] palabras = {""};
	String[] opciones = {""};
	/**
	 * Starts as a single empty string, so before any category is tapped the hidden phrase list
	 * reports one blank row.
	 */
	String[] seleccionEs = {""};
	/**
	 * Filled together with seleccionEs from the same category index; read by position when the
	 * English language is selected.
	 */
	String[] seleccionEn = {""};
	
	/**
	 * Category list; it is visible while grid_main1 is hidden, and the two swap on every category
	 * tap or menu press.
	 */
	ListView grid_main;
	ListView grid_main1;
	ImageButton button1, button2, button3, button4, button5, button6, button7;
	/**
	 * "US" makes phrase taps use English and makes onInit pick Locale.US; any other value takes
	 * the Spanish branches.
	 */
	String miidioma;
	EditText texto;
	
	/**
	 * Seventeen ';'-separated category labels, and their order is the index into frasesEs and
	 * frasesEn: tapping row 5, "Colores", loads frasesEs[5] and frasesEn[5].
	 */
	String mopciones = "A que hora;Aeropuerto;Alojamiento;Ayuda;Bancos;Colores;Compras;Generales;Indicaciones;La hora;Nombres de sitios;Numeros;Problemas;Restaurante;Saludos;Tiendas de ropa;Transporte";
	
	/**
	 * Each element is one category, with its phrases separated by ';', in the same order as the
	 * labels in mopciones.
	 */
	String frasesEs[] = {"Ahora;Mas tarde;Antes;Despues;Mañana;Ayer;En la mañana;La tarde;En la tarde;La noche;minuto;hora;dia;semana;mes;año;Diario;Semanalmente;Mensualmente;Anualmente;Domingo;Lunes;Martes;Miércoles;Jueves;Viernes;Sábado;Hoy;Ayer;Mañana;Esta semana;La semana pasada;La próxima semana;Enero;Febrero;Marzo;Abril;Mayo;Junio;Julio;Agosto;Septiembre;Octubre;Noviembre;Diciembre",
						         "Vuelo;numero de vuelo;despegar;aterrizar;el sitio donde se hace el checkin;sala de salida;sala de llegadas;recogida de equipaje;inspección de pasaportes;sin impuestos;tarjeta de embarque;embarcar;puerta de embarcar;viajeros en transito;alquilar de coches;parking de estancia de corto estancia;parking de larga estancia;sitio de estancia de pocos minutos;aduanas;nada para declarar;Donde esta el checkin para el vuelo a londres;Hizo su equipaje usted mismo;Ha dejado su equipaje en algun momento solo;En que puerta sale el vuelo para londres;A que hora embarcamos",
						         "Tiene habitaciones disponibles;Cuánto cuesta una habitación para dos personas;El cuarto cuenta con;sábanas;baño;teléfono;televisión;Me permite ver la habitación primero;Tiene alguna habitación;más tranquila;más grande;más limpia;más barata;Bien, me quedo;Me quedaré por noches;Me puede sugerir otro hotel;Tiene caja fuerte;Está incluido el desayuno;A qué hora es el desayuno;Por favor limpie mi habitación;Me puede despertar a las;Quiero registrar mi salida",
						         "Habla español;Si;No;Lo siento;Yo no hablo inglés;No entiendo;Podría hablar más despacio;Repita por favor;Puedo hacerle una preguna;Me puede ayudar por favor;De acuerdo;Por supuesto;Donde está el;Muchas gracias;Quién;Qué;Por qué;Cuándo;Dónde;Cómo",
						         "Dónde está el banco más cercano;Acepta Euros;Quisiera cambiar unos Euros;Cuál es la tasa de cambio;Dónde firmo;Dónde hay un cajero automático",
						         "Negro;Blanco;Gris;Rojo;Amarillo;Verde;Naranja;Morado;Marrón",
						         "Quiero;Cuanto vale;Cuanto es;Cuanto cuesta;Cuanto son estos;Puedo pagar con tarjeta;Se aceptan devoluciones;Quiero el ticket por favor;Le puedo ayudar;Solo estoy mirando gracias;Tienes;Algo mas;Vais a recibir mas este semana;Lo siento no tenemos mas",
						         "Hay alguien que hable inglés;Podría hablar más despacio;Comprendo;No comprendo;Podría traducir esto para mí;Escriba, por favor;Dónde está;Cuándo llega el tren;Cuántos hay;Por qué;Para quién es;Cuándo son los almacenes abiertos;Hay autobúses para ir a la ciudad;Podemos tomar eso;Puede enseñarme eso;Puedo ayudarle;Puede ayudarme;Cómo esta usted;Hola , yo soy;Podria hablar con el;Puedo dejar un mensaje;Por favor, dígale que;Cuándo va a volver;él;ella",
						         "Dónde esta;la estación de trenes;la estación de autobuses;el aerpouerto;el centro de la ciudad;los suburbios;el hostel;el hotel;Donde puedo encontrar muchos;restaurantes;bares;lugares de interés;Me lo puede mostrar en el mapa;Calle;Vuelta a la izquierda;Vuelta a la derecha;Izquierda;Derecha;Todo derecho;Hacia el;Pasando el;Antes de el;Busque la;Norte;Sur;Este;Oeste",
						         "Qué hora es;Son las tres;Tres y cuarto;Tres y media;Cuarto para las tres;Tres y diez;Diez para las tres;Es medianoche;Mediodía;Hace cinco minutos;En media hora;Desde las siete;Después de las nueve;Antes de las nueve;A que hora empieza",
						         "Farmacia;Optico;Papeleria;Estanco;Supermercado;Panaderia;Carniceria;Joyeria",
						         "Uno;dos;tres;cuatro;cinco;seis;siete;ocho;nueve;diez;once;doce;trece;catorce;quince;dieciseis;diecisiete;dieciocho;diecinueve;veinte;veintiuno;veintidos;veintinueve;treinta;cuarenta;cincuenta;sesenta;setenta;ochenta;noventa;cien;ciento uno;ciento diez;ciento veinte;doscientos;novecientos;mil",
						         "Déjame en paz;No me toques;Voy a llamar a la policía;Ladrón;Ayuda;Necesito su ayuda;Es una emergencia;Estoy perdido;He perdido mi bolsa;Estoy enfermo;Estoy herido;Necesito un doctor;Puedo usar su teléfono",
						         "Una mesa para uno por favor;Me permite ver el menú por favor;Hay especialidad de la casa;Desayuno;Almuerzo;Quiero;Pollo;Res;Pescado;Salmon;Atún;Bacalao;Mariscos;Langosta;Almejas;Ostras;Mejillones;Caracoles;Jamón;Puerco;Salchicha;Queso;Huevos;Ensalada;Vegetales frescos;Fruta fresca;Pan;Pan tostado;Tallarines;Arroz;Frijoles;Me da un vaso de;Me da una taza de;Me da una botella de;Café;Té;Jugo;Agua mineral;Agua;Cerveza;Vino;Me da un poco de;Sal;Pimienta negra;Mantequilla;Diculpe camarero;Ya he acabado;Estuvo delicioso;Por favor retire los platos;La cuenta por favor;Cuánto es;Está incluido el servicio;Esto es para usted;Hay menu del dia;Que quiere para beber;primer plato;segundo plato;postre;Quiero;Quiero un vaso de agua por favor;Quiero la cuenta por favor;Puedo pagar con tarjeta",
						         "Buenos días;Buenas tardes;Hola;Buenas noches;Adiós;Hasta luego;Por favor;Gracias;De nada;Disculpe;No importa;Cómo estás;Bien, gracias;Cómo te llamas;Me llamo;Gusto en conocerte;Perdón;Ayuda;Dónde está el baño",
						         "Me lo puedo probar por favor;Me los puedo probar por favor;Tienes esto en otro color;Hay otras tallas en el almacen;Tienes esto en otra talla;Donde estan los probadores",
						         "Quisiera un billete de ida y vuelta;Cuánto cuesta un vuelo;A qué hora llegamos;Su billete por favor;Lleva exceso de equipaje;Estoy aquí de vacaciones;Estoy de tránsito;Estoy com mi familia;He perdido mi equipaje;Por favor, abra esta maleta;Dónde está la salida;Cómo se va al hotel;Deme un billete a;A dónde va este autobús;Cuándo sale el tren a;Lléveme a;Cuánto cuesta llegar a;Lléveme ahi por favor"};
	/**
	 * English counterparts of frasesEs: each entry needs as many ';' segments as the Spanish entry
	 * at the same index, because the phrase list is sized from the Spanish split but a tap in
	 * English mode reads seleccionEn at the same position.
	 */
	String frasesEn[] = {"Now;Later;Before;After;Tomorrow;Yesterday;In the morning;The afternoon;In the night;The night;minute;hour;day;week;month;year;Daily;Weekly;Monthly;Yearly;Sunday;Monday;Tuesday;Wednesday;Thursday;Friday;Saturday;Today;Yesterday;Tomorrow;This week;Last week;Next week;January;February;March;April;May;June;July;August;September;October;November;December",
						         "Flight;flight number;take off;land;checkin desk;departure lounge;arrivals;baggage reclaim;passport control;duty free;boarding card;board;boarding gate;passengers in transit;car hire;short stay carpark;long stay carpark;drop off area;customs;nothing to declare;Where is the checkin desk for the flight to London;Did you pack your luggage yourself;Have you left your luggage unattended at anytime;Which gate is the flight to London leaving from;What time will we be boarding",
						         "Do you have any rooms available;How much is a room for one person;Does the room come with;bedsheets;a bathroom;a phone;a TV;May I see the room first;Do you have anything;quieter;bigger;cleaner;cheaper;OK, I will take it;I will stay for nights;Can you suggest another hotel;Do you have a safe;Is the breakfast included;What time is breakfast served;Please clean my room;Can you wake me at;I want to check out",
						         "Do you speak spanish;Yes;No;I am sorry;I do not speak english;I do not understand;Could you speak slower;Could you please repeat that;Can I ask you a question;Could you please help me;Ok;Of course;Where is the;Thank you very much;Who;What;Why;When;Where;How",
						         "Where is the closest bank;Do you accept Euros;I would like to change some Euros;What is the exchange rate;Where do I sign;Where is an automatic teller machine",
						         "Black;white;Grey;Red;Yellow;Green;Orange;Purple;Brown",
						         "Can I have;How much is that;How much is it;How much does it cost;How much are they;Can I pay by credit card;Can I get a refund;Can I have the receipt please;Can I help you;I am just looking thanks;Have you got any;Do you want anything else;Will you be getting anymore in this week;Sorry it is out of stock",
						         "Does anyone here speak English;Could you speak more slowly;I understand;I do not understand;Can you translate this for me;Please write it down;Where is it;When does the train arrive;How many are there;Why is that;Who is it for;When are the stores open;Are there any buses going into town;Can we have that;Can you show me that;Can I help you;Can you help me;How are you;Hello, i am;I would like to speak to;Can I leave a message;Please, tell him that;When is he going to be back;he;she",
						         "Where is;the train station;the bus station;the airport;the downtown;the suburbs;the youth hostel;the hotel;Where are there a lot of;restaurants;bars;sites to see;Can you show me on the map;Street;Turn left;Turn right;Left;Right;Straight ahead;Towards the;Past the;Before the;Watch for the;North;South;East;West",
						         "What time is it;Three oclock;Quarter past three;Half past three;Quarter to three;Ten past three;Ten to three;It is midnight;Noon;Five minutes ago;In half an hour;From seven;After nine;Before nine;What time does it begin",
						         "Chemist;Optician;Stationer;Newsagent;Supermarket;Baker;Butcher;Jeweller",
						         "One;two;three;four;five;six;seven;eight;nine;ten;eleven;twelve;thirteen;fourteen;fifteen;sixteen;seventeen;eighteen;nineteen;twenty;twenty one;twenty two;twenty nine;thirty;forty;fifty;sixty;seventy;eighty;ninety;one hundred;one hundred and;one hundred and ten;one hundred and twenty;two hundred;nine hundred;one thousand",
						         "Leave me alone;Do not touch me;I will call the police;Thief;Help;I need your help;It is an emergency;I am lost;I have lost my purse;I am sick;I am injured;I need a doctor;Can I use your phone",
						         "A table for one person, please;Can I look at the menu, please;Is there a house speciality;Breakfast;Lunch;I want;Chicken;Beef;Fish;Salmon;Tuna;Cod;Seafood;Lobster;Clams;Oysters;Mussels;Snails;Ham;Pork;Sausage;Cheese;Eggs;salad;Fresh vegetables;Fresh fruit;Bread;Toast;Noodles;Rice;Beans;May I have a glass of;May I have a cup of;May I have a bottle of;Coffee;Tea;Juice;Bubbly water;Water;Beer;wine;May I have some;Salt;Black pepper;Butter;Excuse me, waiter;I am finished;It was delicious;Please clear the plates;The check, please;How much is it;Is the service included;This is for you;Is there a set menu;What would you like to drink;Starter;Main Course;Dessert;Can I have;Can I have a glass of water please;Can I have the bill please;Can I pay by card",
						         "Good morning;Good afternoon;Hello;Good night;Goodbye Bye;See you later;Please;Thank you Thanks;You are welcome;Excuse me;It does not matter;How are you;Fine, thank you;What is your name;My name is;Nice to meet you;I am sorry;Help;Where is the toalet",
						         "Can I try it on please;Can I try them on please;Have you got this in a different colour;Have you got different sizes in stock;Have you got this in a different size;Where are the fitting rooms",
						         "I would like one round trip ticket;How much is a flight to;What time do we arrive;Your ticket please;You have excess luggage;I am here on vacation;I am in transit;I am with my family;I have lost my baggage;Please open this suitcase;Where is the exit;How do I get to the hotel;Please give me a ticket;Where is this bus going to;When does the train to;Take me to;How much does it cost to get to;Take me there please"};

	/**
	 * Raw value read from the "palabra" key of ReproduceInfo before it is split into palabras.
	 */
	String words;
	
	/**
	 * Stays null until the voice-data check passes, and is shut down whenever the language changes
	 * or the activity is destroyed.
	 */
	private TextToSpeech myTTS;
	
	/**
	 * Request code sent with the voice-data check; onActivityResult only reacts to results
	 * carrying this value.
	 */
	private int MY_DATA_CHECK_CODE = 1;
		
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Loads the AsyncTask class before anything else; any throwable is ignored and onCreate
    	// carries on.
    	try {
    	Class.forName("android.os.AsyncTask");
    	} catch(Throwable ignore) {
    	// ignored
    	}
    	
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, otherwise the framework
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reproducevoz);
        
        // Any exception while measuring or applying the status-bar padding is swallowed, leaving
        // the layout without the extra padding.
        try{
        // Only runs on SDK levels above UPSIDE_DOWN_CAKE, which means 35 and later.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Looks up the platform's own status_bar_height dimension by name; a result of 0 means
            // it does not exist.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int result;
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            } else {
                // When the system has no status_bar_height resource, this falls back to a fixed
                // base times the density. For example, at density 2.0 on SDK 35 it gives 60 * 2.0 +
                // 0.5 = 120.5, truncated to 120 px.
                int fallbackHeight = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
                result = (int) (fallbackHeight * getResources().getDisplayMetrics().density + 0.5f);
            }
            // Applies the same height as top and bottom padding to the root view, so content stays
            // clear of the system bars on both edges.
            findViewById(R.id.background).setPadding(0, result, 0, result);
        }
        }catch(Exception e){}
        
        ///////////////////// IDIOMA /////////////////////////////////////
		SharedPreferences settingsIdioma = getSharedPreferences("IdiomaInfo",Context.MODE_PRIVATE);
		// Reads the saved speech language; with nothing saved the value is the empty string, which
		// later falls into the Spanish branches.
		miidioma = settingsIdioma.getString("idioma", "");
		if(miidioma.equals("") && miidioma == null){ //Si todavia no hay idioma cogemos el ES
			miidioma = "ES";
		}
		
		///////////////////// Recogemos el texto enviado desde Inicio /////////////////////////////////////
		SharedPreferences settingsPalabra = getSharedPreferences("ReproduceInfo", Context.MODE_PRIVATE);		
		// The handed-over text may hold several ';'-separated parts; an empty value splits to a
		// single empty string, so palabras[0] is "".
		words = settingsPalabra.getString("palabra", "");
		palabras = words.split(";");
		texto = findViewById(R.id.texto);
		// Only the part before the first ';' is shown, for example "Hola;Adios" fills the box with
		// "Hola".
		texto.setText(palabras[0]);
		
		// Consumes the handed-over text: the whole ReproduceInfo file is cleared and palabra is
		// reset to "", so a later recreation of this screen starts with an empty box.
		SharedPreferences settingsPalabra1 = getSharedPreferences("ReproduceInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsPalabra1.edit();
		editor.clear();
		editor.putString("palabra", "");
		// commit writes synchronously, so the cleared value is stored before the rest of the setup
		// runs.
		editor.commit();
        
		
        ///////////////////// Cargamos las categorias /////////////////////////////////////
    	opciones = mopciones.split(";");
    	
		///////////////////// Cuando pulso cambiar /////////////////////////////////////
		button7 = findViewById(R.id.cambiar);		
		// Opens SpeakingEAndroid; FLAG_ACTIVITY_CLEAR_TOP finishes any activities stacked above an
		// existing instance of it instead of adding a duplicate.
		button7.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SpeakingAndroid.this, SpeakingEAndroid.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
		});
        
        
        ///////////////////// Cuando pulso ir a inicio /////////////////////////////////////
        button1 = findViewById(R.id.irainicio);
        // Returns to Inicio with the same CLEAR_TOP behaviour, dropping the screens above it from
        // the task.
        button1.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			    intent.setClass(SpeakingAndroid.this, Inicio.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);				
			}
		});        
        
        ///////////////////// Cuando pulso reproducir /////////////////////////////////////        
        button4 = findViewById(R.id.reproducir);
        // Speaks whatever is currently in the text box, typed or filled from a phrase.
        button4.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				textoavoz();
			}
		});
        
        ///////////////////// Cuando pulso borrar texto ///////////////////////////////////        
        button5 = findViewById(R.id.borratexto);
        button5.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				texto.setText("");
			}
		});
        
        ///////////////////// Cuando pulso cambiar idioma /////////////////////////////////////
		button2 = findViewById(R.id.idioma);		
		// Opens the language chooser, which stores the choice and restarts this activity.
		button2.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				idioma();			
			}
		});
		
		///////////////////// Cuando pulso en Menu principal /////////////////////////////////////	
		button6 = findViewById(R.id.menuprincipal);
		// Goes back from the phrase list to the category list, hides this button again and empties
		// the text box.
		button6.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				// grid_main1 is assigned further down in onCreate, but this listener can only fire
				// after onCreate has finished, so the field is set by then.
				grid_main1.setVisibility(View.GONE);
				grid_main.setVisibility(View.VISIBLE);
				grid_main.invalidateViews();  /* redraw the list */
				
				grid_main.setSelectionAfterHeaderView(); 
				// Not strictly needed for the category data, which never changes after onCreate,
				// but it forces the rows to be rebuilt.
				adapter.notifyDataSetChanged();
				button6.setVisibility(View.GONE);
				texto.setText("");
			}
		});
		//Por defecto desactivado
		button6.setVisibility(View.GONE);
		
		
			///////////////////// Cuando selecciono un item /////////////////////////////////////		
        	grid_main = findViewById(R.id.Historico);        	
	    	// Built after opciones has been split, so its first getCount already sees all
	    	// seventeen categories.
	    	adapter = new ImageAdapter(SpeakingAndroid.this);
	    	grid_main.setAdapter(adapter);
        	grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@Override
				public void onItemClick(AdapterView<?> parent, View v,	int position, long id) {
						
					// The row position picks the category, for example position 11 ("Numeros")
					// gives 37 Spanish and 37 English numbers.
					seleccionEs = frasesEs[position].split(";");
					seleccionEn = frasesEn[position].split(";");
					
					grid_main.setVisibility(View.GONE);
					grid_main1.setVisibility(View.VISIBLE);
					grid_main1.invalidateViews();  /* redraw the list */								
					grid_main1.setSelectionAfterHeaderView(); 
					// Required so adapter1 rereads seleccionEs.length and rebuilds its rows for
					// the newly chosen category.
					adapter1.notifyDataSetChanged();
					// The menu button is only shown while the phrase list is visible.
					button6.setVisibility(View.VISIBLE);
				}
			});

        	///////////////////// Cuando selecciono una frase /////////////////////////////////////	        
	    	grid_main1 = findViewById(R.id.misopciones);	
	    	adapter1 = new ImageAdapter1(SpeakingAndroid.this);
	    	grid_main1.setAdapter(adapter1);
	    	grid_main1.setOnItemClickListener(new AdapterView.OnItemClickListener() {				
				@Override
				public void onItemClick(AdapterView<?> parent, View v,	int position, long id) {
					// The list always displays the Spanish phrase, but in English mode the box
					// receives the English text at the same position.
					if(miidioma.equals("US")){
						texto.setText(seleccionEn[position]);
					}else{
						texto.setText(seleccionEs[position]);
					}
				}
			});
	    	// The phrase list starts hidden, so the screen opens on the categories.
	    	grid_main1.setVisibility(View.GONE);
        	
        	
        	///////////////////// Comprobar la voz ok /////////////////////////////////////	
        	new ProgressTask().execute();		
    }
    
    /**
     * Adapter for the category list; getItem and getItemId return placeholders, so clicks are
     * resolved only by position against the outer arrays.
     */
    public class ImageAdapter extends BaseAdapter {
    	public static final int ACTIVITY_CREATE=10;
    	
    	int registros;
    	Context mContext;
    	
    	public ImageAdapter(Context c) {
    		mContext = c;
    	}
    	
    	@Override
		public int getCount() {
    		// Reads the outer field on each call, so a new opciones array is picked up on the next
    		// refresh.
    		registros = opciones.length;
       		return registros;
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
		public View getView(int position, View convertView, ViewGroup parent) {
    		
			// Reuses a recycled row when the list offers one and inflates the shared row layout
			// only when it does not.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.diccionariohistorial, null);
			}
			TextView descripcion = convertView.findViewById(R.id.titulo);		
			descripcion.setText(opciones[position]);	
			
			
			///Ajuste del tamaño de la letra//
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {	
				// Maps the stored TamanoLetra to one fifth of its value in sp: 35 gives 7, 70
				// gives 14, 100 gives 20, 130 gives 26 and 165 gives 33; any other number leaves
				// the row's current size unchanged.
				SharedPreferences settingsTamano = getSharedPreferences("InicioTamanoLetra",MODE_PRIVATE);
				String tamano = settingsTamano.getString("TamanoLetra","");
				// An empty setting skips the resize, so rows keep the layout's default text size.
				if(!tamano.equals("")){
					if (Integer.parseInt(tamano)==35) {
						descripcion.setTextSize(7);
					}
					if (Integer.parseInt(tamano)==70) {
						descripcion.setTextSize(14);
					}
					if (Integer.parseInt(tamano)==100) {
						descripcion.setTextSize(20);
					}
					if (Integer.parseInt(tamano)==130) {
						descripcion.setTextSize(26);
					}
					if (Integer.parseInt(tamano)==165) {
						descripcion.setTextSize(33);
					}
					
				}
			}			
			return convertView;
    	}
    }    
    
    /**
     * Adapter for the phrase list; same row layout and sizing as ImageAdapter, but counts and
     * labels come from seleccionEs, so rows are shown in Spanish whatever the language.
     */
    public class ImageAdapter1 extends BaseAdapter {
    	public static final int ACTIVITY_CREATE=10;
    	
    	int registros;
    	Context mContext;
    	
    	public ImageAdapter1(Context c) {
    		mContext = c;
    	}
    	
    	@Override
		public int getCount() {
    		// Reading seleccionEs here is why the category tap must call notifyDataSetChanged
    		// after replacing the array.
    		registros = seleccionEs.length;
       		return registros;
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
		public View getView(int position, View convertView, ViewGroup parent) {
    		
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.diccionariohistorial, null);
			}
			TextView descripcion = convertView.findViewById(R.id.titulo);		
			descripcion.setText(seleccionEs[position]);	
			
			
			///////Ajuste del tamaño de la letra//////////////////
			// SETTINGS //
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {	
				// The same five-step size mapping as the category rows, so both lists share one
				// text size.
				SharedPreferences settingsTamano = getSharedPreferences("InicioTamanoLetra",MODE_PRIVATE);
				String tamano = settingsTamano.getString("TamanoLetra","");
				if(!tamano.equals("")){
					if (Integer.parseInt(tamano)==35) {
						descripcion.setTextSize(7);
					}
					if (Integer.parseInt(tamano)==70) {
						descripcion.setTextSize(14);
					}
					if (Integer.parseInt(tamano)==100) {
						descripcion.setTextSize(20);
					}
					if (Integer.parseInt(tamano)==130) {
						descripcion.setTextSize(26);
					}
					if (Integer.parseInt(tamano)==165) {
						descripcion.setTextSize(33);
					}
					
				}
			}			
			return convertView;
    	}
    }   
    
    /**
     * Starts the engine's voice-data check; the answer does not come back here but through
     * onActivityResult with MY_DATA_CHECK_CODE.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Boolean> {

    	@Override
    	protected Boolean doInBackground(Void... params) {
    		Intent checkIntent = new Intent();
    		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
    		// The task result is not used: doInBackground always returns true and onPostExecute
    		// does nothing.
    		startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
    		return true;
    	}
    	@Override
    	protected void onPostExecute(Boolean resul) {
    	}	
    }
    
    //////////////////////////////// IDIOMA SALIDA DE VOZ //////////////////////////////////////////
    private void idioma(){
		
		// Dialog item 0 stores "ES" and item 1 stores "US"; any other dismissal leaves the stored
		// language as it was.
		CharSequence[] items = {"Español","Inglés"};
			
	    AlertDialog.Builder builderIdioma = new AlertDialog.Builder(SpeakingAndroid.this);
	    builderIdioma.setTitle("Idioma:");
	    builderIdioma.setItems(items, new DialogInterface.OnClickListener() {
	        @Override
			public void onClick(DialogInterface dialog, int which) {
	        	if (which==0){
	        		SharedPreferences settingsIdiomaES = getSharedPreferences("IdiomaInfo", Context.MODE_PRIVATE);
	        		SharedPreferences.Editor editorES = settingsIdiomaES.edit();
	        		// clear removes every key in IdiomaInfo before the new language is written, so
	        		// the file holds only "idioma".
	        		editorES.clear();
	        		editorES.putString("idioma","ES");	
	        		editorES.commit();
	        		// The engine is released before relaunching so the old voice stops at once.
	        		if (myTTS!=null) {
	    	        	   myTTS.stop();
	    	        	   myTTS.shutdown();
	    	        }
	        		
	          	    // Starting this same activity with CLEAR_TOP finishes the current instance and
	          	    // creates a new one, whose onCreate reads the new language and runs a fresh
	          	    // voice check.
	          	    Intent intent = new Intent();
	        		intent.setClass(SpeakingAndroid.this, SpeakingAndroid.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);	        		
	        	}
	        	if (which==1){
	        		SharedPreferences settingsIdiomaUS = getSharedPreferences("IdiomaInfo", Context.MODE_PRIVATE);
	        		SharedPreferences.Editor editorUS = settingsIdiomaUS.edit();
	        		editorUS.clear();
	        		editorUS.putString("idioma","US");
	        		editorUS.commit();
	        		if (myTTS!=null) {
	    	        	   myTTS.stop();
	    	        	   myTTS.shutdown();
	    	        }
	        		
	        		Intent intent = new Intent();
	        		intent.setClass(SpeakingAndroid.this, SpeakingAndroid.class);
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
	        	}
	           
	        }
	    });
	    builderIdioma.show();		
    }
    
    //////////////////////////////// FUNCION TEXTO A VOZ //////////////////////////////////////////
    private void textoavoz(){
    	// Passes the current box text through unchanged; an empty box is still handed to the
    	// engine.
    	speakWords(texto.getText().toString());
    }

	@Override
	public void onDestroy() {
		
		// Stops any speech in progress and releases the engine; without it the engine connection
		// would outlive the screen.
		if (myTTS != null) {
			myTTS.stop();
			myTTS.shutdown();
		}
		
		super.onDestroy();
	}
    
   
	/**
	 * myTTS is set only after the data check passes, so until then a press does nothing.
	 * QUEUE_FLUSH drops whatever is still being spoken, so only the latest text plays.
	 */
	private void speakWords(String speech) {
		//speak straight away
		if (myTTS != null) {
			myTTS.speak(speech, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
		
	// Confirmar o no lenguajes instalados en Voz //
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		
		// Ignores results for any other request code.
		if (requestCode == MY_DATA_CHECK_CODE) {
			// Only a passing check creates the engine; onInit later runs on the listener set here.
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				//the user has the necessary data - create the TTS
				myTTS = new TextToSpeech(this, this);
			}
			else {
				//no data - install it now
				Intent installTTSIntent = new Intent();
				// Opens the system installer for voice data; myTTS stays null, so the play button
				// does nothing on this screen instance.
				installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installTTSIntent);
			}
		}
	}
	

	// Si todo va bien iniciamos //
	@Override
	public void onInit(int initStatus) {		
		// Rereads the stored language so the locale matches the latest saved choice when the
		// engine finishes starting.
		SharedPreferences settingsIdioma = getSharedPreferences("IdiomaInfo",Context.MODE_PRIVATE);
		miidioma = settingsIdioma.getString("idioma", "");
		if(miidioma.equals("") && miidioma == null){ //Si todavia no hay idioma cogemos el ES
			miidioma = "ES";
		}
		
		//check for successful instantiation
		if (initStatus == TextToSpeech.SUCCESS) {
			
			// English uses Locale.US directly, without checking whether that voice is available.
			if(miidioma.equals("US")){
				 myTTS.setLanguage(Locale.US);
				 
			}else{
				// Tries Spain Spanish, which the engine reports at country level, then plain
				// Spanish; if neither matches, the engine keeps its default language.
				if(myTTS.isLanguageAvailable(new Locale("spa", "ESP"))>=TextToSpeech.LANG_COUNTRY_AVAILABLE)
					myTTS.setLanguage(new Locale("spa", "ESP"));
		        else if(myTTS.isLanguageAvailable(new Locale("spa"))==TextToSpeech.LANG_AVAILABLE)
		        	myTTS.setLanguage(new Locale("spa"));	 
			}
			
		}
		else if (initStatus == TextToSpeech.ERROR) { 
			// Any status other than SUCCESS or ERROR produces neither a locale change nor a
			// message.
			Toast.makeText(this, 
			"Lo siento, no se ha podido reproducir ...", Toast.LENGTH_LONG).show();
		}
		
	}
}
