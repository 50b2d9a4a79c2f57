/*
 * Shows a grid of letters and digits. Tapping one lists the installed launcher apps whose cleaned,
 * lowercased label starts with that character, and launches the one chosen. Unlike Aplicaciones,
 * it queries the package manager again on every tap, on the main thread, and saves nothing.
 * Matching labels and packages are built as two parallel ";"-joined strings. These are split into
 * the dialog items and dpaquetes, so dialog index i launches dpaquetes[i]. The buttons open
 * Inicio, Aplicaciones or AplicacionesCheck without finishing this screen.
 */
package com.dravovia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

public class AplicacionesBuscar extends Activity {
	
	ImageButton button1;
	ImageButton button2;
	ListView grid_main;
	GridView grid_main2;
	LinearLayout l1;
	LinearLayout l2;
	ImageButton	button3;
	ImageButton button4;
	ImageButton button5;
	String cadena;
	List<ResolveInfo> packs;
	SharedPreferences userDetails2;
	SharedPreferences.Editor edit1;
	String paquete;
	String nombre;
    String nombreb;
    
	/**
	 * Lists 36 entries, which cargagrid splits into dletras. The adapter shows them, and
	 * buscaplicacion indexes them by grid position.
	 */
	String letras="A;B;C;D;E;F;G;H;I;J;K;L;M;N;O;P;Q;R;S;T;U;V;W;X;Y;Z;0;1;2;3;4;5;6;7;8;9";
	String bnombres="";
	String bpaquetes="";
	String inicio="";
	String juegos="";
	String[] dletras={""};
	String[] dpaquetes={""};
	String[] dinicio={""};
	String[] aplicacion={""};
			
	 	  @Override
	 	  protected void onCreate(Bundle savedInstanceState) {
	 		  try {
	 		  	 Class.forName("android.os.AsyncTask");
	 		  	 }  catch(Throwable ignore) {
	 		  	 }
	 		  super.onCreate(savedInstanceState); 
	 		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 		  setContentView(R.layout.aplicacionesbuscar);

	 		  try {
		        // Same status bar padding as Aplicaciones. At density 3.0 on API 36+ without the
		        // resource, this gives (int)(140 * 3.0 + 0.5) = 420 px.
		        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {   
			      int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
        	  int resultado;
        	  if(resourceId > 0) { resultado = getResources().getDimensionPixelSize(resourceId);}
        	  else{int fallbackHeight = 60;if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) fallbackHeight = 140; resultado = (int) (fallbackHeight * getResources().getDisplayMetrics().density + 0.5f);}
              View v1 = findViewById(R.id.background);
                  v1.setPadding(0, resultado, 0, resultado);
		}
		}catch (Exception e){}

	 		  
	 		  // Botonera
	 		  button1=findViewById(R.id.irainicio);
	 		  button1.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View arg0) {
	 		    Intent intent = new Intent();
			    intent.setClass(AplicacionesBuscar.this, Inicio.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
	 		   }
	 		  });
	 		  

	 		  button3=findViewById(R.id.appinicio);
	 		  button3.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View arg0) {
	 		    Intent intent = new Intent();
			    intent.setClass(AplicacionesBuscar.this, Aplicaciones.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
	 		   }
	 		  });
	 		  
	 		  button2=findViewById(R.id.ordenar);
	 		  button2.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View arg0) {
	 		    Intent intent = new Intent();
				intent.setClass(AplicacionesBuscar.this, AplicacionesCheck.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
	 		   }
	 		  });

              // Lista arranque
	 		  cargagrid(); 
	 }

	 	    
	 	    private void cargagrid(){

	 	    		// Must run before setAdapter, because getCount returns dletras.length and the
	 	    		// initial array has one empty element.
	 	    		dletras=letras.split(";");
	 	    	
                    l2=findViewById(R.id.llistado2);
                    grid_main2=findViewById(R.id.listado2);
	 	    		
	 	    		grid_main2.setAdapter(new ImageAdapter2(this));
	 	    		grid_main2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 		                   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	 		                   buscaplicacion(position);
	 		                   }
	 		               });
	 	    		
	 	    }

	 	   private void buscaplicacion(Integer opcion){
	 		           
	 		   bnombres="";
	 	 	       bpaquetes="";
	 		   // Lowercased to match the lowercased label; digits are unchanged.
	 		   String letra=dletras[opcion].toLowerCase();

	 		   Toast mark = Toast.makeText(AplicacionesBuscar.this, "Cargando aplicaciones con " + letra.toUpperCase() + ", espere por favor ...", Toast.LENGTH_SHORT);
		       mark.show();

	 		   final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		       mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		       packs = getPackageManager().queryIntentActivities(mainIntent, 0);
		       // Ordenar aplicaciones
		      Collections.sort(packs,  new ResolveInfo.DisplayNameComparator(getPackageManager()));
		      		      
		      for (int i = 0; i < packs.size(); i++) {
		          ResolveInfo p = packs.get(i);
		          nombreb = p.activityInfo.loadLabel(getPackageManager()).toString();
		          nombre=nombreb;
		          nombre=nombre.trim();
		          nombre=nombre.toLowerCase();
		          // Quitar caracteres especiales
				  nombre = nombre.replaceAll("[|?*<\":>+\\[\\]/']", "");

					// Only the cleaned name is tested, while the original label is what gets
					// listed.
					if(nombre.startsWith(letra)){
					 // Labels containing "dia de hoy" or "ienlaces" are left out even when the
					 // first character matches.
					 if(nombre.indexOf("dia de hoy")<0 && nombre.indexOf("ienlaces")<0){
					 // Names and packages are appended in the same step, which keeps their split
					 // arrays aligned by index.
					 bnombres= bnombres + nombreb +";";
					 bpaquetes=bpaquetes+ p.activityInfo.packageName + ";";
     				 }
					}

			     }
		     
		     // With no match both strings are empty and split gives [""]. The dialog then shows
		     // one blank item, and bcargaplicacion ignores its empty package.
		     dpaquetes=bpaquetes.split(";");
		     String[] aplicaciones=bnombres.split(";");

		     AlertDialog.Builder dialogo = new AlertDialog.Builder(AplicacionesBuscar.this);
		        dialogo.setTitle("Selecciona:");
		        dialogo.setItems(aplicaciones, new DialogInterface.OnClickListener() { 
		        	public void onClick(DialogInterface dialogo, int which) {
		        		bcargaplicacion(which);
                    }
                 });
                 dialogo.show();
	 		   
	 	   }

	 	   
	 	   private void bcargaplicacion(Integer opcion){

	 		   try {
	 		   String aplicacion1=dpaquetes[opcion];
	 		   // Skips empty entries, such as the blank item shown when nothing matched.
	 		   if(aplicacion1!=null && aplicacion1.equals("")==false) {
	           // A null launch intent makes setFlags throw, and the catch shows the failure toast.
	           Intent intent=getPackageManager().getLaunchIntentForPackage(aplicacion1);
	           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent);
	 		   }
	           }
	 		   catch(Exception e){
	 			  Toast mark = Toast.makeText(AplicacionesBuscar.this, "No se ha podido iniciar la aplicación", Toast.LENGTH_SHORT);
	 	 		  mark.show();
	 		   }

	 	   }

	 	   // Otro grid
	 	   public class ImageAdapter2 extends BaseAdapter {
	 		    int registros;

	 	        public ImageAdapter2(Context c) {
	 	            mContext = c;
                }
			    
	 	        public int getCount() {
	 	    		// Always 36 cells after cargagrid has run.
	 	    		registros=dletras.length;
	 	    	    return registros;
	 	    	}

	 	        public Object getItem(int position) {
	 	            return null;
	 	        }

	 	        public long getItemId(int position) {
	 	            return 0;
	 	        }

	 	        public View getView(int position, View convertView, ViewGroup parent) {

	 	             View v=convertView;
	 	             
	 	             if (v==null) {
	 	               LayoutInflater inflater = getLayoutInflater();
	 	               v = inflater.inflate( R.layout.aplicacionletras, null);
                      }
	 	          
	 	            TextView info=v.findViewById(R.id.descripcion);
	 	            info.setText(dletras[position]);
	 	         // Tamaño letra
             	 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        		 // The preference is read again for every cell. Stored values 35, 70, 100, 130 and
        		 // 165 map to text sizes 8, 16, 24, 32 and 40 sp. Any other value keeps the size
        		 // from the layout.
        		 SharedPreferences userDetailsT = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE); 
        	     String getTamanoLetra = userDetailsT.getString("TamanoLetra", "");
                 if(!getTamanoLetra.equals("")){
                  if(Integer.parseInt(getTamanoLetra)==35){ info.setTextSize(8); }
                  if(Integer.parseInt(getTamanoLetra)==70){ info.setTextSize(16); }
                  if(Integer.parseInt(getTamanoLetra)==100){ info.setTextSize(24); }
                  if(Integer.parseInt(getTamanoLetra)==130){ info.setTextSize(32); }
                  if(Integer.parseInt(getTamanoLetra)==165){ info.setTextSize(40); } 
                 }
        		}
			    
	 	         return v;

	 	        }

	 	        Context mContext;
	 	        public static final int ACTIVITY_CREATE = 10;

	 	    } 	   
}
