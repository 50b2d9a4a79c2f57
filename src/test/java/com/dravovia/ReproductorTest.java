/*
 * Drives the radio player end to end. Each test opens the station list from Inicio, taps a row to
 * open Reproductor, clicks its buttons and reads the service intents that ShadowApplication
 * records. It then runs ReproductorServicio by hand through servicio, because Robolectric does not
 * start it on its own. preparar registers the two known streams with ShadowMediaPlayer before each
 * test, so a row whose stream is not registered fails to open, which the error test relies on.
 * Timer choices come from the spinner and travel in the tiempo extra, and moving the main looper's
 * clock on makes the timer fire.
 */
package com.dravovia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The player: Reproductor opened from RadioOnline's station list, and the ReproductorServicio it starts. */
@RunWith(RobolectricTestRunner.class)
public class ReproductorTest {
	private static final String CADENA100 = "https://flucast28-h-cloud.flumotion.com/cope/net1.mp3";
	private static final String COPE = "https://flucast-bl05.flumotion.com/cope/net1.mp3";
	/**
	 * Shadow of the application, used to pop the service intents started and stopped since the
	 * last read.
	 */
	private ShadowApplication app;

	@Before
	public void preparar() {
		app = shadowOf(RuntimeEnvironment.getApplication());
		// The host's player knows two streams: ready after 200 ms, 10 hours long (past any timer).
		for (String stream : new String[] {CADENA100, COPE}) {
			// addMediaInfo is keyed by data source, so it must run before the service sets the
			// stream, or that stream cannot be opened.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(36000000, 200));
		}
	}

	/** Opens Inicio's "Radio" tile, taps the station's row and opens the Reproductor it starts. */
	private static Reproductor reproductor(int fila) {
		RadioOnline radio = Pantallas.desdeInicio("Radio");
		// ListView rows count from 0: rows 1 and 2 carry the two registered streams, and row 3
		// carries one the player cannot open.
		Pantallas.toca((ListView) radio.findViewById(R.id.listado), fila);
		return Pantallas.abre(Pantallas.siguiente(radio));
	}

	/** Runs the started service intent as the system does. */
	private static ServiceController<ReproductorServicio> servicio(Intent intent) {
		ServiceController<ReproductorServicio> servicio = Robolectric.buildService(ReproductorServicio.class, intent);
		// create and then startCommand with flags 0 and startId 1 stand for the system's first
		// start; later starts in these tests pass startId 2.
		servicio.create().startCommand(0, 1);
		Pantallas.espera();
		return servicio;
	}

	@Test
	public void playStartsTheStreamInTheForegroundUntilTheTimerEnds() throws Exception {
		Reproductor reproductor = reproductor(1);
		// Accepts the notification notice that opening the player shows, so that the buttons can
		// be used.
		Pantallas.acepta();
		Spinner spinner = reproductor.findViewById(R.id.spinner);
		// Spinner position 1 is the 15-minute timer, as the tiempo extra below shows; when the
		// spinner is left untouched, Sin tiempo is sent.
		spinner.setSelection(1);
		Pantallas.espera();
		// Choosing a timer can itself stop and start the service (see the third test). The queue
		// is cleared here so that getNextStartedService returns the intent Play sends.
		app.clearStartedServices();
		reproductor.findViewById(R.id.btn_play).performClick();
		assertEquals("Iniciando emisora, espere por favor ...", ShadowToast.getTextOfLatestToast());
		Intent inicio = app.getNextStartedService();
		assertEquals(ReproductorServicio.class.getName(), inicio.getComponent().getClassName());
		assertEquals(CADENA100, inicio.getStringExtra("radio"));
		assertEquals("Cadena 100", inicio.getStringExtra("emisora"));
		assertEquals("cadena100", inicio.getStringExtra("icono"));
		assertEquals("15 minutos", inicio.getStringExtra("tiempo"));

		ServiceController<ReproductorServicio> controlador = servicio(inicio);
		ReproductorServicio servicio = controlador.get();
		assertEquals("Play", ShadowToast.getTextOfLatestToast());
		// The registered preparation delay is 200 ms, so moving the looper this far lets the
		// prepared callback start playback.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(DataSource.toDataSource(CADENA100), shadowOf(servicio.mediaPlayer).getDataSource());
		assertTrue(servicio.mediaPlayer.isPlaying());

		Notification aviso = shadowOf(servicio).getLastForegroundNotification();
		// The foreground notification must be posted under id 2 and show the station's icon and
		// name.
		assertEquals(2, shadowOf(servicio).getLastForegroundNotificationId());
		assertEquals(R.drawable.cadena100, aviso.getSmallIcon().getResId());
		assertEquals("Cadena 100", aviso.extras.getString(Notification.EXTRA_TEXT));
		NotificationManager avisos = (NotificationManager) servicio.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel canal = avisos.getNotificationChannel(aviso.getChannelId());
		assertEquals(NotificationManager.IMPORTANCE_LOW, canal.getImportance());
		assertEquals("Stop", aviso.actions[0].title.toString());
		assertEquals(R.drawable.stop, aviso.actions[0].getIcon().getResId());
		// What the system asks of a mediaPlayback foreground service: the manifest's type and permissions.
		assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, servicio.getForegroundServiceType());
		PackageManager pm = servicio.getPackageManager();
		// The manifest entry must declare the same mediaPlayback type that the service reports at
		// runtime.
		ServiceInfo entrada = pm.getServiceInfo(new ComponentName(servicio, ReproductorServicio.class), 0);
		assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, entrada.getForegroundServiceType());
		PackageInfo paquete = pm.getPackageInfo(servicio.getPackageName(), PackageManager.GET_PERMISSIONS);
		assertTrue(Arrays.asList(paquete.requestedPermissions).containsAll(Arrays.asList(
				"android.permission.FOREGROUND_SERVICE", "android.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK")));

		// Play again at minute 14: the old player and timer give way to new ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		assertFalse(shadowOf(servicio).isStoppedBySelf());
		MediaPlayer primero = servicio.mediaPlayer;
		// A second start with the same intent must release the first player (state END) and
		// restart the 15-minute timer, so the first timer must not fire at minute 15 from the
		// first start.
		controlador.withIntent(inicio).startCommand(0, 2);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(primero).getState());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		// Minute 28 overall is only minute 14 since the restart, so the service is still playing.
		assertFalse(shadowOf(servicio).isStoppedBySelf());
		assertTrue(servicio.mediaPlayer.isPlaying());
		// 14 + 1 = 15 minutes after the restart, the timer ends and the service stops itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(shadowOf(servicio).isStoppedBySelf());
		// destroy must release the current player and take the service out of the foreground.
		controlador.destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(servicio.mediaPlayer).getState());
		assertTrue(shadowOf(servicio).isForegroundStopped());
	}

	@Test
	public void theNotificationsStopActionAndBtnStopEndThePlayback() {
		Reproductor reproductor = reproductor(1);
		Pantallas.acepta();
		reproductor.findViewById(R.id.btn_play).performClick();
		Intent inicio = app.getNextStartedService();
		// With the spinner untouched, the timer is Sin tiempo.
		assertEquals("Sin tiempo", inicio.getStringExtra("tiempo"));
		ServiceController<ReproductorServicio> controlador = servicio(inicio);
		ReproductorServicio servicio = controlador.get();
		Notification aviso = shadowOf(servicio).getLastForegroundNotification();
		// The Stop action's PendingIntent targets the service itself with action STOP, and
		// delivering it as another start command must make the service stop itself.
		Intent stop = shadowOf(aviso.actions[0].actionIntent).getSavedIntent();
		assertEquals("STOP", stop.getAction());
		assertEquals(ReproductorServicio.class.getName(), stop.getComponent().getClassName());
		controlador.withIntent(stop).startCommand(0, 2);
		assertTrue(shadowOf(servicio).isStoppedBySelf());

		// btn_stop stops the service from the activity side with stopService, which is why it
		// shows up as a stopped service and not as another STOP intent.
		reproductor.findViewById(R.id.btn_stop).performClick();
		assertEquals("Parando emisora, espere por favor ...", ShadowToast.getTextOfLatestToast());
		assertEquals(ReproductorServicio.class.getName(), app.getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void aNewStationStopsTheOldStreamAndANewTimerRestartsIt() {
		reproductor(1);
		Pantallas.acepta();
		// While no service is listed as running, opening a station stops nothing.
		assertNull(app.getNextStoppedService());
		ActivityManager.RunningServiceInfo sonando = new ActivityManager.RunningServiceInfo();
		sonando.service = new ComponentName(RuntimeEnvironment.getApplication(), ReproductorServicio.class);
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Lists ReproductorServicio among the running services, so the openings below behave as
		// they would while a stream is playing.
		shadowOf(am).setServices(Collections.singletonList(sonando));

		// The same station again leaves it playing; another one stops it.
		reproductor(1);
		assertNull(app.getNextStoppedService());
		Reproductor cope = reproductor(2);
		// With the service listed as running, opening a different row stops it, while reopening
		// row 1 did not.
		assertEquals(ReproductorServicio.class.getName(), app.getNextStoppedService().getComponent().getClassName());

		Spinner spinner = cope.findViewById(R.id.spinner);
		// Position 3 is the 45-minute timer: choosing it stops the running service and starts a
		// new one with the current station's stream.
		spinner.setSelection(3);
		Pantallas.espera();
		assertNotNull(app.getNextStoppedService());
		Intent inicio = app.getNextStartedService();
		assertEquals(COPE, inicio.getStringExtra("radio"));
		assertEquals("45 minutos", inicio.getStringExtra("tiempo"));
	}

	@Test
	public void theNotificationNoticeShowsUntilAccepted() {
		reproductor(1);
		// The notice appears as soon as the player opens, before any button is pressed.
		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Reproductor", shadowOf(aviso).getTitle().toString());
		assertEquals("Para poder detener la radio teniendo la aplicación cerrada, se han de activar las notificaciones de la aplicación.",
				shadowOf(aviso).getMessage().toString());
		Pantallas.acepta();
		// Accepting stores S under mensaje in the Reproductormensaje prefs, and the reopening
		// below shows that the notice is then skipped.
		assertEquals("S", RuntimeEnvironment.getApplication().getSharedPreferences("Reproductormensaje", Context.MODE_PRIVATE)
				.getString("mensaje", ""));
		int vistos = ShadowDialog.getShownDialogs().size();
		reproductor(1);
		// Opening the player again must add no shown dialog, so the count stays the same.
		assertEquals(vistos, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aStreamThePlayerCannotOpenOrNoNetworkIsTold() {
		// Row 3's stream is not registered with ShadowMediaPlayer, so opening it fails and the
		// service shows the connection message.
		Reproductor reproductor = reproductor(3);
		Pantallas.acepta();
		reproductor.findViewById(R.id.btn_play).performClick();
		servicio(app.getNextStartedService());
		assertTrue(ShadowToast.showedToast("No se ha podido conectar con la radio."));

		ConnectivityManager red = (ConnectivityManager) reproductor.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, Play must show the message and start no service at all.
		shadowOf(red).setActiveNetworkInfo(null);
		reproductor.findViewById(R.id.btn_play).performClick();
		assertEquals("No se ha detectado conexión a Internet ... ", ShadowToast.getTextOfLatestToast());
		assertNull(app.getNextStartedService());
	}
}
