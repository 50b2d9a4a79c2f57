/*
 * Lists the sites of one category chosen on an earlier screen, lets the user open a site or add it
 * to a personal list, and restores the list's scroll place. onCreate reads the category from
 * shared preferences, copies the matching semicolon-separated records from the catalogue p1 into
 * p, and gives p to ImageAdapter, which splits each record again to fill a row. A tap stores the
 * row index and calls cargapagina, which opens the address through an app chooser or through
 * Navegador; a long press calls guardapagina. The next onCreate reads the stored index once,
 * scrolls to it, then blanks it.
 */
package com.dravovia;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Activity whose fields are shared by onCreate, the anonymous listeners and the inner
 * ImageAdapter. p must be filled in onCreate before the adapter is attached, since the adapter
 * reads p for both the row count and each row's text.
 */
public class KioskoResultados extends Activity
{

    /**
     * Back button; its listener in onCreate returns to Kiosko, while button2 below leads to
     * Inicio.
     */
    ImageButton button1;
    ListView grid_main;
    ImageButton button2;
    /**
     * Saved row index to scroll to. It is kept as a field because the Runnable posted in onCreate
     * reads it later, and an anonymous class can only capture locals that are effectively final,
     * while this value is assigned more than once.
     */
    Integer posiciona;

    /**
     * Records of the selected category, one per list row, in catalogue order. The adapter and both
     * item listeners use a list position directly as an index into this array. The one-element
     * starting value is replaced in onCreate before the adapter is created.
     */
    private String [] p=new String [] {""};
    /**
     * Scratch array written by ImageAdapter.getView for each row it fills, so it holds only the
     * fields of the last row drawn. cargapagina declares its own local of the same name, so
     * opening a page neither reads nor changes this field.
     */
    private String [] contenido;

    /**
     * Handle and editor for the "ListaPosicion" file, whose single "posicion" key holds the index
     * of the last tapped row. Both are reassigned in the click listener and again in onCreate.
     */
    SharedPreferences userDetailsLista;
    SharedPreferences.Editor editlista;
    /**
     * Raw text read from "posicion"; a blank value means there is nothing to restore.
     */
    String posicionguardada;

    /**
     * Built-in catalogue. Each record has five fields split by a single semicolon: category,
     * display name, short description, web address and the name of a drawable used as the row
     * icon. Only field 0 is compared when choosing records, field 3 is opened by cargapagina, and
     * field 4 is looked up by ImageAdapter. Records are grouped by category. A site listed under
     * two categories appears as two separate records, and each copy shows only in its own
     * category.
     */
    private String[] p1={"Bodas;Publi Boda;Guía para novios;http://www.publiboda.com;publiboda",
            "Bodas;Zankyou;Lo necesario para tú boda;https://www.zankyou.com/es;publiboda",
            "Cocina;Canal Cocina;Programa de televisión dedicado al mundo de la cocina, recetas;https://canalcocina.es;canalcocina",
            "Cocina;Cocina;Recetas de cocina;http://www.cocina.es;cocina",
            "Cocina;Cocina con Poco;Recetas con pocas cosas;http://www.cocinaconpoco.com/;cocinaconpoco",
            "Cocina;Cocinillas;Blog donde encontrar recetas con buena pinta;http://cocinillas.elespanol.com/;cocinillas",
            "Cocina;Directo al paladar;Blog de gastronomía;http://www.directoalpaladar.com;directoalpaladar",
            "Cocina;El Comidista;Blog de gastronomía;https://elcomidista.elpais.com/;elpais",
            "Cocina;Hogar Mania;Las recetas de Karlos Arguiñano;https://www.hogarmania.com/;hogarutil",
            "Cocina;Javi Recetas;Recetas caseras;http://javirecetas.hola.com/;javirecetas",
            "Cocina;Mercado Calabajio;Recetas de cocina con una gran cantidad de fotos;http://www.mercadocalabajio.com;mercadocalabajio",
            "Cocina;Mundo Recetas;Recetas del mundo, foros;http://www.mundorecetas.com;mundorecetas",
            "Cocina;Peque Recetas;Recetas para los peques de la casa;http://www.pequerecetas.com;pequerecetas",
            "Cocina;Que hay en la nevera;Recetas con lo que sueles tener en la nevera;http://www.quehayenlanevera.com/;quehayenlanevera",
            "Cocina;Recetas Diarias;Todo tipo de recetas diarias;http://www.recetasdiarias.com/;recetasdiarias",
            "Corazón;Bekia;Famosos y cotilleos;https://www.bekia.es/;bekia",
            "Corazón;Cuore;Toda la actualidad del mundo del corazón;http://www.revistacuore.com;revistacuore",
            "Corazón;Diez Minutos;Últimas noticias del corazón;http://www.diezminutos.es;diezminutos",
            "Corazón;Divinity;Tú espacio online del corazón;http://www.divinity.es;divinity",
            "Corazón;Hola;Diario de actualidad, moda y belleza;http://www.hola.com;hola",
            "Corazón;Informalia;Noticias de famosos, celebridades, etc ...;https://informalia.eleconomista.es/;informalia",
            "Corazón;Lecturas;Portada de revista;http://www.lecturas.com/;lecturas",
            "Corazón;Mujer de Elite;Belleza, moda, nutrición;http://www.mujerdeelite.com;mujerdeelite",
            "Corazón;People;Celebridades, chismes, fotos;http://www.peopleenespanol.com;people",
            "Corazón;Portadas Corazón;Portadas de las revistas del corazón;http://revistas.kiosko.net;kiosko",
            "Corazón;Pronto;Actualidad rosa;http://www.pronto.es/;prontonew",
            "Corazón;Que Medices;Todos los cotilleos;http://quemedices.diezminutos.es;diezminutos",
            "Corazón;Semana;Noticias del corazón;http://www.semana.es;semana",
            "Corazón;Vanitatis;Crónica social, exclusivas, famosos;https://www.vanitatis.elconfidencial.com/;vanitatis",
            "Corazón;Wmagazine;Noticias del corazón internacional;http://www.wmagazine.com;wmagazine",
            "Deportes;Acb;Toda la actualidad de la ACB;http://www.acb.com;acb",
            "Deportes;As;Noticias deportivas;https://as.com/;as",
            "Deportes;CarAndDriver;Noticias de fórmula1;http://www.caranddriver.es/;caranddriverf1",
            "Deportes;Espn Deportes;Lo último del mundo deportivo;http://espndeportes.espn.go.com/;espnnew",
            "Deportes;Estadio Deportivo;Últimas noticias;http://www.estadiodeportivo.com/;estadiodeportivo",
            "Deportes;EuroSport;Actualidad deportiva;http://www.eurosport.es;eurosport",
            "Deportes;F1aldia;Noticias de fórmula1;http://www.f1aldia.com;f1aldia",
            "Deportes;Fifa;Web oficial de la fifa;http://es.fifa.com;fifa",
            "Deportes;Fórmula1;Web oficial de fórmula1;http://formula1.com;f1",
            "Deportes;Marca;Noticias deportivas;http://www.marca.com;marca",
            "Deportes;MotoGP;Toda la actualidad de MotoGP;http://www.motogp.com/es/;motogp",
            "Deportes;Mundo Deportivo;Noticias deportivas;http://www.mundodeportivo.com;mundodeportivo",
            "Deportes;SoyMotor;Toda la actualidad de la fórmula 1;http://soymotor.com/;laf1",
            "Deportes;Sport;Noticias deportivas;http://sport.es;sport",
            "Deportes;SportYou;Actualidad deportiva;http://sportyou.es;sportyou",
            "Deportes;Super Deporte;Actualidad deportiva;http://www.superdeporte.es/;superdeportenew",
            "Deportes;Uefa;Web oficial de la Uefa;http://es.uefa.com/;uefa",
            "Economía;BI;Bussiness Insider, economía;https://www.businessinsider.es/;businessinsider",
            "Economía;Bolsa Mania;Últimas noticias;http://www.bolsamania.com/;bolsamania",
            "Economía;Cincodias;Actualidad económica;https://cincodias.elpais.com/;cincodias",
            "Economía;Cotizalia;Actualidad económica;http://www.elconfidencial.com/mercados/;cotizalia",
            "Economía;El Economista;Actualidad económica;http://www.eleconomista.es;eleconomista",
            "Economía;Emprendedores;Noticias, casos de éxito;http://www.emprendedores.es;emprendedores",
            "Economía;Empresa Exterior;Noticias del comercio exterior;http://empresaexterior.com/;exteriornew",
            "Economía;Expansion;Actualidad económica;http://www.expansion.com/;expansion",
            "Economía;L Economic;Últimas noticias;http://www.leconomic.cat/;leconomic",
            "Economía;Merca2;Noticias de empresas;https://www.merca2.es/;mercados",
            "Economía;Portal Parados;Noticias y consejos;http://www.portalparados.es;portalparados",
            "Economía;Pymes y Autonomos;Noticias y consejos;http://www.pymesyautonomos.com/;pymesyautonomos",
            "Hogar;Casa Diez;Consejos sobre decoración;http://casadiez.elle.es;casadiez",
            "Hogar;El Mueble;Revista de decoración;http://www.elmueble.com;elmueble",
            "Hogar;Espacio Hogar;Blog de decoración y diseño;http://espaciohogar.com;espaciohogar",
            "Hogar;Facilisimo;Disfruta de tú hogar;http://facilisimo.com;facilisimo",
            "Hogar;Fotocasa;Compra y vende;http://fotocasa.es;fotocasa",
            "Hogar;Hogar Mania;Bricolaje, decoración, cocina ...;https://www.hogarmania.com/;hogarutil",
            "Hogar;Idealista;Compra y vende;http://www.idealista.com;idealista",
            "Internacional;Bbc;Noticias BBC;http://www.bbc.com/;bbc",
            "Internacional;Bild;Noticias Bild;http://www.bild.de/;bildnew",
            "Internacional;Clarin;Noticias Clarin;http://www.clarin.com/;clarinnew",
            "Internacional;Cnn;Noticias CNN;http://edition.cnn.com;cnn",
            "Internacional;Correio De Manha;Noticias Correio de manha;http://www.cmjornal.pt/;cmjornalnew",
            "Internacional;Corriere;Noticias Corriere de la Sera;http://www.corriere.it;corriere",
            "Internacional;Dailymail;Noticias Dailymail;http://www.dailymail.co.uk;dailymail",
            "Internacional;DieWelt;Noticias DieWelt;http://www.welt.de/;weltnew",
            "Internacional;Economist;Noticias Economist;http://www.economist.com;economist",
            "Internacional;El Colombiano;Noticias Colombia;http://www.elcolombiano.com/;elcolombianonew",
            "Internacional;El Espectador;Noticias Colombia;http://elespectador.com;elespectador",
            "Internacional;El Iberico;Londres en español;http://eliberico.com;eliberico",
            "Internacional;EL Nacional;Diario de Venezuela;http://www.el-nacional.com/;elnacional",
            "Internacional;El sol de Mexico;Noticias de Mexico;https://www.elsoldemexico.com.mx/;elsoldemexiconew",
            "Internacional;El Tiempo;Noticias de colombia y el mundo;http://www.eltiempo.com/;eltiempoc",
            "Internacional;El Universal;Noticias Eluniversal;http://www.eluniversal.com/;eluniversalnew",
            "Internacional;ElUniverso;Noticias Ecuador;https://www.eluniverso.com/;ecuadorinmediatonew",
            "Internacional;Excelsior;Noticias Excelsior;http://www.excelsior.com.mx/;excelsiornew",
            "Internacional;Financial;Noticias Financial;http://www.ft.com;financial",
            "Internacional;Guardian;Noticias The Guardian;http://www.guardian.co.uk;guardian",
            "Internacional;Huffington Post;Noticias Huffington Post;http://www.huffingtonpost.com;huffingtonpost",
            "Internacional;Il Gazzettino;Noticias Ilgazzettino;http://www.ilgazzettino.it/;ilgazzettinonew",
            "Internacional;InfoBae;Noticias internacionales;http://infobae.com;infobae",
            "Internacional;Izvestia;Noticias Izvestia;http://iz.ru/;izvestianew",
            "Internacional;Jornal Do Brasil;Noticias Brasil;http://www.jb.com.br/;jbnew",
            "Internacional;La Nacion;Noticias Lanacion;http://www.lanacion.com.ar/;lanacionnew",
            "Internacional;La prensa;Noticias Laprensa;http://www.laprensa.hn/;laprensanew",
            "Internacional;La prensa Ar;Noticias Laprensa Argentina;http://www.laprensa.com.ar/;laprensaarnew",
            "Internacional;La Stampa;Noticias Lastampa;http://www.lastampa.it/;lastampanew",
            "Internacional;Le Figaro;Noticias LeFigaro;http://www.lefigaro.fr;lefigaro",
            "Internacional;Le Monde;Noticias LeMonde;http://www.lemonde.fr;lemonde",
            "Internacional;L Equipe;Noticias Lequipe;http://www.lequipe.fr;lequipe",
            "Internacional;Liberation;Noticias Liberation;http://www.liberation.fr/;liberationnew",
            "Internacional;Miami Herald;Noticias Miamiherald;http://www.miamiherald.com/;miamiheraldnew",
            "Internacional;Mirror;Noticias Mirror;http://www.mirror.co.uk/;mirrornew",
            "Internacional;Nine Oclock;Noticias Nineoclock;http://www.nineoclock.ro/;nineoclocknew",
            "Internacional;NY Times;Noticias New York Times;http://www.nytimes.com;nytimes",
            "Internacional;Ole;Noticias Olé;http://www.ole.com.ar;ole",
            "Internacional;Pravda;Noticias Pravda;http://www.pravda.sk/;pravdanew",
            "Internacional;Publico Pt;Noticias Publico Portugal;https://www.publico.pt/;publiconew",
            "Internacional;Reforma;Noticias Reforma;http://www.reforma.com/;reformanew",
            "Internacional;Repubblica;Noticias Republica;http://www.repubblica.it/;repubblicanew",
            "Internacional;Spiegel;Noticias Spiegel;http://www.spiegel.de;spiegel",
            "Internacional;Stern;Noticias Stern;http://www.stern.de/;sternnew",
            "Internacional;SuedDeutsche;Noticias Sueddeutsche;http://www.sueddeutsche.de/;sueddeutschenew",
            "Internacional;Telegraph;Noticias Telegraph;http://www.telegraph.co.uk;telegraph",
            "Internacional;The Sun;Noticias Thesun;https://www.thesun.co.uk/;thesunnew",
            "Internacional;The Times;Noticias TheTimes;https://www.thetimes.co.uk/;thetimes",
            "Internacional;Usa Today;Noticias Usatoday;http://www.usatoday.com/;usatodaynew",
            "Internacional;Washington Post;Noticias WashingtonPost;http://www.washingtonpost.com;washingtonpost",
            "Juegos;3djuegos;Videojuegos: PC, Xbox, PS, DS, Wii, PSP;http://www.3djuegos.com;tresdjuegos",
            "Juegos;El otro lado;Consolas, videojuegos, nuevas tecnologías y actualidad;http://www.elotrolado.net;elotrolado",
            "Juegos;Juegosdb;Revista de Videojuegos, Consolas, Trucos y Guias;http://www.juegosdb.com;juegosdb",
            "Juegos;Meristation;Revista de videojuegos, trucos y guías en español;http://meristation.as.com/;meristation",
            "Juegos;Vandal;PlayStation, Xbox, Wii, Nintendo DS;http://www.vandal.net;vandal",
            "Juegos;Vida Extra;Consolas y videojuegos;http://www.vidaextra.com;vidaextra",
            "Local;Abc de Sevilla;Andalucía;http://sevilla.abc.es/;abcdesevilla",
            "Local;Aguaita;Cataluña;http://www.aguaita.cat;aguaita",
            "Local;Alerta;Cantabria;http://www.eldiarioalerta.com/;eldiarioalerta",
            "Local;Andalucia Informacion;Andalucía;http://andaluciainformacion.es;andaluciainformacion",
            "Local;Ara;Cataluña;http://www.ara.cat/;aranew",
            "Local;Aragon Tv;Aragón;http://www.aragontelevision.es;aragontelevision",
            "Local;Atlantico;Galicia;http://www.atlantico.net;atlantico",
            "Local;Avila Red;Castilla y León;https://avilared.com;avilared",
            "Local;Avui;Cataluña;http://www.elpuntavui.cat/;avui",
            "Local;Barcelona Noticies;Cataluña;http://www.barcelonanoticies.com;barcelonanoticies",
            "Local;Berria;País Vasco;http://www.berria.eus/;berrianew",
            "Local;Blanes al dia;Cataluña;http://www.blanesaldia.com;blanesaldia",
            "Local;CanalSur;Andalucía;http://www.canalsur.es;canalsur",
            "Local;Canarias 24horas;Canarias;http://www.canarias24horas.com;canarias24horas",
            "Local;Canarias7;Canarias;http://www.canarias7.es;canarias7",
            "Local;Cantabria Liberal;Cantabria;http://www.cantabrialiberal.com/;cantabrialiberalnew",
            "Local;Cartagena Diario;Murcia;http://cartagenadiario.es/;cartagenadiarionew",
            "Local;Cataluña Diari;Cataluña;https://catalunyadiari.com/;catalunyadiari",
            "Local;Cataluña Press;Cataluña;https://www.catalunyapress.cat/;catalunyapressnew",
            "Local;CCMA;Cataluña;http://www.ccma.cat/;ccmanew",
            "Local;Cronica Global;Cataluña;http://cronicaglobal.elespanol.com;cronicaglobal",
            "Local;DBalears;Baleares;http://dbalears.cat/;dbalearsnew",
            "Local;DClm;Castilla la Mancha;http://dclm.es/;dclm",
            "Local;Deia;País Vasco;http://www.deia.com/;deianew",
            "Local;DelCamp;Cataluña;http://delcamp.cat;delcamp",
            "Local;Diari Andorra;Andorra;http://www.diariandorra.ad/;diariandorranew",
            "Local;Diari de Girona;Cataluña;http://www.diaridegirona.cat;diaridegirona",
            "Local;Diari de Tarragona;Cataluña;http://www.diaridetarragona.com;diaridetarragona",
            "Local;Diari Sabadell;Cataluña;http://www.diaridesabadell.com/;diaridesabadellnew",
            "Local;Diari Terrassa;Cataluña;http://www.diarideterrassa.es/;diarideterrassanew",
            "Local;Diario Aragones;Aragón;http://www.diarioaragones.com;diarioaragones",
            "Local;Diario Córdoba;Andalucía;http://www.diariocordoba.com;diariocordoba",
            "Local;Diario de Almeria;Andalucía;http://www.diariodealmeria.es;diariodealmeria",
            "Local;Diario de Avila;Castilla y León;http://www.diariodeavila.es;diariodeavila",
            "Local;Diario de Avisos;Canarias;http://diariodeavisos.elespanol.com/;diariodeavisos",
            "Local;Diario de Boadilla;Comunidad de Madrid;http://www.diariodeboadilla.es/;diariodeboadillanew",
            "Local;Diario de Burgos;Castilla y León;http://www.diariodeburgos.es;diariodeburgos",
            "Local;Diario de Ferrol;Galicia;http://www.diariodeferrol.com/;diariodeferrolnew",
            "Local;Diario de Ibiza;Baleares;http://www.diariodeibiza.es;diariodeibiza",
            "Local;Diario de Jerez;Andalucía;http://www.diariodejerez.com;diariodejerez",
            "Local;Diario de León;Castilla y León;http://www.diariodeleon.es;diariodeleon",
            "Local;Diario de Mallorca;Baleares;http://www.diariodemallorca.com;diariodemallorca",
            "Local;Diario de Navarra;Navarra;http://www.diariodenavarra.es;diariodenavarra",
            "Local;Diario de Pontevedra;Galicia;http://diariodepontevedra.galiciae.com/;diariodepontevedra",
            "Local;Diario de Pozuelo;Comunidad de Madrid;http://www.diariodepozuelo.es/;diariodepozuelonew",
            "Local;Diario de Sevilla;Andalucía;http://www.diariodesevilla.com;diariodesevilla",
            "Local;Diario de Teruel;Aragón;http://www.diariodeteruel.es;diariodeteruel",
            "Local;Diario de Valladolid;Castilla y León;http://www.diariodevalladolid.es/;diariodevalladolid",
            "Local;Diario del Altoaragon;Aragón;http://www.diariodelaltoaragon.es;diariodelaltoaragon",
            "Local;Diario Información;Comunidad Valenciana;http://www.diarioinformacion.com;diarioinformacion",
            "Local;Diario Jaén;Andalucía;http://www.diariojaen.es;diariojaen",
            "Local;Diario Palentino;Castilla y León;http://www.diariopalentino.es;diariopalentino",
            "Local;Diario Sur;Andalucía;http://www.diariosur.es;diariosur",
            "Local;Diario bahia de Cadiz;Andalucía;http://www.diariobahiadecadiz.com;diariobahiadecadiz",
            "Local;Digital Extremadura;Extremadura;http://digitalextremadura.com/;digitalextremaduranew",
            "Local;Digital Sevilla;Andalucía;https://digitalsevilla.com/;digitalsevilla",
            "Local;Directa;Cataluña;http://directa.cat;directa",
            "Local;Dontstop Madrid;Comunidad de Madrid;http://www.dontstopmadrid.com;dontstopmadrid",
            "Local;Eitb;PaísVasco;http://www.eitb.eus/;eitb",
            "Local;El Adelantado;Castilla y León;http://www.eladelantado.com;eladelantado",
            "Local;El Comercio Digital;Asturias;http://www.elcomercio.es;elcomerciodigital",
            "Local;El Correo de Andalucía;Andalucía;http://elcorreoweb.es;correoandalucia",
            "Local;El Correo de Burgos;Castilla y León;http://www.elcorreodeburgos.com/;elcorreodeburgos",
            "Local;El Correo Gallego;Galicia;http://www.elcorreogallego.es/;elcorreogallego",
            "Local;El Correo;País Vasco;http://www.elcorreo.com/;elcorreonew",
            "Local;El dia de Cordoba;Andalucía;http://www.eldiadecordoba.es;eldiadecordoba",
            "Local;El dia de Zamora;Castilla y León;http://eldiadezamora.es/;eldiadezamora",
            "Local;El dia;Canarias;http://www.eldia.es;eldia",
            "Local;El Diario de Canarias;Canarias;https://www.eldiariodecanarias.com/;eldiariodecanarias",
            "Local;El diario Montanes;Cantabria;http://www.eldiariomontanes.es;eldiariomontanes",
            "Local;El diario Vasco;País Vasco;http://www.diariovasco.com;diariovasco",
            "Local;El faro del Guadarrama;Comunidad de Madrid;http://www.elfarodelguadarrama.com/;elfarodelguadarramanew",
            "Local;El faro digital;Ceuta y Melilla;http://elfarodeceuta.es/;elfarodigital",
            "Local;El Hierro digital;Canarias;http://www.elhierrodigital.es;elhierrodigital",
            "Local;El ideal Gallego;Galicia;http://www.elidealgallego.com/;elidealgallegonew",
            "Local;El Mon;Cataluña;http://elmon.cat/;monnew",
            "Local;El Nacional;Cataluña;http://www.elnacional.cat;elnacionalcat",
            "Local;El Norte de Castilla;Castilla y León;http://www.elnortedecastilla.es;nortecastilla",
            "Local;El periodico de Aragon;Aragón;http://www.elperiodicodearagon.com;elperiodicodearagon",
            "Local;El periodico Extremadura;Extremadura;http://www.elperiodicoextremadura.com;elperiodicoextremadura",
            "Local;El periodico Mediterraneo;Comunidad Valenciana;http://www.elperiodicomediterraneo.com;elperiodicomediterraneo",
            "Local;El periodico;Cataluña;http://www.elperiodico.com;elperiodico",
            "Local;El progreso;Galicia;http://elprogreso.galiciae.com/;elprogresonew",
            "Local;El pueblo de Ceuta;Ceuta y Melilla;http://elpueblodeceuta.es/;elpueblodeceutanew",
            "Local;El Ripolles;Cataluña;http://www.elripolles.com;elripolles",
            "Local;El 3devuit;Cataluña;http://www.el3devuit.cat/;eldevuitnew",
            "Local;El 9nou;Cataluña;http://www.el9nou.cat/;elnounew",
            "Local;El diario Cantabria;Cantabria;http://www.eldiariocantabria.es;eldiariocantabria",
            "Local;E Noticies;Cataluña;http://www.e-noticies.cat;enoticies",
            "Local;Es Diari;Baleares;http://www.esdiari.com/;esdiarinew",
            "Local;Espacio Madrid;Comunidad de Madrid;http://www.espaciomadrid.es;espaciomadrid",
            "Local;EuropaSur;Andalucía;http://www.europasur.es;europasur",
            "Local;Extremadura Tv;Extremadura;http://canalextremadura.es;canalextremadura",
            "Local;Faro de Vigo;Galicia;http://www.farodevigo.es/;farodevigo",
            "Local;Fuenlabrada Noticias;Comunidad de Madrid;http://fuenlabradanoticias.com;fuenlabradanoticias",
            "Local;Galicia Confidencial;Galicia;http://www.galiciaconfidencial.com;galiciaconfidencial",
            "Local;Galiciae;Galicia;http://galiciae.com;galiciae",
            "Local;Gara Naiz;País Vasco;http://www.naiz.eus/;naiznew",
            "Local;Gente Digital;Comunidad de Madrid;http://www.gentedigital.es/;gentedigital",
            "Local;Girona Noticies;Cataluña;http://www.gironanoticies.com;gironanoticies",
            "Local;Granada Hoy;Andalucía;http://www.granadahoy.com/;granadahoynew",
            "Local;Granada Digital;Andalucía;http://www.granadadigital.es;granadadigital",
            "Local;Heraldo;Aragón;http://www.heraldo.es;heraldo",
            "Local;Heraldo de Soria;Castilla y León;http://www.heraldodiariodesoria.es;heraldodesoria",
            "Local;Hora Jaen;Andalucía;http://horajaen.com;horajaen",
            "Local;Hoy;Extremadura;http://www.hoy.es;hoy",
            "Local;Huelva Informacion;Andalucía;http://www.huelvainformacion.es;huelvainformacion",
            "Local;Huelva 24;Andalucía;http://huelva24.com;huelvacuatro",
            "Local;Ideal;Andalucía;http://www.ideal.es;ideal",
            "Local;La Cerca;Castilla la Mancha;http://www.lacerca.com;lacerca",
            "Local;La Comarca;Aragón;http://www.lacomarca.net;lacomarca",
            "Local;La Cronica Badajoz;Extremadura;http://www.lacronicabadajoz.com/;lacronicabadajoznew",
            "Local;La Cronica;Castilla la Mancha;http://www.lacronica.net;lacronica",
            "Local;La Gaceta de Salamanca;Castilla y León;http://www.lagacetadesalamanca.es;lagacetadesalamanca",
            "Local;La Manyana;Cataluña;http://www.lamanyana.cat/;lamanyana",
            "Local;La nueva Crónica;Castilla y León;https://www.lanuevacronica.com/;lanuevacronica",
            "Local;La nueva Espana;Asturias;http://www.lne.es/;lanuevaespana",
            "Local;La opinion Coruna;Galicia;http://www.laopinioncoruna.es/;laopinioncorunanew",
            "Local;La opinion de malaga;Andalucía;http://www.laopiniondemalaga.es;laopiniondemalaga",
            "Local;La opinion de Murcia;Murcia;http://www.laopiniondemurcia.es/;laopiniondemurcianew",
            "Local;La opinion de Zamora;Castilla y León;http://www.laopiniondezamora.es;laopiniondezamora",
            "Local;La Provincia;Canarias;http://www.laprovincia.es/;laprovincianew",
            "Local;La Region;Galicia;http://www.laregion.es/;laregionnew",
            "Local;La Republica;Comunidad de Madrid;https://larepublica.es;larepublica",
            "Local;La Rioja;La Rioja;http://www.larioja.com;larioja",
            "Local;La tribuna de Albacete;Castilla la Mancha;http://www.latribunadealbacete.es;latribunadealbacete",
            "Local;La tribuna de Ciudadreal;Castilla la Mancha;http://www.latribunadeciudadreal.es;latribunadeciudadreal",
            "Local;La tribuna de Toledo;Castilla la Mancha;http://www.latribunadetoledo.es;latribunadetoledo",
            "Local;La Verdad;Murcia;http://www.laverdad.es;laverdad",
            "Local;La voz de Almeria;Andalucía;http://www.lavozdealmeria.com;lavozdealmeria",
            "Local;La voz de Asturias;Asturias;http://www.lavozdeasturias.es/;lavozdeasturiasnew",
            "Local;La voz de Galicia;Galicia;http://www.lavozdegalicia.com;lavozdegalicia",
            "Local;La voz de LaPalma;Canarias;http://www.lavozdelapalma.com/;lavozdelapalmanew",
            "Local;La voz de Lanzarote;Canarias;http://www.lavozdelanzarote.com;lavozdelanzarote",
            "Local;La voz de Talavera;Castilla la Mancha;http://www.lavozdetalavera.com;lavozdetalavera",
            "Local;Lanza Digital;Castilla la Mancha;http://www.lanzadigital.com;lanzadigital",
            "Local;Las Provincias;Comunidad Valenciana;http://www.lasprovincias.es;lasprovincias",
            "Local;LaveUpv;Comunidad Valenciana;http://www.laveupv.com/;laveupvnew",
            "Local;Leonoticias;Castilla y León;http://www.leonoticias.com;leonoticias",
            "Local;Levante-emv;Comunidad Valenciana;http://www.levante-emv.com/;levanteemv",
            "Local;Liberal de Castilla;Castilla la Mancha;http://www.liberaldecastilla.com;liberaldecastilla",
            "Local;Lleida Noticies;Cataluña;http://www.lleidanoticies.com;lleidanoticies",
            "Local;MadriDiario;Comunidad de Madrid;http://www.madridiario.es/;madridiarionew",
            "Local;Madrid Actual;Comunidad de Madrid;http://www.madridactual.es;madridactual",
            "Local;Madrid Press;Comunidad de Madrid;http://madridpress.com;madridpress",
            "Local;Malaga Hoy;Andalucía;http://www.malagahoy.es/;malagahoynew",
            "Local;Malagactualidad;Andalucía;http://malagactualidad.es;malagactualidad",
            "Local;Mallorca Diario;Baleares;http://www.mallorcadiario.com;mallorcadiario",
            "Local;Mancha Informacion;Castilla la Mancha;http://manchainformacion.com;manchainformacion",
            "Local;Medios Riojanos;La Rioja;http://mediosriojanos.com/;mediosriojanosnew",
            "Local;Mediterraneo Digital;Cataluña;http://www.mediterraneodigital.com;mediterraneodigital",
            "Local;Melilla Hoy;Ceuta y Melilla;http://www.melillahoy.es;melillahoy",
            "Local;Menorca;Baleares;http://www.menorca.info;menorcainfo",
            "Local;Mostoles al dia;Comunidad de Madrid;http://www.mostolesaldia.com/;mostolesaldianew",
            "Local;Murcia Diario;Murcia;http://www.murciadiario.com;murciadiario",
            "Local;Nacio Digital;Cataluña;http://www.naciodigital.cat/;naciodigitalnew",
            "Local;Noticias de Alava;País Vasco;http://www.noticiasdealava.com;noticiasdealava",
            "Local;Noticias de Gipuzkoa;País Vasco;http://www.noticiasdegipuzkoa.com/;noticiasdegipuzkoanew",
            "Local;Noticias de Navarra;Navarra;http://www.noticiasdenavarra.com/;noticiasdenavarranew",
            "Local;NoticiasCV;Comunidad Valenciana;http://www.noticiascv.com;noticiascv",
            "Local;Nueva Alcarria;Castilla la Mancha;http://nuevaalcarria.com/;nuevaalcarrianew",
            "Local;Pamplona Actual;Navarra;http://pamplonaactual.com;pamplonaactual",
            "Local;Periodico de Ibiza;Baleares;https://periodicodeibiza.es;periodicodeibiza",
            "Local;Regio7;Cataluña;http://www.regio7.cat/;regio7new",
            "Local;RtPa;Asturias;http://www.rtpa.es;rtpa",
            "Local;RtvCM;Castilla la Mancha;http://www.cmmedia.es/;rtvcm",
            "Local;Salamanca 24horas;Castilla y León;http://www.salamanca24horas.com;salamanca24horas",
            "Local;Segovia Audaz;Castilla y León;http://segoviaudaz.es/;segoviaudaz",
            "Local;Segre;Cataluña;http://www.segre.com/;segrenew",
            "Local;Soria Noticias;Castilla y León;http://sorianoticias.com/;sorianoticias",
            "Local;Telemadrid;Comunidad de Madrid;http://www.telemadrid.es;telemadrid",
            "Local;TelePrensa;Canarias;http://www.teleprensa.com/es;teleprensa",
            "Local;Tv3;Cataluña;http://www.tv3.cat;tv3",
            "Local;Tvg;Galicia;http://www.crtvg.es;crtvg",
            "Local;Ultima Hora;Baleares;http://www.ultimahora.es;ultimahora",
            "Local;Valencia Plaza;Comunidad Valenciana;http://valenciaplaza.com/;valenciaplazanew",
            "Local;Vallecas;Comunidad de Madrid;http://vallecas.com/;vallecasnew",
            "Local;Vanguardia de Sevilla;Andalucía;http://www.vanguardiadesevilla.com;vanguardiadesevilla",
            "Local;Vigoe;Galicia;https://www.vigoe.es;vigoe",
            "Local;VilaWeb;Cataluña;https://www.vilaweb.cat/;vilaweb",
            "Local;Zeitung;Baleares;http://www.mallorcazeitung.es/;mallorcazeitung",
            "Moda;Cosmopolitan;Moda, belleza, salud, amor y sexo;http://www.cosmopolitan.es/;cosmopolitan",
            "Moda;Elle;Encuentra lo último en tendencias y todo el glamour;http://www.elle.es;elle",
            "Moda;Fashion United;Noticias de moda en españa;https://fashionunited.es/;fashionunited",
            "Moda;GQ;Moda masculina, artículos y reportajes;http://www.revistagq.com;gq",
            "Moda;HarpersBazaar;Moda y Belleza;https://www.harpersbazaar.com/es/;harpersbazaar",
            "Moda;Marie Claire;Últimas tendencias de moda y belleza;http://www.marie-claire.es;marieclaire",
            "Moda;Mens Health;Consejos de ejercicios y salud para hombres;http://www.menshealth.es;menshealth",
            "Moda;Mia;Consejos útiles;https://www.miarevista.es/;mia",
            "Moda;Mujer Hoy;Moda, belleza, corazón;http://www.mujerhoy.com;mujerhoy",
            "Moda;Smoda;Moda, tendencias, belleza;https://smoda.elpais.com/;smoda",
            "Moda;Telva;Lo último en moda;http://www.telva.com/;telva",
            "Moda;Vanity Fair;Magazine;http://www.revistavanityfair.es;vanityfaire",
            "Moda;Vogue;Moda y Belleza;http://www.vogue.es;vogue",
            "Moda;Woman;Lo último en moda, belleza, tendencias;https://www.woman.es/;woman",
            "Moda;Yodona;Actualidad, belleza, moda;http://www.elmundo.es/yodona/;yodona",
            "Moda;Zeleb;Moda y entretenimiento;http://www.zeleb.es/showbizz-daily-pages/es;zeleb",
            "Motor;Autobild;Actualidad, historia del motor y catálogo de coches;http://www.autobild.es;autobild",
            "Motor;Autopista;Revista de coches y noticias del motor;http://www.autopista.es/;autopista",
            "Motor;CarAndDriver;Toda la actualidad de la fórmula1;http://www.caranddriver.es/;caranddriverf1",
            "Motor;F1aldia;Todas las noticias de fórmula1;http://www.f1aldia.com;f1aldia",
            "Motor;Formula1;Web oficial de Fórmula1;http://formula1.com;f1",
            "Motor;HighMotor;Noticias del motor;http://www.highmotor.com/;highmotor",
            "Motor;Km77;Noticias, precios de coches, pruebas de automoviles;http://www.km77.com;km77",
            "Motor;MotoGP;Web oficial de MotoGP;http://www.motogp.com/es;motogp",
            "Motor;Motor;Novedades del mundo del motor;http://www.motor.es/;motores",
            "Motor;MotorPasion;Coches y actualidad del motor;http://www.motorpasion.com/;motorpasion",
            "Motor;SoyMotor;Toda la actualidad de la fórmula 1;http://soymotor.com/;laf1",
            "Motor;TopGear;Programa de éxito internacional, dedicado al mundo del motor;https://www.topgear.com;topgear",
            "Motor;Alfaromeo;Web oficial de la marca;http://www.alfaromeo.es;alfaromeo",
            "Motor;Audi;Web oficial de la marca;http://www.audi.es;audi",
            "Motor;Bentley;Web oficial de la marca;http://www.bentleymotors.com;bentley",
            "Motor;Bmw;Web oficial de la marca;http://www.bmw.es;bmw",
            "Motor;Chrysler;Web oficial de la marca;http://www.chrysler.es;chrysler",
            "Motor;Citroen;Web oficial de la marca;http://www.citroen.es;citroen",
            "Motor;Ferrari;Web oficial de la marca;http://www.ferrari.com;ferrari",
            "Motor;Fiat;Web oficial de la marca;http://www.fiat.es;fiat",
            "Motor;Ford;Web oficial de la marca;http://www.ford.es;ford",
            "Motor;Honda;Web oficial de la marca;http://www.honda.es;honda",
            "Motor;Hyundai;Web oficial de la marca;http://www.hyundai.es;hyundai",
            "Motor;Infiniti;Web oficial de la marca;http://www.infiniti.es;infiniti",
            "Motor;Kia;Web oficial de la marca;http://www.kia.es;kia",
            "Motor;Lancia;Web oficial de la marca;http://www.lancia.es;lancia",
            "Motor;Land rover;Web oficial de la marca;http://www.landrover.es;landrover",
            "Motor;Lexus;Web oficial de la marca;http://www.lexus.com;lexus",
            "Motor;Mazda;Web oficial de la marca;http://www.mazda.es;mazda",
            "Motor;Mercedes;Web oficial de la marca;http://www.mercedes-benz.es;mercedes",
            "Motor;Mitsubishi;Web oficial de la marca;http://www.mitsubishi-motors.es;mitsubishi",
            "Motor;Nissan;Web oficial de la marca;http://www.nissan.es;nissan",
            "Motor;Opel;Web oficial de la marca;http://www.opel.es;opel",
            "Motor;Peugeot;Web oficial de la marca;http://www.peugeot.es;peugeot",
            "Motor;Renault;Web oficial de la marca;http://www.renault.es;renault",
            "Motor;Seat;Web oficial de la marca;http://www.seat.es;seat",
            "Motor;Skoda;Web oficial de la marca;http://www.skoda.es;skoda",
            "Motor;Ssangyong;Web oficial de la marca;http://www.ssangyong.es;ssangyong",
            "Motor;Subaru;Web oficial de la marca;http://www.subaru.es;subaru",
            "Motor;Toyota;Web oficial de la marca;http://www.toyota.es;toyota",
            "Motor;Volkswagen;Web oficial de la marca;http://www.volkswagen.es;volkswagen",
            "Motor;Volvo;Web oficial de la marca;http://www.volvocars.com/es;volvo",
            "Nacional;20minutos;Última hora, local, en españa y el mundo.;http://m.20minutos.es;minutos",
            "Nacional;Abc;Noticias de España y del mundo;http://www.abc.es;abc",
            "Nacional;Diario Critico;La otra cara de la noticias;http://www.diariocritico.com;diariocritico",
            "Nacional;Efe;Agencia de noticias;https://efe.com;efenew",
            "Nacional;El Confidencial;El diario de los lectores influyentes;http://www.elconfidencial.com/;elconfidencial",
            "Nacional;El Diario;Periodismo a pesar de todo;http://www.eldiario.es;eldiario",
            "Nacional;El Español;Periódico digital independiente;http://www.elespanol.com;elespanol",
            "Nacional;El Imparcial;Diario liberal e independiente;http://www.elimparcial.es;elimparcial",
            "Nacional;El Independiente;Noticias;http://www.elindependiente.com;elindependiente",
            "Nacional;El Mundo;Noticias - líder de información;https://www.elmundo.es/;elmundo",
            "Nacional;El Pais;Noticias - el periódico global en español;http://elpais.com/;elpais",
            "Nacional;El Plural;Periódico digital progresista;https://www.elplural.com/;elplural",
            "Nacional;EsDiario;Información para decidir;https://www.esdiario.com/;esdiario",
            "Nacional;Estrella Digital;El primer diario digital en español;http://www.estrelladigital.es;estrelladigital",
            "Nacional;EuroNews;Actualidad internacional con punto de vista europeo;http://es.euronews.com/;euronewsnew",
            "Nacional;EuropaPress;Agencia europea de prensa, noticias e información de actualidad;http://www.europapress.es;europapress",
            "Nacional;Huffington Post;Noticias Huffington Post;http://www.huffingtonpost.es;huffingtonpost",
            "Nacional;InfoLibre;Información libre e independiente;http://www.infolibre.es/;infolibrenew",
            "Nacional;La Gaceta;Diario de información y análisis;http://gaceta.es/;lagacetanew",
            "Nacional;La Informacion;Noticias de actualidad, que está pasando y que va a pasar;http://www.lainformacion.com;lainformacion",
            "Nacional;La Razon;Noticias - edición digital;http://www.larazon.es;larazon",
            "Nacional;La Vanguardia;Noticias y última hora en Cataluña, españa y el mundo;http://www.lavanguardia.com/;lavanguardia",
            "Nacional;Libertad Digital;Noticias, última hora, opinión de España y el mundo;http://libertaddigital.com;libertaddigital",
            "Nacional;Maldita;Periodismo para que no te la cuelen;https://maldita.es/;maldita",
            "Nacional;Meneame;Comenta las noticias, día a día;https://meneame.net;meneame",
            "Nacional;Nius;Noticias, informarción y última hora;https://www.niusdiario.es/;nius",
            "Nacional;Msn Noticias;Últimas noticias;https://msn.com/es-es/;msn",
            "Nacional;Okdiario;El sitio de los inconformistas;https://okdiario.com/;okdiario",
            "Nacional;Periodista Digital;Toda la actualidad;http://www.periodistadigital.com;periodistadigital",
            "Nacional;Portadas Prensa;Todas las portadas de la prensa;http://kiosko.net/es;kiosko",
            "Nacional;PostDigital;Desde una perspectiva independiente;http://postdigital.es;postdigital",
            "Nacional;Publico;Noticias;http://publico.es;publico",
            "Nacional;Reuters;Ultimas noticias;http://es.reuters.com/;reuters",
            "Nacional;Qué!;Noticias, última hora;http://www.que.es;que",
            "Nacional;Voz Populi;El valor de ser libres y fiables;http://vozpopuli.com;vozpopuli",
            "Ocio;Asco de vida;Lugar donde puedes desahorgarte y contar lo que te ha fastidiado;http://www.ascodevida.com;ascodevida",
            "Ocio;Aplausos;Noticias del mundo del toro;http://www.aplausos.es;aplausos",
            "Ocio;Cierra por fuera;Agenda cultural y de ocio;http://www.cierraporfuera.com/;cierraporfuera",
            "Ocio;Cuanta Razon;Era necesario plasmarlo en un cartel;http://www.cuantarazon.com;cuantarazon",
            "Ocio;El Coto de Caza;Revista de caza;https://www.cazavision.com/;elcotodecaza",
            "Ocio;El mundo Today;Noticias con humor;http://www.elmundotoday.com;elmundotoday",
            "Ocio;Esquire;Actualidad;https://www.esquire.com/es/;esquire",
            "Ocio;Foro Coches;Foro sobre coches y más cosas;http://forocoches.com/foro/;forocoches",
            "Ocio;Jara y Sedal;Revista de pesca;http://revistajaraysedal.es;jaraysedal",
            "Ocio;Jardineria;Plantas y Flores;https://jardineriaplantasyflores.com/;jardinew",
            "Ocio;Mundo Gato;Todo sobre los gatos;http://www.elmundodelgato.com/;gatonew",
            "Ocio;Mundo Perro;Todo sobre los perros;http://www.elmundodelperro.net/;perronew",
            "Ocio;Mundo Toro;Portal de toros y toreros;http://www.mundotoro.com;mundotoro",
            "Ocio;Muy Interesante;Innovación, noticias interesantes;http://www.muyinteresante.es;muyinteresante",
            "Ocio;Papel en blanco;Blog literario;http://www.papelenblanco.com;papelenblanco",
            "Ocio;Peque Ocio;Actividades para niños;http://www.pequeocio.com;pequeocio",
            "Ocio;Quo;Ciencia, naturaleza, tecnología, salud y curiosidades - Quo;http://www.quo.es;quo",
            "Ocio;Xakata Foto;Blog de fotografía;http://www.xatakafoto.com;xakatafoto",
            "Padres;Charhadas;Ocio, Viajes, Compras para padres;http://charhadas.com/;charhadas",
            "Padres;Deco Peques;Decoración infantil;http://www.decopeques.com/;decopeques",
            "Padres;E Lactancia;Compatibilidad en la lactancia;http://www.e-lactancia.org/;elactancia",
            "Padres;Educación;Ministerio de educación;http://www.educacionyfp.gob.es/portada.html;educacion",
            "Padres;Enfemenino;Moda, belleza, tendencias, foro;http://www.enfemenino.com;enfemenino",
            "Padres;Guia Infantil;Bebés, niños y embarazo. Revista para padres madres y embarazadas.;http://www.guiainfantil.com;guiainfantil",
            "Padres;Mi bebe y yo;Embarazo, parto, bebés, lactancia y niños;http://www.mibebeyyo.com;mibebeyyo",
            "Padres;SaposYprincesas;Padres, actividades, etc ...;https://saposyprincesas.elmundo.es/;saposyprincesas",
            "Padres;Ser Padres;Guías, consejos, familia;http://www.serpadres.es;serpadres",
            "Tecnología;ActualidadIphone;Todo sobre el mundo iphone;http://www.actualidadiphone.com/;actualidadiphone",
            "Tecnología;Andro4all;Lo último en android;http://andro4all.com/;andronew",
            "Tecnología;Androidsis;Android en español;http://www.androidsis.com/;androidsis",
            "Tecnología;AdslZone;Tecnología, adsl y cable;http://www.adslzone.net;adslzone",
            "Tecnología;Channel Biz;Toda la información sobre el canal de distribución TIC;http://www.channelbiz.es;channelbiz",
            "Tecnología;Cnet;Noticias, análisis, precios, comparaciones;http://www.cnet.com/es/;cnetnew",
            "Tecnología;Computing;Noticias, entrevistas, casos de éxito;http://www.computing.es;computing",
            "Tecnología;Computer Hoy;Todo sobre tecnología;http://computerhoy.com/;computerhoynew",
            "Tecnología;ElAndroideLibre;Todo sobre el mundo android;https://elandroidelibre.elespanol.com/;elandroidelibre",
            "Tecnología;EnGadget;Noticias sobre gadget y tecnología;http://es.engadget.com/;engadget",
            "Tecnología;EnriqueDans;Blog;https://www.enriquedans.com/;enriquenew",
            "Tecnología;Gizmodo;Ultimas noticias en tecnología;http://es.gizmodo.com/;gizmodo",
            "Tecnología;Gsmspain;Noticias y foros de teléfonos móviles;http://www.gsmspain.com/;gsmspain",
            "Tecnología;HiperTextual;Noticias de tecnología;https://hipertextual.com/;alt1040",
            "Tecnología;InfoSpyware;Últimas noticias, trucos, sobre virus, malware;http://www.infospyware.com;infospyware",
            "Tecnología;InterEmpresas;Informática y comunicaciones;https://www.interempresas.net/TIC/Articulos/Actualidad/;comunicacioneshoy",
            "Tecnología;Itespresso;Pymes, Start-Ups y Nuevas Tecnologías;http://www.itespresso.es;itespresso",
            "Tecnología;Muy Interesante;Innovación, noticias interesantes;http://www.muyinteresante.es;muyinteresante",
            "Tecnología;Quo;Ciencia, naturaleza, tecnología, salud y curiosidades - Quo;http://www.quo.es;quo",
            "Tecnología;Wwhatsnew;Aplicaciones, marketing y noticias en la web;http://wwwhatsnew.com;wwwhatsnew",
            "Tecnología;Tendencias21;Noticias de ciencia;https://tendencias21.levante-emv.com/;tendencias21",
            "Tecnología;Xataka;Actualidad tecnológica, móvil ...;http://xataka.com;xataka",
            "Viajes;El Viajero;Lugares, noticias, destinos;http://elviajero.elpais.com;elpais",
            "Viajes;Los Viajeros;Comparte tus experiencias;http://www.losviajeros.com;losviajeros",
            "Viajes;Ocho Leguas;Noticias, destinos, curiosidades;http://www.elmundo.es/viajes.html;ocholeguas",
            "Viajes;Traveler;Revista de viajes;http://traveler.es/;travelernew",
            "Viajes;Trip Advisor;Comparte opiniones de tus viajes;http://www.tripadvisor.es;tripadvisor",
            "Viajes;Viajar;Revista de viajes;https://viajar.elperiodico.com/;viajar"

    };



    /**
     * Scratch arrays for splitting. linea holds the fields of the catalogue record being tested,
     * and tipo1 holds the parts of the stored category value, of which only the first is used.
     */
    String [] linea = new String [] {""};
    String [] tipo1 = new String [] {""};

    /**
     * Accumulates the matching records joined by a five-semicolon separator. A single semicolon
     * cannot serve as that separator, because it already divides the fields inside each record.
     */
    String linea1 = "";
    ImageView c1;
    /**
     * Header text view that shows the category name. ImageAdapter.getView declares locals named c1
     * and c2 for row views, and these hide the fields inside that method.
     */
    TextView c2;
    /**
     * Banner view from the Google Mobile Ads library, loaded at the end of onCreate.
     */
    private AdView adView;


    /**
     * The order of steps matters. The window feature is requested, the layout is set and p is
     * built from the category. Only then is the adapter attached and the saved position read and
     * blanked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kioskoresultados);

        // Any exception while sizing or applying the padding, such as a missing background view,
        // is swallowed. The screen still opens, just without the extra margins.
        try
        {
            // En API 35 o superior se aplica un margen para la barra de estado
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            {
                // Obtenemos la altura real de la barra de estado mediante el ID del sistema
                int statusBarHeight = 0;
                // getIdentifier returns 0 when the platform has no resource by this name, which
                // sends control to the fallback branch.
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // When the resource is missing, the fallback multiplies a fixed base by the density
                // and rounds down. For example, on API 35 with density 3.0 this gives 60 * 3.0 + 0.5 =
                // 180.5, truncated to 180 pixels. From API 36 the base is 140.
                if (resourceId > 0)
                {
                    // Converts the platform dimension to whole pixels for the current screen
                    // density.
                    statusBarHeight = getResources().getDimensionPixelSize(resourceId);
                }
                else
                {
                    // Si no se encuentra el recurso, usamos un valor por defecto aproximado
                    statusBarHeight = (int) (((Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) ? 140 : 60) * getResources().getDisplayMetrics().density + 0.5f);
                }

                // Aplicamos el padding a la vista con id=background
                View contentBase = findViewById(R.id.background);

                // The same height is used as both top and bottom padding, with none at the sides,
                // and it replaces any padding the layout gave this view.
                contentBase.setPadding(0, statusBarHeight, 0, statusBarHeight);
            }
        }
        catch (Exception e)
        {
            // No se hace nada
        }

        // The category value is written by another screen. Only its text before the first
        // semicolon is used as the category name.
        SharedPreferences userDetails = getSharedPreferences("KioskoInfo", MODE_PRIVATE);
        String tipo = userDetails.getString("tipo", "");

        // When the text has no semicolon, split returns the whole value as tipo1[0], so the
        // comparison below still has one element to use.
        tipo1 = tipo.split(";");

        // Linear scan of the whole catalogue. Matches keep their catalogue order, so the list
        // shows them in the order they are written in p1.
        for (int i = 0; i < p1.length; i++)
        {
            linea=p1[i].split(";");
            // The comparison is exact and case-sensitive, so the stored category must match field
            // 0 with the same accents and capitals, for example "Economía" and not "Economia".
            if (linea[0].equals(tipo1[0]))
            {
                // Each match is followed by the separator, so the accumulated string ends with one
                // trailing separator.
                linea1=linea1+p1[i]+";;;;;";
            }
        }


        // String.split drops trailing empty strings, so the final separator adds no blank row.
        // Example: with category "Bodas", two records match and linea1 becomes first record,
        // separator, second record, separator. p then gets exactly two elements.
        p=linea1.split(";;;;;");

        c2=findViewById(R.id.descripcion);
        // Shows the category name as the screen heading.
        c2.setText(tipo1[0]);


        // The back button listener starts Kiosko.
        button1 = this.findViewById(R.id.volver);
        button1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent myIntent = new Intent();
                myIntent.setClass(KioskoResultados.this, Kiosko.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if Kiosko is already in the task, the activities
                // above it, including this one, are finished instead of a new copy being stacked
                // on top.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });



        // Same pattern as the back button, but the target is Inicio, so everything above an
        // existing Inicio in the task is cleared.
        button2 = this.findViewById(R.id.irainicio);
        button2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                Intent myIntent = new Intent();
                myIntent.setClass(KioskoResultados.this, Inicio.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
            }
        });


        grid_main = findViewById(R.id.listado);
        // The adapter reads p on every call, so p must already hold the filtered records at this
        // point.
        grid_main.setAdapter(new ImageAdapter(this));

        // Saves the tapped row index before leaving, so the next onCreate of this screen can
        // scroll back to it.
        grid_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Guardar posicion actual
                userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
                editlista = userDetailsLista.edit();
                // clear() empties the whole ListaPosicion file in the same commit, so "posicion"
                // is its only key afterwards.
                editlista.clear();
                editlista.putString("posicion",Integer.toString(position));
                // commit writes synchronously, so the index is stored before the page is opened
                // and another activity starts.
                editlista.commit();

                // The position indexes p directly because the adapter builds its rows from p in
                // the same order. getItem is not used.
                cargapagina(p[position]);
            }
        });


        // A long press adds the site's record to the personal list kept under "MiKioskoInfo".
        grid_main.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // The toast appears before the save is attempted, so it also shows when the record
                // is already in the list.
                Toast.makeText(KioskoResultados.this, "Añadiendo a tú kiosko, espere por favor ...", Toast.LENGTH_SHORT).show();
                guardapagina(p[position]);
                // Returning true consumes the long press, so no ordinary click and page opening
                // follows it.
                return true;
            }
        });



// Cargar posicion Anterior
        posiciona=0;
        // Example: if the user tapped the row at position 7 and later comes back, "7" is read here
        // and parsed to 7. The list is then scrolled so that row 7 sits at the top.
        userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
        posicionguardada = userDetailsLista.getString("posicion", "");
        if (posicionguardada.equals(""))
        {
            posiciona=0;
        }
        else
        {
            // The stored text is the decimal index written by the click listener.
            posiciona=Integer.parseInt(posicionguardada);
        }


        // Position 0 is skipped because a freshly filled list already starts at its first row.
        if ( posiciona > 0 )
        {
            // Posting queues the scroll to run after onCreate returns, once the list has had a
            // chance to lay out its adapter rows.
            grid_main.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Places the row at the given index flush with the top edge of the list, at an
                    // offset of 0 pixels.
                    grid_main.setSelectionFromTop(posiciona, 0);
                }
            });
        }

        // Borrar posicion anterior
        userDetailsLista = getSharedPreferences("ListaPosicion", MODE_PRIVATE);
        // The stored index is blanked right after it is read, so it is used only once. A later
        // start of this screen with no new tap opens at the top.
        editlista = userDetailsLista.edit();
        editlista.clear();
        editlista.putString("posicion","");
        editlista.commit();


        // Anuncio de banner
        try
        {
            // Shows and loads the banner. If the view is missing or the ad library throws, the
            // exception is ignored and the screen works without the banner.
            adView = findViewById(R.id.adView);
            adView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            // A fresh request is built each time the screen is created.
            adView.loadAd(adRequest);
        }
        catch (Exception ignored)
        {
            // No se hace nada
        }

    }


    /**
     * Opens the web address of one record. The "usanavegador" preference chooses the route. Only
     * the value "2" sends the address to another app through a chooser. Any other value, including
     * an absent key, writes the address into the "NavegadorInfo" file and starts Navegador.
     */
    private void cargapagina(String opcion)
    {
        String [] contenido = new String [] {""};
        // Field 3 of the record is the web address. The other fields are not used here.
        contenido=opcion.split(";");

        SharedPreferences userDetailsNavegador = getSharedPreferences("UsarNavegadorInfo", MODE_PRIVATE);
        String navega = userDetailsNavegador.getString("usanavegador", "");

        // The comparison is on the exact string "2". A missing key returns the blank default and
        // takes the Navegador route.
        if (navega.equals("2"))
        {
            Intent intent;
            // ACTION_VIEW with the parsed address can be handled by any installed app that accepts
            // the address's scheme.
            intent = new Intent(android.content.Intent.ACTION_VIEW,  Uri.parse(contenido[3]));
            // createChooser asks the system for an app picker titled "Select Browser" instead of
            // passing the intent straight to a default handler.
            startActivity(Intent.createChooser(intent, "Select Browser"));
        }
        else
        {
            SharedPreferences userDetails = getSharedPreferences("NavegadorInfo", MODE_PRIVATE);
            SharedPreferences.Editor edit = userDetails.edit();
            // clear() removes any keys an earlier write left in this file. After the commit it
            // holds only the four keys written here.
            edit.clear();
            edit.putString("titulo", "Kiosko");
            edit.putString("colores", "11,56,97");
            edit.putString("menu", "3");
            // "pagina" carries the record's address. The other three keys are fixed values for
            // this screen.
            edit.putString("pagina", contenido[3]);
            edit.commit();


            Intent myIntent = new Intent();
            myIntent.setClass(KioskoResultados.this, Navegador.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // If Navegador is already in the task, CLEAR_TOP finishes everything above it and
            // brings it forward, instead of adding a second copy.
            startActivity(myIntent);
        }
    }



    /**
     * Appends a record to the personal list, which is stored as one string under "prensa". It uses
     * the same five-semicolon separator as p, so the stored list can be split the same way.
     */
    private void guardapagina(String opcion)  			//Añadir si no existe
    {
        SharedPreferences userDetails = getSharedPreferences("MiKioskoInfo", MODE_PRIVATE);
        String prensa = userDetails.getString("prensa", "");
        // The duplicate check is a substring search over the whole stored string. A record already
        // present is not added again, and a long press on it only shows the toast.
        if (prensa.indexOf(opcion)<0)
        {
            // Example: if the stored string holds one record and its separator, the new value is
            // that text followed by the new record and another separator. Splitting it then gives
            // two records.
            String valorguar = prensa+opcion+";;;;;";
            SharedPreferences.Editor  edit = userDetails.edit();
            // clear() drops every other key in "MiKioskoInfo" in this commit, leaving "prensa" as
            // the only key.
            edit.clear();
            edit.putString("prensa", valorguar);
            edit.commit();
        }

    }



    /**
     * Adapter for the list, building each row from one element of p. It reads the outer activity's
     * p, contenido and resources, so it works only as an inner class of this activity.
     */
    public class ImageAdapter extends BaseAdapter
    {
        int registros;

        Context mContext;
		public static final int ACTIVITY_CREATE=10;
		
        public ImageAdapter(Context c)
        {
            mContext = c;
        }

        public int getCount()
        {
            // The count is taken from p on each call, so it follows p if p is replaced. registros
            // only keeps the last count returned.
            registros=p.length;
            return registros;
        }

        public Object getItem(int position)
        {

            // Returns no item here and a constant id below. The listeners in onCreate index p by
            // position instead.
            return null;
        }

        public long getItemId(int position)
        {

            return 0;
        }

        /**
         * Fills one row. It splits the record at this position, sets the icon from field 4, the
         * name from field 1 and the description from field 2, then adjusts the text sizes.
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final View v;
            // When the list supplies a recycled row view, it is reused, so every field of the row
            // is set again below to replace what it showed before.
            if (convertView == null) {
                v=getLayoutInflater().inflate(R.layout.kioskoresultadosiconos, null);
            } else {
                v = convertView;
            }

            ImageView c1=v.findViewById(R.id.titular);
            TextView c2=v.findViewById(R.id.descripcion);
            TextView c3=v.findViewById(R.id.detalle);


            // Writes the split fields into the shared contenido field. The row uses them at once,
            // before another row is drawn.
            contenido = p[position].split(";");

            // Field 4 is a drawable name looked up in this app's package at run time, so the icon
            // must exist as a drawable with exactly that name.
            c1.setImageResource(getResources().getIdentifier(contenido[4], "drawable",getPackageName()));


            // Field 1 is the display name and field 2 the short description.
            c2.setText(contenido[1]);
            c3.setText(contenido[2]);



            // The size setting is applied only on API 14 or later. On older releases the sizes
            // from the row layout stay.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            {
                // The setting is read from shared preferences again for every row drawn.
                SharedPreferences userDetails = getSharedPreferences("InicioTamanoLetra", MODE_PRIVATE);
                String letra = userDetails.getString("TamanoLetra", "");
                // A blank setting leaves the sizes unchanged.
                if (!letra.equals(""))
                {
                    // Five stored values map to name and description sizes in scaled pixels: 35
                    // gives 6 and 2, 70 gives 12 and 8, 100 gives 18 and 14, 130 gives 24 and 20,
                    // and 165 gives 30 and 26. Each step adds 6 to both sizes, and the name is
                    // always 4 larger than the description. Any other value matches no branch and
                    // leaves the current sizes.
                    if (Integer.parseInt(letra)==35)
                    {
                        c2.setTextSize(6);
                        c3.setTextSize(2);
                    }
                    if (Integer.parseInt(letra)==70)
                    {
                        c2.setTextSize(12);
                        c3.setTextSize(8);
                    }
                    if (Integer.parseInt(letra)==100)
                    {
                        c2.setTextSize(18);
                        c3.setTextSize(14);
                    }
                    if (Integer.parseInt(letra)==130)
                    {
                        c2.setTextSize(24);
                        c3.setTextSize(20);
                    }
                    if (Integer.parseInt(letra)==165)
                    {
                        c2.setTextSize(30);
                        c3.setTextSize(26);
                    }
                }
            }


            return v;
        }


    }


}
