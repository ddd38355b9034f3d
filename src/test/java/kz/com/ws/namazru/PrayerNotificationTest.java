/*
 * Checks how alarms and notifications are chained, with the clock pinned between zuhr and asr. For
 * each of the three notify modes, the test stores the mode, starts the service, and checks the
 * exact wake-up alarm it arms for asr and the extras of its intent. It then passes that intent to
 * the receiver by hand. It checks notification 201 on the mode's channel and with the mode's
 * sound, and it checks that the receiver stopped and restarted the service. A second test checks
 * that the boot broadcast starts the service exactly once.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Start, alarm, notification and boot, for Almaty (city 1) between zuhr and asr. */
@RunWith(RobolectricTestRunner.class)
public class PrayerNotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetClock() {
        LocalClock.reset();
    }

    @Test
    public void eachSoundSettingArmsTheNextPrayerAndPostsItsNotification() {
        MyDatabase db = new MyDatabase(app);
        int[] today = LocalClock.times(db, 1, 0);
        // The clock is pinned at the midpoint of zuhr and asr, so asr is the next prayer; asr is
        // then read again under the pinned date.
        LocalClock.at((today[2] + today[3]) / 2);
        int asr = LocalClock.times(db, 1, 0)[3];
        db.close();
        // Entries are indexed by mode value. The empty string stands for the silent mode, whose
        // channel has a null sound that the comparison at the end of the loop maps to "".
        String[] sounds = {"android.resource://kz.com.ws.namazru/raw/azan",
                Settings.System.DEFAULT_RINGTONE_URI.toString(), ""};
        String[] channels = {NamazRuAlarmReceiver.CHANNEL_ID_ALARM_AZAN,
                NamazRuAlarmReceiver.CHANNEL_ID_ALARM_RINGTONE, NamazRuAlarmReceiver.CHANNEL_ID_ALARM_SILENT};
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        for (int mode = 0; mode < 3; ++mode) {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("pref_notify_ekinty", Integer.toString(mode)).commit();
            Robolectric.buildService(NamazRuService.class).create().startCommand(0, 1);

            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
            // The alarm fires at local midnight plus asr in milliseconds. For asr at 960, that is
            // midnight plus 57,600,000 ms.
            assertEquals(LocalClock.midnight(0) + asr * 60000L, alarm.triggerAtTime);
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals("Аср", fired.getStringExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_TITLE));
            assertEquals(String.format("%02d:%02d", asr / 60, asr % 60),
                    fired.getStringExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_TIME));
            assertEquals(sounds[mode], fired.getStringExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_NOTIFY_SOUND));
            assertEquals(channels[mode], fired.getStringExtra(NamazRuAlarmReceiver.PARAM_NAMAZ_NOTIFY_CHANNEL_ID));

            // The alarm manager is simulated, so the intent is delivered to the receiver by hand.
            new NamazRuAlarmReceiver().onReceive(app, fired);
            Notification notification = shadowOf(notifications).getNotification(201);
            assertEquals(channels[mode], notification.getChannelId());
            assertEquals("Аср", notification.extras.getString(Notification.EXTRA_TEXT));
            Uri sound = notifications.getNotificationChannel(channels[mode]).getSound();
            assertEquals(sounds[mode], sound == null ? "" : sound.toString());
            // Popping the receiver's queued stop and start keeps these queues empty for the next
            // mode, so each iteration sees only its own calls.
            assertEquals(NamazRuService.class.getName(),
                    shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals(NamazRuService.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void bootStartsTheService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches the manifest receiver only when the main looper runs.
        shadowOf(app.getMainLooper()).idle();
        assertEquals(NamazRuService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A second queued start would mean the receiver started the service twice.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
