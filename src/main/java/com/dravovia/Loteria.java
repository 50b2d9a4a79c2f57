/*
 * Shows a one-row list of lottery result links built from a semicolon-separated record, and opens
 * the chosen link either externally through an app chooser or in the app's Navegador activity.
 * onCreate pads the layout for the status bar on newer releases, rebuilds the results array, reads
 * the saved browser preference, wires the settings, home and list listeners, and then requests a
 * banner ad. The preference lives in the UsarNavegadorInfo file: "2" means external browser and
 * anything else means the in-app one. usarnavegador writes that value, and cargapagina reads it
 * again on each click. ImageAdapter draws each record's icon, title and description from the
 * shared results array.
 */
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

public class Loteria extends Activity {
    ListView grid_main;
    /**
     * Holds the fields of the record last drawn by getView; it is overwritten on every row render,
     * so it only ever holds the latest row.
     */
    private String[] fields;
    /**
     * Records split from lineJoined in onCreate; the adapter reads them to draw rows and the click
     * listener reads them to get URLs.
     */
    private String results[] = {""};
    /**
     * Each record has five ";"-separated fields: index 1 is the row title, 2 the row description,
     * 3 the URL that is opened, and 4 the drawable resource name used for the icon.
     */
    private String[] resultsData = {"Lotería;LotoLuck;Todos los resultados de lotería;https://lotoluck.com;lotoluck"};
    private AdView adView;
    String[] lineParts = {""};
    String lineJoined = "";
    ImageButton homeButton;
    ImageButton configButton;
    /**
     * In-memory copy of the browser choice: "2" opens links externally, and "1" (set when nothing
     * is stored) uses the in-app browser.
     */
    String navega;
    AlertDialog.Builder alertBox;
    /**
     * The value the settings dialog saves if Aceptar is pressed; it is always the opposite of
     * navega at the moment the dialog was opened.
     */
    String pendingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loteria);

        // Any failure here, such as a missing background view, is swallowed and leaves the layout
        // unpadded.
        try {
            // Only on releases above UPSIDE_DOWN_CAKE, where content can draw under the system
            // bars, is the root view padded by the status bar height at top and bottom.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;

                if (resourceId > 0) {
                    result = getResources().getDimensionPixelSize(resourceId);
                } else { // Fallback
                    // The fallback estimate in dp is converted to pixels with rounding: 60 dp at
                    // density 2.75 gives 60*2.75+0.5 = 165.5, which the cast turns into 165 px.
                    int estimated = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
                    result = (int) (estimated * getResources().getDisplayMetrics().density + 0.5f);
                }

                View background = findViewById(R.id.background);
                background.setPadding(0, result, 0, result);
            }
        }  catch (Exception e) { }

          // Each record gets ";;;;;" appended, and the whole string is split on that marker,
          // giving one entry per record; split drops the trailing empty piece, so one record
          // yields a one-element array.
          for (int i = 0; i < resultsData.length; i++) {
            lineParts = resultsData[i].split(";");
            lineJoined += resultsData[i] + ";;;;;";
        }
        results = lineJoined.split(";;;;;");

        SharedPreferences prefs=getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        // Read only once here; later changes go through usarnavegador, which updates both this
        // field and the stored value.
        navega=prefs.getString("usanavegador", "");
        if (navega.equals("")){
            navega = "1";
        }
        // One builder is reused for every dialog; the title, message and both buttons are set
        // again on each click so the texts match the current preference.
        alertBox = new AlertDialog.Builder(this);

        // Configuración Navegador
        configButton = findViewById(R.id.configurar);
        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String textoPreferencias;
                // When "2" (external) is active, the dialog offers switching back to "1"; any
                // other value offers "2".
                if (navega.equals("2")){
                    pendingValue="1";
                    textoPreferencias="Estás usando tú navegador, ¿quieres usar por defecto el navegador de la aplicación?";
                }else{
                    pendingValue="2";
                    textoPreferencias="Estás usando el navegador de la aplicación, ¿quieres usar por defecto tú navegador?";
                }
                alertBox.setTitle("Navegador");
                alertBox.setMessage(textoPreferencias);
                alertBox.setNeutralButton("Aceptar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                         // pendingValue is read when the button is pressed, and it matches the
                         // dialog on screen because it was set just before show().
                         usarnavegador(pendingValue);
                    }
                });
                alertBox.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                alertBox.show();
            }
        });

        // Init home button
        homeButton = findViewById(R.id.irainicio);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent();
                myIntent.setClass(Loteria.this, Inicio.class);
                // CLEAR_TOP brings an existing Inicio instance in the task forward and finishes
                // the activities above it, instead of stacking a new copy.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });

        grid_main = findViewById(R.id.listado);
        grid_main.setAdapter(new ImageAdapter(this));
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Both positions go to cargapagina, which honours the browser preference. With a
                // single record only position 0 exists.
                switch (position) {
                    case 0:
                        // results[position] is the full record; cargapagina splits it and opens
                        // field 3.
                        cargapagina(results[position]);
                        break;
                    case 1:
                        cargapagina(results[position]);
                        break;
                }
            }
        });

        // Ad loading is wrapped so that a missing ad view or a load error cannot stop the activity
        // from starting.
        try {
            adView = this.findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) { }
    }

    /**
     * Splits the record and opens field 3 through an app chooser, without checking the browser
     * preference.
     */
    private void externo(String resultadosString) {
        String[] camposResultadosString= new String[1];
        camposResultadosString[0]="";
        camposResultadosString = resultadosString.split(";");

        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(camposResultadosString[3]));
        startActivity(Intent.createChooser(intent, "Select Browser"));
    }

    /**
     * Reads the preference from storage on every call rather than using navega; the two stay in
     * step because usarnavegador writes both.
     */
    private void cargapagina(String resultadosString) {
        String[] camposResultadosString= new String[1];
        camposResultadosString[0]="";
        camposResultadosString = resultadosString.split(";");
        SharedPreferences prefs=getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        String usanavegador=prefs.getString("usanavegador", "");

        if (usanavegador.equals("2")){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(camposResultadosString[3]));
            startActivity(Intent.createChooser(intent, "Select Browser"));

        }else{
            // The NavegadorInfo file is cleared first so that no key from a previous page
            // survives. It is then filled with the title, the "colores" and "menu" strings and the
            // page URL, and commit stores them synchronously before Navegador is launched.
            SharedPreferences.Editor editor = getSharedPreferences("NavegadorInfo", MODE_PRIVATE).edit();
            editor.clear();
            editor.putString("titulo", "Lotería");
            editor.putString("colores", "109,25,119");
            editor.putString("menu", "5004");
            editor.putString("pagina", camposResultadosString[3]);
            editor.commit();

            Intent myIntent = new Intent();
            myIntent.setClass(Loteria.this, Navegador.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    /**
     * Follows the same flow as cargapagina, with the same title, colores, menu value and target
     * activity.
     */
    private void cargapaginapubli(String resultadosString) {
        String[] camposResultadosString= new String[1];
        camposResultadosString[0]="";
        camposResultadosString = resultadosString.split(";");
        SharedPreferences prefs=getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        String usanavegador=prefs.getString("usanavegador", "");

        if (usanavegador.equals("2")){
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(camposResultadosString[3]));
            startActivity(Intent.createChooser(intent, "Select Browser"));

        }else{
            SharedPreferences.Editor editor = getSharedPreferences("NavegadorInfo", MODE_PRIVATE).edit();
            editor.clear();
            editor.putString("titulo", "Lotería");
            editor.putString("colores", "109,25,119");
            editor.putString("menu", "5004");
            editor.putString("pagina", camposResultadosString[3]);
            editor.commit();

            Intent myIntent = new Intent();
            myIntent.setClass(Loteria.this, Navegador.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
        }
    }

    /**
     * Adapter over the results array. It keeps no item data of its own, so getItem returns null
     * and every id is 0.
     */
    public class ImageAdapter extends BaseAdapter {
        int rowCount;

        Context mContext;
        public static final int ACTIVITY_CREATE=10;

        public ImageAdapter(Context c) {
            this.mContext = c;
        }

        public int getCount() {
            // The row count follows results.length on each call, so the single record gives one
            // row.
            rowCount=results.length;
            return rowCount;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            // A recycled row view is reused; a new row is inflated only when none is passed in.
            if (convertView == null) {
                v = getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
            } else {
                v = convertView;
            }

            ImageView imageView = v.findViewById(R.id.titular);
            TextView textView = v.findViewById(R.id.descripcion);
            TextView textView2 = v.findViewById(R.id.detalle);

            fields = results[position].split(";");

            // The icon is looked up by the name in field 4 among this package's drawables.
            imageView.setImageResource(getResources().getIdentifier(fields[4], "drawable", getPackageName()));
            textView.setText(fields[1]);
            textView2.setText(fields[2]);

            // Text sizes come from the InicioTamanoLetra preference. Only the stored values 35,
            // 70, 100, 130 and 165 change them, and each sets the description 4 smaller than the
            // title: for example, 100 gives 18 and 14. An empty or any other value keeps the
            // layout's sizes.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                SharedPreferences prefs=getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
                String recuperado=prefs.getString("TamanoLetra", "");
                if (!recuperado.equals("")){
                    if (Integer.parseInt(recuperado) == 35) {
                        textView.setTextSize(6);
                        textView2.setTextSize(2);
                    }
                    if (Integer.parseInt(recuperado) == 70) {
                        textView.setTextSize(12);
                        textView2.setTextSize(8);
                    }
                    if (Integer.parseInt(recuperado) == 100) {
                        textView.setTextSize(18);
                        textView2.setTextSize(14);
                    }
                    if (Integer.parseInt(recuperado) == 130) {
                        textView.setTextSize(24);
                        textView2.setTextSize(20);
                    }
                    if (Integer.parseInt(recuperado) == 165) {
                        textView.setTextSize(30);
                        textView2.setTextSize(26);
                    }
                }
            }
            return v;
        }

    }

    /**
     * Updates the in-memory choice, then replaces the UsarNavegadorInfo contents with the single
     * usanavegador key, committed synchronously.
     */
    private void usarnavegador(String qnavegador){
        navega = qnavegador;
        SharedPreferences.Editor editor = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE).edit();
        editor.clear();
        editor.putString("usanavegador", qnavegador);
        editor.commit();
    }
}
