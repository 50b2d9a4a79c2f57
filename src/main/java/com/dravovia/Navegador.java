/*
 * Shows a web page inside an in-app WebView under a coloured header bar whose buttons go back,
 * close, share, reload, save the link or take a screenshot. onCreate reads the title, an "r,g,b"
 * colour string, a menu code and the start page from the "NavegadorInfo" preferences, sets up the
 * WebView and starts loading an interstitial ad. Closing runs vuelvemenu, then vuelvemenudisplay,
 * which tears the WebView down through libera and either shows the ad, whose dismissal or failure
 * to show calls iralaopcion, or calls iralaopcion directly to open the activity chosen by the menu
 * code. Saved links are appended as semicolon-separated records to other preference files. If
 * setup throws, the start page is handed to an external browser and the activity finishes.
 */
package com.dravovia;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Navegador web interno
 */
public class Navegador extends Activity {

    /**
     * Set to null by libera once the page is closed, so later handlers either test for null or
     * wrap their calls in try/catch.
     */
    private WebView browser;
    private ProgressBar progressBar;

    SharedPreferences settings;
    SharedPreferences.Editor edit;

    TextView descripcion;
    LinearLayout cabecera;
    ImageView logo1;
    Bitmap bitmap;
    ImageButton button1,button2,button3,button4,button5,button6;

    /**
     * colores holds the "r,g,b" header colour; menu is the code that picks the activity
     * iralaopcion opens and which options dialog the save button shows.
     */
    String colores,menu="";
    /**
     * Start address from preferences; share and open-in-browser fall back to it when the WebView
     * has no current URL.
     */
    private String pagina;
    String valor;
    /**
     * The three colour components parsed from colores, applied to the header, the title and every
     * button.
     */
    Integer colorfondo1,colorfondo2,colorfondo3;
    String[] mcolores;
    /**
     * Non-null only between a successful ad load and the moment the ad is shown; vuelvemenudisplay
     * shows the ad only while this is set.
     */
    private InterstitialAd mInterstitialAd;
    File imagePath;
    String mensaje="";
    String titulo="";
    /**
     * Flips from "N" to "S" the first time load progress is reported below 95.
     */
    String mostrado="N";
    String valores="";
    /**
     * Records the last header action: "A" for the back and close buttons, "I" for reload.
     */
    String vienede="A";
    /**
     * Sent with both the read and the write permission requests; onRequestPermissionsResult tells
     * them apart by permission name, not by this code.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    Intent intent;
    AlertDialog.Builder alertBox;

    /**
     * Sección principal
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Any exception in the setup below, such as a bad colour string, skips the rest and falls
        // to the catch that opens the page in an external browser.
        try {
            setContentView(R.layout.navegador);

            // Failures here are swallowed, so a missing background view leaves the layout unpadded
            // but setup continues.
            try {
                // Above API 34 the background layout is padded top and bottom by the status-bar
                // height so the header and page stay clear of the system bars.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    int statusBarHeight = 0;
                    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                    if (resourceId > 0) {
                        statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                    } else {
                        // Fallback height in dp when the system dimension is missing, 140 above
                        // API 35 and 60 otherwise, converted to pixels with rounding: at density
                        // 2.75, 60 * 2.75 + 0.5 = 165.5 gives 165 px.
                        float heightDp = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
                        statusBarHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
                    }

                    View mainLayout = findViewById(R.id.background); // Asume que tienes un layout con este ID en tu XML.
                    mainLayout.setPadding(0, statusBarHeight, 0, statusBarHeight);
                }
            } catch (Exception e) {

            }

            mensaje="Realizando conexión, espere por favor ...";
            browser = findViewById(R.id.webkit);
            progressBar = findViewById(R.id.progressbar);

            // Stays visible until the chrome client reports progress 100.
            progressBar.setVisibility(ProgressBar.VISIBLE);

            try {
                // Third-party cookie control exists only from Lollipop, hence the guard; any
                // failure while setting cookie policy is ignored.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().setAcceptThirdPartyCookies(browser, true);
                }
                CookieManager.getInstance().setAcceptCookie(true);
            } catch (Exception e) {

            }

            // JavaScript and DOM storage on; overview mode with a wide viewport fits the page to
            // the screen width; pinch zoom is enabled while the on-screen zoom buttons are hidden.
            browser.getSettings().setJavaScriptEnabled(true);
            browser.getSettings().setLoadWithOverviewMode(true);
            browser.getSettings().setUseWideViewPort(true);
            browser.getSettings().setBuiltInZoomControls(true);
            browser.getSettings().setDisplayZoomControls(false);
            browser.getSettings().setDomStorageEnabled(true);

            // Each key defaults to an empty string when it was never stored.
            settings = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
            titulo=settings.getString("titulo","");
            colores=settings.getString("colores","");
            menu=settings.getString("menu","");
            pagina=settings.getString("pagina","");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Text zoom is stored as a percentage string, for example "120" for 120%; an empty
                // value keeps the WebView default, and a non-numeric one throws into the outer
                // catch.
                SharedPreferences sp = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
                String result = sp.getString("TamanoLetra", "");
                if (!result.equals("")) {
                    browser.getSettings().setTextZoom(Integer.parseInt(result));
                }
            }

            // An empty or non-numeric colour string makes parseInt throw, and fewer than three
            // parts makes the index throw; both send control to the outer catch.
            mcolores=colores.split(",");
            // For "33,150,243" the components become 33, 150 and 243 and feed Color.rgb below.
            colorfondo1=Integer.parseInt(mcolores[0]);
            colorfondo2=Integer.parseInt(mcolores[1]);
            colorfondo3=Integer.parseInt(mcolores[2]);

            // The ad loads asynchronously; its callbacks make navigation continue after the ad,
            // since both dismissal and failure to show call iralaopcion.
            try {
                String adunit="ca-app-pub-0000000000000000/0000000000";
                AdRequest adRequest = new AdRequest.Builder().build();

                InterstitialAd.load(this, adunit, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                iralaopcion();
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                iralaopcion();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Cleared once shown so a later close goes straight to iralaopcion
                                // instead of showing the same ad again.
                                mInterstitialAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // With no ad loaded, closing navigates immediately.
                        mInterstitialAd = null;
                    }
                });
            } catch (Exception e) {

            }

            cabecera = this.findViewById(R.id.cabecera);
            cabecera.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));

            descripcion = this.findViewById(R.id.descripcion);
            descripcion.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            descripcion.setText(titulo);

            button3 = this.findViewById(R.id.volver);
            button3.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            // Steps back through the WebView history while there is any; otherwise, or once the
            // WebView is gone, it closes the page.
            button3.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    vienede="A";
                    if (browser != null) {
                        if (browser.canGoBack()) {
                            Toast.makeText(Navegador.this, "Cargando página anterior, espere por favor ...", Toast.LENGTH_SHORT).show();
                            browser.goBack();
                        }else{
                            vuelvemenu();
                        }
                    }else{
                        vuelvemenu();
                    }
                }
            });

            button6 = this.findViewById(R.id.atras);
            button6.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            // Closes straight away, ignoring any history.
            button6.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    vienede="A";
                    vuelvemenu();
                }
            });

            button5 = this.findViewById(R.id.compartir);
            button5.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            // Shares the current URL as plain text through a chooser.
            button5.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    String currenturl="";
                    try {
                        currenturl=browser.getUrl();
                    } catch (Exception e) {

                    }
                    // With no current URL, for example after libera nulled the WebView and getUrl
                    // threw into the empty catch, the start page is shared instead.
                    if (currenturl=="" || currenturl==null){
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, pagina);
                        startActivity(Intent.createChooser(sharingIntent,""));
                    }else{
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, currenturl);
                        startActivity(Intent.createChooser(sharingIntent,""));
                    }
                }
            });

            button1 = this.findViewById(R.id.iraweb);
            button1.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            button1.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    // Menu code "5006" gets the three-option dialog that can also save to the
                    // kiosk; every other code gets the two-option dialog.
                    if(menu.equals("5006") ){
                        muestraopciones();
                    }else{
                        muestraopcionesoffline();
                    }
                }
            });
            button2 = this.findViewById(R.id.foto);
            button2.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            button2.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) {

                    // Without the write permission the capture waits for the user's answer, in
                    // onRequestPermissionsResult.
                    if(android.os.Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP_MR1 && ContextCompat.checkSelfPermission(Navegador.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        pidepermisoswrite();
                        pidepermisosread();
                        return;
                    }
                    // Reached only when the write permission is held or the device is below API
                    // 23, where permissions are granted at install.
                    bitmap = takeScreenshot();
                    saveBitmap(bitmap);
                }
            });
            button4 = this.findViewById(R.id.irainicio);
            button4.setBackgroundColor(Color.rgb(colorfondo1, colorfondo2, colorfondo3));
            button4.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View arg0) {
                    // Reload acts on the page currently shown, not on the start page.
                    vienede="I";
                    vuelveinicio();
                }
            });


            browser.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // The bar is reset to 0 and then raised by the reported percentage, so it
                    // shows the absolute value: a report of 40 leaves it at 40.
                    progressBar.setProgress(0);
                    Navegador.this.setProgress(progress * 1000);
                    progressBar.incrementProgressBy(progress);
                    if (mostrado.equals("N") && progress < 95) {
                        try {
                            mostrado = "S";
                        } catch (Exception e) {

                        }
                    }
                    // Once hidden at 100 the bar is never made visible again, so later navigations
                    // show no progress.
                    if (progress == 100) {
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }
            });
            // Returning false keeps every link inside this WebView instead of handing it to
            // another app.
            browser.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading (WebView view, String url){
                    return false;
                }
            });

            // One plain-http start address is rewritten to its https form before loading.
            if (pagina.equals("http://meneame.net")){
                pagina="https://meneame.net";
            }

            try {
                browser.loadUrl(pagina);
            }catch (Exception e) {
                Toast.makeText(this, "No se ha podido abrir el navegador ...", Toast.LENGTH_SHORT).show();
            }

        }catch (Exception e) {
            // Setup failed, so the stored start page is offered to any installed browser through a
            // chooser and this activity ends.
            settings = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
            pagina=settings.getString("pagina","");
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
        // Both permission requests share one request code; only the result whose first permission
        // is the write one takes the screenshot, so the read result doesn't trigger a second
        // capture.
        if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            bitmap = takeScreenshot();
            saveBitmap(bitmap);
        }
    }

    /**
     * Control del boton atras
     */
    @Override
    public void onBackPressed() {
        // Same rule as the header back button; any exception while going back also closes the
        // page.
        try {
            if (browser != null) {
                if (browser.canGoBack()) {
                    Toast.makeText(this, "Cargando página, espere por favor ...", Toast.LENGTH_SHORT).show();
                    browser.goBack();
                } else {
                    vuelvemenu();
                }
            } else {
                vuelvemenu();
            }
        }catch (Exception e) {
            vuelvemenu();
        }
    }

    /**
     * Recargar la página actual
     */
    public void vuelveinicio(){
        // Does nothing once libera has released the WebView.
        if (browser != null) {
            browser.reload();
        }
    }

    /**
     * Ir al apartado asociado
     */
    public void iralaopcion(){

        // The ifs are independent but each code matches at most one; a code not listed leaves the
        // intent without a target class, and if starting it throws the catch just finishes this
        // activity.
        try {

            intent = new Intent();
            if (menu.equals("0")) {
                intent.setClass(Navegador.this, Mipueblo.class);
            }
            if (menu.equals("2")) {
                intent.setClass(Navegador.this, Titulares.class);
            }
            if (menu.equals("3")) {
                intent.setClass(Navegador.this, KioskoResultados.class);
            }
            if (menu.equals("31")) {
                intent.setClass(Navegador.this, Kioskomi.class);
            }
            if (menu.equals("91")) {
                intent.setClass(Navegador.this, Offline.class);
            }
            if (menu.equals("5")) {
                intent.setClass(Navegador.this, Calendario.class);
            }
            if (menu.equals("6")) {
                intent.setClass(Navegador.this, CalendarioLaboral.class);
            }
            if (menu.equals("5003")) {
                intent.setClass(Navegador.this, Television.class);
            }
            if (menu.equals("5005")) {
                intent.setClass(Navegador.this, Cine.class);
            }
            if (menu.equals("5006")) {
                intent.setClass(Navegador.this, Buscar.class);
            }
            if (menu.equals("5004")) {
                intent.setClass(Navegador.this, Loteria.class);
            }
            if (menu.equals("5020")) {
                intent.setClass(Navegador.this, Radio.class);
            }
            if (menu.equals("5021")) {
                intent.setClass(Navegador.this, Salud.class);
            }
            if (menu.equals("5100")) {
                intent.setClass(Navegador.this, Calendarioformulauno.class);
            }
            if (menu.equals("5200")) {
                intent.setClass(Navegador.this, Calendariomotogp.class);
            }
            // An empty menu code leads to the start activity.
            if (menu.equals("") || menu == null) {
                intent.setClass(Navegador.this, Inicio.class);
            }

            // CLEAR_TOP means that if the target is already in the task, every activity above it,
            // this one included, is removed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } catch (Exception e) {
            finish();
        }

    }

    /**
     * Mostrar anuncio y salir
     */
    public void vuelvemenudisplay() {
        // libera runs before the ad, so the page stops and its history and cache are cleared
        // whether or not an ad is shown.
        Toast.makeText(Navegador.this,"Cerrando navegador, espere por favor ...", Toast.LENGTH_SHORT).show();
        libera();

        try {
            // With an ad, iralaopcion waits for the ad callbacks; without one it runs at once.
            if (mInterstitialAd != null) {
                mInterstitialAd.show(Navegador.this);
            } else{
                iralaopcion();
            }
        }catch (Exception e) {
            finish();
        }

    }

    /**
     * Intento de cerrar el navegador
     */
    public void vuelvemenu() {
        // Close entry point used by the back handling; any failure further down just finishes the
        // activity.
        try {
            vuelvemenudisplay();
        }catch (Exception e) {
            finish();
        }

    }

    /**
     * Liberar datos del navegador
     */
    private void libera(){
        // Stops loading, clears history and the cache including disk files, and loads a blank page
        // so nothing keeps running; nulling the field then tells the other handlers that browsing
        // has ended.
        if (browser != null) {
            browser.stopLoading();
            browser.clearHistory();
            browser.clearCache(true);
            browser.loadUrl("about:blank");
            browser = null;
        }
    }

    /**
     * Menu seleccion de opciones
     */
    private void muestraopciones() {
        // The index passed to onClick follows the order of items: 0 opens externally, 1 saves to
        // the kiosk, 2 saves to the links list.
        final CharSequence[] items = {"Abrir en tú navegador","Guardar en mi kiosko","Guardar en mis enlaces"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Qué quieres hacer?");

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0) {
                    abrirnavegador();
                }
                if(which==1) {
                    guardarkiosko();
                }
                if(which==2) {
                    guardarpagina();
                }
            }
        });

        builder.show();
    }

    /**
     * Menu seleccion de opciones offline
     */
    private void muestraopcionesoffline() {
        // Here index 1 is the links list, since this dialog has no kiosk option.
        final CharSequence[] items = {"Abrir en tú navegador","Guardar en mis enlaces"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Qué quieres hacer?");

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(which==0) {
                    abrirnavegador();
                }
                if(which==1) {
                    guardarpagina();
                }
            }
        });

        builder.show();
    }

    /**
     * Cargar página en el navegador del sistema
     */
    private void abrirnavegador() {
        // Opens the current URL, or the start page when there is none, through a chooser of
        // installed browsers.
        String currenturl="";
        try {
            currenturl=browser.getUrl();
        } catch (Exception e) {

        }
        if (currenturl=="" || currenturl==null){
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(pagina)), "Select Browser"));
        }else{
            startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(currenturl)), "Select Browser"));
        }
    }

    /**
     * Guardar la página en el kiosko
     */
    private void guardarkiosko() {
        // Appends the current page as a record to the "prensa" string in the "MiKioskoInfo"
        // preferences.
        String currenturl="";
        try {
            currenturl=browser.getUrl();
        } catch (Exception e) {

        }

        if (currenturl=="" || currenturl==null){
            Toast.makeText(this, "No se ha podido añadir el enlace.", Toast.LENGTH_SHORT).show();
        } else{

            String fuente= browser.getTitle();
            // Titles of 0 or 1 character are rejected; the length check also guarantees the
            // substring(0,1) capitalisation below has a character to work on.
            if (fuente.length() > 1 && currenturl.length() > 1){

                Toast.makeText(this, "Añadiendo enlace a tú kiosko, espere por favor ...", Toast.LENGTH_SHORT).show();

                // A title longer than 60 characters keeps only its first 59: a 75-character title
                // is cut to 59.
                if (fuente.length() > 60){
                    fuente=fuente.substring(0,59);
                }

                SharedPreferences prefsKiosko = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
                String valores = prefsKiosko.getString("prensa","");
                SharedPreferences.Editor editKiosko=prefsKiosko.edit();
                // clear() is applied on commit before the put, so any other keys in this
                // preference file are removed and only "prensa" remains.
                editKiosko.clear();
                // Semicolons separate fields in the stored record, so they are stripped from the
                // title and the URL.
                fuente=fuente.replaceAll(";", "");
                fuente=fuente.substring(0,1).toUpperCase() + fuente.substring(1, fuente.length());
                currenturl=currenturl.replaceAll(";", "");
                String cadena="";
                String cadena1="";
                cadena1="Externo;"+fuente+";Enlace externo;"+currenturl+";externo";
                if (currenturl.indexOf("http") < 0){
                    cadena1="Externo;"+fuente+";Enlace externo;http://"+currenturl+";externo";
                }
                cadena=valores+cadena1+";;;;;";
                editKiosko.putString("prensa",cadena);
                editKiosko.commit();

            }
            else{
                Toast.makeText(this, "No se ha podido añadir el enlace.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Guardar la página
     */
    private void guardarpagina() {
        // Appends the current page as a record to the "pagina" string in the "MisPaginasInfo"
        // preferences.
        String currenturl="";
        try {
            currenturl=browser.getUrl();
        } catch (Exception e) {

        }
        if (currenturl=="" || currenturl==null){
            Toast.makeText(this, "No se ha podido añadir el enlace.", Toast.LENGTH_SHORT).show();
        } else{

            String fuente= browser.getTitle();

            if (fuente.length() > 1 && currenturl.length() > 1){

                Toast.makeText(this, "Guardando enlace, espere por favor ...", Toast.LENGTH_SHORT).show();

                // Titles longer than 30 characters keep only their first 29.
                if (fuente.length() > 30){
                    fuente=fuente.substring(0,29);
                }

                SharedPreferences prefsPaginas = getSharedPreferences("MisPaginasInfo", MODE_PRIVATE);
                String valores = prefsPaginas.getString("pagina","");
                SharedPreferences.Editor editPaginas=prefsPaginas.edit();
                // As in guardarkiosko, the clear empties the whole file on commit, leaving only
                // the rebuilt "pagina" key.
                editPaginas.clear();
                fuente=fuente.replaceAll(";", "");
                fuente=fuente.substring(0,1).toUpperCase() + fuente.substring(1, fuente.length());

                currenturl=currenturl.replaceAll(";", "");
                if (currenturl.indexOf("http") < 0){
                    currenturl="http://"+currenturl;
                }

                String cadena="";
                String cadena1="";
                cadena1="Externo;"+fuente+";"+currenturl+";"+currenturl+";externo";
                cadena=valores+cadena1+";;;;;";
                editPaginas.putString("pagina",cadena);
                editPaginas.commit();

            }
            else{
                Toast.makeText(this, "No se ha podido guardar el enlace.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Buscar el paquete correspondiente para ir a la galeria de imagenes
     */
    private void buscapaquetec() {

        // Opens the first launcher app whose label mentions a gallery or photos; if none matches,
        // only the toast appears.
        Toast.makeText(Navegador.this,"Galería",Toast.LENGTH_SHORT).show();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Every launcher activity is checked in the order the package manager returns them, so
        // which app wins depends on that order.
        final List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities( mainIntent, 0);
        int proceso=pkgAppsList.size();
        for (int i = 0; i < proceso; i++) {
            ResolveInfo info = pkgAppsList.get(i);
            String ln=info.activityInfo.loadLabel(getPackageManager()).toString().trim().toLowerCase();

            // Labels are trimmed and lower-cased first, so "Galería" and "GALLERY" both match.
            if(ln.indexOf("gallery") >= 0 || ln.indexOf("galería") >= 0 || ln.indexOf("galeria") >= 0 || ln.indexOf("photos") >= 0 || ln.indexOf("fotos") >= 0) {
                cargapaquete(info.activityInfo.packageName);
                break;
            }
        }
    }

    /**
     * Cargar el paquete
     */
    private void cargapaquete(String packageName) {
        Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        // NEW_TASK opens the gallery in its own task, apart from this one.
        LaunchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(LaunchIntent);
    }

    /**
     * Toma captura de la pantalla actual
     */
    public Bitmap takeScreenshot() {
        // Captures the whole window root, header bar included, through the drawing cache.
        View rootView = findViewById(android.R.id.content).getRootView();
        rootView.setDrawingCacheEnabled(true);
        return rootView.getDrawingCache();
    }

    /**
     * Salva la captura de imagen
     */
    public void saveBitmap(Bitmap imagen) {
        // Named "mikiosko" plus a random number from 0 to 9999 in the public Downloads folder: a
        // draw of 0.42317 gives mikiosko4231.jpg; names can repeat, and a repeat overwrites the
        // earlier file.
        imagePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/mikiosko"+String.valueOf((int) (Math.random() * 10000.0)) +".jpg");

        try {
            FileOutputStream fos = new FileOutputStream(imagePath);
            // Written as JPEG at quality 100.
            imagen.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // The media scan lets gallery apps see the new file before the user is asked to open
            // one.
            galleryAddPic(imagePath);

            alertBox = new AlertDialog.Builder(Navegador.this);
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

            alertBox.show();

        } catch (FileNotFoundException e) {
            Toast.makeText(Navegador.this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(Navegador.this, "Screen Shot: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void galleryAddPic(File location) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri finalUri = Uri.fromFile(location);
        mediaScanIntent.setData(finalUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * Establecer peticion del permiso de escritura en la targeta sd
     */
    @SuppressLint("NewApi")
    private void pidepermisoswrite() {

        // Does nothing when the permission is already held.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // When no rationale is needed, the request waits behind an explanation dialog and is
            // sent only if the user presses Aceptar; otherwise it is sent at once.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(Navegador.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }

    }

    /**
     * Establecer peticion del permiso de lectura en la targeta sd
     */
    @SuppressLint("NewApi")
    private void pidepermisosread() {

        // Same flow as pidepermisoswrite for the read permission; the photo button calls both in a
        // row, so two dialogs or requests can be pending together.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(Navegador.this,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                        REQUEST_CODE_ASK_PERMISSIONS);
                            }
                        });
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
            return;
        }

    }

    /**
     * Nuevo dialogo de aviso
     */
    private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener) {
        // Cancelar has no listener: it only dismisses, no request is sent, no permission result
        // arrives and so no screenshot is taken.
        new AlertDialog.Builder(Navegador.this)
                .setMessage(message)
                .setPositiveButton("Aceptar", okListener)
                .setNegativeButton("Cancelar", null)
                .create()
                .show();
    }


}
