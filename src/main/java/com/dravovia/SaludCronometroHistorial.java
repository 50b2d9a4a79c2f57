/*
 * Shows the stopwatch history kept in the "HistorialCronometroInfo" preferences under "valores".
 * Records in that value are joined by ";;;;;", and each record's ";" fields 1 to 3 fill a row of
 * the list. A long press removes one record, the delete button clears them all, and the
 * save/restore menu copies the value to or from Downloads/Historialcrono/historialcrono.txt. After
 * each change the screen relaunches itself with CLEAR_TOP, so onCreate reads the stored value
 * again and rebuilds entradas and the adapter.
 */
package com.dravovia;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class SaludCronometroHistorial extends Activity {
	
	ImageButton button1, button2, button3, button4;
	ListView grid_main;
	/**
	 * Starts as one empty record and is replaced in onCreate by the split history. The adapter
	 * indexes it by list position, so it must be set before the list asks for rows.
	 */
	private String[] entradas={""};
	/**
	 * Shared scratch array that getView overwrites for each row it draws.
	 */
	private String[] contenido;
	String historial;
	String palabras;
	String busca;
	/**
	 * One request code is used for both the write and the read permission requests.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.saludhistorialcronometro);

			// Deja sitio arriba y abajo para las barras del sistema en las versiones recientes.
			int statusBarHeight = -1 ;
			// Density-independent fallback height: 60 by default, and 140 above VANILLA_ICE_CREAM.
			int barra=60;
			try {
			// Padding is applied only above UPSIDE_DOWN_CAKE, because the layout lines sit inside
			// this branch. On older versions statusBarHeight stays -1 unused and no padding is
			// set.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			 // getIdentifier returns 0 when the platform has no such dimension, which sends
			 // control to the scaled fallback.
			 int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			    if (resourceId > 0) {
			        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
			    }
			    else {
			    	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			    		barra=140;
			    	}
			        // Fallback when the platform dimension is missing, barra dp scaled by the
			        // density: barra 60 at density 3.0 gives (int) 180.5 = 180 px, and 140 gives
			        // 420 px above SDK 35.
			        statusBarHeight = (int) (barra * getResources().getDisplayMetrics().density + 0.5f);
			    }
			View mainView = findViewById(R.id.background);
			// The same height is used for the top and bottom padding.
			mainView.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
			}
			catch (Exception e1) {
			}
			
			// Each navigation button uses CLEAR_TOP, so when the target is already in the task,
			// the activities above it are finished instead of being stacked again.
			button1 =  findViewById (R.id.irainicio);
	        button1.setOnClickListener(new View.OnClickListener() {
										   public void onClick(View arg0) {
											    Intent i = new Intent();
											    i.setClass(SaludCronometroHistorial.this, Inicio.class);
											    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									    	    startActivity(i);									    	        	    
											}
										});       
	        
	        button2 =  findViewById (R.id.volver);
	        button2.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												Intent i = new Intent();
												i.setClass(SaludCronometroHistorial.this, SaludCronometro.class);
												i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												startActivity(i);									    	        
											}
										});
			
			
			button3 =  findViewById (R.id.anadirext);
			button3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
				    opcioneshistorial();							    												    
					}
			});
			
			
			button4 =  findViewById (R.id.eliminar);
			button4.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					eliminar();							    
					}
			});

			// split drops trailing empty strings. "a;;;;;b;;;;;" gives ["a","b"], and an empty
			// history gives [""], which shows as one grey row.
			SharedPreferences settings = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
 	    	historial = settings.getString("valores", "");
 	    	entradas = historial.split(";;;;;");
 	    	
			grid_main = findViewById(R.id.listado);				  
			grid_main.setAdapter(new ImageAdapter(this));
			grid_main.setOnItemLongClickListener(new OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
					Toast.makeText(SaludCronometroHistorial.this,"Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();
					// The long-pressed row's record plus its trailing ";;;;;" separator is matched
					// below as literal text, so only an exact record followed by its separator
					// is removed.
					String busca2=entradas[position]+";;;;;";
					SharedPreferences prefsHistorial = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
			    	palabras=prefsHistorial.getString("valores", "");
			    	// Se sustituyen los caracteres especiales de las expresiones regulares antes de borrar el registro
			    	busca2=busca2.replaceAll("[?]", "esunainterrogacion");
					palabras=palabras.replaceAll("[?]", "esunainterrogacion");
					busca2=busca2.replaceAll("[+]", "esunmas");
					palabras=palabras.replaceAll("[+]", "esunmas");
					busca2=busca2.replaceAll("[(]", "abreparentesis");
					palabras=palabras.replaceAll("[(]", "abreparentesis");
					busca2=busca2.replaceAll("[)]", "cierraparentesis");
					palabras=palabras.replaceAll("[)]", "cierraparentesis");
					// replace removes every occurrence, so all identical records disappear
					// together with the pressed one.
					palabras=palabras.replace(busca2, "");
					busca2=busca2.replaceAll("esunainterrogacion", "?");
					palabras=palabras.replaceAll("esunainterrogacion", "?");
					busca2=busca2.replaceAll("esunmas", "+");
					palabras=palabras.replaceAll("esunmas", "+");
					busca2=busca2.replaceAll("abreparentesis", "(");
					palabras=palabras.replaceAll("abreparentesis", "(");
					busca2=busca2.replaceAll("cierraparentesis", ")");
					palabras=palabras.replaceAll("cierraparentesis", ")");
				    SharedPreferences pref = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
			    	Editor edit = pref.edit();
					// clear wipes every key in this preferences file, so "valores" is the only one
					// written back.
					edit.clear();
				    edit.putString("valores", palabras);
				    // commit writes synchronously, so the relaunched screen reads the shortened
				    // history.
				    edit.commit();	
				    // Relaunching this screen with CLEAR_TOP runs onCreate again, which re-reads
				    // "valores" and rebuilds entradas and the list.
				    Intent i = new Intent();
					i.setClass(SaludCronometroHistorial.this, SaludCronometroHistorial.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);	
				    // Returning true consumes the long press.
				    return true;
				    }
			});
	    }
	
	
	
	
	/**
	 * Reads entradas directly on each call, so replacing entradas changes the row count the next time the list
	 * asks for it.
	 */
	public class ImageAdapter extends BaseAdapter 
	{
		int registros;
		Context mContext;
		public ImageAdapter(Context c) 
		{
			mContext = c;
		}
		public int getCount() 
		{
			// Recomputed on each call, so the count follows whichever array entradas holds at that
			// moment.
			registros=entradas.length;
			return registros;
		}
		public Object getItem(int position) 
		{
			// The list does not use item objects or stable ids, so these return null and 0.
			return null;
		}
		public long getItemId(int position) 
		{
			return 0;
		}
		public static final int ACTIVITY_CREATE=10;
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View v = convertView;
			TextView tv;
			TextView tv2;
			TextView tv3;
			// Recycled rows are reused, and a row is inflated only when the list has none to give.
			if (v == null) 
			{					
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.saludhistorialcronoiconos, null);
			}
						  
			tv = v.findViewById (R.id.fecha);
			tv2 = v.findViewById (R.id.resultado);
			tv3 = v.findViewById (R.id.detalle);
		   
		    // A record needs a ";" after its first character and at least four fields. Field 0 is
		    // never shown. For example, "a;b;c;d" shows b, c and d, and fewer fields would throw
		    // ArrayIndexOutOfBoundsException.
		    if(entradas[position].indexOf(";")>0){
		    	contenido=entradas[position].split(";");
		    	tv.setText(contenido[1]);
		    	tv2.setText(contenido[2]);
		    	tv3.setText(contenido[3]);
		    }
		    else {
		    	// Records without a field separator, such as the single empty entry of an empty
		    	// history, are drawn as a plain grey row.
		    	v.setBackgroundColor(Color.rgb(238, 238, 238));
		    }
		   
		    if(android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				//TAMAÑO TEXTO
				SharedPreferences prefsTamanoLetra = getSharedPreferences("InicioTamanoLetra", Context.MODE_PRIVATE);	    	
		    	// The stored size must be numeric when it is not empty, or parseInt throws. Only
		    	// 35, 70, 100, 130 and 165 change the sizes, and any other value keeps the
		    	// layout's sizes.
		    	String textos = prefsTamanoLetra.getString("TamanoLetra", "");
		    	if (!textos.equals("")) {
		    		if (Integer.parseInt(textos)==35) {
		    			// setTextSize(float) uses sp. The date-like first view is always 2 larger
		    			// than the other two.
		    			tv.setTextSize(6);
		    			tv2.setTextSize(4);
		    			tv3.setTextSize(4);
		    		}
		    		if (Integer.parseInt(textos)==70) {
		    			tv.setTextSize(12);
		    			tv2.setTextSize(10);
		    			tv3.setTextSize(10);
		    		}
			    	if (Integer.parseInt(textos)==100) {
			    		tv.setTextSize(18);
			    		tv2.setTextSize(16);
			    		tv3.setTextSize(16);
		    		}
			    	if (Integer.parseInt(textos)==130) {
			    		tv.setTextSize(24);
			    		tv2.setTextSize(22);
			    		tv3.setTextSize(22);
		    		}
			    	if (Integer.parseInt(textos)==165) {
			    		tv.setTextSize(30);
			    		tv2.setTextSize(28);
			    		tv3.setTextSize(28);
		    		}
		    	}
	    	}
		   	                                        
		    return v;
	    }
	}
	
	
	
    private void eliminar() {    	
		// Confirming removes every record. The message also points to the long press for removing
		// a single one.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Eliminar");
		builder.setMessage("¿Estás seguro que quieres eliminar todo? para elimininar uno, pulsa sobre el registro un tiempo.");																						
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
				Toast.makeText(SaludCronometroHistorial.this,"Eliminando, espere por favor ...", Toast.LENGTH_SHORT).show();
				SharedPreferences pref = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
		    	Editor edit = pref.edit();
		    	edit.clear();
		    	// An empty value makes the relaunched onCreate split to [""], so the list shows
		    	// one grey row.
		    	edit.putString("valores", "");
				edit.commit();  
			    Intent i = new Intent();
				i.setClass(SaludCronometroHistorial.this, SaludCronometroHistorial.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);	
			}
		});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
			// The builder dismisses the dialog on its own, so Cancel needs no action.
			;
			}
		});
		builder.show();
    }
    

    
    private void opcioneshistorial () {
    	// Index 0 of the chosen item saves to the file and index 1 restores from it.
    	final CharSequence[] items ={"Guardar Historial", "Recuperar Historial"};
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Selecciona:");
	    builder.setItems(items, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            if(which==0){
	            	// Above LOLLIPOP_MR1 means API 23 and up, which matches @TargetApi(M) on the
	            	// permission helpers. requestPermissions returns at once, so the confirmation
	            	// dialog opens without waiting for the user's answer.
	            	if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
	    	    		  pidepermisoswrite();
	    	    	     pidepermisosread();
	    	    	 }
	            	exportarenlaces();
	            }
	            if(which==1){
	            	if(android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1){
		    	    	  pidepermisoswrite();
		    	    	  pidepermisosread();
		    	    }
	            	importarenlaces();	            				
	            }
	        }
	    });
	    builder.show();
	}
    
	private void exportarenlaces() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Exportar Historial");
		builder.setMessage("¿Quieres guardar tu historial en un archivo de texto?");																						
		// Only the Accept button starts the file write. Cancel just closes the dialog.
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
				exporta();
			}
		});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
			;
			}
		});
		builder.show();
    }
    
    private void importarenlaces() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Importar Historial");
		builder.setMessage("¿Quieres cargar tu historial desde un archivo de texto?");																						
		// Only the Accept button starts reading the file.
		builder.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
				importa();
			}
		});
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface arg0, int arg1 ) {
			;
			}
		});
		builder.show();
    }
    

	private void exporta() {
     	// File access is tried only when the shared external storage reports MEDIA_MOUNTED.
     	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	        try {
    			SharedPreferences pref = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
                String texto=pref.getString("valores", "");
	        	// Nothing is written when the history is empty or exactly ";;;;;;".
	        	if (texto!=null && !texto.equals("") && !texto.equals(";;;;;;")) {
	        		Toast.makeText(this, "Exportando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
	        		// Same folder and file name that importa reads. mkdirs creates any missing
	        		// parent folders.
	        		File ruta=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Historialcrono");
					if(!ruta.exists()){
						ruta.mkdirs();
					};
					File archivo=new File(ruta,"historialcrono.txt");
					// Deleting first ensures the new file holds only the current history.
					if (archivo.exists()){
						archivo.delete();
					}
					FileWriter writer = new FileWriter (archivo);
					// The raw stored string is written as is, with no separators or line break
					// added.
					writer.append(texto);
	       	    	writer.flush();
	       	    	writer.close();
					Toast.makeText(this,"Se ha realizado la exportación." , Toast.LENGTH_SHORT).show();
	        	}
	        	else {
	        		Toast.makeText(this, "No existe historial a exportar ...", Toast.LENGTH_SHORT).show();
	        	}
	        } catch (IOException e) {
				Toast.makeText(this, "No se ha podido realizar la exportación ...", Toast.LENGTH_SHORT).show();		
	        }
    	} else {
    			Toast.makeText(this, "No se puede acceder a la tarjeta para realizar la exportación ...", Toast.LENGTH_SHORT).show();
    	}
    }
	
	private void importa() {
     	if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
	        // Declared outside the try so the reader created inside it can be closed after the
	        // loop.
	        BufferedReader br = null;
	        try {
        		Toast.makeText(SaludCronometroHistorial.this, "Importando datos, espere por favor ...", Toast.LENGTH_SHORT).show();
                File ruta=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Historialcrono");
                File archivo=new File(ruta,"historialcrono.txt");
                if (archivo.exists()){
                	br = new BufferedReader(new FileReader(archivo));
                	String texto="";
                	String linea;
                	// readLine strips line terminators and the lines are joined with nothing
                	// between them. A single-line export therefore comes back unchanged.
                	while ((linea = br.readLine()) != null) {
                		texto = texto+linea;
                	}
                	br.close();
                	// Text of five characters or fewer is stored as an empty history. For example,
                	// ";;;;;" becomes "".
                	if (texto.length()>5) {
        	    	    SharedPreferences pref = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
        		    	Editor edit = pref.edit();
        		    	// clear also drops any other keys in the file before the imported value is
        		    	// stored.
        		    	edit.clear();
        		    	edit.putString("valores", texto);
        				edit.commit(); 
        	   	     }
        	   	     else {
      	    	    	SharedPreferences pref = getSharedPreferences("HistorialCronometroInfo", Context.MODE_PRIVATE);
      			    	Editor edit = pref.edit();
      			    	edit.clear();
      			    	edit.putString("valores", "");
      					edit.commit();  
      	    	    }
		    	  Toast.makeText(SaludCronometroHistorial.this,"Se ha realizado la importación." , Toast.LENGTH_SHORT).show();		    				
  		    	  Intent i = new Intent();
  				  i.setClass(SaludCronometroHistorial.this, SaludCronometroHistorial.class);
  				  i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  				  startActivity(i);	
  				  // Returning here skips the "export first" message, which is reached only when
  				  // the file does not exist.
  				  return;
	    	     }
                Toast.makeText(SaludCronometroHistorial.this, "Primero tienes que haber realizado una exportación de los datos", Toast.LENGTH_SHORT).show();
	        } catch (IOException e) {
	        	// Covers failures from opening or reading the file.
	        	Toast.makeText(this, "No se ha podido realizar la importación ...", Toast.LENGTH_SHORT).show();
	        }
    	} else {
        	Toast.makeText(SaludCronometroHistorial.this,"No se puede acceder a la tarjeta para realizar la importación ..." , Toast.LENGTH_SHORT).show();
    	}
    }
	
	
    @TargetApi(Build.VERSION_CODES.M)
	private void pidepermisoswrite ()
  	{
    	// Nothing happens when the permission is already granted.
    	int writePermissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    	if (writePermissionCheck != PackageManager.PERMISSION_GRANTED)
    	{
    		// When the system says no rationale is needed, an explanation dialog appears first and
    		// the request is made only on Accept. Otherwise the request is made directly.
    		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
    		{
    			showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
    					new DialogInterface.OnClickListener()
    					{
    						@Override
							public void onClick(DialogInterface dialog, int which) 
    						{
    							ActivityCompat.requestPermissions(SaludCronometroHistorial.this,
    									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
    									REQUEST_CODE_ASK_PERMISSIONS);
    						}
    					});
    			return;
    		}
    		ActivityCompat.requestPermissions(this,
    				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
    				REQUEST_CODE_ASK_PERMISSIONS);
    		return;
    	}      	
  	}
	@TargetApi(Build.VERSION_CODES.M)
	private void pidepermisosread ()
  	{
    	// Same flow as the write check, applied to the read permission.
    	int readPermissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE);
    	if (readPermissionCheck != PackageManager.PERMISSION_GRANTED)
    	{
    		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
    		{
    			showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
    					new DialogInterface.OnClickListener()
    					{
    						@Override
							public void onClick(DialogInterface dialog, int which) 
    						{
    							ActivityCompat.requestPermissions(SaludCronometroHistorial.this,
    									new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
    									REQUEST_CODE_ASK_PERMISSIONS);
    						}
    					});
    			return;
    		}
    		ActivityCompat.requestPermissions(this,
    				new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
    				REQUEST_CODE_ASK_PERMISSIONS);
    		return;
    	}      	
  	}
    /**
     * Accept runs the given listener. Cancel passes a null listener, so it only closes the dialog.
     */
    private void showMessageOKCancelreadwrite (String message, DialogInterface.OnClickListener okListener)
  	{
    	new AlertDialog.Builder(this)
    	.setMessage(message)
    	.setPositiveButton("Aceptar", okListener)
    	.setNegativeButton("Cancelar", null)
    	.create()
    	.show();
  	}
}
