/*
 * Saves city 2 in settings and adds an orientation sensor to Robolectric's SensorManager. It then
 * starts CompasActivity and checks the city's name, its bearing and its rounded distance. Last, it
 * sends one sensor event and reads the target angles of the two rotation animations.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompasActivityTest {

    private static float toDegrees(ImageView view) {
        Animation animation = view.getAnimation();
        // The animation keeps its end angle in the private field mToDegrees, which is read here by
        // reflection.
        return ReflectionHelpers.getField(animation, "mToDegrees");
    }

    @Test
    public void showsTheChosenCityAndTurnsWithTheSensor() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(Settings2Activity.SettingsFragment.PREF_CITY, "2").commit();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        // The sensor is added before the activity is built, so the activity can find it when it
        // starts.
        shadowOf(sensors).addSensor(orientation);

        CompasActivity activity = Robolectric.buildActivity(CompasActivity.class).setup().get();
        assertEquals("Астана", ((TextView) activity.findViewById(R.id.compas_city)).getText().toString());
        assertEquals("231.48", ((TextView) activity.findViewById(R.id.compas_tv_deg)).getText().toString());
        // MyDatabase gives 4291.8 km for city 2, and the screen rounds it to 4292.
        assertEquals("До Каабы 4292 км", ((TextView) activity.findViewById(R.id.compas_tv_distance)).getText().toString());

        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(orientation, new float[]{90f, 0f, 0f}).build());
        // With an azimuth of 90 the dial turns to -90, and the arrow turns to the bearing less the
        // azimuth: 231.48 - 90 = 141.48.
        assertEquals(-90f, toDegrees((ImageView) activity.findViewById(R.id.compass_imageViewCompass)), 0.001f);
        assertEquals(141.48f, toDegrees((ImageView) activity.findViewById(R.id.compass_iv_arrow)), 0.001f);
    }
}
