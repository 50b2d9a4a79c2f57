/*
 * Runs a workout timer screen that combines a Chronometer with GPS fixes to show elapsed time,
 * distance, average speed and an estimated calorie count, and adds each saved session to a history
 * kept in SharedPreferences. Play, pause and stop share the string flags isChronometerRunnig and
 * parado and the value timeWhenStopped. Play calls iniciagps, which asks for permission and
 * registers a listener whose fixes go into mostrarPosicion. Leaving through home, history, back or
 * save first removes the location listener, then cerrar picks the next screen from opciongeneral.
 * When the user comes back from the history screen, onRestart registers GPS again if the timer is
 * still running.
 */
package com.dravovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;

public class SaludCronometro extends Activity {
	Chronometer mChronometer;
	ImageButton btnInicio,btnHistorial,btnHistorialAux;
	Button btnPlay,btnPause,btnStop;
	/** GPS **/
	private LocationManager locManager;
	private LocationListener locListener;
	TextView  distancia,mivelocidad,calo;
	/**
	 * Last GPS point, used as the start of the next segment. Both values at 0.0 mean there is no
	 * point yet; stopgps sets them back so the next fix starts a new track.
	 */
	Double latitudinicial=0.0,longitudinicial=0.0;
	/**
	 * Running total in kilometres, set back to zero only when play follows a stop or a save.
	 */
	Float distanciatotal=0.0F;
	Button btnGuardar;
	EditText btnPeso;
	/**
	 * "S" after stop or save, so the next play clears distance, speed and calories. "N" lets a
	 * resumed session keep adding to them.
	 */
	String parado="N"; //La primera vez.
	/**
	 * "S" while the chronometer counts. Each button handler checks it, so repeated taps do
	 * nothing.
	 */
	String isChronometerRunnig="N"; //La primera vez.
	/**
	 * Zero or negative: minus the elapsed milliseconds taken at pause. Play adds it to the current
	 * clock to set the new base.
	 */
	long timeWhenStopped = 0; //por defecto cuando no se esta parado
	long timeSave=0;

	
	private final int REQUEST_CODE_ASK_PERMISSIONS =123;
	/**
	 * 1 makes cerrar go to Inicio and finish this screen; 2 opens the history screen.
	 */
	Integer opciongeneral=1; //opcion general al salir que se va a realizar
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.saludcronometro);
			
			// Any failure here, such as a missing background view, is swallowed and leaves the
			// layout's own padding.
			try {
			    // Only on API levels above UPSIDE_DOWN_CAKE is the background padded top and
			    // bottom by the status bar height, read from the platform dimen when it exists.
			    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			        // Obtener la altura de la barra de estado.
			        int statusBarHeight = -1;
			        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			        if (resourceId > 0) {
			            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			        }else{	// Si no se puede obtener la altura de la barra de estado.
			        	// With density 2.75 the 60 dp value becomes 165 px: 60*2.75+0.5 = 165.5,
			        	// truncated.
			        	int altura=60;
			        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			        		altura=140;
			        	}
			            // The fallback scales a fixed dp count by the density. The same padding goes
			            // at top and bottom.
			            statusBarHeight = (int) (altura * getResources().getDisplayMetrics().density + 0.5f);
			        }
			        // Buscar la vista específica en el diseño
			        View layoutfondo = findViewById(R.id.background);
			        // Establecer el relleno calculado en la vista
			        layoutfondo.setPadding(0, statusBarHeight, 0, statusBarHeight);
			    }
			} catch (Exception e) {
			}
			
		    mChronometer = findViewById(R.id.chronometer1);
		    mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
		    {
		        @Override
		        public void onChronometerTick(Chronometer cArg)
		        {
		            // Replaces the default text with HH:MM:SS built from the milliseconds since
		            // the base. For example, 3,725,000 ms gives h=1, m=2, s=5 and "01:02:05".
		            // mostrarPosicion parses this text back into hours, so it must stay three
		            // numbers separated by colons.
		            long time = SystemClock.elapsedRealtime() - cArg.getBase();
		            int h   = (int)(time /3600000);
		            int m = (int)(time - h*3600000)/60000;
		            int s= (int)(time - h*3600000- m*60000)/1000 ;
		            String hh = h < 10 ? "0"+h: h+"";
		            String mm = m < 10 ? "0"+m: m+"";
		            String ss = s < 10 ? "0"+s: s+"";
		            cArg.setText(hh+":"+mm+":"+ss);
		        }
		    });
		    
		    distancia = findViewById(R.id.distancia);
		    mivelocidad = findViewById(R.id.velocidad);
		    calo= findViewById(R.id.calorias);

		    
			btnInicio = findViewById(R.id.irainicio);
	        btnInicio.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	// Home and history only remove the location listener; the chronometer base
	                	// is left as it is, so time keeps counting while the user is away.
	                	liberagps();
	                	opciongeneral=1;
	                	displayInterstitial();
	                }

	        });	
	        btnHistorial = findViewById(R.id.historial);
	        btnHistorial.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	liberagps();
	                	// Option 2 keeps this activity alive under the history screen, which is
	                	// why onRestart can resume GPS.
	                	opciongeneral=2;
	                	displayInterstitial();
	                }

	        });	
	    	btnPlay=findViewById(R.id.btn_play);
	    	btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignored while already running, so a double tap cannot restart GPS or move
					// the base.
					if (isChronometerRunnig.equals("N")==true){
						isChronometerRunnig="S";
						// Se continúa desde el tiempo guardado al pausar
						mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
						mChronometer.start();
						iniciagps();
						btnPlay.setTextColor(Color.parseColor("#FFFFFF"));
						btnPause.setTextColor(Color.parseColor("#222222"));
						btnStop.setTextColor(Color.parseColor("#222222"));
						btnPlay.setEnabled(false);
						btnPause.setEnabled(true);
						btnStop.setEnabled(true);
						// Only after a stop or save are the totals and their labels cleared; after
						// a pause they carry on.
						if (parado.equals("S")==true){
							distanciatotal=0.0F;
							distancia.setText("0,00 Km");
							mivelocidad.setText("0,00");
							calo.setText("0");
						}
						parado="N"; //Ya se utiliza la siguiente por defecto es permitir el empalme

					}
			    }
	    	});	
	    	btnPause=findViewById(R.id.btn_pause);
	    	btnPause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isChronometerRunnig.equals("S")==true){
						isChronometerRunnig="N";
						// pause keeps the last GPS point, so the first fix after resuming measures
						// from where the user paused.
						pause();
						btnPause.setTextColor(Color.parseColor("#FFFFFF"));
						btnPlay.setTextColor(Color.parseColor("#222222"));
						btnStop.setTextColor(Color.parseColor("#FFFFFF"));
						btnPause.setEnabled(false);
						btnPlay.setEnabled(true);
						// Stop is disabled while paused, so a paused session ends only by resuming
						// first or by saving.
						btnStop.setEnabled(false);
					}
			    }
	    	});	
	     	btnStop=findViewById(R.id.btn_stop);
	     	btnStop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isChronometerRunnig.equals("S")==true){
						isChronometerRunnig="N";
						mChronometer.stop();
						timeWhenStopped = 0; //Reseteo
						btnStop.setTextColor(Color.parseColor("#FFFFFF"));
						btnPause.setTextColor(Color.parseColor("#FFFFFF"));
						btnPlay.setTextColor(Color.parseColor("#222222"));
						btnStop.setEnabled(false);
						btnPause.setEnabled(false);
						btnPlay.setEnabled(true);
						// stopgps, unlike liberagps, also clears the last point, so the next
						// session does not count the jump from the old position.
						stopgps(); //libera datos
						parado="S"; //Se reinicia los valores
					}
			    }
	    	});	
	        
	        /* Configuracion BTN */
	        
	    	btnPlay.setEnabled(true);
			// Starting state: only play can be used.
			btnPause.setEnabled(false);
			btnStop.setEnabled(false);
			btnPlay.setTextColor(Color.parseColor("#222222"));
			btnPause.setTextColor(Color.parseColor("#FFFFFF"));
			btnStop.setTextColor(Color.parseColor("#FFFFFF"));
	        
	        
	        //Peso
			btnPeso = findViewById(R.id.peso);
			// Tapping the weight field opens a dialog instead of typing into it; see pidevalor.
			btnPeso.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	pidevalor("Peso");
	                }

	        });	
			//Guardar
			btnGuardar = findViewById(R.id.guardar);
			btnGuardar.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	guarda();
	                }

	        });	


			
	}	
	
	/**
	 * Just forwards to cerrar.
	 */
	public void displayInterstitial() {
	 	    cerrar();
	}	
	//Se cierra y va la interfase
	public void cerrar(){
 		// Option 1 clears the activities above Inicio in the task and finishes this screen.
 		if (opciongeneral==1){
			Intent intent = new Intent();
			intent.setClass(this, Inicio.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);
			finish();
 		}
 		// This screen is not finished, so it stays on the back stack below the history screen.
 		if (opciongeneral==2){ //Historial
			Intent intent = new Intent();
			intent.setClass(this,SaludCronometroHistorial.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			startActivity(intent);

 		}
	}	

	
    @Override 
    public void onBackPressed() {
    	//Se detiene el gps
    	liberagps();
		// Back always leaves for Inicio; historial/guardar left option 2 behind.
		opciongeneral=1;
		displayInterstitial();
    }  

    @Override
    protected void onRestart() {
    	super.onRestart();
    	//Historial libero el gps: si se sigue grabando se vuelve a localizar
    	if (isChronometerRunnig.equals("S")==true && locListener == null){
    		iniciagps();
    	}
    }
	
    /* GPS */
	public void iniciagps() {
		// On Android 6 and later the runtime permission request starts here. The request is
		// asynchronous, so localizarposicion runs right away whatever the answer.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) { //Hay que verificar el permiso en el manifest y se ha de verificar el permiso
			pidepermisosgps();
		}
		// A SecurityException from asking for updates without permission lands in this empty
		// catch, so no fixes arrive.
		try {
			localizarposicion();
		} catch (Exception e) {
		}
	}	
	
	
	public void stopgps() {
		//Parado
		latitudinicial=0.0D;
		longitudinicial=0.0D;
		if (locManager != null && locListener != null) { 
			locManager.removeUpdates(locListener); 
			locListener = null; 
		} 
	}

	/**
	 * Removes the listener but keeps latitudinicial and longitudinicial, so a later resume
	 * measures from the last known point.
	 */
	public void liberagps() {
		if (locManager != null && locListener != null) { 
			locManager.removeUpdates(locListener); 
			locListener = null; 
		} 
	}
	
	
	public void pause(){
		// Pause the Chronometer 
		timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
		mChronometer.stop(); 
		//Parado
		if (locManager != null && locListener != null) { 
			locManager.removeUpdates(locListener); 
			locListener = null; 
		} 
	}
	
	
	
	/* Multiples Puntos */
	private void guarda() {
		// Calendar is read only to stamp the record with the local date.
		Calendar cal = Calendar.getInstance();
		//Si se esta grabando o en pausa se parara automaticamente
		if (parado.equals("N")==true){
		//Pare
			isChronometerRunnig="N";
			// These are the same steps as the stop button. They run whether the session is
			// running, paused or was never started, so the saved values stay fixed.
			mChronometer.stop();
			timeWhenStopped = 0; //Reseteo
			btnStop.setTextColor(Color.parseColor("#FFFFFF"));
			btnPause.setTextColor(Color.parseColor("#FFFFFF"));
			btnPlay.setTextColor(Color.parseColor("#222222"));
			btnStop.setEnabled(false);
			btnPause.setEnabled(false);
			btnPlay.setEnabled(true);
			stopgps(); //libera datos
			parado="S"; //Se reinicia los valores
 		}	 	    
 	    
 	    //Se guarda en el historial
		SharedPreferences prefs = getSharedPreferences("HistorialCronometroInfo",MODE_PRIVATE);
		// The whole history is one string under "valores"; a missing key reads as empty.
		String valores= prefs.getString("valores", "");
		
		String dato1=mChronometer.getText().toString();  
		String dato2=((TextView)findViewById(R.id.distancia)).getText().toString();
		String dato4=((TextView)findViewById(R.id.velocidad)).getText().toString();
		String dato6=((TextView)findViewById(R.id.calorias)).getText().toString();
		String dato5=((TextView)findViewById(R.id.peso)).getText().toString();
		
		// Example text: "Tiempo: 00:18:00 Distancia: 1,50 Km;Velocidad: 5,00 Kcal: 108,15 Peso:
		// 70". The ";" before Velocidad lies inside the record, which only the ";;;;;" ending
		// marks off.
		String dato="Tiempo: "+dato1+ " Distancia: "+ dato2 + ";Velocidad: "+dato4 + " Kcal: "+dato6 + " Peso: " +dato5;
		
		Integer mmonth=cal.get(Calendar.MONTH);
		mmonth=mmonth+1;		//El primero 01 fecha del calendario.
		Integer myear= cal.get(Calendar.YEAR);
		Integer mday=cal.get(Calendar.DATE);
		// Year/month/day with month and day padded to two digits; for example, month 3 and day 7
		// give "03" and "07".
		String fecha=myear.toString()+"/"+(mmonth<10 ? "0"+mmonth.toString() : mmonth.toString())+"/"+(mday<10 ? "0"+mday.toString() : mday.toString());
		//Numero del registro segun los registros ya guardados
		Integer numero=1; 
		// Records are kept newest first and each one ends with ";;;;;". An empty history leaves
		// numero at 1. Otherwise split drops the trailing empty piece, so numero is the stored
		// count plus one.
		if (valores.indexOf(";;;;;")>0){
			String[]datos=valores.split(";;;;;");
			numero=datos.length; 
			numero=numero+1;
      	}
		// numero;fecha;datos;;;;; delante de los registros anteriores
		valores=numero.toString()+";"+fecha+";"+dato+";;;;;"+valores;
 		
    	SharedPreferences.Editor editor=prefs.edit();
		// clear() removes every key in this preferences file before the single history string is
		// written back; commit writes synchronously.
		editor.clear();
		editor.putString("valores", valores);
		editor.commit();
		// After saving, the user goes to the history screen.
		opciongeneral=2;
		displayInterstitial();
	}
 	    
	
	
	
 	
  	/* Localiza coordenadas */  
	private void localizarposicion() throws SecurityException {
		try{
   			Toast.makeText(this, "Localizando posición (active GPS en un lugar con cobertura), espere por favor ...", Toast.LENGTH_SHORT).show();
			// Updates come from the GPS provider only, at most every 2000 ms and after at least 21
			// m of movement.
			locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
			// The listener passes on only non-null fixes; changes in provider state are ignored.
			locListener = new LocationListener() { 
				public void onLocationChanged(Location location) { 
					if (location != null) {
						mostrarPosicion(location); 
					}
				} 
				public void onProviderDisabled(String provider) { 
				} 
				public void onProviderEnabled(String provider) { 
				} 
				public void onStatusChanged(String provider, int status, Bundle extras) { 
				} 
			}; 
			//Carga el gps
			locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 21, locListener); 
		} catch (IllegalArgumentException e)  { 
			// IllegalArgumentException covers a device without a GPS provider; a SecurityException
			// passes up to iniciagps.
			Toast.makeText(this, "No se ha podido acceder al gps.", Toast.LENGTH_SHORT).show();
		} 
	}
	
	private void mostrarPosicion(Location loc) {
		    if(loc != null) { 
			    Location destino = new Location("dummyprovider");
			    // 0.0/0.0 marks the first fix of a track. If that fix comes within the first
			    // minute, the chronometer restarts at zero so time counts from the first position.
			    if (latitudinicial==0.0D && longitudinicial==0.0D){
				    String tiempo=mChronometer.getText().toString();
				    String[]tiempostemp=tiempo.split(":");
				    Float hora=Float.parseFloat(tiempostemp[0]);
				    Float min=Float.parseFloat(tiempostemp[1]);
				    Float seg=Float.parseFloat(tiempostemp[2]);
				    // Parses HH:MM:SS into hours. For example, 00:00:45 gives 0.0125 h; times 3600
				    // that is 45 s, which is under 60 and triggers the reset.
				    Float duracion=hora+(min*1.0F/60F)+(seg*1.0F/60F*1.0F/60F);
				    duracion=duracion*3600F; //duracion en segundos
				    if (duracion<60){ //Se resetea por cero
				    	mChronometer.stop();
				    	mChronometer.setBase(SystemClock.elapsedRealtime() + 0); //Comienza
				    	mChronometer.start();
				    }
			    	latitudinicial=loc.getLatitude();
			    	longitudinicial=loc.getLongitude();
			    }
			    // destino holds the previous point and latitudinicial moves on to this fix. On the
			    // first fix both are the same point, so the segment is 0 km.
			    destino.setLatitude(latitudinicial);
			    destino.setLongitude(longitudinicial);
			    latitudinicial=loc.getLatitude();
			    longitudinicial=loc.getLongitude();
				// distanceTo returns metres; for example, 1500 m becomes 1.5 km.
				Float distanciatramo=loc.distanceTo(destino); //Distancia
				distanciatramo=distanciatramo/1000;//Kms
				//Iran sumando
				distanciatotal=distanciatotal+distanciatramo;
				//Kilometros a Velocidad promedio
			    String valormetros = String.format("%.2f", distanciatotal);
			    // String.format follows the default locale, and the replaceAll calls below turn
			    // any '.' into ',' so the labels show a comma.
			    valormetros=valormetros+" Km";
			    String valorvelocidad;
			    Float velocidad=0F;
			    String valorcalorias;
				String tiempo=mChronometer.getText().toString();
			    String[]tiempostemp=tiempo.split(":");
			    Float hora=Float.parseFloat(tiempostemp[0]);
			    Float min=Float.parseFloat(tiempostemp[1]);
			    Float seg=Float.parseFloat(tiempostemp[2]);
			    // Elapsed hours again, now for average speed: 1.5 km at 00:18:00 is 0.3 h, which
			    // gives 5.00 km/h.
			    Float duracion=hora+(min*1.0F/60F)+(seg*1.0F/60F*1.0F/60F);
			    if (duracion>0F){ //Si no es cero hora calcula este valor.
			    	velocidad=distanciatotal/duracion; //Velocidad en Km/h
			    	valorvelocidad = String.format("%.2f", velocidad);
			   }else{
				   // Zero elapsed time shows fixed text instead of dividing by zero.
				   valorvelocidad="0,00";
			   }
			    
			    //Aqui se calcula una cantidad de Kcaloria
			    //Segun el peso y la velocidad
			    
			    String pesotemp=((TextView)findViewById(R.id.peso)).getText().toString();
			    valorcalorias="0";

			    // isNumeric accepts only whole numbers, so a weight like "70.5" or an empty field
			    // leaves calories at "0".
			    if (isNumeric(pesotemp)==true){
				    Float peso=Float.parseFloat(pesotemp);
				    Float calorias=0F; //Kcaloria
				    // kcal = weight × km × a factor that falls as speed rises: 1.05 under 5, 1.03
				    // from 5 to 10, 1.01 above 10 up to 15, and 1 above 15. Example: 70 kg and 1.5
				    // km at 5 km/h give 70*1.03*1.5 = 108.15.
				    if (velocidad<5F){
					  //Se caminando lentamente 3,5 – 4Km/h aprox.	
				       calorias=(peso*1.05F)*(distanciatotal);	
				    }
				    if (velocidad<=10F && velocidad>=5F){
					   //Se camina a paso ligero 6Km/h aprox. +-
					   calorias=(peso*1.03F)*(distanciatotal);
					}			
				    if (velocidad>10F && velocidad<=15F){
						  //Si se bicicleta 10Km/h aprox +-
						  calorias=(peso*1.01F)*(distanciatotal);	
					}
				    if (velocidad>15F){
						  //Si se bicicleta 15Km/h aprox +-
					      calorias=(peso*1F)*(distanciatotal);
					}			    
					
				    valorcalorias = String.format("%.2f", calorias);
			    }
			    
			    valorvelocidad=valorvelocidad.replaceAll("\\.",",");
			    valorcalorias=valorcalorias.replaceAll("\\.",",");
			    valormetros=valormetros.replaceAll("\\.",",");
			    distancia.setText(valormetros);
			    mivelocidad.setText(valorvelocidad);			
			    calo.setText(valorcalorias);			
		    }
	}

	
	
	/* Pide un valor */
    private void pidevalor(String titulo){
		// The phone input type brings up a numeric keypad. On Aceptar the text goes into the
		// weight field as typed; Cancelar changes nothing.
		final EditText txtUrl = new EditText(this);
		txtUrl.setHint("");
		txtUrl.setInputType(InputType.TYPE_CLASS_PHONE);
		new AlertDialog.Builder(this)
		.setTitle(titulo)
		.setView(txtUrl)
		.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String srt = txtUrl.getText().toString();   
				asignavalor(srt);
			}
		}).setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
		txtUrl.requestFocus();
   }
    
    private void asignavalor(String valor){
		((EditText)findViewById(R.id.peso)).setText(valor);
    }



	/**
	 * True only when Integer.parseInt accepts the text; the +1 result is thrown away.
	 */
	private static boolean isNumeric(String cadena){
		boolean resultado;
		try {
			Integer.valueOf(Integer.parseInt(cadena)+1);
			resultado = true;
		} catch (NumberFormatException excepcion) {
			resultado = false;
		}
		return resultado;
	}
	


	/* Desde android 6 permisos */
	private void pidepermisosgps() {
		// Acts only when fine location is not granted. When the system reports that no rationale
		// is needed, as before the first request and after a permanent denial, an explanation
		// dialog appears and its Aceptar makes the request; otherwise the request is made
		// directly.
		int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
		if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				showMessageOKCancelgps("Se necesita permisos para acceder al GPS, si se quiere utilizar las opción de localización.",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.requestPermissions(SaludCronometro.this,
								new String[]{Manifest.permission.ACCESS_FINE_LOCATION},REQUEST_CODE_ASK_PERMISSIONS);
							return;
						}
				});
			return;
			}
			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
					REQUEST_CODE_ASK_PERMISSIONS);
			return;
		}
	}

	/**
	 * Cancelar has a null listener, so it only closes the dialog.
	 */
	private void showMessageOKCancelgps(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
		.setMessage(message)
		.setPositiveButton("Aceptar", okListener)
		.setNegativeButton("Cancelar", null)
		.create()
		.show();
	}	
	
}
