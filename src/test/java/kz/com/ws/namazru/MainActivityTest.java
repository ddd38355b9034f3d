/*
 * Builds MainActivity for each test and clicks each home button, checking the intent it starts.
 * The helpers check one of four things: a Menu1Activity menu with its parent, image, title and
 * header extras; a MenuDetailActivity page; another screen by its class; or a browser link.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a freshly created home screen.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private Intent click(int id) {
        activity.findViewById(id).performClick();
        // Takes the intent started by the click, or null if there was none.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private void assertMenu(int id, String parent, int[] images, int[] titles, int header) {
        Intent intent = click(id);
        assertOpens(Menu1Activity.class, intent);
        assertEquals(parent, intent.getStringExtra(Menu1Activity.MENU1_PARENT_MENU));
        // The arrays are compared element by element with MainActivity's public arrays, so the
        // menu receives exactly the items listed there.
        assertArrayEquals(images, intent.getIntArrayExtra(Menu1Activity.MENU1_IMAGES));
        assertArrayEquals(titles, intent.getIntArrayExtra(Menu1Activity.MENU1_TITLES));
        assertEquals(header, intent.getIntExtra(Menu1Activity.MENU1_MAIN_TITLE, 0));
    }

    private void assertPage(int id, String page, int title) {
        Intent intent = click(id);
        assertOpens(MenuDetailActivity.class, intent);
        assertEquals(page, intent.getStringExtra("HTML_FILE"));
        assertEquals(title, intent.getIntExtra("TITLE_IMAGE", 0));
    }

    private void assertLink(int id, String url) {
        Intent intent = click(id);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void startsTheServiceAndEachButtonOpensItsScreen() {
        assertOpens(NamazRuService.class, shadowOf(activity).getNextStartedService());
        // findViewById returns null here because the home layout has no back or home button.
        assertNull(activity.findViewById(R.id.btn_back));
        assertNull(activity.findViewById(R.id.btn_home));

        assertMenu(R.id.act_main_btn1, "menu1", MainActivity.menu1_images, MainActivity.menu1_titles, R.drawable.act_menu1_title);
        assertMenu(R.id.act_main_btn2, "menu2", MainActivity.menu2_images, MainActivity.menu2_titles, R.drawable.act_menu2_title);
        assertMenu(R.id.act_main_btn4, "menu4", MainActivity.menu4_images, MainActivity.menu4_titles, R.drawable.act_menu4_title);
        assertMenu(R.id.act_main_btn5, "menu5", MainActivity.menu5_images, MainActivity.menu5_titles, R.drawable.act_menu5_title);
        activity.findViewById(R.id.act_main_btn6).performClick();
        // peek leaves the intent queued, so the tags can be read before assertMenu clicks the same
        // button.
        assertArrayEquals(MainActivity.menu6_tags,
                shadowOf(activity).peekNextStartedActivity().getStringArrayExtra(Menu1Activity.MENU1_TAGS));
        assertMenu(R.id.act_main_btn6, "menu6", MainActivity.menu6_images, MainActivity.menu6_titles, R.drawable.menu6_2_title);

        // Education, the interruption page, the terms page, the compass, prayer times and settings
        // each open their own screen.
        assertOpens(EducationActivity.class, click(R.id.act_main_btn3));
        assertPage(R.id.act_main_btn7, "namaz_interrupt.htm", R.drawable.namaz_interrupt_title);
        assertPage(R.id.top_btn3, "termins.htm", R.drawable.act_termin_title);
        assertOpens(CompasActivity.class, click(R.id.top_btn1));
        assertOpens(NamazTimeActivity.class, click(R.id.top_btn2));
        assertOpens(Settings2Activity.class, click(R.id.btn_pref));

        // Links are checked by their VIEW action and their exact URL string.
        assertLink(R.id.act_main_btn8, "https://play.google.com/store/apps/details?id=com.suradua");
        assertLink(R.id.act_main_btn_qaz, "https://play.google.com/store/apps/details?id=kz.com.ws.namaz");
        assertLink(R.id.btn_muftiyat_icon, "http://www.muftyat.kz");
        assertLink(R.id.btn_muftiyat_link, "http://www.muftyat.kz");
    }
}
