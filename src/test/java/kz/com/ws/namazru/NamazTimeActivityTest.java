/*
 * Checks the prayer-times screen against the same figures the activity reads. The clock is pinned
 * halfway between today's third and fourth times for city 1, then the activity is built. The test
 * checks the city label, six formatted rows with only the third one highlighted, and the countdown
 * to the fourth time. It then stores city "99" and expects the screen to be empty after a pause
 * and resume. The clock is reset after each test so a pinned time does not leak into other tests.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NamazTimeActivityTest {

    @After
    public void resetClock() {
        LocalClock.reset();
    }

    private static String text(NamazTimeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTimesTheCurrentPrayerAndTheTimeLeft() {
        ActivityController<NamazTimeActivity> controller = Robolectric.buildActivity(NamazTimeActivity.class);
        MyDatabase db = new MyDatabase(controller.get());
        // The first lookup only picks a moment; the times are fetched again once the clock is
        // pinned, so the expected values come from the date the activity will see.
        int[] times = LocalClock.times(db, 1, 0);
        // For example, with 780 and 960 the clock is pinned at 870, so 90 minutes are left and the
        // countdown reads "1 ч 30 мин".
        int now = (times[2] + times[3]) / 2;
        LocalClock.at(now);
        times = LocalClock.times(db, 1, 0);
        db.close();
        NamazTimeActivity activity = controller.setup().get();

        assertEquals("Алматы", text(activity, R.id.namaz_city));
        LinearLayout rows = (LinearLayout) activity.findViewById(R.id.namaz_times);
        String[] names = {"Фаджр", "Восход", "Зухр", "Аср", "Магриб", "Иша"};
        assertEquals(6, rows.getChildCount());
        for (int i = 0; i < 6; ++i) {
            TextView row = (TextView) rows.getChildAt(i);
            // A time of 780 minutes is written as "Зухр  13:00", with two spaces after the name.
            assertEquals(String.format("%s  %02d:%02d", names[i], times[i] / 60, times[i] % 60), row.getText().toString());
            if (i == 2)
                assertEquals(0xFFFFE08A, ((ColorDrawable) row.getBackground()).getColor());
            else
                assertNull(row.getBackground());
        }
        int left = times[3] - now;
        assertEquals(String.format("До следующего намаза %d ч %02d мин", left / 60, left % 60), text(activity, R.id.namaz_left));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(Settings2Activity.SettingsFragment.PREF_CITY, "99").commit();
        // Pausing and resuming makes the activity reread the changed city preference.
        controller.pause().resume();
        assertEquals(0, rows.getChildCount());
        assertEquals("", text(activity, R.id.namaz_left));
    }
}
