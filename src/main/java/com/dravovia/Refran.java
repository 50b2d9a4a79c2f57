/*
 * Shows a single screen with one quote and a block of day countdowns. The quote comes from one of
 * four quote lists, picked by the current hour, at a random position. On newer Android versions
 * onCreate first pads the background so content clears the system bars. It then resets a
 * preferences file, wires two buttons and applies a stored font size to the quote. Last, it builds
 * the countdown text for several fixed event dates and for the end of the year. All hour and date
 * values come from the single Calendar instance held in field c.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * All of the screen's work happens in onCreate. The fields below mostly carry intermediate values
 * between that method's steps.
 */
public class Refran extends Activity {

	/**
	 * btn_inicio opens Inicio, and btn_cerrar closes this screen.
	 */
	Button btn_inicio, btn_cerrar;
	/**
	 * hola shows the chosen quote, and faltandias shows the countdown lines.
	 */
	TextView hola, faltandias;
	/**
	 * frase holds the chosen quote. It stays empty only if no hour branch matches, which cannot
	 * happen because HOUR_OF_DAY is always 0 to 23.
	 */
	String frase = ""; 
	/**
	 * frase1 accumulates the countdown lines, and each applicable event appends one line.
	 */
	String frase1 = "";
	/**
	 * c is captured when the activity object is constructed. Because of that, the hour, the day of
	 * year and the year all describe the same instant.
	 */
	Calendar c = Calendar.getInstance(); 
	/**
	 * The hour, day-of-year and year fields are read from c. cadia, cames and caanno are the day,
	 * month and year used to build the yyyymmdd key. maximodia and resta drive the year-end
	 * countdown.
	 */
	Integer hora, cadia, cames, caanno, diaano, esteano, resta, maximodia;
	/**
	 * cafecha is today's date as an eight-digit yyyymmdd string, built from the zero-padded
	 * daanno, dames and dadia.
	 */
	String cafecha = "", daanno, dames, dadia;
	Random rand;

	/**
	 * This list is used before 07:00. Index 0 and the last index hold empty strings, and the
	 * random pick only reaches the 36 quotes in between.
	 */
	private String[] frases = {
			"", 
			"Buddha: cada mañana nacemos de nuevo. Lo que hacemos hoy es lo que más importa.", 
			"Aristóteles: somos lo que hacemos de forma repetida. Por tanto, la excelencia no es un acto, sino un hábito.", 
			"Henry Hartman: el éxito llega cuando la preparación se encuentra con la oportunidad.", 
			"Marco Aurelio: cuando te levantes por la mañana, piensa en el precioso privilegio de estar vivo, respirar, pensar, disfrutar y amar.", 
			"Jonatan Martensson: el éxito nunca será un gran paso en el futuro, el éxito es un pequeño paso que tomamos ahora.", 
			"Abbie Hoffman: hoy es el primer día del resto de tu vida.", 
			"Gary Grant: mi fórmula para vivir es bastante simple. Me levanto por la mañana, me voy a la cama en la noche y en medio, doy lo mejor de mi mismo.", 

			"Los mejores años de tu vida ocurren cuando decides que tus problemas son tuyos. No culpas por ellos a tu madre, la ecología o el presidente. Te das cuenta que controlas tu propio destino.-Albert Ellis.", 
			"Nuestra mayor debilidad es rendirnos. La forma más segura de tener éxito es intentarlo siempre una vez más.-Thomas Edison. ", 
			"En la confrontación entre el arrollo y la roca, el arrollo siempre ganará, no por la fuerza, sino por la persistencia.-Buddha.", 
			"Con una correcta actitud mental, nada puede parar a un hombre en alcanzar su meta y nada puede ayudar a un hombre con una actitud mental incorrecta.-Thomas Jefferson.", 
			"Deberían enseñar a no esperar a la inspiración para comenzar algo. La acción siempre implica inspiración. La inspiración rara vez genera acción.-Frank Tibolt.", 
			"El secreto de una vida y cuerpo sanos es no llorar por el pasado, no preocuparse por el futuro y no anticipar problemas. Vive el presente con sabiduría.-Buddha.", 
			"La gente dice a menudo que la motivación no suele durar. Tampoco lo hace el baño, por eso se recomienda todos los días.-Zig Ziglar.", 
			"Tu vida no esta tan determinada por lo que que te trae como por tu actitud ante ello; no tanto por lo que te ocurre como por cómo interpretas lo que ocurre.-Khalil Gibran.", 
			"Obtenemos la fuerza que superamos.-Ralph Waldo Emerson.", 
			"Sueña como si fueras a vivir para siempre, vive como si fueses a morir hoy.-James Dean.", 
		    "El coraje es descubrir que puede que no ganes e intentarlo cuando sabes que puedes perder.-Tom Krause.", 
			"Si uno no sabe a que puerto navega, ningún viento es favorable.-Seneca.", 
			"Los viejos amigos se van y otros vienen. Al igual que los días. Un día se va y otro viene. Lo importante es hacerlos significativos: un día significativo o un amigo significativo.-Dalai Lama. ", 
			"El problema de no tener una meta es que puedes pasar la vida corriendo para arriba y para abajo y nunca marcar un gol.-Bill Copeland.", 
			"No importa tu edad, siempre hay algo bueno que esperar.-Lynn Johnston.", 
			"En algún momento debes tener más miedo de no intentarlo que de fracasar.-Carrie Wilkerson.", 
			"Si escuchas una voz dentro de ti que te dice \u201Cno puedes pintar\u201D, pinta y la voz será silenciada.-Vincent Van Gogh.", 
		    "No te preguntes qué necesita el mundo. Pregúntate qué te hace sentirte vivo y hazlo. Porque lo que el mundo necesita es gente que se siente viva.-Howard Thurman.", 
			"Los grandes actos se componen de pequeñas obras.-Lao Tzu.", 
			"Todos los problemas son menores si en vez de esquivarlos los confrontas.-William F. Halsey.", 
			"Los esfuerzos que consigues estarán en proporción directa al esfuerzo que aplicas.-Denis Waitley.", 
			"La vida se encoge o se expande en proporción a tu coraje.-Anais Nin.", 
			"El fracaso no es un simple evento cataclísmico. No fracasas de un día para otro. En lugar de ello, el fracaso son errores en la interpretación, cometidos diariamente.-Jim Rohn.", 

			"Einstein: Todos somos muy ignorantes. Lo que ocurre es que no todos ignoramos las mismas cosas.",
			"Einstein: Si buscas resultados distintos, no hagas siempre lo mismo.",
			"Einstein: Hay dos cosas infinitas: el Universo y la estupidez humana. Y del Universo no estoy seguro.",
            "Napoleón: Los sabios son los que buscan la sabiduría; los necios piensan ya haberla encontrado.",
            "Napoleón: Cuando quiero que un asunto no se resuelva, lo encomiendo a un comité.",
            "Proverbio: El que busca un amigo sin defectos se queda sin amigos.",

            ""
      };
	
	/**
	 * This list is used from 07:00 to 12:59. Like the others, it has 38 entries, with empty
	 * strings at both ends.
	 */
	private String[] frases1 = {
			"", 
			"Hoy es un nuevo día. Incluso si lo hiciste mal ayer, hoy lo puedes hacer bien.-Dwight Howard.", 
			"Da siempre lo mejor de ti mismo. Lo que plantas ahora, se cosechará más tarde.-Og Mandino.", 
			"Hazlo y te sentirás motivado a hacerlo.-Zig Ziglar.", 
			"Todo lo que siempre has querido está al otro lado del miedo.-George Addair.", 
			"Toda vida es un experimento. Cuantos más experimentos hacer mejor.-Ralph Waldo Emerson.", 
			"Un hombre sabio fabricará más oportunidades de las que encuentra.-Francis Bacon.", 
			"La única manera de encontrar los límites de lo posible es ir más allá de lo imposible.-Arthur C. Clarke.", 

			"La vida no trata de dejar pasar la tormenta, sino de aprender a bailar en la lluvia.-Vivian Greene. ", // 8
			"La pesca es mejor donde va menos gente. Hay menos competición para las grandes metas. Si eres inseguro, adivina. El resto del mundo también lo es. No sobreestimes la competición y te subestimes a ti mismo. Eres mejor de lo que piensas.-Timothy Ferriss.", 
			"Los desafíos hacen interesante a la vida y superarlos es lo que la hace significativa.-Joshua J. Marine.", 
			"Todo el mundo debe elegir uno de dos errores: el de la disciplina o el del arrepentimiento.-Jim Rohn.", 
			"Vayas a donde vayas, no importa el clima, lleva siempre tu propia luz.-Anthony J. D\u2019Angelo.", 
			"Para vivir una vida extraordinaria, debes resistir lo ordinario.-Frank McKinney.", 
			"A veces miramos tanto a la puerta que se esta cerrando, que tardamos en ver la que esta abierta.-Alexander Graham Bell.", 
			"Nuevo día, nuevos pensamientos, nuevas esperanzas y nuevas oportunidades.-Lailah Gifty Akita.", 
			"Confía en el movimiento. La vida ocurre al nivel de los eventos, no de las palabras.-Alfred Adler.", 
			"El error más grande que puedes cometer en la vida es temer continuamente que cometerás uno.-Elbert Hubbard.", 
			"Los malos hábitos son más fáciles de abandonar hoy que mañana.-Proverbio.", 
			"No puedo cambiar la dirección del viento, pero puedo ajustar las velas para alcanzar mi destino.-Jimmy Dean.", 
			"Puedes conseguir cualquier cosa que quieras si realmente vas tras ella.-Wayne Dier.", 
			"La disciplina es el puente entre metas y logros.-Jim Rohn.",
			"Todo tiene belleza pero no todo el mundo la puede ver.-Confucio.",
			"No tengo una inteligencia superior o una apariencia impecable. No cautivo una habitación o corro una milla en seis minutos. Solo tengo éxito porque seguía trabajando después de que todos se iban a dormir.-Greg Evans.",
			"Uno no puede consentir arrastrarse cuando siente el impulso de volar.-Helen Keller.",
			"Los pocos que hacen son la envidia de los muchos que miran.-Jim Rohn.",
			"Definir nuestro propósito es el punto de partida de todo logro.-W.Clement Stone.",
			"Si el viento no sirve, usa los remos.-Proverbio Latín.",
			"No puedes aprender a nadar haciendo ejercicio en la playa.-Ronald Cohen.",
			"Desarrolla una actitud de gratitud y da gracias por todo lo que te ocurre, sabiendo que cada paso adelante es un paso para conseguir algo más grande y mejor que tu situación actual.-Brian Tracey.",
			"O controlas el día o el día te controla a ti.-Jim Rohn.",
			"No comiences el nuevo día con las piezas rotas de ayer.",
			"Churchill: Cuanto más atrás puedas mirar, más adelante verás.",
			"Franklin: Tómate tiempo en escoger un amigo, pero sé más lento aún en cambiarlo.",
			"Franklin: Quien tiene paciencia, obtendrá lo que desea.",
			"Gandhi: No hay camino para la paz, la paz es el camino.",
			"Gandhi: Ojo por ojo y todo el mundo acabará ciego.",
			""
      };
	
	/**
	 * This list is used from 13:00 to 20:59. Its quote positions 1 to 36 line up with the random
	 * range.
	 */
	private String[] frases2 = {
			"",
			"No puedes comenzar el nuevo capítulo de tu vida si sigues leyendo el último.",
			"Cuando comienzas cada día con un corazón agradecido, sale luz del interior.",
			"Si quieres que tus sueños se hagan realidad, el primer paso es levantarte.",
			"No inicies tu día con las piezas rotas del ayer. Cada mañana que nos levantamos es el primer día del resto de nuestra vida.",
			"Cada día es un nuevo comienzo. Aléjate de lo que podía haber sido y mira a lo que puede ser.",

			"San Agustin: No es más rico, el que más tiene, sino el que menos necesita. ",
			"Platón: Buscando el bien de nuestros semejantes, encontramos el nuestro. ",
			"Platón: La pobreza no viene por la disminución de las riquezas, sino por la multiplicación de los deseos.",
            "Platón: Lo poco que sé, se lo debo a mi ignorancia.",
            "Platón: La mayor declaración de amor es la que no se hace, el hombre que siente mucho, habla poco.",
            "Platón: No dejes crecer la hierba, en el camino de la amistad.",
            "Platón: La música es para el alma, lo que la gimnasia para el cuerpo.",
            "Platón: Los amigos se convierten con frecuencia, en ladrones de nuestro tiempo.",
            "Platón: Lo que no sé, tampoco creo saberlo.",
            "Platón: Cada lágrima enseña a los mortales una verdad.",
            "Platón: La libertad está en ser dueños de la propia vida.",
            "Platón: La obra maestra de la injusticia es parecer justo sin serlo.",
            "Platón: De virtud hay una especie, de maldad, muchas.",
            "Platón: Si bien buscas, encontrarás.",
            "Aristóteles: El ignorante afirma, el sabio duda y reflexiona.",
            "Aristóteles: El sabio no dice todo lo que piensa, pero siempre piensa todo lo que dice.",
            "Aristóteles: Lo que con mucho trabajo se adquiere, más se ama.",
            "Aristóteles: El único Estado estable es aquel en que todos los ciudadanos son iguales ante la ley.",
            "Aristóteles: No hace falta un gobierno perfecto, se necesita uno que sea práctico.",
            "Aristóteles: La verdadera felicidad consiste en hacer el bien.",
            "Aristóteles: El castigo del embustero es no ser creído, aun cuando diga la verdad.",
            "Aristóteles: La historia cuenta lo que sucedió, la poesía lo que debía suceder.",
            "Aristóteles: El miedo es un sufrimiento que produce la espera de un mal.",
            "Aristóteles: Si los ciudadanos practicasen entre sí la amistad, no tendrían necesidad de la justicia.",
            "Aristóteles: Es absolutamente imposible demostrarlo todo.",
            "Aristóteles: Gracias a la memoria se da en los hombres lo que se llama experiencia.",
            "Oscar Wilde: Lo menos frecuente en este mundo es vivir. La mayoría de la gente existe, eso es todo.",
            "Oscar Wilde: Las preguntas no son nunca indiscretas. Las respuestas, a veces sí.",
            "Oscar Wilde: Perdona siempre a tu enemigo. No hay nada que le enfurezca más.",
            "Voltaire: Sólo es inmensamente rico aquel que sabe limitar sus deseos.",
            "Voltaire: Quienes creen que el dinero lo hace todo, terminan haciendo todo por dinero.",
            ""
		};
	
	/**
	 * This list is used from 21:00 to midnight. Its quote positions 1 to 36 line up with the
	 * random range.
	 */
	private String[] frases3 = {
			"",
			"Sócrates: Comenzar bien no es poco, pero tampoco es mucho.",
			"Sócrates: Yo sólo sé que no sé nada.",
			"Sócrates: El pasado tiene sus códigos y costumbres.",
			"Sócrates: Es peor cometer una injusticia que padecerla.",
			"Sócrates: Reyes o gobernantes no son los que llevan cetro, sino los que saben mandar",
            "Sófocles: La alegría más grande es la inesperada.",
            "Sófocles: La obra humana más bella es la de ser útil al prójimo.",
            "Sófocles: Una palabra es suficiente para hacer o deshacer la fortuna de un hombre.",
            "Gustave Flaubert: La humanidad es como es. No se trata de cambiarla, sino de conocerla.",
            "Gustave Flaubert: Cuidado con la tristeza. Es un vicio.",
            "Descartes: Pienso, luego existo.",
            "Descartes: Daría todo lo que sé, por la mitad de lo que ignoro.",
            "Descartes: No basta tener buen ingenio, lo principal es aplicarlo bien.",
            "Descartes: La razón o el juicio es la única cosa que nos hace hombres y nos distingue de los animales.",
            "Descartes: Es prudente no fiarse por entero de quienes nos han engañado una vez.",
            "Descartes: Dicen que el mono es tan inteligente que no habla para que no lo hagan trabajar.",
            "Descartes: Divide las dificultades que examinas en tantas partes como sea posible para su mejor solución.",
            "Elbert Hubbard: Un amigo es uno que lo sabe todo de ti y a pesar de ello te quiere.",
            "Teresa Calcuta: Ama hasta que te duela. Si te duele es buena señal.",
            "Tagore: Cuando mi voz calle con la muerte, mi corazón te seguirá hablando.",
            "Tristan Bernard: El primer beso no se da con la boca, sino con la mirada.",
            "Proverbio: Si lo que vas a decir no es más bello que el silencio, no lo digas.",
            "Proverbio: La primera vez que me engañes, será culpa tuya; la segunda vez, la culpa será mía.",
            "Proverbio: Quien no comprende una mirada tampoco comprenderá una larga explicación.",
            "Proverbio: Si te caes siete veces, levántate ocho.",
            "Proverbio: Las lágrimas derramadas son amargas, pero más amargas son las que no se derraman.",
            "Proverbio: Si quieres que algo se haga, encárgaselo a una persona ocupada.",
            "Proverbio: Tu mejor maestro es tu último error.",
            "Proverbio: Si no quieres que se sepa, no lo hagas.",
            "Proverbio: Aquel que pregunta es tonto por cinco minutos, pero el que no pregunta permanece tonto siempre.",
            "Proverbio: El que nada duda, nada sabe.",
            "Voltaire: Hay alguien tan inteligente que aprende de la experiencia de los demás.",
            "Confucio: Si ya sabes lo que tienes que hacer y no lo haces entonces estás peor que antes.",
            "Confucio: Cada cosa tiene su belleza, pero no todos pueden verla.",
            "Confucio: Los vicios vienen como pasajeros, nos visitan como huéspedes y se quedan como amos.",
            "Confucio: Donde hay educación no hay distinción de clases.",
            ""
		};

   /**
    * onCreate builds the whole screen in one pass: window setup, preference reset, buttons, quote,
    * font size and countdowns. Nothing is recomputed later, so the quote and counts reflect the
    * moment the activity was created.
    */
   @SuppressWarnings("deprecation")
   @Override
public void onCreate(Bundle icicle) {
      super.onCreate(icicle);
      // This must run before setContentView, because Android rejects window feature requests once
      // content has been set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.refran);
      
      // Any exception in the padding step is swallowed, for example if the background view is
      // absent. The layout then simply keeps its default padding.
      try {
	    // This runs only above UPSIDE_DOWN_CAKE, that is on API 35 and later, where the window can
	    // extend under the system bars.
	    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
    	  // This looks up the platform's own status bar height resource by name. A return of 0
    	  // means the resource was not found.
    	  int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
  	      int result;
  		  if (resourceId > 0) result = getResources().getDimensionPixelSize(resourceId);
  		  else {
  			  // No encontrada: altura estimada en dp
    		  int valor;
    		  // When the system value is missing, a fixed dp estimate is used. It is larger on
    		  // versions above VANILLA_ICE_CREAM.
    		  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) valor = 140;
    		  else valor = 60;  
    		  DisplayMetrics metrics = getResources().getDisplayMetrics();
    		  // This converts dp to pixels, rounding to the nearest pixel. For example, 60 dp at
    		  // density 2.0 gives 120.5, which truncates to 120 px.
    		  result = (int) (valor * metrics.density + 0.5f);  		  	
  		  }
          View vista=findViewById(R.id.background);
          // The same height is applied at top and bottom, so content clears both the status bar
          // and the bottom bar area.
          vista.setPadding(0, result, 0, result);
	    }
      } catch (Exception e) {}
      
      // The "primerapubli" file is wiped and left holding only "imprime" = "S". Any other screen
      // reading it sees just that key after this screen opens.
      SharedPreferences preferencias=getSharedPreferences("primerapubli",MODE_PRIVATE);
	  SharedPreferences.Editor editor=preferencias.edit();
      editor.clear();
	  editor.putString("imprime","S");
	  // commit writes synchronously, so the new value is on disk before the rest of onCreate
	  // continues.
	  editor.commit();
      
      btn_inicio=findViewById(R.id.btn_inicio);
      btn_inicio.setOnClickListener(new View.OnClickListener() {
    	  public void onClick(View v) {
    		  Intent principal=new Intent();
    		  principal.setClass(Refran.this, Inicio.class);
    		  // With CLEAR_TOP, if Inicio is already in the task, the activities above it
    		  // (including this one) are closed instead of stacking a new Inicio on top.
    		  principal.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		  startActivity(principal);
    	  } 
      });
      
      btn_cerrar=findViewById(R.id.btn_cerrar);
      btn_cerrar.setOnClickListener(new View.OnClickListener() {
    	  public void onClick(View v) {
    		  // finish closes only this activity and returns to whatever screen is beneath it.
    		  finish();
    	  }
      });
      
      int minAdivinanza = 1;
      int maxAdivinanza = 36;
      // nextInt(36) yields 0 to 35, and adding 1 gives 1 to 36. This skips the empty first and
      // last entries of every quote list. For example, a draw of 0 selects index 1.
      int numeroRandom = new Random().nextInt(maxAdivinanza)+minAdivinanza;
      

      // HOUR_OF_DAY is on a 24-hour clock, so 3 PM reads as 15.
      hora = c.get(Calendar.HOUR_OF_DAY);
      // The day of the year is 1 on the first of January. It feeds the year-end countdown below.
      diaano = c.get(Calendar.DAY_OF_YEAR);
      esteano = c.get(Calendar.YEAR);
      
      // The four hour ranges are disjoint and cover 0 to 23, so exactly one list is chosen. For
      // example, hour 15 falls in 13 to 20 and picks frases2.
      if (hora<7) {
    	  frase=frases[numeroRandom];
      }
      
      if (hora>=7 && hora<13) {
    	  frase=frases1[numeroRandom];
      }
      
      if (hora>=13 && hora<21) {
    	  frase=frases2[numeroRandom];
      }
      
      if (hora>=21) {
    	  frase=frases3[numeroRandom];
      }
      
      hola=findViewById(R.id.mensaje);
      faltandias=findViewById(R.id.faltandias);
      // The quote is shown wrapped in single quotes.
      hola.setText("'"+frase+"'");

      // The stored font-size choice is applied only on API 14 and later.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
 	     SharedPreferences preferencias1=getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
 	     // An empty default means no choice has been saved, in which case the layout's own text
 	     // size stays in effect.
 	     String x=preferencias1.getString("TamanoLetra", "");
 	     if (!x.equals("")) {
 		    // The saved value must be a whole-number string, because parseInt is not guarded here.
 		    // The values 35, 70, 100, 130 and 165 map to 6, 12, 18, 24 and 30 sp. Any other number
 		    // leaves the size unchanged.
 		    if (Integer.parseInt(x)==35) {
 		    	hola.setTextSize(6);
 		    }
 	  	    if (Integer.parseInt(x)==70) {
 		    	hola.setTextSize(12);
 	    	}
 	    	if (Integer.parseInt(x)==100) {
 		    	hola.setTextSize(18);
 	    	}
 	    	if (Integer.parseInt(x)==130) {
 		    	hola.setTextSize(24);
	    	}
 	    	if (Integer.parseInt(x)==165) {
 		    	hola.setTextSize(30);
	    	}
 	     }
      }
      
      // The same pattern is used both to parse fixed event dates and to rebuild today's date. Both
      // parse at midnight in the default time zone, so the differences below count whole days.
      SimpleDateFormat sdf = new SimpleDateFormat ("yyyy/MM/dd");
      Date fechaInicial, fechaFinal, cadef;
      
      try {
    	  // The last and first days of the current year give the span used to measure the year's
    	  // length.
    	  fechaFinal = sdf.parse(esteano.toString()+"/12/31");
    	  fechaInicial = sdf.parse(esteano.toString()+"/01/01");

    	  Calendar fecha_i = Calendar.getInstance();
    	  Calendar fecha_f = Calendar.getInstance();
          
    	  fecha_f.setTime(fechaFinal);
    	  fecha_i.setTime(fechaInicial); 

    	  // 86400000 is one day in milliseconds. The result is 364 in a common year and 365 in a
    	  // leap year, because it measures from the first day to the last day rather than counting
    	  // days.
    	  maximodia=(int) ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
    	  // This gives the days left after today. For example, in a common year, on day 1 the
    	  // result is 364 - 1 + 1 = 364, and on day 365 it is 0.
    	  resta=maximodia-diaano+1;
  		  
    	  caanno = c.get(Calendar.YEAR);
  		  cames = c.get(Calendar.MONTH);
  		  // Calendar.MONTH is zero-based, so this shifts it to 1 to 12 before formatting.
  		  cames++;
  		  cadia = c.get(Calendar.DAY_OF_MONTH);
  		  
  		  daanno = caanno.toString();
  		  dames = cames.toString();
  		  // Zero-padding keeps every part at a fixed width. For example, month 3 becomes "03" and
  		  // day 5 becomes "05".
  		  if (dames.length()==1) dames="0"+dames;
  		  dadia = cadia.toString();
  		  if (dadia.length()==1) dadia="0"+dadia;
  		  // Since the key is always yyyymmdd with fixed widths, comparing it as an integer matches
  		  // calendar order. This lets each check below test whether an event is still today or
  		  // ahead.
  		  cafecha = daanno+dames+dadia;
  		  // The event is shown only while today is on or before its date. On the event day itself
  		  // the count is 0, and afterwards the line is dropped.
  		  if (Integer.parseInt("20180214")>=Integer.parseInt(cafecha)) {
  			  cadef = sdf.parse("2018/02/14");
  			  // Today is rebuilt from its string form so the time of day is discarded. This way
  			  // the difference to the event's midnight is a whole number of days.
  			  Date cadda = sdf.parse(daanno+"/"+dames+"/"+dadia);
  			  fecha_f.setTime(cadef);
  			  fecha_i.setTime(cadda); 
  			  // This is the event date minus today, in days. For example, five days before the
  			  // event the line reads "San Valentín en: 5 dias.".
  			  long dateDif = ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
  			  // Each event line ends with the platform line separator, so every countdown sits on
  			  // its own line in faltandias.
  			  frase1 = frase1 + "San Valentín en: " + String.valueOf(dateDif) +" dias. "+System.getProperty("line.separator");
  		  }
  		  // This follows the same check-and-count pattern for the next fixed date. The blocks run
  		  // in calendar order, so the lines appear earliest event first.
  		  if (Integer.parseInt("20180325")>=Integer.parseInt(cafecha)) {
  			  cadef = sdf.parse("2018/03/25");
  			  Date cadda = sdf.parse(daanno+"/"+dames+"/"+dadia);
  			  fecha_f.setTime(cadef);
  			  fecha_i.setTime(cadda); 
  			  long dateDif = ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
  			  frase1 = frase1 + "Semana Santa en: " + String.valueOf(dateDif) +" dias. "+System.getProperty("line.separator");
  		  }
  		  // This is the same pattern again. It is independent of the earlier blocks, so any subset
  		  // of events can appear depending on today's date.
  		  if (Integer.parseInt("20180614")>=Integer.parseInt(cafecha)) {
  			  cadef = sdf.parse("2018/06/14");
  			  Date cadda = sdf.parse(daanno+"/"+dames+"/"+dadia);
  			  fecha_f.setTime(cadef);
  			  fecha_i.setTime(cadda); 
  			  long dateDif = ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
  			  frase1 = frase1 + "Mundial Fútbol: " + String.valueOf(dateDif) +" dias. "+System.getProperty("line.separator");
  		  }
  		  
  		  // This is the same pattern for the next date. The comparison uses the integer key built
  		  // once above.
  		  if (Integer.parseInt("20180707")>=Integer.parseInt(cafecha)) {
  			  cadef = sdf.parse("2018/07/07");
  			  Date cadda = sdf.parse(daanno+"/"+dames+"/"+dadia);
  			  fecha_f.setTime(cadef);
  			  fecha_i.setTime(cadda); 
  			  long dateDif = ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
  			  frase1 = frase1 + "San Fermín en: " + String.valueOf(dateDif) +" dias. "+System.getProperty("line.separator");
  		  }
  		  // This is the last fixed event and follows the same pattern.
  		  if (Integer.parseInt("20180715")>=Integer.parseInt(cafecha)) {
  			  cadef = sdf.parse("2018/07/15");
  			  Date cadda = sdf.parse(daanno+"/"+dames+"/"+dadia);
  			  fecha_f.setTime(cadef);
  			  fecha_i.setTime(cadda); 
  			  long dateDif = ((fecha_f.getTimeInMillis() - fecha_i.getTimeInMillis()) / 86400000); 
  			  frase1 = frase1 + "Final Mundial: " + String.valueOf(dateDif) +" dias. "+System.getProperty("line.separator");
  		  }
  		  
  		  // The year-end line is always appended last and has no trailing separator. Its count
  		  // comes from resta rather than from a date parse.
  		  frase1 = frase1 + "Fin de año en: " + String.valueOf(resta) +" dias.";
      } catch (ParseException e) {} 
      // If a parse had thrown, frase1 holds only the lines built before the failure. The text view
      // is still filled with that partial text.
      faltandias.setText(frase1);
      
      // This reapplies the same stored font-size mapping to the quote view only. The countdown
      // view keeps its layout size.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
 	     SharedPreferences preferencias1=getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
 	     String x=preferencias1.getString("TamanoLetra", "");
 	     if (!x.equals("")) {
 		    // The same mapping applies here: 35, 70, 100, 130 and 165 become 6, 12, 18, 24 and 30
 		    // sp. The value must again be numeric, because parseInt is unguarded.
 		    if (Integer.parseInt(x)==35) {
 		    	hola.setTextSize(6);
 		    }
 	  	    if (Integer.parseInt(x)==70) {
 		    	hola.setTextSize(12);
 	    	}
 	    	if (Integer.parseInt(x)==100) {
 		    	hola.setTextSize(18);
 	    	}
 	    	if (Integer.parseInt(x)==130) {
 		    	hola.setTextSize(24);
	    	}
 	    	if (Integer.parseInt(x)==165) {
 		    	hola.setTextSize(30);
	    	}
 	     }
      }
    }
}
