/*
 * Handles the broadcast that NamazRuService's alarm fires at each time. It posts a notification
 * built from the intent's title, sound and channel extras, then restarts NamazRuService so that
 * the service schedules the following alarm. The sound and channel id come only from the intent,
 * which the service fills to match the chosen azan, ringtone or silence.
 */
package kz.com.ws.namazru;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NamazRuAlarmReceiver extends BroadcastReceiver {

    public static final String PARAM_NAMAZ_TIME = "NamazTime";
    public static final String PARAM_NAMAZ_NOTIFY_SOUND = "NAMAZ_NOTIFY_SOUND";
    public static final String PARAM_NAMAZ_TITLE = "NAMAZ_TITLE";
    public static final String PARAM_NAMAZ_NOTIFY_CHANNEL_ID = "NAMAZ_NOTIFY_CHANNEL_ID";

    /**
     * A fixed id, so each new notification replaces the previous one instead of stacking up.
     */
    private static final int NOTIFY_ID = 201;

    private String sound_path = "";
    private String namaz_title = "";

    public static String TAG = "NamazRuAlarmReceiver";

    /**
     * One channel per sound choice, because on Android 8.0 and later a channel's sound and
     * vibration are fixed once it is created.
     */
    public static String CHANNEL_ID_ALARM_AZAN  = "CHANNEL_RU_ALARM_AZAN";
    public static String CHANNEL_ID_ALARM_RINGTONE  = "CHANNEL_RU_ALARM_RINGTONE";
    public static String CHANNEL_ID_ALARM_SILENT  = "CHANNEL_RU_ALARM_SILENT";

    /**
     * Overwritten from the intent in onReceive before NamazNotify reads it.
     */
    String channel_id = CHANNEL_ID_ALARM_AZAN;

    @Override
    public void onReceive(Context context, Intent intent) {

        sound_path = intent.getStringExtra(PARAM_NAMAZ_NOTIFY_SOUND);
        namaz_title = intent.getStringExtra(PARAM_NAMAZ_TITLE);
        channel_id = intent.getStringExtra(PARAM_NAMAZ_NOTIFY_CHANNEL_ID);
        NamazNotify(context);

        Intent service_intent = new Intent(context, NamazRuService.class);
        // Stopping first makes the service run onDestroy before it restarts, and the new
        // onStartCommand sets the alarm for the next time.
        context.stopService(service_intent);
        context.startService(service_intent);
    }

    public void NamazNotify(Context context) {

        Intent notificationIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with this request code, so a tap
        // opens MainActivity with a fresh intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context,
                0, notificationIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        Resources res = context.getResources();
        String CHANNEL_DESC = context.getString(R.string.channel_description);


        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(context.NOTIFICATION_SERVICE);

        Log.i(TAG, "Build.VERSION.SDK_INT = "+Build.VERSION.SDK_INT);

        NotificationCompat.Builder builder;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The channel is built only the first time its id is seen; later calls with another
            // sound_path for the same id keep the sound set at that first creation.
            if(notificationManager.getNotificationChannel(channel_id) == null) {

                NotificationChannel channel = new NotificationChannel(channel_id, CHANNEL_DESC,
                        NotificationManager.IMPORTANCE_HIGH);


                if (!sound_path.isEmpty()) {//vibrate
                    channel.enableVibration(true);
                    // Android reads this array as an initial delay followed by alternating vibrate
                    // and pause durations in milliseconds.
                    channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

                    AudioAttributes att = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    channel.setSound(Uri.parse(sound_path), att);
                }
                else {
                    // An empty path gives a channel with no sound at all, which serves the silent
                    // choice.
                    channel.setSound(null, null);
                }


                notificationManager.createNotificationChannel(channel);


            }


            if(context == null)
                Log.e(TAG, "context is NULL");


            builder = new NotificationCompat.Builder(context, channel_id);

            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setTicker("Namaz")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)

                    .setContentTitle("Namaz")
                    .setContentText(namaz_title);

        }
        else
        {
            builder = new NotificationCompat.Builder(context, channel_id);

            builder.setContentIntent(contentIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                    .setTicker("Namaz")
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)

                    .setContentTitle("Namaz")
                    .setContentText(namaz_title);




            // Before Android 8.0 the sound is set on each notification, so a changed ringtone
            // takes effect at the next alarm.
            if (!sound_path.isEmpty())
                builder.setSound(Uri.parse(sound_path));
        }

        notificationManager.notify(NOTIFY_ID, builder.build());
    }
}
