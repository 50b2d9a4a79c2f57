/*
 * Shows a fixed nine-row menu of weather maps and reference pages and opens the picked one. It
 * remembers the row so the list scrolls back to it when the activity is created again. onCreate
 * pads for the status bar on newer releases, derives date, hour and radar-address strings from the
 * current time, and wires the home button and the list; it then restores and clears the saved row.
 * Rows 0 to 7 go through cargapagina, which writes a title, the "colores" and "menu" strings and a
 * URL into NavegadorInfo before starting NavegadorPubli. Row 8 opens a web address in an external
 * app through a chooser. ImageAdapter and the click switch share the same position numbering.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import java.util.Calendar;

public class MiPuebloTiempoGeneral extends Activity {
    ListView grid_main;
    /**
     * The Calendar is read once, at field initialisation, so every time-based value reflects the
     * moment this activity object was created.
     */
    Calendar calendar = Calendar.getInstance();
    ImageButton homeButton;
    ImageButton extraButton;
    SharedPreferences.Editor listEditor;
    SharedPreferences listPrefs;
    Intent intent;
    /**
     * Set in onCreate and opened for rows 1 and 2 respectively.
     */
    String radarUrl;
    String radarCaUrl;
    Bitmap bitmap;
    String savedPositionText;
    /**
     * Row index read back from ListaPosicion; it is 0 when nothing was stored.
     */
    Integer savedPosition;
    Integer yearValue;
    Integer monthValue;
    Integer dayValue;
    String yearText;
    String monthText;
    String dayText;
    String hourText;
    String introImage;
    Bitmap imagen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mipueblotiempogeneral);

        try {
            // Only on releases above UPSIDE_DOWN_CAKE is the root view padded by the status bar
            // height at top and bottom; any failure is swallowed and leaves it unpadded.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int result = 0;

                if (resourceId > 0) {
                    result = getResources().getDimensionPixelSize(resourceId);
                } else { // Fallback
                    // The estimate in dp becomes pixels with rounding: 140 dp at density 3 gives
                    // 420.5, which the cast turns into 420 px.
                    int estimated = (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60;
                    result = (int) (estimated * getResources().getDisplayMetrics().density + 0.5f);
                }

                View background = findViewById(R.id.background);
                background.setPadding(0, result, 0, result);
            }
        }  catch (Exception e) { }

        yearValue = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added: March reads as 2 and becomes 3.
        monthValue = calendar.get(Calendar.MONTH);
        monthValue = monthValue + 1;
        dayValue = calendar.get(Calendar.DAY_OF_MONTH);

        yearText = yearValue.toString();
        monthText = monthValue.toString();
        dayText = dayValue.toString();
        // Single digits are zero-padded, so month 3 and day 5 become "03" and "05".
        if (monthText.length()==1){
            monthText = "0" + monthText;
        }
        if (dayText.length()==1){
            dayText = "0" + dayText;
        }

        // Las imágenes
        if(calendar.get(Calendar.HOUR_OF_DAY) > 12){
            // From hour 13 onward the 1224 image name is chosen; hours 0 to 12 pick the 0012 one.
            introImage = "1224_p01wesp0.jpg";
        }else{
            introImage = "0012_p01wesp0.jpg";
        }

        // The hour two hours before now: at 9 it is "7", which is padded to "07". At hour 0 or 1
        // the result is "-2" or "-1", already two characters long, so it is not padded.
        hourText = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-2);
        // ponemos el número con dos carácteres
        if (hourText.length()<2){
            hourText = "0" + hourText;
        }

        // All three branches assign the same address, so radarUrl is the same at every hour; the
        // same holds for radarCaUrl below.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 1){
            radarUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?opc1=12";
        } else if (calendar.get(Calendar.HOUR_OF_DAY) == 1){
            radarUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?opc1=12";
        } else {
            radarUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?opc1=12";
        }

        if (calendar.get(Calendar.HOUR_OF_DAY) > 1){
            radarCaUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?w=1&p=ca";
        } else if (calendar.get(Calendar.HOUR_OF_DAY) == 1){
            radarCaUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?w=1&p=ca";
        } else {
            radarCaUrl = "http://www.aemet.es/es/eltiempo/observacion/radar?w=1&p=ca";
        }

        // Init home button
        homeButton = findViewById(R.id.irainicio);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent myIntent = new Intent();
                myIntent.setClass(MiPuebloTiempoGeneral.this, Inicio.class);
                // CLEAR_TOP brings an existing Inicio forward and finishes the activities above
                // it.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });

        grid_main = findViewById(R.id.listatiempo);
        grid_main.setAdapter(new ImageAdapter(this));
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped row is saved before leaving so that onCreate can scroll back to it
                // when the activity is built again; commit stores it synchronously before
                // navigation starts.
                listPrefs=getSharedPreferences("ListaPosicion", MODE_PRIVATE);
                listEditor = listPrefs.edit();
                listEditor.clear();
                listEditor.putString("posicion", Integer.toString(position));
                listEditor.commit();
                switch (position){
                    case 0:
                        // Rows 0 to 7 pass their own index so cargapagina can choose the title and
                        // menu code.
                        cargapagina("http://www.aemet.es/es/eltiempo/prediccion/espana?a=pb#tab1", position);
                        break;
                    case 1:
                        cargapagina(radarUrl, position);
                        break;
                    case 2:
                        cargapagina(radarCaUrl, position);
                        break;
                    case 3:
                        cargapagina("file:///android_asset/costas.png", position);
                        break;
                    case 4:
                        cargapagina("file:///android_asset/comunidades.png", position);
                        break;
                    case 5:
                        cargapagina("file:///android_asset/continentes.png", position);
                        break;
                    case 6:
                        cargapagina("file:///android_asset/capitales.html", position);
                        break;
                    case 7:
                        cargapagina("file:///android_asset/capitalesmundo.html", position);
                        break;
                    case 8:
                        // Row 8 goes to an external app through the chooser and is never passed to
                        // cargapagina.
                        cargapaginanav("https://www.google.es/maps");
                        break;
                }
            }
        });

        // ScrollTo
        savedPosition = 0;
        // A stored value above 0 scrolls the list; an empty value yields 0, and then nothing is
        // scrolled.
        listPrefs=getSharedPreferences("ListaPosicion", MODE_PRIVATE);
        savedPositionText=listPrefs.getString("posicion", "");
        if (savedPositionText.equals("")){
            savedPosition = 0;
        }else{
            savedPosition = Integer.parseInt(savedPositionText);
        }

        if (savedPosition > 0){
            // Posted to the list's message queue so the selection runs after onCreate returns and
            // the list has been attached.
            grid_main.post(new Runnable() {
                @Override
                public void run() {
                    // Select the saved row so it will scroll into view
                    grid_main.setSelectionFromTop(savedPosition, 0);
                }
            });
        }

        // Lo borramos de la memoria
        listPrefs=getSharedPreferences("ListaPosicion", MODE_PRIVATE);
        // The stored position is cleared right after it is read, so only the next recreation after
        // a tap restores it; any later entry starts at the top.
        listEditor = listPrefs.edit();
        listEditor.clear();
        listEditor.putString("posicion", "");
        listEditor.commit();
    }

    /**
     * Maps the row index to a title and a menu code, always sets the same colores string, and
     * stores the URL. For example, index 4 stores "Comunidades" and "15". Because the file is
     * cleared first, an index outside 0 to 7 leaves titulo and menu unset.
     */
    private void cargapagina(String webUrl, Integer listaIndice) {

        SharedPreferences.Editor editor = getSharedPreferences("NavegadorInfo", MODE_PRIVATE).edit();

        editor.clear();
        if (listaIndice == 0) {
            editor.putString("titulo", "MapaTiempo");
        }
        if (listaIndice == 1) {
            editor.putString("titulo", "RadarPenínsula");
        }
        if (listaIndice == 2) {
            editor.putString("titulo", "RadarCanarias");
        }
        if (listaIndice == 3) {
            editor.putString("titulo", "Provincias");
        }
        if (listaIndice == 4) {
            editor.putString("titulo", "Comunidades");
        }
        if (listaIndice == 5) {
            editor.putString("titulo", "Continentes");
        }
        if (listaIndice == 6) {
            editor.putString("titulo", "Capitales");
        }
        if (listaIndice == 7) {
            editor.putString("titulo", "CapitalesPais");
        }
        editor.putString("colores", "0,188,212");

        if (listaIndice == 0) {
            editor.putString("menu", "152");
        }
        if (listaIndice == 1) {
            editor.putString("menu", "152");
        }
        if (listaIndice == 2) {
            editor.putString("menu", "152");
        }
        if (listaIndice == 3) {
            editor.putString("menu", "15");
        }
        if (listaIndice == 4) {
            editor.putString("menu", "15");
        }
        if (listaIndice == 5) {
            editor.putString("menu", "15");
        }
        if (listaIndice == 6) {
            editor.putString("menu", "151");
        }
        if (listaIndice == 7) {
            editor.putString("menu", "151");
        }

        editor.putString("pagina", webUrl);
        // commit is synchronous, so the values are stored before NavegadorPubli is started.
        editor.commit();

        Intent myIntent = new Intent();
        myIntent.setClass(MiPuebloTiempoGeneral.this, NavegadorPubli.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);

    }

    /**
     * Opens the URL with ACTION_VIEW through an app chooser, bypassing the in-app browser.
     */
    private void cargapaginanav(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(Intent.createChooser(intent, "Select Browser"));
    }

    /**
     * Fixed-size adapter: nine rows whose image and text are hard-coded per position in getView.
     */
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
        public static final int ACTIVITY_CREATE=10;

        public ImageAdapter(Context c) {
            this.mContext = c;
        }

        public int getCount() {
            // Matches cases 0 to 8 both in getView and in the click listener.
            return 9;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * convertView is reused when given; every position from 0 to 8 sets both the image and the
         * text, so a recycled row never keeps earlier content.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            if (convertView == null) {
                v = getLayoutInflater().inflate(R.layout.mipueblotiempogeneraliconos, null);
            } else {
                v = convertView;
            }

            ImageView imageView = v.findViewById(R.id.mapadeltiempo);
            TextView textView = v.findViewById(R.id.descripcion);

            switch (position) {
                case 0:
                    imageView.setImageResource(R.drawable.aemet);
                    textView.setText("Mapa del tiempo");
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.aemet);
                    textView.setText("Mapa Radar Península");
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.aemet);
                    textView.setText("Mapa Radar Canarias");
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.provincias);
                    textView.setText("Mapa de provincias");
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.comunidades);
                    textView.setText("Mapa de comunidades");
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.continentes);
                    textView.setText("Mapa de continentes");
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.miposicion);
                    textView.setText("Capitales por provincia");
                    break;
                case 7:
                    imageView.setImageResource(R.drawable.mimapa);
                    textView.setText("Capitales por país");
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.google);
                    textView.setText("Google Maps");
                    break;
            }

            // The InicioTamanoLetra value picks a single text size: 35, 70, 100, 130 and 165 map
            // to 7, 15, 22, 29 and 37. An empty or any other value keeps the layout's size.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                SharedPreferences prefs=getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
                String recuperado=prefs.getString("TamanoLetra", "");
                if (!recuperado.equals("")){
                    if (Integer.parseInt(recuperado) == 35) {
                        textView.setTextSize(7);
                    }
                    if (Integer.parseInt(recuperado) == 70) {
                        textView.setTextSize(15);
                    }
                    if (Integer.parseInt(recuperado) == 100) {
                        textView.setTextSize(22);
                    }
                    if (Integer.parseInt(recuperado) == 130) {
                        textView.setTextSize(29);
                    }
                    if (Integer.parseInt(recuperado) == 165) {
                        textView.setTextSize(37);
                    }
                }
            }

            return v;
        }
    }
}
