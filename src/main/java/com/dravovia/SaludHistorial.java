/*
 * Shows a list of saved calculator history records and lets the user delete one record, delete all
 * records, or copy the history to and from a text file. The history is one string under key
 * "valores" in the "HistorialCalculadoraInfo" preferences; records are separated by ";;;;;" and
 * their fields by ";". onCreate loads and splits that string into entradas, which ImageAdapter
 * reads to build each row. Every change writes the whole string back and relaunches this activity,
 * so onCreate reloads the list. Export and import go through a choice dialog, storage permission
 * requests and a confirmation dialog before the file is touched.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

public class SaludHistorial extends Activity
{
  /**
   * One element per stored record, in stored order; the adapter's row count and a long-pressed
   * row's position both index this array.
   */
  private String[] entradas = {""};
  /**
   * Scratch array that getView overwrites for each row it binds; it holds the ";"-separated fields
   * of one record.
   */
  private String[] contenido;
  String historial;
  String palabras;
  ImageButton button1, button2, button3, button4;
  String busca;
  ListView grid_main;
  /**
   * Passed with every storage permission request made here.
   */
  private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
  /** Called when the activity is first created. */
  @Override
  protected void onCreate(Bundle savedInstanceState)
    {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.saludhistorial);

      try{
         // Runs only on SDK levels above UPSIDE_DOWN_CAKE; the same pad is applied at the top and
         // bottom of the root view, and any exception leaves the layout unpadded.
         if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
           int Altura = 0;
           // Looks up the platform's status bar height resource by name; a result of 0 means it
           // was not found.
           int Resource = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
           if (Resource > 0) {
             Altura = this.getResources().getDimensionPixelSize(Resource);
           } else {
             int deAltura = 60;
             if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) deAltura=140;
             // Converts the dp fallback to pixels with rounding, e.g. 60 dp at density 2.75 gives
             // 60 * 2.75 + 0.5 = 165.5, truncated to 165 px.
             Altura = (int) (deAltura * (this.getResources().getDisplayMetrics().density) + 0.5f);
           }
           findViewById(R.id.background).setPadding(0,Altura,0,Altura);
         }
      } catch (Exception E) { }

      button1 = findViewById(R.id.irainicio);
      button1.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
        Intent myIntent = new Intent();
        myIntent.setClass(SaludHistorial.this, Inicio.class);
        // CLEAR_TOP closes any activities above an existing Inicio instance instead of stacking a
        // new copy on top of them.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        }
      }
      );

      button2 = findViewById(R.id.volver);
      button2.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
        Intent myIntent = new Intent();
        myIntent.setClass(SaludHistorial.this, SaludCalculadora.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        }
      }
      );

      button3 = findViewById(R.id.anadirext);
      button3.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
        opcioneshistorial();
        }
      }
      );

      button4 = findViewById(R.id.eliminar);
      button4.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v) {
        eliminar();
        }
      }
      );

      // The stored value is a run of records, each followed by ";;;;;", for example "0;a;b;c;;;;;"
      // for a single record.
      SharedPreferences Historial = getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE);
      historial=Historial.getString("valores","");
      
      // split drops trailing empty strings, so "0;a;b;c;;;;;" gives one element, "0;a;b;c". An
      // empty history gives [""], a single element that shows as one blank grey row.
      entradas = historial.split(";;;;;");
      {
        grid_main = findViewById(R.id.listado);
        grid_main.setAdapter(new ImageAdapter(this));
        // A long press deletes the pressed record from storage and then rebuilds the screen.
        grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
          @Override
          public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
          {
           Toast.makeText(SaludHistorial.this,"Eliminando, espere por favor ...",Toast.LENGTH_SHORT).show();
           // Rebuilds the exact stored text of the record, separator included, so only a complete
           // record can match.
           String busca=entradas[position]+";;;;;";

           // Compartiendo datos con preferencias
           SharedPreferences myPrefs=getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE);

           palabras=myPrefs.getString("valores","");
           // Each character among ? + ( ) is swapped for a word in both strings before matching
           // and swapped back after, so the stored text keeps its original characters.
           busca=busca.replaceAll("[?]", "esunainterrogacion");
           palabras=palabras.replaceAll("[?]", "esunainterrogacion");
           busca=busca.replaceAll("[+]", "esunmas");
           palabras=palabras.replaceAll("[+]", "esunmas");
           busca=busca.replaceAll("[(]", "abreparentesis");
           palabras=palabras.replaceAll("[(]", "abreparentesis");
           busca=busca.replaceAll("[)]", "cierraparentesis");
           palabras=palabras.replaceAll("[)]", "cierraparentesis");

           // String.replace works on literal text and removes every occurrence, so identical
           // records are all deleted by a single long press.
           palabras = palabras.replace(busca,"");

           busca=busca.replaceAll("esunainterrogacion", "?");
           palabras=palabras.replaceAll("esunainterrogacion", "?");
           busca=busca.replaceAll("esunmas", "+");
           palabras=palabras.replaceAll("esunmas", "+");
           busca=busca.replaceAll("abreparentesis", "(");
           palabras=palabras.replaceAll("abreparentesis", "(");
           busca=busca.replaceAll("cierraparentesis", ")");
           palabras=palabras.replaceAll("cierraparentesis", ")");
        

           SharedPreferences.Editor myEditor=myPrefs.edit();
           // clear() drops every key in this preferences file before the reduced history is
           // written back.
           myEditor.clear();
           myEditor.putString("valores", palabras);
           myEditor.commit();

           // Relaunching this activity makes onCreate read and split the updated history again.
           Intent myIntent = new Intent();
           myIntent.setClass(SaludHistorial.this, SaludHistorial.class);
           myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           startActivity(myIntent);                  
          
           // Returning true consumes the long press so it is not treated as a normal click as
           // well.
           return true;
          }
        });
    }
  } 

   /**
    * Adapter that builds one row per element of the outer activity's entradas array.
    */
   public class ImageAdapter extends BaseAdapter
   {
    int registros;
    Context mContext;
    public static final int ACTIVITY_CREATE=10;

    public ImageAdapter(Context c) {
    mContext=c;
    }

    public int getCount() {
    // Reads entradas on every call, so the count always follows the array onCreate loaded.
    registros = entradas.length;
    return registros;
    }

    /**
     * Items are never looked up by the list, so no item object or id is provided.
     */
    public Object getItem(int position) {
    return null;
    }

    public long getItemId(int position) {
    return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
      View v=convertView;
      // Inflates a new row only when the list supplies no view to reuse.
      if (v==null)
      {
        LayoutInflater li=getLayoutInflater();
        v=li.inflate(R.layout.saludhistorialiconos, null);
      }
      TextView fecha = v.findViewById(R.id.fecha);
      TextView resultado = v.findViewById(R.id.resultado);
      TextView detalle = v.findViewById(R.id.detalle);

      // A record counts as filled only if its first ";" is past index 0; the empty history string
      // (indexOf gives -1) falls to the grey branch.
      if(entradas[position].indexOf(";")>0)
      {
      // Field 0 is not shown. For "0;a;b;c" the fields are [0, a, b, c], so fecha shows a,
      // resultado b and detalle c. A record needs at least four fields here.
      contenido = entradas[position].split(";");
      fecha.setText(contenido[1]);
      resultado.setText(contenido[2]);
      detalle.setText(contenido[3]);
      }
      else
      {
      // Marks a row with no record content, such as the single row shown for an empty history.
      v.setBackgroundColor(0xFFEEEEEE);
      }

      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
      {
        // Recuperamos los datos de preferencias
        SharedPreferences prefer=getSharedPreferences("InicioTamanoLetra",MODE_PRIVATE);
        // Font size setting saved elsewhere in the app; an empty value keeps the sizes set by the
        // row layout.
        String tamano=prefer.getString("TamanoLetra","");
        if(!tamano.equals(""))
        {
          // Only 35, 70, 100, 130 and 165 change the sizes, each step adding 6 sp; any other
          // number keeps the layout sizes.
          if(Integer.parseInt(tamano)==35)
          {
            fecha.setTextSize(6);
            resultado.setTextSize(6);
            detalle.setTextSize(4);
          }
          if(Integer.parseInt(tamano)==70)
          {
            fecha.setTextSize(12);
            resultado.setTextSize(12);
            detalle.setTextSize(10);
          }
          if(Integer.parseInt(tamano)==100)
          {
            fecha.setTextSize(18);
            resultado.setTextSize(18);
            detalle.setTextSize(16);
          }
          if(Integer.parseInt(tamano)==130)
          {
            fecha.setTextSize(24);
            resultado.setTextSize(24);
            detalle.setTextSize(22);
          }
          if(Integer.parseInt(tamano)==165)
          {
            fecha.setTextSize(30);
            resultado.setTextSize(30);
            detalle.setTextSize(28);
          }        
        }
      }
      return v;
      }
    }

    /**
     * Asks for confirmation, then replaces the whole history with an empty string. The message
     * tells the user that a long press deletes a single record.
     */
    private void eliminar()
    {
      AlertDialog.Builder dialogo1 = new AlertDialog.Builder(SaludHistorial.this);
      dialogo1.setTitle("Eliminar");
      dialogo1.setMessage("¿Estás seguro que quieres eliminar todo? para elimininar uno, pulsa sobre el registro un tiempo.");
      dialogo1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogo1, int id)
        {
         Toast.makeText(SaludHistorial.this,"Eliminando, espere por favor ...",Toast.LENGTH_SHORT).show();

         // Compartiendo datos con preferencias
         SharedPreferences myPrefs=getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE);
         SharedPreferences.Editor myEditor=myPrefs.edit();
         // clear() also removes any other keys in this preferences file before "valores" is set to
         // empty.
         myEditor.clear();
         myEditor.putString("valores", "");
         myEditor.commit();

         Intent myIntent = new Intent();
         myIntent.setClass(SaludHistorial.this, SaludHistorial.class);
         myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(myIntent);
        }
      });             
      dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() 
      {
        public void onClick(DialogInterface dialogo1, int id) { }
      });
      dialogo1.show();
    }

    private void opcioneshistorial()
    {
      // Item index 0 leads to export and index 1 to import.
      final CharSequence[] items = {"Guardar Historial","Recuperar Historial"};
      AlertDialog.Builder builder = new AlertDialog.Builder(SaludHistorial.this);
      builder.setTitle("Selecciona:");
      builder.setItems(items, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int item)
        {
          if(item == 0)
          {
            // Runtime permission requests apply only above LOLLIPOP_MR1. requestPermissions
            // returns at once, so the confirmation dialog is shown without waiting for the user's
            // answer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
              pidepermisoswrite();
              pidepermisosread();
            }
            exportarenlaces();
          }
          if(item == 1)
          {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            {
              pidepermisoswrite();
              pidepermisosread();
            }
            importarenlaces();
          }
        }
      });
      AlertDialog alert = builder.create();
      alert.show();    
    }

    private void exportarenlaces()
    {
      AlertDialog.Builder dialogo1 = new AlertDialog.Builder(SaludHistorial.this);
      dialogo1.setTitle("Exportar Historial");
      dialogo1.setMessage("¿Quieres guardar tu historial en un archivo de texto?");
      dialogo1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogo1, int id)
        {
          exporta();
        }
      });             
        dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() 
      {
        public void onClick(DialogInterface dialogo1, int id)
        {
        }
      });
      dialogo1.show();  
    }

    private void importarenlaces()
    {
      AlertDialog.Builder dialogo1 = new AlertDialog.Builder(SaludHistorial.this);
      dialogo1.setTitle("Importar Historial");
      dialogo1.setMessage("¿Quieres cargar tu historial desde un archivo de texto?");
      dialogo1.setNeutralButton("Aceptar", new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialogo1, int id)
        {
          importa();           
        }
      });             
        dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() 
      {
        public void onClick(DialogInterface dialogo1, int id)
        {
        }
      });
      dialogo1.show();  
    }

    /**
     * Writes the stored history string, unchanged, to Downloads/Historialimc/historialimc.txt on
     * shared external storage.
     */
    private void exporta()
    {
      String estado = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(estado))
      {
        try
        {
          SharedPreferences prefs=getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE);
          String texto=prefs.getString("valores","");
          // Skips the write when there is nothing to export: an empty value or a value of exactly
          // six semicolons.
          if (texto==null||texto.equals("")||texto.equals(";;;;;;"))
          {
            Toast.makeText(this, "No existe historial a exportar ...", Toast.LENGTH_SHORT).show();
            return;
          }
          Toast.makeText(this, "Exportando datos, espere por favor ...",Toast.LENGTH_SHORT).show();
          // Creates the folder, including any missing parent folders, when it does not exist yet.
          File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
          File directory = new File(sdCardDir, "Historialimc");
          if (!directory.exists())
          {
            directory.mkdirs();
          }
          File sdCardFile = new File(directory, "historialimc.txt");
          if(sdCardFile.exists())
          {
            // Deletes any earlier export so the new file holds only the current history.
            sdCardFile.delete();
          }
          // Write, flush and close all sit inside the try, and any IOException ends in the failure
          // toast.
          FileWriter fw = new FileWriter(sdCardFile);
          fw.append(texto);
          fw.flush();
          fw.close();
          Toast.makeText(this, "Se ha realizado la exportación.",Toast.LENGTH_SHORT).show();
        }
        catch (IOException e)
        {
          Toast.makeText(this, "No se ha podido realizar la exportación ...",Toast.LENGTH_SHORT).show();
        }
      } 
      else
      {
        Toast.makeText(this, "No se puede acceder a la tarjeta para realizar la exportación ...",Toast.LENGTH_SHORT).show();
      }
    }

    /**
     * Reads the file written by exporta and replaces the stored history with its contents, then
     * relaunches to show the imported records.
     */
    private void importa()
    {
      String estado = Environment.getExternalStorageState();
      if (Environment.MEDIA_MOUNTED.equals(estado))
      {
        try
        {
          Toast.makeText(this, "Importando datos, espere por favor ...",Toast.LENGTH_SHORT).show();
          // Obtenemos el directorio de la memoria externa
          File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
          // Creamos el objeto File con la ruta del archivo a leer
          File directory = new File(sdCard, "Historialimc");
          // The variable first holds the Downloads folder and is then reassigned to the export
          // file inside Historialimc.
          sdCard = new File(directory, "historialimc.txt");

          if(!sdCard.exists())
          {
            Toast.makeText(this, "Primero tienes que haber realizado una exportación de los datos",Toast.LENGTH_SHORT).show();
          }
          else
          {
            // Leemos el contenido del archivo
            BufferedReader br = new BufferedReader(new FileReader(sdCard));
            String s = "";
            String texto = "";
            // readLine removes line breaks, so the lines are joined with nothing between them.
            while ((s = br.readLine()) != null)
            texto += s;
            br.close();
            // Content of five characters or fewer is stored as an empty history; longer content is
            // stored exactly as read.
            if(texto.length()>5)
            {
            SharedPreferences.Editor myEditor=getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE).edit();
            // Guardamos el valor en el preferences
            myEditor.clear();
            myEditor.putString("valores",texto);
            myEditor.commit();
            }
            else
            {
            SharedPreferences.Editor myEditor=getSharedPreferences("HistorialCalculadoraInfo",MODE_PRIVATE).edit();
            // Guardamos el valor en el preferences
            myEditor.clear();
            myEditor.putString("valores","");
            myEditor.commit();
            }
            Toast.makeText(this, "Se ha realizado la importación.",Toast.LENGTH_SHORT).show();
            // Relaunches this activity so onCreate loads the imported history.
            Intent myIntent = new Intent();
            myIntent.setClass(this, SaludHistorial.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(myIntent);
       }
      }
      catch (IOException e)
      {
        Toast.makeText(this, "No se ha podido realizar la importación ...",Toast.LENGTH_SHORT).show();       
      }
    }
     else
     {
      Toast.makeText(this, "No se puede acceder a la tarjeta para realizar la importación ...",Toast.LENGTH_SHORT).show();
     }
    }
  
  /**
   * Requests write access only when it is not yet granted. When Android reports that no rationale
   * is needed, the user first sees an explanation dialog and the request is made only if they
   * press "Aceptar". Otherwise the request is made at once.
   */
  private void pidepermisoswrite()
  {
    int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED)
    {
      if (!ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
      {
        showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de escritura.",
                               new DialogInterface.OnClickListener()
                               {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which)
                                 {
                                   ActivityCompat.requestPermissions(SaludHistorial.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
                                 }
                               });
        return;
      }
    // Reached only when permission is missing and Android reports that a rationale should be
    // shown.
    ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
    }
  }

  /**
   * Follows the same steps as pidepermisoswrite, but for read access.
   */
  private void pidepermisosread()
  {
    int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
    if (hasReadStoragePermission != PackageManager.PERMISSION_GRANTED)
    {
      // The explanation dialog and its request depend on the user pressing "Aceptar"; this method
      // returns without waiting for that choice.
      if (!ActivityCompat.shouldShowRequestPermissionRationale( this, Manifest.permission.READ_EXTERNAL_STORAGE))
      {
        showMessageOKCancelreadwrite("Si quiere exportar/importar se necesita permisos de lectura.",
                               new DialogInterface.OnClickListener()
                               {
                                 @Override
                                 public void onClick(DialogInterface dialog, int which)
                                 {
                                   ActivityCompat.requestPermissions(SaludHistorial.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
                                 }
                               });
        return;
      }
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},REQUEST_CODE_ASK_PERMISSIONS);
    }
  }

  /**
   * Shows a message with "Aceptar", which runs the given listener, and "Cancelar", which closes
   * the dialog and does nothing else.
   */
  private void showMessageOKCancelreadwrite(String message, DialogInterface.OnClickListener okListener)
  {
    new AlertDialog.Builder(this)
      .setMessage(message)
      .setPositiveButton("Aceptar", okListener)
      .setNegativeButton("Cancelar", null)
      .create()
      .show();
  }
   
}
