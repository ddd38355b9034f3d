/*
 * Rebuilds the prayer-time screen on every resume. It reads the city id from settings, then asks
 * MyDatabase for the city's name, today's row of six times, the index of the prayer now in force
 * and the minutes until the next one. The list of times is cleared and filled again each time, so
 * coming back to the screen doesn't duplicate rows.
 */
package kz.com.ws.namazru;

import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Today's prayer times for the city chosen in settings: the six times, the current prayer marked,
 * and the time left until the next one. A day with no row shows the city alone.
 */
public class NamazTimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz_time);
        NavBar.bind(this);
    }

    /**
     * Read again each time the screen is shown, so a city changed in settings shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // The preference is stored as a string, so it is parsed; with nothing saved the city is 1.
        int city = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(Settings2Activity.SettingsFragment.PREF_CITY, Integer.toString(1)));
        Calendar cal = Calendar.getInstance();

        MyDatabase db = new MyDatabase(this);
        ((TextView) findViewById(R.id.namaz_city)).setText(db.getCityTitle(city));
        Cursor c = db.getNamaz(city, cal.get(Calendar.DAY_OF_YEAR));
        int current = db.getCurrentNamaz(city, cal);
        // Last, because after the day's last prayer it moves cal on to tomorrow.
        int left = db.getNextNamazTimeMinutes(city, cal);

        LinearLayout times = (LinearLayout) findViewById(R.id.namaz_times);
        times.removeAllViews();
        TextView tvLeft = (TextView) findViewById(R.id.namaz_left);
        tvLeft.setText("");
        if (c.getCount() > 0) {
            String[] titles = getResources().getStringArray(R.array.namaz_titles);
            for (int i = 0; i < 6; ++i) {
                // Column 0 is skipped; columns 1 to 6 hold minutes after midnight, so 262 prints
                // as 04:22.
                int minutes = c.getInt(i + 1);
                TextView tv = new TextView(this);
                tv.setTextSize(20);
                tv.setText(String.format("%s  %02d:%02d", titles[i], minutes / 60, minutes % 60));
                // current is a 0-based index into the six times; the database gives -1 for a city
                // with no data.
                if (i == current)
                    tv.setBackgroundResource(R.color.namaz_current);
                times.addView(tv);
            }
            // left is a count of whole minutes, so 420 shows as 7 hours and 0 minutes.
            tvLeft.setText(getString(R.string.namaz_time_left, left / 60, left % 60));
        }
        c.close();
        db.close();
    }
}
