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

public class Salud extends Activity {

	private AdView adView;

	//inicializamos variables
	private String[] contenido,paginas={""};
	ImageButton button5,button1;
	AlertDialog.Builder alertBox;
	SharedPreferences userDetailsLista;
	SharedPreferences.Editor editlista;
	ListView grid_main;
	Integer posiciona;
	String posicionguardada;
	String navega,valorNavegador;
	//datos de las paginas en kiosko
	private String[] lineasDatos  = {
			"Salud;Cdc;Centros para el Control y la Prevención de Enfermedades;http://www.cdc.gov/spanish/;cdc",
			"Salud;Medlineplus;Información de salud;https://medlineplus.gov/spanish;medlineplus",
			"Salud;Tuotromedico;Consultas sobre salud;http://www.tuotromedico.com/;tuotromedico",
			"Salud;E-Lactancia;Compatibilidad en la lactancia;http://www.e-lactancia.org/;elactancia",
			"Salud;Vademecum;Información sobre medicamentos;http://www.vademecum.es/;vademecum",
			"Salud;Farmacias;Buscador de farmacias;https://farmacias.es;farmacias",
			"Salud;Diariofarma;Diario farmacéutico;https://diariofarma.com/;diariofarma",
			"Salud;Diariomedico;Diario médico;http://www.diariomedico.com;diariomedico",
			"Salud;Crecerfeliz;Embarazo, bebés, parto, lactancia y más sobre maternidad y niños en Crecer Feliz;http://www.crecerfeliz.es;crecerfeliz",
			"Salud;Guiainfantil;Bebés niños y embarazo. Revista para padres madres y embarazadas.;http://www.guiainfantil.com;guiainfantil",
			"Salud;Serpadres;Guías, consejos, familia;http://www.serpadres.es;serpadres"
	};

	//otras variables
	String [] linea = {""};
	String linea1="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.salud);

		// Aplicar márgenes para barra de estado en Android 15+
		try {
			// Runs only on API 35 and above. The same height pads both top and bottom of the root
			// view.
			if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int statusBarHeight = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					// Gives the status bar height in pixels.
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					// altura de reserva si no se encuentra el identificador
					int fallbackHeight = (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
					statusBarHeight = (int) (fallbackHeight * getResources().getDisplayMetrics().density + 0.5f);
				}
				View rootView = findViewById(R.id.background);
				rootView.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		} catch (Exception e) {
			// Si hay error, mantener layout original
		}


		// Completamos los datos del kiosko

		for (int i = 0; i < lineasDatos.length; i++)
		{
			linea = lineasDatos[i].split(";");
			linea1=linea1+lineasDatos[i]+";;;;;";
		}
		// Each entry is joined with ";;;;;" and the result split on it again, giving one entry per
		// element. split drops the trailing empty piece, so 11 entries give paginas.length 11.
		paginas = linea1.split(";;;;;");

		// comprobamos si el usuario usa navegador predefinido o de la app
		SharedPreferences navegapredefinido= this.getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE); 
		navega= navegapredefinido.getString("usanavegador", "");
		//si no hay grabado por defecto es el de la app
		if(navega.equals("")){ navega="1";}	   
		// One builder is reused for every click, and each click replaces its message and buttons
		// before show().
		alertBox = new AlertDialog.Builder(this);
		// botón para cambiar usar el navegador por defecto o de la app
		button5 = findViewById(R.id.configurar);
		button5.setOnClickListener(new View.OnClickListener() {
			String mensaje;
			public void onClick(View v) {
				// Offers the opposite of the current mode. valorNavegador holds the chosen value until
				// Aceptar passes it to usarnavegador.
				if(navega.equals("2")){ valorNavegador="1";mensaje="Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";}
				else{ valorNavegador="2";mensaje="Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";}	
				alertBox.setTitle("Navegador");
				alertBox.setMessage(mensaje);							    
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						usarnavegador(valorNavegador);
					} });
				alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) { 
					} });
				alertBox.show();				
			}
		});
		// fin cambiar navegador
		// botón para ir al inicio
		button1 = findViewById(R.id.irainicio);
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Salud.this, Inicio.class);
				// If Inicio is already in the task, the activities above it are finished instead
				// of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);		
			}
		});
		// fin ir inicio
		final ImageAdapter iadapter = new ImageAdapter(this);
		grid_main = findViewById(R.id.listado);
		grid_main.setAdapter(iadapter);
		grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
			public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
				//guardamos la posición de la lista cuando se vuelve porque se pulsa en una de las páginas
				userDetailsLista = getSharedPreferences("ListaPosicion",Context.MODE_PRIVATE); 
				editlista = userDetailsLista.edit();
				editlista.clear(); // limpia los datos
				// Stored before opening the page so the list can scroll back to this row on
				// return.
				editlista.putString("posicion", Integer.toString(posicion));
				editlista.commit();

				//fin guarda cuando pulsas
				cargapagina(paginas[posicion]);
			} });

		//borramos los ultimos datos
		posiciona=0;
		// comprobamos la posicion al volver para ponerla donde estaba
		userDetailsLista = getSharedPreferences("ListaPosicion",Context.MODE_PRIVATE); 
		// The saved position is read once and then cleared below, so the list only returns to it
		// on the first creation after a page was opened from it.
		posicionguardada= userDetailsLista.getString("posicion", "");    
		if(posicionguardada.equals("")){posiciona=0;}	
		else{posiciona=Integer.parseInt( posicionguardada);}	
		// Position 0 is already the top, so no scroll is needed. The scroll is posted so it runs
		// after the ListView has been laid out.
		if(posiciona >0){
			grid_main.post(new Runnable() {
				public void run() {
					grid_main.setSelectionFromTop(posiciona, 0);
				}
			});
		}
		//borramos los datos	 
		userDetailsLista = getSharedPreferences("ListaPosicion",Context.MODE_PRIVATE); 
		editlista = userDetailsLista.edit();
		editlista.clear(); // limpia los datos
		editlista.putString("posicion", "");
		editlista.commit();     
		// fin comprobar posición. 
		try { //mostrar publicidad
			// If the ad view is missing or loading fails, the exception is ignored and the list
			// keeps working.
			adView=findViewById(R.id.adView);
			adView.setVisibility(View.VISIBLE);
			AdRequest adRequest = new AdRequest.Builder().build();  
			adView.loadAd(adRequest);
		} catch (Exception e4){}

	}



	public class ImageAdapter extends BaseAdapter {
		int registros;
		Context mContext;
		public static final int ACTIVITY_CREATE=10;
		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			registros=paginas.length;
			return registros;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) { 
			// Reuses a recycled row when the list passes one in, and inflates only when it is
			// null.
			if (convertView==null){ convertView = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null); }
			ImageView imagen=convertView.findViewById(R.id.titular);
			TextView titulo=convertView.findViewById(R.id.descripcion);  
			TextView descripcion=convertView.findViewById(R.id.detalle);  	
			// Fields are category;name;description;url;drawable. Index 4 is looked up as a
			// drawable name, and getIdentifier returns 0 when no drawable has that name.
			contenido=paginas[position].split(";");

			imagen.setImageResource(getResources().getIdentifier(contenido[4], "drawable",getPackageName())); 
			titulo.setText(contenido[1]);
			descripcion.setText(contenido[2]);  
			// ajustamo el tamaño de la letra si hemos modificad el tamaño de la letra
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
				SharedPreferences userDetailstamanoletra = getSharedPreferences("InicioTamanoLetra",Context.MODE_PRIVATE); 
				String tamletra= userDetailstamanoletra.getString("TamanoLetra", "");    
				if(!tamletra.equals(""))
				{
					// Only 35, 70, 100, 130 and 165 change the sizes, from 6/2 up to 30/26 sp for
					// title/description. Other values keep the layout sizes.
					if (Integer.parseInt(tamletra)==35){ titulo.setTextSize(6);descripcion.setTextSize(2);}
					if (Integer.parseInt(tamletra)==70){titulo.setTextSize(12);descripcion.setTextSize(8);}
					if (Integer.parseInt(tamletra)==100){ titulo.setTextSize(18);descripcion.setTextSize(14);}
					if (Integer.parseInt(tamletra)==130){  titulo.setTextSize(24);descripcion.setTextSize(20);}
					if (Integer.parseInt(tamletra)==165){  titulo.setTextSize(30);descripcion.setTextSize(26);}   	    
				}   	    
			}	 
			// fin comprobar tamaño letra

			return convertView;
		}
	}

	//cargamos la página en el navegador o la abrimos en navegador predefinido
	private void cargapagina(String opcion)
	{	
		//inicializamos variables
		String[] contenido1,paginas1={""};
		paginas1[0]="";
		String nombreurl1="";
		// comprobamos las url
		contenido1=opcion.split(";");	  
		// Index 3 of the entry is the URL.
		nombreurl1=contenido1[3];
		//navegador predefinido
		SharedPreferences navegadorabrir= this.getSharedPreferences("UsarNavegadorInfo", Context.MODE_PRIVATE); 
		String usanavegador= navegadorabrir.getString("usanavegador", "");
		// Only "2" opens the system browser. An empty or any other value uses the app browser,
		// matching the "1" default in onCreate.
		if(usanavegador.equals("2")){ //no usar el de la app
			// abrimos la página en navegador predefinido
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(nombreurl1));
			// Shows a chooser so the user picks which app opens the URL.
			startActivity(Intent.createChooser(launchBrowser,"Select Browser"));

		}
		else{ //si usamos navegador de la app
			// Page data goes through the NavegadorInfo preferences, not Intent extras. clear()
			// first removes keys left by the previous page, and commit() writes them before
			// Navegador is started.
			SharedPreferences InicioNavegadorInfo = getSharedPreferences("NavegadorInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = InicioNavegadorInfo.edit();
			editor.clear(); // borra los datos anteriores
			editor.putString("titulo", "Salud");
			editor.putString("colores", "76,175,80");
			editor.putString("menu", "5021");
			editor.putString("pagina", nombreurl1);
			editor.commit(); 			 
			Intent intent = new Intent();
			intent.setClass(Salud.this, Navegador.class); 
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}
	// para usar el navegador de la app o el predefinido
	private void usarnavegador(String valor1){	
		navega=valor1;
		SharedPreferences userDetailsnavega= this.getSharedPreferences("UsarNavegadorInfo",Context.MODE_PRIVATE); 
		SharedPreferences.Editor editornavega = userDetailsnavega.edit();
		editornavega.clear(); // limpia los datos
		editornavega.putString("usanavegador", valor1);
		editornavega.commit();	
	}
	//fin usar navegador
}
