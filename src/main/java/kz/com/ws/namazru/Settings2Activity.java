/*
 * Hosts a PreferenceFragment built from the preferences XML. Tapping the city entry loads every
 * city from MyDatabase into a CitySelectDialogFragment. When the dialog finishes, the activity
 * calls back into the fragment kept in a field so that it reloads the city summary. While the
 * fragment is resumed, any preference change restarts NamazRuService, and stops it again when
 * notifications are off.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Settings: the city, prayer notifications on or off, the ringtone and each prayer's sound. A
 * change goes to NamazRuService, so the next alarm follows it.
 */
public class Settings2Activity extends AppCompatActivity implements CitySelectDialogFragment.FinishDialogListener {

    /**
     * Kept so that onFinishDialog can reach the fragment placed in the content view.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsFragment = new SettingsFragment();
        // replace puts the fragment into the activity's root content view, so no layout file is
        // needed.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    }

    /**
     * CitySelectDialogFragment has saved the chosen city's id already.
     */
    @Override
    public void onFinishDialog(String inputText) {
        settingsFragment.showCity();
    }

    public static class SettingsFragment extends PreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        /** The chosen city's id, a string; "1" when none was chosen. */
        public static final String PREF_CITY = "pref_city";
        public static final String PREF_NOTIFY_ON_OFF = "pref_notify_on_off";
        /** A ringtone URI string. */
        public static final String PREF_RINGTONE = "pref_ringtone";

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.preferences);
            findPreference(PREF_CITY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    selectCity();
                    // Returning true marks the click as handled, so the preference's own click
                    // behaviour doesn't run.
                    return true;
                }
            });
            showCity();
        }

        void showCity() {
            // Runs at creation and again after the dialog; the summary is the city's name from
            // MyDatabase, or an empty string for an unknown id.
            String id = getPreferenceManager().getSharedPreferences().getString(PREF_CITY, Integer.toString(1));
            MyDatabase db = new MyDatabase(getActivity());
            findPreference(PREF_CITY).setSummary(db.getCityTitle(Integer.parseInt(id)));
            db.close();
        }

        private void selectCity() {
            MyDatabase db = new MyDatabase(getActivity());
            Cursor c = db.getCities();
            String[] names = new String[c.getCount()];
            String[] ids = new String[c.getCount()];
            // The cursor arrives on its first row, as MyDatabaseTest reads it without moving. Each
            // pass copies the id from column 0 and the name from column 1 and then advances, so
            // ids[i] and names[i] always describe the same city.
            for (int i = 0; i < names.length; ++i, c.moveToNext()) {
                ids[i] = c.getString(0);
                names[i] = c.getString(1);
            }
            c.close();
            db.close();

            CitySelectDialogFragment dialog = new CitySelectDialogFragment();
            dialog.add(names, ids);
            dialog.show(getFragmentManager(), CitySelectDialogFragment.TAG);
        }

        @Override
        public void onResume() {
            super.onResume();
            // Listening only between onResume and onPause means changes made while the screen is
            // hidden don't restart the service.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        /**
         * Started, the service arms the alarm again when notifications are on. When they are off,
         * it is stopped as well: its onDestroy cancels the alarm once onStartCommand has read the
         * switch as off.
         */
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            Intent service = new Intent(getActivity(), NamazRuService.class);
            getActivity().startService(service);
            // An unset switch counts as on.
            if (!prefs.getBoolean(PREF_NOTIFY_ON_OFF, true))
                getActivity().stopService(service);
        }
    }
}
