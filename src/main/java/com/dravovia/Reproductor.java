/*
 * Shows the station saved in the "ReproductorInfo" preferences and controls ReproductorServicio
 * through one intent that carries the stream URL, station name and icon name. Play checks for a
 * connection, adds the spinner's selected duration as "tiempo" and starts the service. Stop ends
 * it, and a later spinner change stops it and starts it again with the new duration. An
 * interstitial ad loads during creation, and only the first press of close, back, play or stop can
 * show it. A notice about notifications appears until the user accepts it once.
 */
package com.dravovia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class Reproductor extends Activity {

    /**
     * Null until a load succeeds, and set back to null after a failed load or once the ad has been
     * shown.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Compared with radio when the screen opens; if they differ, a running service is stopped.
     */
    String antiguo;
    String demisora;
    String radio;
    String iconoradio;
    ImageButton button1;
    Intent playbackServiceIntent;
    Spinner spinner ;
    /**
     * Stays "S" until the spinner's first selection callback, which a Spinner delivers for its
     * initial item and which must not restart playback.
     */
    String inicio = "S";

    SharedPreferences userDetailsLista;
    SharedPreferences.Editor editlista;

    Button btn_play;
    Button btn_stop;

    Intent intent;
    private static final int HELLO_ID = 2;
    String vienede = "1";

    /**
     * A one-way latch: the first ad trigger sets it to "S", even if no ad was loaded yet, so later
     * presses never show one.
     */
    String imprime = "N";

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    /**
     * Holds "S" after the notification notice has been accepted.
     */
    String mensaje = "";


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reproductor);

        // Keep the content clear of the status bar on newer Android versions
        try {
            // Applies only above UPSIDE_DOWN_CAKE, and pads top and bottom by the status bar
            // height. If that dimen is missing, it falls back to 140 dp or 60 dp converted to
            // pixels with rounding, e.g. 60 × 2.625 + 0.5 = 158 px. Any exception skips the
            // padding.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int padding = 0;
                if (resourceId > 0) {
                    padding = getResources().getDimensionPixelSize(resourceId);
                } else {

                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM){
                        padding = (int) (140 * getResources().getDisplayMetrics().density + 0.5f) ;
                    }else{
                        padding = (int) (60 * getResources().getDisplayMetrics().density + 0.5f) ;
                    }

                }
                View view = findViewById(R.id.background);
                view.setPadding(0, padding, 0, padding);
            }
        } catch (Exception e) {

        }



        // Missing keys come back as empty strings.
        SharedPreferences userDetails = getSharedPreferences("ReproductorInfo" , MODE_PRIVATE);
        antiguo = userDetails.getString("antiguo", "");
        radio = userDetails.getString("radio", "");
        demisora = userDetails.getString("emisora", "");
        iconoradio = userDetails.getString("iconoradio", "");


        try {


            AdRequest adRequest = new AdRequest.Builder().build();

            // Loading runs asynchronously; the callbacks fill or clear mInterstitialAd later, so a
            // button pressed before loading finishes finds it null.
            InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;


                            // Drops the reference as soon as the ad is on screen so the one-use ad
                            // object is not shown again.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;


                                }
                            });

                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error

                            mInterstitialAd = null;

                        }
                    });



        }catch (Exception e){}


        // Built once and reused for start and stop; stopService matches on the component, so the
        // extras added later do not affect stopping.
        playbackServiceIntent = new Intent(this,ReproductorServicio.class);
        playbackServiceIntent.putExtra("radio",radio);
        playbackServiceIntent.putExtra("emisora",demisora);
        playbackServiceIntent.putExtra("icono",iconoradio);
        // An empty action sends the service's switch to its default branch, which starts playback;
        // a null action would make that String switch throw.
        playbackServiceIntent.setAction("");


        button1 = findViewById(R.id.cerrar);
        button1.setOnClickListener(new ImageButton.OnClickListener() {
            public void onClick(View v) {

                // Finishes the activity; the service keeps playing.
                displayInterstitialstop();

                try {
                    // The first of the four ad triggers flips the latch.
                    if (imprime == "N") {
                        imprime = "S";
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(Reproductor.this);
                        }
                    }

                } catch (Exception e) {
                }

            }
        });


        //----------------------
        btn_play = findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {


                Toast.makeText(Reproductor.this, "Iniciando emisora, espere por favor ..." , Toast.LENGTH_SHORT).show();

                // Starts playback through daleplay before any ad is shown.
                displayInterstitial();

                try {
                    if (imprime == "N") {
                        imprime = "S";
                        if (mInterstitialAd != null) {

                            mInterstitialAd.show(Reproductor.this);



                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        //----------------------

        //----------------------
        btn_stop = findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {


                Toast.makeText(Reproductor.this, "Parando emisora, espere por favor ..." , Toast.LENGTH_SHORT).show();

                // Only stops the service; the activity stays open.
                stopService(playbackServiceIntent);
                btn_play.setTextColor(Color.parseColor("#FFFFFF"));
                btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
                btn_play.setEnabled(true);
                btn_stop.setEnabled(true);

                displayInterstitialstopp();

                try {
                    if (imprime == "N") {
                        imprime = "S";
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(Reproductor.this);
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
        //----------------------




        if(!antiguo.equals(radio)){
            if(isMyServiceRunning(ReproductorServicio.class)) {
                stopService(playbackServiceIntent);
                btn_play.setTextColor(Color.parseColor("#FFFFFF"));
                btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
                btn_play.setEnabled(true);
                btn_stop.setEnabled(true);
            }else{
                btn_play.setTextColor(Color.parseColor("#FFFFFF"));
                btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
                btn_play.setEnabled(true);
                btn_stop.setEnabled(true);
            }
        }else{

            if(isMyServiceRunning(ReproductorServicio.class)){
                btn_play.setTextColor(Color.parseColor("#FFFFFF"));
                btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
                btn_play.setEnabled(true);
                btn_stop.setEnabled(true);
            }else{
                btn_play.setTextColor(Color.parseColor("#FFFFFF"));
                btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
                btn_play.setEnabled(true);
                btn_stop.setEnabled(true);

            }

        }


        TextView textoemisora = findViewById(R.id.emisora);
        textoemisora.setText(demisora, TextView.BufferType.EDITABLE);
        final ImageView imagenemisora =  findViewById(R.id.iconoemisora);
        // The icon is looked up by drawable name, and getIdentifier returns 0 when no such
        // drawable exists.
        int imgId = getResources().getIdentifier(iconoradio, "drawable", getPackageName());
        imagenemisora.setImageResource(imgId);



        // Items come from R.array.items; the selected text is passed as "tiempo" and must match
        // the labels the service maps to a time limit.
        spinner = findViewById(R.id.spinner);

        // Desde recursos arrays
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource( this, R.array.items, android.R.layout.simple_spinner_item  );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Skips the initial callback. Every later selection stops the service and starts
                // it again, even if nothing was playing before.
                if(inicio.equals("S")){
                    inicio = "N";

                }else{

                    inicio = "N";

                    stopService(playbackServiceIntent);
                    daleplay();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        userDetailsLista = getSharedPreferences("Reproductormensaje", MODE_PRIVATE);
        mensaje = userDetailsLista.getString("mensaje","");


        // Stays visible on each launch until Aceptar stores "S".
        if (!mensaje.equals("S")) {

            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle("Reproductor");
            adb.setMessage("Para poder detener la radio teniendo la aplicaci\u00f3n cerrada, se han de activar las notificaciones de la aplicaci\u00f3n.");
            adb.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {


                    editlista = userDetailsLista.edit();
                    // Clearing first removes any other keys in that preferences file before the
                    // flag is written.
                    editlista.clear();
                    editlista.putString("mensaje", "S");
                    editlista.commit();

                }

            });
            adb.show();
        }

    }

    public void cerrar() {
        this.finish();
    }

    public void displayInterstitial() {


        vienede = "1";
        daleplay();

    }

    /**
     * Sets the flag and closes the screen without stopping the service.
     */
    public void displayInterstitialstop() {


        vienede = "2";
        this.finish();

    }

    public void displayInterstitialstopp() {


        vienede = "2";

    }



    /**
     * Does not call super; displayInterstitialstop finishes the activity instead.
     */
    public void onBackPressed(){


        displayInterstitialstop();

        try {
            if (imprime == "N") {
                imprime = "S";
                if (mInterstitialAd != null) {
                    mInterstitialAd.show(Reproductor.this);
                }
            }

        } catch (Exception e) {
        }




    }

    /**
     * Without a connection it only shows a toast and nothing starts. Otherwise it reads the
     * spinner at call time, e.g. "15 minutos" becomes the extra that the service turns into a
     * 900000 ms timer. A null selection throws inside the try and shows the failure toast.
     */
    public void daleplay() {

        if (!verificaConexion(this)) {

            Toast.makeText(getBaseContext(),
                    "No se ha detectado conexi\u00f3n a Internet ... ",
                    Toast.LENGTH_SHORT).show();

        } else {



            try {

                String tiempo = spinner.getSelectedItem().toString();

                playbackServiceIntent.putExtra("tiempo",tiempo);
                startService(playbackServiceIntent);

            }catch (Exception e){

                Toast.makeText(getBaseContext(),
                        "No se ha podido iniciar el reproductor ... ",
                        Toast.LENGTH_SHORT).show();
            }

            btn_play.setTextColor(Color.parseColor("#FFFFFF"));
            btn_stop.setTextColor(Color.parseColor("#FFFFFF"));
            btn_play.setEnabled(true);
            btn_stop.setEnabled(true);

        }




    }

    public static boolean verificaConexion(Context ctx) {
        ConnectivityManager connec = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the method returns false; other network types such as Ethernet
        // also return false.
        NetworkInfo activeNetworkInfo = connec.getActiveNetworkInfo();
        // Only wifi or mobile data count as a connection
        return activeNetworkInfo != null
                && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
    }



    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    /**
     * Compares fully qualified class names against the running services list that ActivityManager
     * reports.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


}
