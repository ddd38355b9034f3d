/*
 * One click listener serves all five bar views and branches on the id of the clicked view. Back
 * finishes the screen, home starts MainActivity afresh, settings opens Settings2Activity, and both
 * muftyat views open the website in a browser.
 */
package kz.com.ws.namazru;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Wires the bar that the screens share (layout nav_bar) for the screens added after the first
 * ones, which wire it each by itself: back, home, the muftyat icon and link, and settings.
 */
final class NavBar {

    private NavBar() {
    }

    /**
     * Must run after setContentView, and the layout must hold every id in the list, since each is
     * looked up and given the listener.
     */
    static void bind(final Activity activity) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btn_back) {
                    activity.finish();
                    return;
                }
                Intent intent;
                if (v.getId() == R.id.btn_home) {
                    intent = new Intent(activity, MainActivity.class);
                    // Clearing the task drops every open screen, so after home MainActivity is
                    // alone on the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else if (v.getId() == R.id.btn_pref) {
                    intent = new Intent(activity, Settings2Activity.class);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.muftyat.kz"));
                }
                activity.startActivity(intent);
            }
        };
        int[] ids = {R.id.btn_back, R.id.btn_home, R.id.btn_muftiyat_icon, R.id.btn_muftiyat_link, R.id.btn_pref};
        for (int id : ids)
            activity.findViewById(id).setOnClickListener(listener);
    }
}
