/*
 * Reads a prepackaged SQLite database shipped as an asset, holding cities with their titles,
 * coordinates and a degree value, six daily times per city and day of year, and articles. Daily
 * times are minutes after local midnight in columns 1 to 6 of the cursor from getNamaz.
 * getNextNamaz, getCurrentNamaz and getNextNamazTimeMinutes each compare those times with the
 * clock time in minutes, and fall back to the next day's first time once all of today's times have
 * passed. getNextNamaz also stores the column it chose in next_namaz_index, so a caller must read
 * that field after the call on the same instance. The other queries share the readable handle
 * opened in the constructor.
 */
package kz.com.ws.namazru;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class MyDatabase extends SQLiteAssetHelper {

    static final int CATEGORY_NEWS = 0;

    private static final String TAG = "MyDatabase";
    private static final int DATABASE_VERSION = 6;
    private static final String DATABASE_NAME = "hibatulla.db";
    private static final String TBL_NAMAZ = "namaz";
    private static final String F_NAMAZ_FADJR = "fadjr_m";
    private static final String F_NAMAZ_VOSHOD = "voshod_m";
    private static final String F_NAMAZ_ZUHR = "zuhr_m";
    private static final String F_NAMAZ_ASR = "asr_m";
    private static final String F_NAMAZ_MAGRIB = "magrib_m";
    private static final String F_NAMAZ_ISHA = "isha_m";
    private static final String TBL_CITY = "city";
    private static final String F_CITY_TITLE_RU = "title_ru";
    private static final String F_CITY_TITLE_KZ = "title_kz";
    private static final String F_CITY_DEG = "deg";
    private static final String F_CITY_LAT = "lat";
    private static final String F_CITY_LON = "lon";
    private static final String TBL_ARTICLE = "article";
    private static final String F_ARTICLE_TITLE = "title";
    private static final String F_ARTICLE_FULLTEXT = "fulltext";
    private static final String F_ARTICLE_LAYOUT = "layout";

    /**
     * Readable handle opened once in the constructor and used by every query here except getNamaz,
     * which asks the helper for its own handle.
     */
    private SQLiteDatabase l_db;

    /**
     * 86,400,000 ms, which fits in an int; the divisions below mix it with getTimeInMillis(), so
     * they are done in long.
     */
    public static final int MS_IN_24H = 24*3600*1000;

    public MyDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // With the current version as the argument, an installed database from an older version is
        // replaced by a fresh copy from the assets instead of being upgraded in place.
        setForcedUpgrade(DATABASE_VERSION);
        l_db = getReadableDatabase();
    }

    /**
     * Returns every city's id and both title columns, sorted by title_ru and already on the first
     * row; the caller must close the cursor.
     */
    public Cursor getCities() {

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", F_CITY_TITLE_RU, F_CITY_TITLE_KZ};

        qb.setTables(TBL_CITY);
        Cursor c = qb.query(l_db, sqlSelect, null, null, null, null, F_CITY_TITLE_RU);

        c.moveToFirst();

        return c;
    }

    /**
     * Returns the city's title_ru, or an empty string when no row matches or the column is NULL.
     */
    public String getCityTitle(int id) {

        String ret = "";

        Log.d(TAG, "id = "+ id);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", F_CITY_TITLE_RU, F_CITY_TITLE_KZ};
        String[] sqlArgs = {Integer.toString(id)};

        qb.setTables(TBL_CITY);
        Cursor c = qb.query(l_db, sqlSelect, "id = ?", sqlArgs, null, null, null);

        Log.d(TAG, "count = "+ c.getCount());

        if(c.getCount() > 0) {
            c.moveToFirst();
            ret = c.getString(1) != null ? c.getString(1) : "";
        }

        c.close();

        return ret;
    }

    /**
     * Returns the row of times for a city and day of year, already on its first row, with a
     * constant _id column of 0 in front so cursor adapters that need _id can use it; the times are
     * in columns 1 to 6 and the caller closes the cursor.
     */
    public Cursor getNamaz(int city, int day) {

        SQLiteDatabase db = getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"0 _id", F_NAMAZ_FADJR, F_NAMAZ_VOSHOD, F_NAMAZ_ZUHR,
                F_NAMAZ_ASR, F_NAMAZ_MAGRIB, F_NAMAZ_ISHA};
        String[] sqlArgs = {Integer.toString(city), Integer.toString(day)};

        qb.setTables(TBL_NAMAZ);
        Cursor c = qb.query(db, sqlSelect, "city_id=? and day=?", sqlArgs, null, null, null);

        c.moveToFirst();

        return c;
    }

    /**
     * Column (1 to 6) of the time chosen by the last getNextNamaz call; NamazRuService subtracts 1
     * to get a zero-based index.
     */
    public int next_namaz_index;

    /**
     * Returns the next time after now in epoch milliseconds, or 0 when no row gave a time.
     * Example: at 13:05 (curTime 785) with a zuhr_m of 790, column 3 wins and the result is
     * curDate plus 790 minutes, which is 13:10 today.
     */
    public long getNextNamaz(int city) {

        Calendar cal = Calendar.getInstance();
        int curDay = cal.get(Calendar.DAY_OF_YEAR);
        int curTime = cal.get(Calendar.HOUR_OF_DAY)*60 + cal.get(Calendar.MINUTE);
        long now = cal.getTimeInMillis();
        // Local midnight in epoch ms is the UTC day start minus the zone offset: at UTC+6 and
        // 10:00 local (04:00 UTC), truncating gives 00:00 UTC and subtracting 6 h gives 00:00
        // local.
        long curDate = (cal.getTimeInMillis() / MS_IN_24H) * MS_IN_24H -
                cal.getTimeZone().getOffset(cal.getTimeInMillis());

        long ret = 0;

        Cursor c = getNamaz(city, curDay);

        if(c != null) {
            // Columns are scanned in order and the first time later than the current minute wins;
            // a time equal to the current minute counts as passed.
            for (int i = 1; i < 7; ++i) {
                Log.d(TAG, "Namaz["+ Integer.toString(i) +"] = "+ Integer.toString(c.getInt(i)));
                if (curTime < c.getInt(i)) {
                    next_namaz_index = i;
                    ret = c.getInt(i);
                    break;
                }
            }

            c.close();


            //если все намазы сегодня прошли
            if (ret == 0) {
                Log.d(TAG, "Search in next day");
                cal.add(Calendar.DAY_OF_YEAR, 1);
                c = getNamaz(city, cal.get(Calendar.DAY_OF_YEAR));
                if (c != null) {
                    next_namaz_index = 1;
                    // Adding a whole day of minutes keeps the value relative to today's midnight:
                    // with a next-day fadjr_m of 300, ret is 1740, which is 05:00 tomorrow.
                    ret = 24*60 + c.getInt(1);
                }
                c.close();
            }
        }

        if(ret > 0) {
            Log.d(TAG, "res = " + Long.toString(ret));
            // The minutes are turned into milliseconds and added to local midnight.
            ret = ret*1000*60 + curDate;
            // Before 06:00 local at UTC+6 the UTC date is still the previous day. curDate is then
            // a day early and the result falls before the current time, so one day is added back.
            // Compared with now, not cal, which the next-day search has moved a day on.
            if(ret < now)
                ret += MS_IN_24H;
        }

        return ret;
    }

    /**
     * Returns the zero-based index (0 to 5) of the latest time already passed on cal's day, or -1
     * when the day has no row. Walking back from the last column, the first time strictly below
     * the current minute wins, so at 800 with times 300, 400, 790 and 1000 the result is 2. Before
     * the day's first time it returns 5, the previous evening's last slot.
     */
    public int getCurrentNamaz(int city, Calendar cal) {
        int currentNamaz = -1;

        int curDay = cal.get(Calendar.DAY_OF_YEAR);
        int curTime = cal.get(Calendar.HOUR_OF_DAY)*60 + cal.get(Calendar.MINUTE);

        Cursor c = getNamaz(city, curDay);
        if(c.getCount() == 0) {
            c.close();
            return currentNamaz;
        }

        for(int i = 5; i >= 0; --i) {
            if(curTime > c.getInt(i + 1))
            {
                currentNamaz = i;
                break;
            }
        }
        c.close();
        if(currentNamaz < 0)
            currentNamaz = 5;

        return currentNamaz;
    }

    /**
     * Returns the minutes from cal's time to the next time, skipping the second column (voshod_m),
     * or -1 when today's row is missing. Once every time today has passed, the caller's cal is
     * moved one day forward and the result is the minutes left today plus the next day's first
     * time: 1400 now and 300 tomorrow give 40 + 300 = 340.
     */
    public int getNextNamazTimeMinutes(int city, Calendar cal) {

        int curDay = cal.get(Calendar.DAY_OF_YEAR);
        int curTime = cal.get(Calendar.HOUR_OF_DAY)*60 + cal.get(Calendar.MINUTE);


        Cursor c = getNamaz(city, curDay);

        if(c.getCount() == 0) {
            c.close();
            return -1;
        }

        for(int i = 0; i < 6; ++i) {
            if(i == 1)
                continue;

            // A positive difference means this time is still ahead; zero or less means it has
            // passed.
            int next_namaz_time = c.getInt(i+1) - curTime;
            if(next_namaz_time > 0) {
                c.close();
                return next_namaz_time;
            }
        }

        c.close();

        int next_namaz_time = (60 * 24) - curTime;

        cal.add(Calendar.DAY_OF_YEAR, 1);

        c = getNamaz(city, cal.get(Calendar.DAY_OF_YEAR));

        if(c == null)
            return -1;

        next_namaz_time += c.getInt(1);
        c.close();

        return next_namaz_time;
    }

    /**
     * Returns the city's deg column, or 0.0 when no row matches.
     */
    public double getCityDegree(int id) {
        double ret = 0.0;
        Log.d(TAG, "id = "+ id);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", F_CITY_DEG};
        String[] sqlArgs = {Integer.toString(id)};

        qb.setTables(TBL_CITY);
        Cursor c = qb.query(l_db, sqlSelect, "id = ?", sqlArgs, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            ret = c.getDouble(1);
        }

        c.close();

        return ret;
    }

    /**
     * Returns the great-circle distance in km from the city's lat and lon to the fixed point in
     * CalculationByDistance, or 0.0 when the city is missing.
     */
    public double getCityKiblaDistance(int city) {
        double ret = 0.0;
        Log.d(TAG, "id = "+ city);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", F_CITY_LAT, F_CITY_LON};
        String[] sqlArgs = {Integer.toString(city)};

        qb.setTables(TBL_CITY);
        Cursor c = qb.query(l_db, sqlSelect, "id = ?", sqlArgs, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            ret = CalculationByDistance(c.getDouble(1), c.getDouble(2));
        }

        c.close();

        return ret;
    }

    /**
     * Haversine formula on a sphere of radius 6371 km: a is the squared half-chord between the two
     * points, c is the central angle in radians, and R times c is the distance in km.
     */
    private double  CalculationByDistance( double MyLat, double MyLon)
    {
        double EARTH_R, Rad, radMyLat, radlat1, radMyLon,radlon1,dlon,dlat, d, a, c;

        final double KaabaLat = 21.422422;
        final double KaabaLon = 39.82615;

        EARTH_R = 6371;
        Rad = Math.PI/180;
        radlat1 = Rad * KaabaLat;
        radMyLat = Rad * MyLat;
        radlon1 = Rad * KaabaLon;
        radMyLon = Rad * MyLon;
        dlon = radlon1 - radMyLon;
        dlat = radlat1 - radMyLat;
        a = Math.sin(dlat/2) * Math.sin(dlat/2) + Math.cos(radMyLat) *
                Math.cos(radlat1) * Math.sin(dlon/2) * Math.sin(dlon/2);
        c = 2 * Math.asin(Math.sqrt(a));
        double valueResult= EARTH_R * c;


        // kmInDec and meterInDec only go to the log; the method returns the unrounded distance.
        DecimalFormat newFormat = new DecimalFormat("####");
        int kmInDec =  Integer.valueOf(newFormat.format(valueResult / 1.0));
        int meterInDec= Integer.valueOf(newFormat.format((int) valueResult % 1000));

        Log.d("Radius Value", "" + valueResult + "   KM  " + kmInDec +
                " Meter   " + meterInDec);
        return valueResult;//distance to the Kaaba, km
    }

    //Articles
    public ArrayList<HashMap<Integer, String>> getArticleTitleList(Integer categoryId) {

        // One map of id to title for every article of the category.
        ArrayList<HashMap<Integer, String>> ret = new ArrayList<HashMap<Integer, String>>();
        ret.clear();

        Log.d(TAG, "getArticleTitleList :: category_id = " + categoryId);

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {"id", F_ARTICLE_TITLE};
        String[] sqlArgs = {Integer.toString(categoryId)};

        qb.setTables(TBL_ARTICLE);
        Cursor c = qb.query(l_db, sqlSelect, "category_id = ?", sqlArgs, null, null, null);

        // The cursor starts before the first row, so moveToNext visits every row; with no match
        // the list stays empty, and rows come in SQLite's order because no ORDER BY is given.
        while(c.moveToNext()) {
            HashMap<Integer, String> to_put = new HashMap<Integer, String>();
            to_put.put(c.getInt(0), c.getString(1));
            ret.add(to_put);
        }

        c.close();

        return ret;
    }

    /**
     * Returns the fulltext of the article with this uid, or an empty string when none matches or
     * the column is NULL.
     */
    public String getArticleContent(String uid) {

        String ret = "";

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {F_ARTICLE_FULLTEXT};
        String[] sqlArgs = {uid};

        qb.setTables(TBL_ARTICLE);
        Cursor c = qb.query(l_db, sqlSelect, "uid = ?", sqlArgs, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            ret = c.getString(0) != null ? c.getString(0) : "";
            Log.d(TAG, "found uid = "+ uid);
        }

        c.close();

        return ret;
    }

    /**
     * Returns the layout of the article with this uid, or an empty string when none matches;
     * unlike getArticleContent, a NULL layout is returned as null.
     */
    public String getArticleLayout(String uid) {

        String ret = "";

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        String[] sqlSelect = {F_ARTICLE_LAYOUT};
        String[] sqlArgs = {uid};

        qb.setTables(TBL_ARTICLE);
        Cursor c = qb.query(l_db, sqlSelect, "uid = ?", sqlArgs, null, null, null);

        if(c.getCount() > 0) {
            c.moveToFirst();
            ret = c.getString(0);
            Log.d(TAG, "found uid = "+ uid);
        }

        c.close();

        return ret;
    }
}
