/*
 * Schedules one exact wake-up alarm for the next time of the chosen city, and cancels it when
 * notifications are turned off. onStartCommand reads the on/off preference; when it is on,
 * setNamazAlarmTask asks MyDatabase for the next time and its column. It maps that column to a
 * per-time sound preference and title, then registers a broadcast to NamazRuAlarmReceiver, which
 * restarts this service after each alarm to chain the next one. Every alarm uses the same request
 * code and target, so a new alarm replaces the old one and removeNamazAlarmTask can cancel it.
 */
package kz.com.ws.namazru;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class NamazRuService extends Service {

    final String LOG_TAG = "NamazRuService";

    final long MS_IN_1H = 60*60*1000;

    /**
     * Read in onStartCommand and checked again in onDestroy; it is true when the preference was
     * never set.
     */
    private boolean namazNotify;

    private AlarmManager manager = null;
    private PendingIntent pendingIntent;

    public NamazRuService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.d(LOG_TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LOG_TAG, "onStartCommand");

        namazNotify = PreferenceManager.getDefaultSharedPreferences(this).
                getBoolean(Settings2Activity.SettingsFragment.PREF_NOTIFY_ON_OFF, true);

        if(namazNotify)
            setNamazAlarmTask();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(LOG_TAG, "onDestroy");

        // While notifications are on, the alarm survives the stop, because the receiver stops and
        // restarts this service after every alarm.
        if(!namazNotify)
            removeNamazAlarmTask();

    }

    public void setNamazAlarmTask() {

        String[] pref_namaz_notify = {"pref_notify_tan", "pref_notify_kun", "pref_notify_besin",
                                        "pref_notify_ekinty", "pref_notify_aksham", "pref_notify_kuptan" };

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The city preference is kept as a string; city 1 is used when it is absent.
        int id = Integer.parseInt(prefs.getString(Settings2Activity.SettingsFragment.PREF_CITY, Integer.toString(1)));

        MyDatabase db = new MyDatabase(this);
        long next_namaz_time = db.getNextNamaz(id);
        // Must be read after getNextNamaz on the same instance, because that call sets it.
        int next_namaz_index = db.next_namaz_index;

        db.close();

        // Column 1 to 6 becomes index 0 to 5 into the preference keys and the title array, so both
        // must list the six times in column order.
        int index = next_namaz_index - 1;
        String sound_path, notification_channel_id;

        // The choice is stored as a string: "0" plays the azan from the app's raw resource, "1"
        // plays the chosen or default ringtone, and any other value is silent.
        int namaz_notify_type = Integer.parseInt(prefs.getString(pref_namaz_notify[index], "0"));
        switch (namaz_notify_type) {

            case 0: //azan
                sound_path = "android.resource://" + getApplicationContext().getPackageName() +"/raw/azan";
                notification_channel_id = NamazRuAlarmReceiver.CHANNEL_ID_ALARM_AZAN;
                break;

            case 1://ring
                sound_path = prefs.getString(Settings2Activity.SettingsFragment.PREF_RINGTONE,
                        android.provider.Settings.System.DEFAULT_RINGTONE_URI.toString());
                notification_channel_id = NamazRuAlarmReceiver.CHANNEL_ID_ALARM_RINGTONE;
                break;

            default: //silent
                sound_path = "";
                notification_channel_id = NamazRuAlarmReceiver.CHANNEL_ID_ALARM_SILENT;
                break;
        }

       String[] namaz_titles = getResources().getStringArray(R.array.namaz_titles);
       String message_body = namaz_titles[index];

        manager =  (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NamazRuAlarmReceiver.class);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(next_namaz_time);

        String alarm_time = "";
        // Builds a zero-padded 24-hour time, e.g. 5:07 becomes 05:07, for the toast and the intent
        // extra.
        if(cal.get(Calendar.HOUR_OF_DAY) < 10) alarm_time += "0";
        alarm_time += Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":";
        if(cal.get(Calendar.MINUTE) < 10) alarm_time += "0";
        alarm_time += Integer.toString(cal.get(Calendar.MINUTE));

        intent.putExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_TIME, alarm_time);
        intent.putExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_NOTIFY_SOUND, sound_path);
        intent.putExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_TITLE, message_body);
        intent.putExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_NOTIFY_CHANNEL_ID, notification_channel_id);


        // Request code 0 and the same target each time: PendingIntent matching ignores extras, so
        // this updates the single existing alarm intent with the new extras.
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // From KitKat on, set() may be delayed for batching, so setExact keeps the alarm on the
        // minute; RTC_WAKEUP wakes the device at that wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            manager.setExact(AlarmManager.RTC_WAKEUP, next_namaz_time, pendingIntent);
        else
            manager.set(AlarmManager.RTC_WAKEUP, next_namaz_time, pendingIntent);

        Toast.makeText(this, "Alarm (azan) set at " + alarm_time, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds an intent equal to the one in setNamazAlarmTask apart from its extras, which matching
     * ignores, so cancel removes that alarm.
     */
    public void removeNamazAlarmTask() {

        manager =  (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, NamazRuAlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        manager.cancel(pendingIntent);

        Toast.makeText(this, "Alarm (azan) cancelled", Toast.LENGTH_SHORT).show();

    }
}
