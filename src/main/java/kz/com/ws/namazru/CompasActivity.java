/*
 * Rotates a dial image against the device heading, and an arrow image by that angle plus
 * kiblaDegree, for the city saved in preferences. onCreate reads the city id, loads the city's
 * title, kiblaDegree and kiblaDistance from MyDatabase, fills three text views and wires the
 * navigation buttons. The orientation listener is registered in onResume and removed in onPause,
 * so onSensorChanged runs only while the screen is in front. Each call animates from currentDegree
 * to the new angle and stores that angle for the next call.
 */
package kz.com.ws.namazru;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CompasActivity extends Activity implements SensorEventListener {
    private Resources res;
    private ImageView image;
    private ImageView image_arrow;
    /**
     * Start angle of the next dial animation. The first reading animates from 30 degrees and later
     * ones from the previous target, so the dial never snaps back to 0.
     */
    private float currentDegree = 30f;
    private SensorManager mSensorManager;
    private double kiblaDegree = 0;
    private double kiblaDistance = 0;
    private SharedPreferences sPref;
    private int city_id = 1;
    private String city_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compas);
        res = getResources();
        // our compass image
        image = (ImageView) findViewById(R.id.compass_imageViewCompass);
        image_arrow = (ImageView) findViewById(R.id.compass_iv_arrow);
        // initialize your android device sensor capabilities
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        sPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference holds the id as a string, which the city dialog writes. With nothing
        // saved the id is 1, and a stored value that isn't an integer makes parseInt throw. The
        // city is read only here, so a change made in settings shows once this activity is created
        // again.
        city_id = Integer.parseInt(sPref.getString(Settings2Activity.SettingsFragment.PREF_CITY, Integer.toString(1)));

        MyDatabase db = new MyDatabase(this);
        city_name = db.getCityTitle(city_id);
        // All three lookups use the same id, and the database is closed before any view is filled.
        kiblaDegree = db.getCityDegree(city_id);
        kiblaDistance = db.getCityKiblaDistance(city_id);
        db.close();

        TextView tvCity = (TextView) findViewById(R.id.compas_city);
        tvCity.setText(city_name);
        TextView tvDeg = (TextView) findViewById(R.id.compas_tv_deg);
        tvDeg.setText(Double.toString(kiblaDegree));
        TextView tvDis = (TextView) findViewById(R.id.compas_tv_distance);
        // The resource string needs a format specifier that accepts a double, since kiblaDistance
        // is passed as one.
        tvDis.setText(String.format( res.getString(R.string.compas_kibla_distance), kiblaDistance));

        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnHome = (Button) findViewById(R.id.btn_home);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие другой страницы
                Intent intent = new Intent(CompasActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK empties the current task, so MainActivity is left alone
                // and Back does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        Button btnMuftiyatIcon = (Button) findViewById(R.id.btn_muftiyat_icon);
        btnMuftiyatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentOpenBrowser = new Intent(Intent.ACTION_VIEW);
                intentOpenBrowser.setData(Uri.parse("http://www.muftyat.kz"));
                startActivity(intentOpenBrowser);
            }
        });
        Button btnMuftiyatLink = (Button) findViewById(R.id.btn_muftiyat_link);
        btnMuftiyatLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // открыть  http://www.muftyat.kz
                Intent intentOpenBrowser = new Intent(Intent.ACTION_VIEW);
                intentOpenBrowser.setData(Uri.parse("http://www.muftyat.kz"));
                startActivity(intentOpenBrowser);
            }
        });

        Button btnPref = (Button) findViewById(R.id.btn_pref);
        btnPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие другой страницы
                Intent intent = new Intent(CompasActivity.this, Settings2Activity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // for the system's orientation sensor registered listeners
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // to stop the listener and save battery

        mSensorManager.unregisterListener(this);
    }

    /**
     * values[0] is the azimuth in degrees, rounded to a whole degree. Example: azimuth 90.4 gives
     * degree 90 and toDegree -90. With currentDegree -80 and kiblaDegree 260, the dial turns from
     * -80 to -90 and the arrow from 180 to 170, each about its own centre, over 210 ms.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // get the angle around the z-axis rotated
        float degree = Math.round(event.values[0]);
        // create a rotation animation (reverse turn degree degrees)
        float toDegree = -degree;
        RotateAnimation ra = new RotateAnimation(
                currentDegree,
                toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // how long the compass rotation takes
        ra.setDuration(210);

        // keep the final rotation after the animation ends
        ra.setFillAfter(true);

        // create a animation for kibla point
        RotateAnimation ra_kibla = new RotateAnimation(
                currentDegree + (float)(kiblaDegree),
                toDegree + (float)(kiblaDegree),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        ra_kibla.setDuration(210);
        ra_kibla.setFillAfter(true);

        // Start the animation
        image.startAnimation(ra);
        image_arrow.startAnimation(ra_kibla);

        // setFillAfter holds each image at its end angle, so saving toDegree makes the next
        // animation start where this one stopped.
        currentDegree = toDegree;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not in use
    }
}
