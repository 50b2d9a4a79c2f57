/*
 * Shows a grid of installed launchable apps, each cell with its label and icon, and starts the app
 * that is tapped. On first use a background task asks the package manager for launcher activities
 * and sorts them by display name. It stores them in preferences as one string of "label;package"
 * records, each ended by ";;;;;". Later visits read that saved string instead of querying again.
 * The task splits the string into dinicio, which the grid adapter and the click handler both index
 * by position. The buttons set opciongeneral and go through displayInterstitial to cerrar, which
 * picks the next screen.
 */
package com.dravovia;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.List;

public class Aplicaciones extends Activity {
	
	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton	button4;
	ImageButton button5;
	LinearLayout l1;
	LinearLayout l2;
	SharedPreferences userDetails;
	GridView grid_main2;
	ListView grid_main;
	String cadena;
	List<ResolveInfo> packs;
	SharedPreferences.Editor edit1;
	String paquete;
	String nombre;
    String nombreb;
    
	String letras="A;B;C;D;E;F;G;H;I;J;K;L;M;N;O;P;Q;R;S;T;U;V;W;X;Y;Z;0;1;2;3;4;5;6;7;8;9";
	String bnombres="";
	String bpaquetes="";
	String inicio="";
	String juegos="";
	String[] dletras={""};
	String[] dpaquetes={""};
	/**
	 * Holds one "label;package" record per grid cell once the task has split the saved list.
	 */
	String[] dinicio={""};
	String[] aplicacion={""};
	private ProgressDialog dialog;
    private AdView adView;
    
    /**
     * Chooses the screen cerrar opens: 1 is Inicio, 2 is AplicacionesCheck and 3 is
     * AplicacionesBuscar; any other value opens nothing.
     */
    Integer opciongeneral=1;
    
	 	  @Override
	 	  protected void onCreate(Bundle savedInstanceState) {
	 		  try {
	 		  	 Class.forName("android.os.AsyncTask");
	 		  	 }  catch(Throwable ignore) {
	 		  	 }
	 		  super.onCreate(savedInstanceState); 
	 		  requestWindowFeature(Window.FEATURE_NO_TITLE); 
	 		  setContentView(R.layout.aplicaciones);

	 		  try {
	 				// Applies only above API 34. It pads the background view top and bottom by the
	 				// status bar height. Without the system dimen it falls back to 60 dp, or 140
	 				// dp above API 35, rounded to px: 60 dp at density 2.0 gives (int)(120 + 0.5)
	 				// = 120 px. Any exception is swallowed and the layout stays unpadded.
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
	 		    opciongeneral=1; displayInterstitial();
	 		   }
	 		  });
	 		  
	 		  button2=findViewById(R.id.ordenar);
	 		  button2.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View arg0) {
	 		     opciongeneral=2;  displayInterstitial();
	 		   }
	 		  });
	 		  
	 		  
	 		  button5=findViewById(R.id.appresto);
	 		  button5.setOnClickListener(new View.OnClickListener() {
	 		   public void onClick(View arg0) {
	 		    opciongeneral=3; displayInterstitial();
	 		   }
	 		  });

		 		  
	 		  userDetails = getSharedPreferences("DetalleAplicacionesInfo", MODE_PRIVATE); 
	 		  // An empty saved list makes the task rebuild it from the package manager; a
	 		  // non-empty one is reused as is.
	 		  inicio = userDetails.getString("inicio", "");

	 		  // The dialog is shown before the task starts. It is dismissed in onPostExecute, or
	 		  // in onDestroy if the activity ends first.
	 		  dialog = new ProgressDialog( this );
	 		  dialog.setMessage( "Cargando aplicaciones, espere por favor ..." );
	 		  dialog.show();

	 		  ProgressTask task = new ProgressTask();
	 		  task.execute();

	 		  try{
	 				adView = this.findViewById(R.id.adView);
	 		        adView.setVisibility(View.VISIBLE);
	 		        AdRequest adRequest = new AdRequest.Builder().build();
	 		        adView.loadAd(adRequest);
	 			}catch (Exception e){
	 			}
	 	  
	 }
	   
		 /**
		  * Only delegates to cerrar, so buttons and Back share one routing path.
		  */
		 public void displayInterstitial() {
		 		   cerrar();		 
		 }
		 
		  public void cerrar() {
				
				// Only option 1 finishes this activity; options 2 and 3 leave it on the back stack
				// under the new screen.
				if(opciongeneral==1){
			     Intent intent = new Intent();
			     intent.setClass(Aplicaciones.this, Inicio.class);
			     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				 startActivity(intent);
				 finish();
				}

				if(opciongeneral==2){
				Intent intent = new Intent();
			    intent.setClass(Aplicaciones.this, AplicacionesCheck.class);
			    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				}

				if(opciongeneral==3){
					 Intent intent = new Intent();
				     intent.setClass(Aplicaciones.this, AplicacionesBuscar.class);
				     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 startActivity(intent);
				 }
				opciongeneral=1;

			}

		/**
		 * Back uses opciongeneral, which cerrar sets back to 1 after each button, so Back goes
		 * to Inicio.
		 */
		public void onBackPressed() {
			displayInterstitial();
		}
	 /**
	  * doInBackground fills dinicio off the main thread, and onPostExecute runs on the main thread
	  * afterwards, so the grid is built only once the array exists.
	  */
	 private class ProgressTask extends AsyncTask<Void, Void, Boolean> {
		  
		 @Override
		 protected void onPostExecute( Boolean resul ) {
			 if ( dialog != null && dialog.isShowing() ) {
				 dialog.dismiss();
			 }
			 cargagrid();
		 }
		 
		@Override
		protected Boolean doInBackground(Void... arg0) {
		   if(inicio.equals("") || inicio==null){
			  inicio="";
			  final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		      mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		      // Only activities in the launcher category are listed, so apps with no launcher
		      // entry never appear.
		      packs = getPackageManager().queryIntentActivities(mainIntent, 0);
		      // Ordenar aplicaciones
		      Collections.sort(packs,  new ResolveInfo.DisplayNameComparator(getPackageManager()));
		      
		      for (int i = 0; i < packs.size(); i++) {
		          ResolveInfo p = packs.get(i);
		          
		        nombreb = p.activityInfo.loadLabel(getPackageManager()).toString();
				nombre=nombreb;
				nombre=nombre.trim();
				nombre=nombre.toLowerCase();

				// Skips apps whose trimmed, lowercased label contains "dia de hoy". The record
				// keeps the untrimmed label.
				if(nombre.indexOf("dia de hoy")<0){
				// Each app adds, for example, "Clock;pkg.clock;;;;;", and the ";;;;;" ending is
				// what the split below separates on.
				inicio= inicio + nombreb +";"+  p.activityInfo.packageName + ";;;;;";
				}
				
			    }
		      // clear removes every other key in this preferences file before the list is saved.
		      edit1 = userDetails.edit();
		      edit1.clear();
		      edit1.putString("inicio", inicio);
		      edit1.commit();
		   }
		   // Removes every "null" substring from the whole string, including any inside a label.
		   inicio = inicio.replace("null", ""); 
		   // Java's split drops trailing empty strings, so "A;p1;;;;;B;p2;;;;;" gives ["A;p1",
		   // "B;p2"]. An empty string gives [""], which is one cell.
		   dinicio=inicio.split(";;;;;");
		   
		   return true;
		}
		
     }

	 	    public class ImageAdapter extends BaseAdapter {
	 		    int registros;

	 	        public ImageAdapter(Context c) {
	 	            mContext = c;
                }
			    
	 	        public int getCount() {
	 	    		// A null array counts as zero cells; otherwise there is one cell per record.
	 	    		if(dinicio==null) {registros=0;}
	 	    		else {registros=dinicio.length;}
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
	 	             
	 	             // The row is recycled. If the lookup below throws, the cell shows no icon.
	 	             if (v==null) {
	 	               LayoutInflater inflater = getLayoutInflater();
	 	               v = inflater.inflate( R.layout.aplicacionesiconos, null);
                     }
	 	        
	 	             ImageView imageView=v.findViewById(R.id.titular);
	 	             TextView info=v.findViewById(R.id.descripcion);

	              try { 
	 	        	 if (dinicio !=null) { 
	 	        	 // Splitting "A;p1" on ";" gives label "A" and package "p1". A record without
	 	        	 // a package makes aplicacion[1] throw, and the catch clears the icon.
	 	        	 aplicacion=dinicio[position].split(";");
	 	        	 info.setText(aplicacion[0]);
	 	        	 // Throws if the package is no longer installed; the catch then leaves the
	 	        	 // cell with its label and no icon.
	 	        	 Drawable icon = getPackageManager().getApplicationIcon(aplicacion[1]);
	 	        	 imageView.setImageDrawable(icon);
	 	        	 }
	             } 
	 	         catch (Exception e) {imageView.setImageDrawable(null);}
	 	         
	 	         return v;

	 	        }

	 	        Context mContext;
	 	        public static final int ACTIVITY_CREATE = 10;

	 	    }

	 	    
	 	    /**
	 	     * Called from onPostExecute, after dinicio is filled, because the adapter reads it on
	 	     * every getCount and getView.
	 	     */
	 	    private void cargagrid(){

                    l1=findViewById(R.id.llistado);
                    grid_main2=findViewById(R.id.listado);
	 	    		
	 	    		grid_main2.setAdapter(new ImageAdapter(this));
	 	    		grid_main2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 		                   public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	 		                
	 		                	cargaplicacion(position);
	 		                   }
	 		               });
	 	    		
	 	    }

	 	   private void cargaplicacion(Integer opcion){

	 		   try {
	 		   // Uses the same position index as the adapter, so the tapped cell and the launched
	 		   // record match.
	 		   aplicacion=dinicio[opcion].split(";");
	           // getLaunchIntentForPackage returns null for a package with no launch entry.
	           // setFlags then throws, and the catch shows the failure toast.
	           Intent intent=getPackageManager().getLaunchIntentForPackage(aplicacion[1]);
	           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); startActivity(intent);
	           }
	 		   catch(Exception e){
	 			  Toast mark = Toast.makeText(Aplicaciones.this, "No se ha podido iniciar la aplicación", Toast.LENGTH_SHORT);
	 	 		  mark.show();
	 		   }
	 	    }

	 	   @Override
	 	   public void onDestroy() {
	 		   // Dismissing here keeps the progress dialog from outliving its window when the
	 		   // activity ends before the task finishes.
	 		   if ( dialog != null && dialog.isShowing() ) {
	 				 dialog.dismiss();
	 		   }
	 		   super.onDestroy();
	 	   }
	 	   
}
