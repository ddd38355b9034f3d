/*
 * Drives real activities the way a tap would. click performs a view's click and takes the intent
 * it started, open builds the activity that intent names, and row makes a menu list row so that
 * its click can be performed. Each test walks from MainActivity to a menu and then to a submenu or
 * page. It checks the intent's extras, the loaded asset URL, and that the asset or raw file really
 * exists.
 */
package kz.com.ws.namazru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** From the home screen through the menus' rows, as a person taps them, to the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private static Intent click(Activity activity, View view) {
        view.performClick();
        // Returns null when the click started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Activity open(Intent intent) {
        try {
            // The class comes from the intent's component, so any screen can be opened with its
            // own starting extras.
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Turns a missing class into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The row view that the menu's adapter makes for position. */
    private static View row(Activity menu, int position) {
        ListView list = (ListView) menu.findViewById(R.id.act_menu1_listview);
        // Passing no view to recycle makes the adapter build a fresh row together with its click
        // handling.
        return list.getAdapter().getView(position, null, list);
    }

    private static Activity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Activity menu(int homeButton) {
        Activity home = home();
        return open(click(home, home.findViewById(homeButton)));
    }

    private static void assertShowsPage(Activity detail, String page) throws Exception {
        WebView web = (WebView) detail.findViewById(R.id.detail_webview);
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        // Opening and closing the asset fails the test with an IOException if the page isn't
        // packaged.
        detail.getAssets().open(page).close();
    }

    @Test
    public void menu1RowOpensItsPage() throws Exception {
        Activity menu1 = menu(R.id.act_main_btn1);
        assertEquals(19, ((ListView) menu1.findViewById(R.id.act_menu1_listview)).getAdapter().getCount());
        // Row 4 is the fifth row, whose page and title are both named menu1_5.
        Intent intent = click(menu1, row(menu1, 4));
        assertEquals(R.drawable.menu1_5_title, intent.getIntExtra("TITLE_IMAGE", 0));
        Activity detail = open(intent);
        assertShowsPage(detail, "menu1_5.htm");

        detail.findViewById(R.id.btn_home).performClick();
        Intent home = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The home intent must clear the task, so that the menu and the page are dropped.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        detail.findViewById(R.id.btn_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void menu5SubmenuRowPlaysItsSoundUntilClosed() throws Exception {
        // Every data source reports 1000 ms and no prepare delay, so the shadow player can prepare
        // and start during onCreate.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity menu5 = menu(R.id.act_main_btn5);
        Activity submenu = open(click(menu5, row(menu5, 0)));
        Intent intent = click(submenu, row(submenu, 2));
        assertEquals(AudioActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("al_fil.mp3", intent.getStringExtra("AUDIO_FILE"));
        assertEquals(R.drawable.menu5_1_3_title, intent.getIntExtra("TITLE_IMAGE", 0));

        // Kept as a controller so that the test can later drive pause, stop and destroy.
        org.robolectric.android.controller.ActivityController<AudioActivity> controller =
                Robolectric.buildActivity(AudioActivity.class, intent).setup();
        assertShowsPage(controller.get(), "menu5_1_3.htm");
        // The player is private, so it is read by reflection.
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "player");
        assertTrue(player.isPlaying());
        controller.get().findViewById(R.id.audio_btn_play).performClick();
        assertFalse(player.isPlaying());
        controller.pause().stop().destroy();
        // END shows that onDestroy released the player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void menu4SubmenuHeaderOpensTheVideoInLandscapeAndThePhotoPage() throws Exception {
        Activity menu4 = menu(R.id.act_main_btn4);
        Activity submenu = open(click(menu4, row(menu4, 0)));
        // Row 0 of this submenu is a header that holds the video and photo buttons, not a plain
        // row.
        View header = row(submenu, 0);
        Activity video = open(click(submenu, header.findViewById(R.id.btn_taharat_video)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        ShadowVideoView shadow = shadowOf((VideoView) video.findViewById(R.id.video_view));
        assertEquals("android.resource://kz.com.ws.namazru/raw/daret_alu", shadow.getVideoURIString());
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
        // Fails if the raw video isn't packaged.
        video.getResources().openRawResource(R.raw.daret_alu).close();

        assertShowsPage(open(click(submenu, header.findViewById(R.id.btn_taharat_photo))), "daret_alu.htm");
        assertShowsPage(open(click(submenu, row(submenu, 1))), "menu4_1_2.htm");
    }

    @Test
    public void menu6FirstRowOpensAPageAndTheOthersAudio() throws Exception {
        Activity menu6 = menu(R.id.act_main_btn6);
        assertShowsPage(open(click(menu6, row(menu6, 0))), "menu6_1.htm");
        Intent audio = click(menu6, row(menu6, 3));
        assertEquals(AudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("kamat.mp3", audio.getStringExtra("AUDIO_FILE"));
        // The audio screen also carries its page, which AudioActivity shows through
        // MenuDetailActivity.
        assertEquals("menu6_4.htm", audio.getStringExtra("HTML_FILE"));
    }
}
