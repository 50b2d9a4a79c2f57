/*
 * Plays a radio stream with MediaPlayer as a foreground service, with a notification whose Stop
 * action sends this service a "STOP" intent. Each start releases any earlier player and timer,
 * prepares a new player asynchronously, posts the notification and arms a countdown that stops the
 * service. Playback begins in onPrepared. Completion, loss of audio focus, the STOP action or the
 * timer end the service through stopSelf, and onDestroy releases the player, cancels the timer and
 * gives up audio focus.
 */
package com.dravovia;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class ReproductorServicio extends Service implements AudioManager.OnAudioFocusChangeListener,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnBufferingUpdateListener {
    String demisora;
    String radio;
    String tiempo;
    MediaPlayer mediaPlayer;
    String URL = "";
    /**
     * Null until the first start command that arms a timer.
     */
    CountDownTimer Count;
    /**
     * Milliseconds, kept across starts: a label that matches none of the checks reuses the
     * previous value, and on the first start 0 means no timer.
     */
    long TIME_LIMIT = 0;
    /**
     * Shared by the notification channel and the builder, so both refer to the same channel.
     */
    String CHANNEL_ID = "2";
    String icono;

    @Override
    public void onCreate() {


        // Focus is requested once per service instance, not on each start command.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Request audio focus for playback
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        try{
        // Every kind of focus loss, including the duck case, stops playback and ends the service.
        // Any exception in these steps still leads to stopSelf through the catch.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            stopAudio();
            // Nulling after release makes later stopAudio and playAudio calls skip the released
            // player.
            mediaPlayer = null;
            Count.cancel();
            stopForeground(true);
            stopSelf();

        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            stopAudio();
            mediaPlayer = null;
            Count.cancel();
            stopForeground(true);
            stopSelf();

        }else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {

            stopAudio();
            mediaPlayer = null;
            Count.cancel();
            stopForeground(true);
            stopSelf();

        }

          }catch (Exception e){
                       stopSelf();
            }
    }





    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent,flags,startId);




        if (intent != null) {


            try{
                String action = intent.getAction();
                // A null action throws here; the catch swallows it and the service does nothing.
                switch (action) {
                    case "STOP":

                        // Sent by the notification's Stop action; the cleanup happens in
                        // onDestroy.
                        stopSelf();


                        break;

                    default:

                        // Missing extras throw a NullPointerException, which the outer catch
                        // absorbs before any player is created.
                        radio = intent.getExtras().getString("radio");
                        demisora = intent.getExtras().getString("emisora");
                        icono = intent.getExtras().getString("icono");
                        tiempo = intent.getExtras().getString("tiempo");
                        URL = radio;
                        // Release any stream and timer left from an earlier start
                        stopAudio();
                        if (Count != null) {
                            Count.cancel();
                        }
                        // Each start gets a fresh player because stopAudio released the old one.
                        mediaPlayer = new MediaPlayer();
                        inicializa();
                        startForegroundService();
                        Toast.makeText(ReproductorServicio.this, "Play", Toast.LENGTH_SHORT).show();

                        // Labels map to minutes times 60000, e.g. "30 minutos" becomes 30 × 60 ×
                        // 1000 = 1800000. "Sin tiempo" sets an 8-hour cap of 28800000.
                        if(tiempo.equals("Sin tiempo")){
                            TIME_LIMIT = 28800000;
                        }
                        if(tiempo.equals("15 minutos")){
                            TIME_LIMIT = 900000;
                        }
                        if(tiempo.equals("30 minutos")){
                            TIME_LIMIT = 1800000;
                        }
                        if(tiempo.equals("45 minutos")){
                            TIME_LIMIT = 2700000;
                        }
                        if(tiempo.equals("60 minutos")){
                            TIME_LIMIT = 3600000;
                        }


                        if(TIME_LIMIT > 0){
                            // Ticks every second but only onFinish acts, ending the service.
                            Count = new CountDownTimer(TIME_LIMIT,1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }
                                @Override
                                public void onFinish() {

                                    stopSelf();

                                }
                            }.start();

                        }

                        break;
                }

            }catch (Exception e) {
            }
        }

        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started only; binding is not supported.
        return null;
    }

    /**
     * Relies on URL being set first. If setDataSource fails, prepareAsync runs in the idle state
     * and throws IllegalStateException, so the second catch shows the same message.
     */
    public void inicializa() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        try {
            mediaPlayer.setDataSource(URL);
        } catch (Exception e) {
            Toast.makeText(ReproductorServicio.this, "No se ha podido conectar con la radio.", Toast.LENGTH_SHORT).show();
        }

        // Listeners are registered before prepareAsync so no preparation or error callback is
        // missed.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        try {
            mediaPlayer.prepareAsync();
        }catch(IllegalStateException e){
            Toast.makeText(ReproductorServicio.this, "No se ha podido conectar con la radio.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        playAudio();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        //Invoked when playback of a media source has completed.

        stopSelf();
    }

    //Handle errors
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        //Invoked when there has been an error during an asynchronous operation
        try {
            // reset returns the player to idle so inicializa can set the same URL again. Returning
            // true marks the error as handled, which keeps onCompletion from firing.
            mediaPlayer.reset();
            inicializa();
        }catch(Exception e){

        }
        return true;
    }

    // Service Start Here
    private void startForegroundService() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O onward; creating one that already exists has
        // no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID,"mikiosko",importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Intent backIntent = new Intent(this,ReproductorServicio.class);
        backIntent.setAction("STOP");
        PendingIntent exitIntent;
        // when user is on android 6.0+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from Android M onward, and later releases require an explicit
            // mutability flag.
            exitIntent = PendingIntent
                    .getService(this, 0, backIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            exitIntent = PendingIntent
                    .getService(this, 0, backIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Resolves the icon by name, so the icon string from the activity must name a drawable.
        int imgId = getResources().getIdentifier(icono, "drawable", getPackageName());
        // The compact view shows action 0, the Stop button.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(imgId)
                .addAction(R.drawable.stop, "Stop",
                        exitIntent)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0))
                .setContentTitle("Radio")
                .setContentText(demisora);

        // From Android R onward the media-playback type is passed explicitly; the id 2 identifies
        // this foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startForeground(2, notificationBuilder.build(),  ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(2, notificationBuilder.build());
        }

    }


    @Override
    public void onDestroy() {



        stopAudio();
        // Count can still be null if the service is destroyed before any start created a timer.
        if (Count != null) {
            Count.cancel();
        }
        stopForeground(true);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(this);
    }
    /**
     * Stops only a player that is playing, but releases it in every case; the field is left for
     * the caller to null.
     */
    private void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }

    private void playAudio() {
        // Skips the start when the player is already playing.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }
}
