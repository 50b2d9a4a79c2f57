/*
 * Shows a web page inside a WebView and wraps it in a coloured header with back, share,
 * open-externally, screenshot and reload buttons. onCreate reads the page address, title, colour
 * triple and a menu code from the "NavegadorInfo" preferences, styles the views, wires the buttons
 * and loads the page. If any step of that setup throws, the page is offered to an external browser
 * instead and the screen closes. The menu code, held in a field, decides which screen the back
 * buttons return to and whether the share and open-web buttons appear. The screenshot path runs
 * from the photo button through the permission checks to takeScreenshot, saveBitmap, galleryAddPic
 * and finally a dialog that can launch a gallery app.
 */
package com.dravovia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class NavegadorPubli extends Activity {
	
	private WebView browser; 
	private ProgressBar progressBar;
	/**
	 * Passed with both the write and the read permission request; onRequestPermissionsResult does
	 * not test it and matches on the permission name instead.
	 */
	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	/**
	 * Last captured screen image, handed from takeScreenshot to saveBitmap.
	 */
	Bitmap bitmap;
	ImageButton buttonIrAWeb;
	ImageButton buttonFoto;
	ImageButton buttonVolver;
	ImageButton buttonIrInicio;
	ImageButton buttonCompartir;
	ImageButton buttonAtras;
	SharedPreferences settings;
	LinearLayout header;
	TextView description;
	String colores;
	String[] colorParts ;
	/**
	 * Red, green and blue parts parsed in that order from "colores" and passed together to
	 * Color.rgb for the header, title and every button.
	 */
	Integer colorfondo1;
	Integer colorfondo2;
	Integer colorfondo3;
	Intent intent;
	ImageView logo;
	String valor;
	/**
	 * File the most recent screenshot was written to.
	 */
	File imagePath;
	String mensaje="";
	String titulo="";
	AlertDialog.Builder alertBox;
	/**
	 * Code read from "menu": it picks the screen the back buttons open and whether sharing and
	 * opening in another browser are offered.
	 */
	String menu="";
	/**
	 * Address loaded into the WebView, and the one opened externally when setup fails.
	 */
	private String pagina;
		
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
			super.onCreate(savedInstanceState);
	    // Must run before setContentView, since Android rejects window feature requests once
	    // content has been added.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Any exception thrown during setup jumps to the catch at the end, which opens the page in
		// an external browser instead and closes this screen. For example, an empty "colores"
		// splits to [""] and Integer.parseInt throws, as does a non-numeric "TamanoLetra".
		try {
			setContentView(R.layout.navegadorpubli);
		
		// Padding errors are swallowed here so the rest of the setup still runs.
		try {
			// Pad the layout so its content stays clear of the system bars
			if (Build.VERSION.SDK_INT>Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				int statusBarHeight = 0;
				// Looks up the platform dimension by name; a result of 0 means it was not found.
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				} else {
					// Fallback height in dp: 60 on SDK 35 and 140 from SDK 36 on.
					int top=60;
					if(Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM){
						top=140;
					}
					// Fallback when the platform dimension is missing. With density 3.0 on SDK 36:
					// 140 * 3.0 + 0.5 = 420.5, truncated to 420 px.
					statusBarHeight = (int) (top * getResources().getDisplayMetrics().density + 0.5f);
				}
				View background = findViewById(R.id.background);
				// The same height is applied at the bottom too, so content also stays clear of the
				// lower bar.
				background.setPadding(0, statusBarHeight, 0, statusBarHeight);
			}
		}
		catch (Exception ex) {}
		
        mensaje="Realizando conexión, espere por favor ...";		
        try {
			// Turns on cookie acceptance for every WebView in the app through the shared
			// CookieManager; a failure here is ignored.
			CookieManager.getInstance().setAcceptCookie(true);
        } catch (Exception e) {  
        }
        
        // These lookups only work after setContentView has inflated the layout above.
        this.browser = findViewById(R.id.webkit);
        progressBar = findViewById(R.id.progressbar);
        // Stays visible until onProgressChanged reports 100.
        progressBar.setVisibility(View.VISIBLE);
        browser.getSettings().setJavaScriptEnabled(true);
		browser.getSettings().setBuiltInZoomControls(true);
        
        settings=getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
		titulo=settings.getString("titulo", "");
		colores=settings.getString("colores", "");
		menu =settings.getString("menu", "");
		pagina =settings.getString("pagina", "");
		// Text zoom comes from a separate preferences file and is a percentage; the local
		// calendario.html asset is excluded and keeps the default zoom.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			String tamanoLetra=getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE).getString("TamanoLetra", "");
			if(!tamanoLetra.equals("") && !pagina.equals("file:///android_asset/calendario.html")) {
				browser.getSettings().setTextZoom(Integer.parseInt(tamanoLetra));
			} 
		}
        // "colores" is read as "r,g,b": "0,128,255" gives 0, 128 and 255. A value with fewer than
        // three parts throws here and lands in the outer catch.
        colorParts = colores.split(",");
		colorfondo1=Integer.parseInt(colorParts[0]);
		colorfondo2=Integer.parseInt(colorParts[1]);
		colorfondo3=Integer.parseInt(colorParts[2]);
        header = findViewById(R.id.cabecera);
    	header.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
    	description = findViewById(R.id.descripcion); 
    	description.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        description.setText(titulo);
        buttonVolver=findViewById(R.id.volver);
		buttonVolver.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        // Steps back through the WebView history first; only when there is no earlier page does it
        // clear the cache and leave for the screen chosen by menu.
        buttonVolver.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) { 	
            	  if(browser!=null) {
            		if(browser.canGoBack()) {
						browser.goBack();
            		} else {
            			libera();
						intent = new Intent();
						// The checks are separate ifs, but the codes are distinct so at most one
						// matches: 7, 8 and 10 open Calendario, 15, 151 and 152 open
						// MiPuebloTiempoGeneral, 20 opens MiPuebloTiempo and 5004 opens Loteria.
						if (menu.equals("7")) {
							intent.setClass(NavegadorPubli.this, Calendario.class);
						}
						if (menu.equals("8")) {
							intent.setClass(NavegadorPubli.this, Calendario.class);
						}
						if (menu.equals("10")) {
							intent.setClass(NavegadorPubli.this, Calendario.class);
						}
						if (menu.equals("15")) {
							intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
						}
						if (menu.equals("151")) {
							intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
						}
						if (menu.equals("152")) {
							intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
						}
						if (menu.equals("20")) {
							intent.setClass(NavegadorPubli.this, MiPuebloTiempo.class);
						}
						if (menu.equals("5004")) {
							intent.setClass(NavegadorPubli.this, Loteria.class);
						}
						// With CLEAR_TOP, if the target screen is already in the task, every
						// activity above it, this one included, is closed instead of a new copy
						// being stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
            		}
	           	  } else {
					  // Same mapping as above, without the cache clearing, which needs a browser.
					  intent = new Intent();
					  if (menu.equals("7")) {
						  intent.setClass(NavegadorPubli.this, Calendario.class);
					  }
					  if (menu.equals("8")) {
						  intent.setClass(NavegadorPubli.this, Calendario.class);
					  }
					  if (menu.equals("10")) {
						  intent.setClass(NavegadorPubli.this, Calendario.class);
					  }
					  if (menu.equals("15")) {
						  intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					  }
					  if (menu.equals("151")) {
						  intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					  }
					  if (menu.equals("152")) {
						  intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					  }
					  if (menu.equals("20")) {
						  intent.setClass(NavegadorPubli.this, MiPuebloTiempo.class);
					  }
					  if (menu.equals("5004")) {
						  intent.setClass(NavegadorPubli.this, Loteria.class);
					  }
					  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					  startActivity(intent);
				  }
          }
        });
             
        buttonAtras=findViewById(R.id.atras);
        buttonAtras.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        // Unlike volver, this button ignores the WebView history and always leaves at once.
        buttonAtras.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) { 
				  libera();
					intent = new Intent();
					if (menu.equals("7")) {
						intent.setClass(NavegadorPubli.this, Calendario.class);
					}
					if (menu.equals("8")) {
						intent.setClass(NavegadorPubli.this, Calendario.class);
					}
					if (menu.equals("10")) {
						intent.setClass(NavegadorPubli.this, Calendario.class);
					}
					if (menu.equals("15")) {
						intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					}
					if (menu.equals("151")) {
						intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					}
					if (menu.equals("152")) {
						intent.setClass(NavegadorPubli.this, MiPuebloTiempoGeneral.class);
					}
					if (menu.equals("20")) {
						intent.setClass(NavegadorPubli.this, MiPuebloTiempo.class);
					}
					if (menu.equals("5004")) {
						intent.setClass(NavegadorPubli.this, Loteria.class);
					}
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
            }
        });
        
        buttonCompartir=findViewById(R.id.compartir);
        buttonCompartir.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        buttonCompartir.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) { 
            	  String webAddress = "";
            	  // If getUrl throws, webAddress stays "" and nothing is shared.
            	  try {
            		  webAddress=browser.getUrl();
            	  } catch(Exception ex) {
            		  
            	  }
            	  if(webAddress!="" && webAddress!=null) {
	            	  // Sends the current address as plain text; createChooser makes the user pick
	            	  // the target app every time.
	            	  Intent intent = new Intent(Intent.ACTION_SEND);
	        		  intent.setType("text/plain");
	        		  intent.putExtra(Intent.EXTRA_TEXT, webAddress);
	        		  startActivity(Intent.createChooser(intent, ""));
            	  }
          }
        });  
        // Sharing is hidden for menus 7, 8, 10, 15 and 151; codes 152, 20 and 5004 keep it.
        if(menu.equals("7") || menu.equals("8") || menu.equals("10") || menu.equals("15") || menu.equals("151")) {
        	buttonCompartir.setVisibility(View.GONE);
        }
        
        buttonIrAWeb=findViewById(R.id.iraweb);
        buttonIrAWeb.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        buttonIrAWeb.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) { 
            	  String webAddress = "";
            	  try {
            		  webAddress=browser.getUrl();
            	  } catch(Exception ex) {
            		  
            	  }
            	  if(webAddress!="" && webAddress!=null) {
					  // Opens the current address with ACTION_VIEW through a chooser so the user
					  // can pick a browser.
					  startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(webAddress)), "Select Browser"));
            	  }
          }
        }); 
        if(menu.equals("7") || menu.equals("8") || menu.equals("10") || menu.equals("15") || menu.equals("151")) {
        	buttonIrAWeb.setVisibility(View.GONE);
        }
                
        buttonFoto=findViewById(R.id.foto);
        buttonFoto.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        buttonFoto.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) {
				  // Without the write permission the capture waits for the user's answer, in
				  // onRequestPermissionsResult.
				  if(Build.VERSION.SDK_INT>Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(NavegadorPubli.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					  // Both permissions are asked for, and each may show its own explanation
					  // dialog before the system prompt.
					  pidepermisoswrite();
					  pidepermisosread();
					  return;
				  }
            	  // Permission is already held, or not needed below SDK 23, so the capture and
            	  // save run at once.
            	  bitmap=takeScreenshot();
            	  saveBitmap(bitmap); 
          }
        }); 
                
        buttonIrInicio=findViewById(R.id.irainicio);
        buttonIrInicio.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
        buttonIrInicio.setOnClickListener(new View.OnClickListener(){
              @Override
              public void onClick(View v) { 
            	  if(browser!=null) {
            		  // Reloads whatever page is showing now, not the starting pagina.
            		  browser.reload();
            	  }
          }
        });
        
        final Activity MyActivity = this;
		browser.setWebChromeClient(new WebChromeClient() {
			// progress runs from 0 to 100; resetting to 0 and then incrementing by progress leaves
			// the bar equal to progress, for example 45. Once hidden at 100, nothing in this class
			// shows it again, so later loads and reloads run without it.
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(0);
				MyActivity.setProgress(progress * 1000);
				progressBar.incrementProgressBy(progress);
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		});
		 
		browser.setWebViewClient(new WebViewClient() {
			
			@Override
			  public boolean shouldOverrideUrlLoading(WebView view, String url) {
			     // Returning false keeps clicked links loading inside this WebView rather than
			     // handing them to another app.
			     return false;
			  }
		});
        try {
        	// A failure here only shows a toast; the screen stays open, unlike failures in the
        	// steps before.
        	browser.loadUrl(pagina);
        } catch (Exception e) {
        	Toast.makeText(this,"No se ha podido abrir el navegador ...", Toast.LENGTH_SHORT).show();
        }     
        
		} catch(Exception e) {
		// Reads the address again because the failure may have come before pagina was set.
		settings=getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
		pagina =settings.getString("pagina", "");
		startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(pagina)), "Select Browser"));
		finish();
		}
    }

	/**
	 * The photo waits here for the answer to the write permission. It is taken whatever the
	 * answer, as on Android 13 and above the permission is always refused and the save still works.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the write result starts the capture; the separate read result, whose first entry is
		// READ_EXTERNAL_STORAGE, does nothing here.
		if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			bitmap=takeScreenshot();
			saveBitmap(bitmap);
		}
	}
	
	private void libera() {
		// true also deletes the cached files on disk, not just the in-memory cache.
		browser.clearCache(true);
	}
	
	/**
	 * Scans launcher activities in the order PackageManager returns them, lower-casing each
	 * trimmed label and opening the first one containing gallery, galería, galeria, photos or
	 * fotos. A label such as "My Photos" becomes "my photos" and matches. If none matches, only
	 * the toast is seen.
	 */
	private void buscapaquetec() {
		Toast.makeText(NavegadorPubli.this,"Galería", Toast.LENGTH_SHORT).show();
		final PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(intent, 0);
		for (int i = 0; i < pkgAppsList.size(); i++) {
			ResolveInfo resolveInfo = pkgAppsList.get(i);
			String nombrePaquete = resolveInfo.activityInfo.loadLabel(pm).toString().trim().toLowerCase();
			if (nombrePaquete.indexOf("gallery")>=0 || nombrePaquete.indexOf("galería")>=0 || nombrePaquete.indexOf("galeria")>=0 || 
		    		   nombrePaquete.indexOf("photos")>=0 || nombrePaquete.indexOf("fotos")>=0) {
		    		  cargapaquete(resolveInfo.activityInfo.packageName);
		    		  break;
		    	   }
		}
	}
	
	private void cargapaquete(String packete) { 
		   Intent app=getPackageManager().getLaunchIntentForPackage(packete);
		   // NEW_TASK starts the gallery in its own task rather than on top of this screen.
		   app.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   startActivity(app);
		}
	
	/**
	 * Captures the whole window, header and buttons included, through the root view's drawing
	 * cache; the returned bitmap is that cache.
	 */
	public Bitmap takeScreenshot() {
	    View rootView = findViewById(android.R.id.content).getRootView();
	    rootView.setDrawingCacheEnabled(true);
	    return rootView.getDrawingCache();
	}
	
	public void saveBitmap(Bitmap bitmap) {
		// Saved in the public Downloads folder as mikiosko plus a number from 0 to 9999:
		// Math.random() of 0.12345 gives 1234.5, cast to 1234, so "mikiosko1234.jpg".
		imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/mikiosko"+String.valueOf((int)(Math.random()*10000))+".jpg");
	    FileOutputStream fos;
	    try {
	        fos = new FileOutputStream(imagePath);
	        // JPEG at quality 100, the highest setting.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	        fos.flush();
	        fos.close();  
	        // The scan is requested only after the stream is closed, so the media scanner reads
	        // the finished file; the dialog below likewise appears only on a successful write.
	        galleryAddPic(imagePath);
	        alertBox = new AlertDialog.Builder(NavegadorPubli.this);
          	alertBox.setTitle("Compartir");
          	alertBox.setMessage("¿Quieres abrir la galería para compartir la foto?");
          	alertBox.setNeutralButton("Aceptar",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					buscapaquetec();
				}});
          	alertBox.setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
				}});
          	alertBox.show();
	    } catch (FileNotFoundException e) {
	    	// Write failures end here with a toast carrying the exception message, and no dialog
	    	// is shown.
	    	Toast.makeText(this,"Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
	    } catch (IOException e) {
	    	Toast.makeText(this,"Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
	    }
	}
	
	private void galleryAddPic(File mCurrentPhotoPath) {
	    // Asks the media scanner to index this one file so gallery apps list the new picture.
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(mCurrentPhotoPath);
	    mediaScanIntent.setData(contentUri);
	    this.sendBroadcast(mediaScanIntent);
	}
	
	
	private void pidepermisoswrite() {
		// This checks and requests WRITE_EXTERNAL_STORAGE. When no
		// rationale is due (first ask or "don't ask again"), it asks only after the user accepts
		// the dialog. Otherwise it requests directly.
		int permissionCheck = ContextCompat.checkSelfPermission(NavegadorPubli.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(NavegadorPubli.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(NavegadorPubli.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
						}
				});
				return;
			}
			ActivityCompat.requestPermissions(NavegadorPubli.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
		}
	}
	
	private void pidepermisosread() {
		// This checks and requests READ_EXTERNAL_STORAGE, with the same
		// dialog-then-request rule as pidepermisoswrite.
		int permissionCheck = ContextCompat.checkSelfPermission(NavegadorPubli.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			if (!ActivityCompat.shouldShowRequestPermissionRationale(NavegadorPubli.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(NavegadorPubli.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
						}
				});
				return;
			}
			ActivityCompat.requestPermissions(NavegadorPubli.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
		}
	}
	
	/**
	 * Cancelar has no listener and simply dismisses the dialog; only Aceptar runs okListener,
	 * which makes the permission request.
	 */
	private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(NavegadorPubli.this)
		.setMessage(message)
		.setPositiveButton("Aceptar", okListener)
		.setNegativeButton("Cancelar", null)
		.create()
		.show();
	}
}
