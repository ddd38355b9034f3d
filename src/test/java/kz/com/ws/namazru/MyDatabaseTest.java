/*
 * Runs MyDatabase's queries against its shipped data. Fixed calendars check which prayer is
 * current and how far away the next one is. LocalClock checks getNextNamaz against the real clock.
 * Lookups check city and article data, including what unknown ids return.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

/** MyDatabase on the shipped hibatulla.db. City 1 is Almaty; its row for 20 March (day 79) is
 * 262, 357, 720, 974, 1084, 1174 and for 21 March 260, 355, 720, 975, 1085, 1175. */
@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    private MyDatabase db;

    @Before
    public void open() {
        db = new MyDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        // Restores the default time zone that LocalClock.at changed, so later tests see the real
        // one.
        LocalClock.reset();
    }

    private static Calendar march20(int hour, int minute) {
        return new GregorianCalendar(2026, Calendar.MARCH, 20, hour, minute);
    }

    @Test
    public void nextNamazIsTodaysNextOrTomorrowsFirst() {
        LocalClock.at(60);
        // At 01:00:01 nothing has started yet today, so the next time is today's first;
        // next_namaz_index counts from 1.
        assertEquals(LocalClock.midnight(0) + LocalClock.times(db, 1, 0)[0] * 60000L, db.getNextNamaz(1));
        assertEquals(1, db.next_namaz_index);

        int[] today = LocalClock.times(db, 1, 0);
        // Halfway between the third and fourth times, for example (720 + 974) / 2 = 847, the next
        // time is the fourth, index 4.
        LocalClock.at((today[2] + today[3]) / 2);
        assertEquals(LocalClock.midnight(0) + LocalClock.times(db, 1, 0)[3] * 60000L, db.getNextNamaz(1));
        assertEquals(4, db.next_namaz_index);

        LocalClock.at(23 * 60 + 30);
        assertEquals(LocalClock.midnight(1) + LocalClock.times(db, 1, 1)[0] * 60000L, db.getNextNamaz(1));
        assertEquals(1, db.next_namaz_index);
    }

    @Test
    public void currentNamazIsTheLastOneStarted() {
        // At 180 minutes today's first time (262) hasn't come yet, so the current prayer is still
        // the last one, index 5; at 721 the 720 time has started, so the index is 2.
        assertEquals(5, db.getCurrentNamaz(1, march20(3, 0)));
        assertEquals(2, db.getCurrentNamaz(1, march20(12, 1)));
        assertEquals(5, db.getCurrentNamaz(1, march20(23, 0)));
        assertEquals(-1, db.getCurrentNamaz(99, march20(12, 0)));
    }

    @Test
    public void minutesToNextSkipVoshodAndCrossMidnight() {
        // At 300 the 357 time is passed over and the next time counted is 720, which is 420
        // minutes away.
        assertEquals(720 - 300, db.getNextNamazTimeMinutes(1, march20(5, 0)));
        // At 1380 all of today's times have passed: 60 minutes to midnight plus 260, the next
        // day's first time.
        assertEquals(60 + 260, db.getNextNamazTimeMinutes(1, march20(23, 0)));
        assertEquals(-1, db.getNextNamazTimeMinutes(99, march20(12, 0)));
    }

    @Test
    public void cityTitleBearingAndKiblaDistance() {
        assertEquals("Астана", db.getCityTitle(2));
        assertEquals(231.48, db.getCityDegree(2), 0.001);
        assertEquals(4291.8, db.getCityKiblaDistance(2), 0.1);
        // Unknown city 99 gives an empty title and a zero distance rather than an error.
        assertEquals("", db.getCityTitle(99));
        assertEquals(0.0, db.getCityKiblaDistance(99), 0.0);
        Cursor cities = db.getCities();
        assertEquals(16, cities.getCount());
        assertEquals("Актау", cities.getString(1));
        cities.close();
    }

    @Test
    public void everyArticleOfTheCategory() {
        ArrayList<HashMap<Integer, String>> news = db.getArticleTitleList(MyDatabase.CATEGORY_NEWS);
        assertEquals(3, news.size());
        // Each entry is a map keyed by integers; key 2 of the second entry is its title.
        assertEquals("Время намаза на зиму", news.get(1).get(2));
        assertEquals(1, db.getArticleTitleList(1).size());
        assertEquals("<p>Заглушка: новость 3.</p>", db.getArticleContent("news_3"));
        assertEquals("article", db.getArticleLayout("news_3"));
        assertEquals("", db.getArticleContent("none"));
    }
}
