/*
 * Exercises the settings screen of Settings2Activity. Each test opens the city dialog by clicking
 * the first row of the preference list, so these tests expect the city preference to be listed
 * first. Choosing a city must store its id, update the summary and send one service start to rearm
 * the alarm, with no stop. The dialog fragment is found again by CitySelectDialogFragment.TAG
 * after the activity is recreated, and it must still list and save cities. Switching notifications
 * off must end with the service stopped and no alarm pending.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The looper is idled so the fragment transaction commits before the fragment is looked up in
     * the content frame.
     */
    private static PreferenceFragment open() {
        Settings2Activity activity = Robolectric.buildActivity(Settings2Activity.class).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void aCityChosenInTheDialogIsSavedShownAndRearmsTheAlarm() {
        PreferenceFragment settings = open();
        assertEquals("Алматы", settings.findPreference(Settings2Activity.SettingsFragment.PREF_CITY).getSummary());
        ListView list = (ListView) settings.getView().findViewById(android.R.id.list);
        list.performItemClick(null, 0, 0);
        shadowOf(app.getMainLooper()).idle();

        ListView cities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Sixteen cities are offered.
        assertEquals(16, cities.getCount());
        // The test searches by label because list position and stored id differ: Астана is stored
        // as "2", while position 0 holds Актау, stored as "15".
        int astana = 0;
        while (!"Астана".equals(cities.getItemAtPosition(astana)))
            ++astana;
        cities.performItemClick(null, astana, astana);
        shadowOf(app.getMainLooper()).idle();

        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(Settings2Activity.SettingsFragment.PREF_CITY, null));
        assertEquals("Астана", settings.findPreference(Settings2Activity.SettingsFragment.PREF_CITY).getSummary());
        assertEquals(NamazRuService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // A new city only rearms the service; a queued stop here would mean notifications were
        // switched off.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void theCityDialogRecreatedOnRotationStillListsAndSavesTheCities() {
        ActivityController<Settings2Activity> controller = Robolectric.buildActivity(Settings2Activity.class).setup();
        PreferenceFragment settings = (PreferenceFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
        ((ListView) settings.getView().findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        shadowOf(app.getMainLooper()).idle();

        // Recreation stands in for a rotation: the old activity and fragments are replaced, so the
        // dialog and the settings fragment are fetched again from the new activity.
        Settings2Activity rotated = controller.recreate().get();
        shadowOf(app.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) rotated.getFragmentManager().findFragmentByTag(CitySelectDialogFragment.TAG);
        ListView cities = ((AlertDialog) dialog.getDialog()).getListView();
        assertEquals(16, cities.getCount());
        cities.performItemClick(null, 0, 0);
        shadowOf(app.getMainLooper()).idle();

        assertEquals("15", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(Settings2Activity.SettingsFragment.PREF_CITY, null));
        settings = (PreferenceFragment) rotated.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Актау", settings.findPreference(Settings2Activity.SettingsFragment.PREF_CITY).getSummary());
    }

    @Test
    public void notificationsSwitchedOffLeaveNoPendingAlarm() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The service is started first so an alarm exists that switching notifications off must
        // clear.
        Robolectric.buildService(NamazRuService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        PreferenceFragment settings = open();
        ((CheckBoxPreference) settings.findPreference(Settings2Activity.SettingsFragment.PREF_NOTIFY_ON_OFF)).setChecked(false);
        shadowOf(app.getMainLooper()).idle();

        // The host runs what the screen asked for: the service started, then stopped.
        Intent started = shadowOf(app).getNextStartedService();
        // The shadow only records the start intent, so the test builds the service with that
        // intent and a second start id.
        ServiceController<NamazRuService> service = Robolectric.buildService(NamazRuService.class, started).create().startCommand(0, 2);
        assertEquals(NamazRuService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The pending-alarm check comes after destroy, so it covers the whole shutdown.
        service.destroy();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
