/*
 * Tests call at to fix the local time of day, times and midnight to work out expected values in
 * that same zone, and reset afterwards, because the default time zone is global state shared by
 * every later test.
 */
package kz.com.ws.namazru;

import android.database.Cursor;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The app reads the clock through Calendar.getInstance(). Tests choose today's local time by
 * moving the default time zone east of UTC, as Kazakhstan is, by the offset that makes it so.
 */
final class LocalClock {

    private static final TimeZone SAVED = TimeZone.getDefault();
    private static final long DAY = 24 * 3600 * 1000L;

    /** From now on the local time is one second past minuteOfDay. */
    static void at(int minuteOfDay) {
        // Java's % keeps the sign of the dividend, so the sum is wrapped twice to fall between 0
        // and DAY. For example, at 10:00 UTC with minuteOfDay 60: 3,601,000 - 36,000,000 =
        // -32,399,000; adding DAY gives 54,001,000 ms, which is 15:00:01 east, so local time is
        // 01:00:01.
        long offset = ((minuteOfDay * 60000L + 1000 - System.currentTimeMillis() % DAY) % DAY + DAY) % DAY;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    static void reset() {
        TimeZone.setDefault(SAVED);
    }

    /** Local midnight, daysOn days from today. */
    static long midnight(int daysOn) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, daysOn);
        return cal.getTimeInMillis();
    }

    /** The city's six times, daysOn days from today. */
    static int[] times(MyDatabase db, int city, int daysOn) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_YEAR, daysOn);
        Cursor c = db.getNamaz(city, cal.get(Calendar.DAY_OF_YEAR));
        int[] times = new int[6];
        for (int i = 0; i < 6; ++i)
            times[i] = c.getInt(i + 1);
        c.close();
        return times;
    }
}
