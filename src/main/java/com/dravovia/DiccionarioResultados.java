/*
 * Shows a lookup result in a WebView. It reads a source option and a search word from the
 * "DiccionarioInfo" preferences, percent-escapes accented letters, builds the page address and
 * loads it. If setting up the screen throws, it opens the same address in an external browser
 * chooser instead. Toolbar buttons open the page outside the app, share the current URL, return to
 * other screens, or save a screenshot as a JPEG. When storage permission is missing, the
 * screenshot path asks for write and read access and resumes in onRequestPermissionsResult. After
 * saving, it offers to launch a launcher app whose label looks like a gallery.
 */
package com.dravovia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DiccionarioResultados extends Activity 
{  
	private WebView browser;
	SharedPreferences settings;
	private String palabra;
	/**
	 * Address built in onCreate from opcion and palabra; the external-browser button and the
	 * fallback in the catch block reuse it.
	 */
	private String pagina;
	private String opcion;
	private ProgressBar progressBar; 
	AlertDialog.Builder alertBox;
	String dmensaje="";
	GridView grid_main_menu;
	/**
	 * Last capture from takeScreenshot, assigned both by the photo button and by
	 * onRequestPermissionsResult before it is handed to saveBitmap.
	 */
	Bitmap bitmap;
	ImageButton button1;
	ImageButton button2;
	ImageButton button3;
	ImageButton button4;
	ImageButton button5;
	Intent intent;

	//para poder hacer la galería
	File imagePath;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {                     
		super.onCreate(savedInstanceState);         
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//asignar la vista adaptada
		try
		{
			setContentView(R.layout.diccionarioresultados);

			//inicio layout
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
				try
				{
					int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
					int statusBarHeight = 0;
					if (resourceId > 0) {
						statusBarHeight = getResources().getDimensionPixelSize(resourceId);
					} else {
						// Fallback a un valor predeterminado si no se puede obtener el identificador
						// Los valores predeterminados pueden variar según el dispositivo
						float density = getResources().getDisplayMetrics().density;
						// Used when the status bar dimension is not found. For example, on API 36
						// with density 3.0 this gives (int)(140 * 3.0 + 0.5) = 420 px.
						statusBarHeight = (int) ((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM ? 140 : 60) * density + 0.5f);
					}

					View layout = findViewById(R.id.background);
					layout.setPadding(0,statusBarHeight,0,statusBarHeight);
				}catch(Exception ev){
				}
			}
			//fin layout

			browser=findViewById(R.id.webkit);
			progressBar = findViewById(R.id.progressbar);
			//La hacemos visible al principio para que vea como cargar poco a poco ...
			progressBar.setVisibility(View.VISIBLE);

			// 100 here means the page opens at 100 percent scale rather than the WebView's own
			// fitted scale.
			browser.setInitialScale(100);
			//javascript
			browser.getSettings().setJavaScriptEnabled(true);  
			browser.getSettings().setBuiltInZoomControls(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				SharedPreferences preferences = getSharedPreferences("InicioTamanoLetra",Context.MODE_PRIVATE);
				String tamanoletraguardada = preferences.getString("TamanoLetra","");
				// A missing or empty value keeps the default text zoom. A non-numeric value makes
				// parseInt throw, which the outer catch turns into the external-browser fallback.
				if (!tamanoletraguardada.equals(""))
					browser.getSettings().setTextZoom(Integer.parseInt(tamanoletraguardada)); //es la propiedad del zoom
			}

			settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
			opcion=settings.getString("opcion","");
			// The stored word is read here, and each accented Spanish letter is then replaced by
			// its Latin-1 percent escape before going into a URL: "año" becomes "a%f1o". Spaces
			// and other characters pass through unchanged.
			palabra=settings.getString("pagina","");

			//evitar errores.
			palabra=palabra.replaceAll("ñ", "%f1");
			palabra=palabra.replaceAll("Ñ", "%d1");
			palabra=palabra.replaceAll("á", "%e1");
			palabra=palabra.replaceAll("é", "%e9");
			palabra=palabra.replaceAll("í", "%ed");
			palabra=palabra.replaceAll("ó", "%f3");
			palabra=palabra.replaceAll("ú", "%fa");
			palabra=palabra.replaceAll("ü", "%fc");
			palabra=palabra.replaceAll("Á", "%c1");
			palabra=palabra.replaceAll("É", "%c9");
			palabra=palabra.replaceAll("Í", "%cd");
			palabra=palabra.replaceAll("Ó", "%d3");
			palabra=palabra.replaceAll("Ú", "%da");
			palabra=palabra.replaceAll("Ü", "%dc");

			// Options "0" to "4" each pick one site, and the tests are independent. With any other
			// value, pagina keeps whatever it held before.
			if (opcion.equals("0"))
				pagina="http://dle.rae.es/?w="+palabra;
			if (opcion.equals("2"))
			{
				pagina="http://lema.rae.es/dpd/srv/search?key="+palabra;
				dmensaje="Accediendo a la Real Academia de la Lengua (rae.es). Espere por favor ...";
			}
			if (opcion.equals("1"))
			{
				pagina="http://lema.rae.es/desen/srv/search?key="+palabra;
				dmensaje="Accediendo a la Real Academia de la Lengua (rae.es). Espere por favor ...";
			}
			if (opcion.equals("3"))
			{
				dmensaje="Accediendo a Wikipedia. Espere por favor ...";
				pagina="http://es.wikipedia.org/wiki/"+palabra;
			}
			if (opcion.equals("4"))
			{
				dmensaje="Accediendo a Mis-sueños.org, espere por favor ...";
				pagina="http://www.mis-suenos.org/interpretaciones/buscar?text="+palabra;
			}

			//abrir la página en un navegador externo
			button1=findViewById(R.id.iraweb);
			button1.setOnClickListener(new View.OnClickListener() { 
				@SuppressLint("InlinedApi")

				public void onClick(View arg0) { 

					// Hands the address to any app that handles ACTION_VIEW, letting the user
					// choose a browser each time.
					startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
							Uri.parse(pagina)), "Select Browser"));

				} 
			}); 
			button2=findViewById(R.id.foto);
			button2.setOnClickListener(new View.OnClickListener() { 
				@SuppressLint("InlinedApi")
				public void onClick(View arg0) { 
					//llamar a USO DE PERMISOS
					// Without the storage permission the photo waits for the answer, in
					// onRequestPermissionsResult.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(DiccionarioResultados.this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
						//escribir tarjeta
						pidepermisoswrite();
						//leer tarjeta.
						pidepermisosread();
						return;
					}	
				    // Permission already held, or not needed below API 23: capture and save
				    // immediately.
				    bitmap = takeScreenshot();
				    saveBitmap(bitmap);

				} 
			}); 
			button3=findViewById(R.id.volver);
			button3.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) { 
					intent = new Intent(); 
					intent.setClass(DiccionarioResultados.this, Diccionario.class);
					// CLEAR_TOP reuses an existing Diccionario instance in the task and finishes
					// the activities above it, this one included.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			button4=findViewById(R.id.irainicio);
			button4.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View arg0) { 
					intent = new Intent(); 
					intent.setClass(DiccionarioResultados.this, Inicio.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});

			//COMPARTIR
			button5=findViewById(R.id.compartir);
			button5.setOnClickListener(new View.OnClickListener() { 

				@Override
				public void onClick(View arg0) {
					// Shares the URL the WebView currently shows, which may differ from pagina
					// after redirects or in-page navigation.
					String url = browser.getUrl(); 
					if (url!="" && url!=null)
					{
						Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND); 
						sharingIntent.setType("text/plain"); 
						sharingIntent.putExtra(Intent.EXTRA_TEXT, url); 
						startActivity(Intent.createChooser(sharingIntent,"")); 
					}

				}

			});
			browser.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView webView, int progress) {
					// Resetting to zero and then adding progress leaves the bar exactly at the
					// reported value: 40 percent gives 40. At 100 the bar is hidden, and nothing
					// in this class shows it again for later loads.
					progressBar.setProgress(0);
					setProgress(progress * 1000);

					// Incrementing the progress bar
					progressBar.incrementProgressBy(progress);
					if (progress == 100) {
						// Making the progressbar gone
						progressBar.setVisibility(View.GONE);
					}
				}
			});

			browser.setWebViewClient(new WebViewClient(){
				public boolean shouldOverrideUrlLoading(WebView view,String url){
					// Returning false lets the WebView load every followed link itself instead of
					// passing it to another app.
					return false;
				}
			});     

			try
			{
				// A failure to start loading only shows a toast; the screen stays open with the
				// empty WebView.
				browser.loadUrl(pagina);
			}catch(Exception ev){
				Toast.makeText(this, "No se ha podido abrir el navegador ...", Toast.LENGTH_SHORT).show();
			}
		}catch(Exception e){    
			// Reached when anything above throws. It rebuilds the same address without the
			// messages and sends the user to an external browser instead of the WebView.
			settings = getSharedPreferences("DiccionarioInfo", Context.MODE_PRIVATE);
			opcion=settings.getString("opcion","");
			palabra=settings.getString("pagina","");
			//evitar errores.
			palabra=palabra.replaceAll("ñ", "%f1");
			palabra=palabra.replaceAll("Ñ", "%d1");
			palabra=palabra.replaceAll("á", "%e1");
			palabra=palabra.replaceAll("é", "%e9");
			palabra=palabra.replaceAll("í", "%ed");
			palabra=palabra.replaceAll("ó", "%f3");
			palabra=palabra.replaceAll("ú", "%fa");
			palabra=palabra.replaceAll("ü", "%fc");
			palabra=palabra.replaceAll("Á", "%c1");
			palabra=palabra.replaceAll("É", "%c9");
			palabra=palabra.replaceAll("Í", "%cd");
			palabra=palabra.replaceAll("Ó", "%d3");
			palabra=palabra.replaceAll("Ú", "%da");
			palabra=palabra.replaceAll("Ü", "%dc");

			if (opcion.equals("0"))
				pagina="http://dle.rae.es/?w="+palabra;
			if (opcion.equals("2"))
				pagina="http://lema.rae.es/dpd/srv/search?key="+palabra;
			if (opcion.equals("1"))
				pagina="http://lema.rae.es/desen/srv/search?key="+palabra;
			if (opcion.equals("3"))
				pagina="http://es.wikipedia.org/wiki/"+palabra;
			if (opcion.equals("4"))
				pagina="http://www.mis-suenos.org/interpretaciones/buscar?text="+palabra;
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
					Uri.parse(pagina)), "Select Browser"));
		}
	} 

	private void buscapaquetec() {
		
		Toast.makeText(this, "Galería", Toast.LENGTH_SHORT).show();
		// Lists every activity that appears in the launcher, so the search below sees only
		// launchable apps.
		Intent i = new Intent(Intent.ACTION_MAIN, null);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> ril = getPackageManager().queryIntentActivities(i, 0);
		
		for (int k = 0; k < ril.size(); k++) {
			ResolveInfo ri = ril.get(k);
			String evaluar = ri.activityInfo.loadLabel(getPackageManager()).toString().trim().toLowerCase(); 
			
			// Compares the lowercased label against gallery/photo words in English and Spanish.
			// The first match is launched and the loop stops; with no match, only the toast
			// appears.
			if (evaluar.indexOf("gallery")>=0 || evaluar.indexOf("galería")>=0 || evaluar.indexOf("galeria")>=0 || evaluar.indexOf("photos")>=0 || evaluar.indexOf("fotos")>=0)  { 
					cargapaquete(ri.activityInfo.packageName);
					break;
			}
		}
	}

	private void cargapaquete(String strName) {
		PackageManager manager = getPackageManager();
		// Gets the package's main launcher intent; NEW_TASK starts it in its own task instead of
		// on top of this screen.
		Intent i = manager.getLaunchIntentForPackage(strName);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(i);
	}

	public Bitmap takeScreenshot() {
		// Captures the whole window, toolbar included, through the root view's drawing cache. The
		// cache stays enabled, so the returned bitmap belongs to the view.
		View rootView = findViewById(android.R.id.content).getRootView();
		rootView.setDrawingCacheEnabled(true);
		return rootView.getDrawingCache();
	}

	public void saveBitmap(Bitmap bitmap) {
		// Names the file in the public Downloads folder with a number from 0 to 9999. For example,
		// Math.random() of 0.12345 gives "mikiosko1234.jpg", and a repeated number overwrites the
		// earlier file.
		imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/mikiosko" + String.valueOf((int)(Math.random()*10000))+ ".jpg");
		
        FileOutputStream fos;
        try {
                fos = new FileOutputStream(imagePath);
                // Quality 100 is the highest JPEG setting. The stream is flushed and closed before
                // the media scan so the scanner sees the complete file.
                bitmap.compress(CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
              //conseguir que aparezca en la galería
				galleryAddPic(imagePath);
				//opción galería
				alertBox = new AlertDialog.Builder(this);
				
				alertBox.setTitle("Compartir");
				alertBox.setMessage("¿Quieres abrir la galería para compartir la foto?");
				
				alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {					
					public void onClick(DialogInterface arg0, int arg1) {
						buscapaquetec();
					}
				});
				
				alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {					
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
	
				// Reached only when writing succeeded. Aceptar runs buscapaquetec; Cancelar just
				// closes the dialog.
				alertBox.show();
        } catch (FileNotFoundException e) {
                Toast.makeText(DiccionarioResultados.this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
                Toast.makeText(DiccionarioResultados.this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
   }

	private void galleryAddPic(File mCurrentPhotoPath) {
		// Asks the media scanner to index the new file so that gallery apps list it.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(mCurrentPhotoPath);
	    mediaScanIntent.setData(contentUri);
	    this.sendBroadcast(mediaScanIntent);        
	}

	
	@TargetApi(Build.VERSION_CODES.M)
	private void pidepermisoswrite(){
		
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		
		if (permissionCheck!= android.content.pm.PackageManager.PERMISSION_GRANTED) {
			// When the system would not show its own rationale, as on a first request or after
			// "don't ask again", this app's dialog comes first and the request is made only on
			// Aceptar. Otherwise the request is made directly.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",  new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
						  ActivityCompat.requestPermissions(DiccionarioResultados.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
					    		REQUEST_CODE_ASK_PERMISSIONS_write);
					  }
					 }); 
			}else{
				ActivityCompat.requestPermissions(DiccionarioResultados.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
			    		REQUEST_CODE_ASK_PERMISSIONS_write);
			}   
		}
	}
	
	/**
	 * Same flow as pidepermisoswrite, with its own message.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void pidepermisosread(){
		
		int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
		
		if (permissionCheck!= android.content.pm.PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",  new DialogInterface.OnClickListener() {
					  @Override
					  public void onClick(DialogInterface dialog, int which) {
						  ActivityCompat.requestPermissions(DiccionarioResultados.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE },
			    		      REQUEST_CODE_ASK_PERMISSIONS_read);
					  }
					 }); 
			}else{
				ActivityCompat.requestPermissions(DiccionarioResultados.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE_ASK_PERMISSIONS_read);
			}	   
		}
	}
	
	/**
	 * Both request codes are 123, so the two answers cannot be told apart by code.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS_write = 123;
	private final int REQUEST_CODE_ASK_PERMISSIONS_read = 123;

	/**
	 * Takes the photo once the storage request is answered, whatever the answer: from Android 13
	 * that permission is always refused and the photo is still saved.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Since the codes match, the answer is recognised by the first permission name instead.
		// Only the write answer triggers the capture; the read answer does nothing here.
		if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			bitmap = takeScreenshot();
			saveBitmap(bitmap);
		}
	}
	
	private void showMessageOKCancelreadwrite(String message,  DialogInterface.OnClickListener okListener) {
		 
		// Cancelar has no listener and simply dismisses, so no permission request is made on that
		// path.
		new AlertDialog.Builder(DiccionarioResultados.this)
		.setMessage(message)
		.setPositiveButton("Aceptar", okListener)
		.setNegativeButton("Cancelar",  null)
		.create()
		.show();
	}
}
