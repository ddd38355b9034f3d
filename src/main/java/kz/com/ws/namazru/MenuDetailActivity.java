/*
 * Lays out a title image above a WebView and loads one HTML page from assets, both chosen by the
 * starting intent's extras, then wires the shared nav bar. AudioActivity builds on this same
 * onCreate.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.ImageView;

/**
 * Shows one page of the app's assets under a title image. The menus, the home screen and
 * EduPhotoActivity send the extras TITLE_IMAGE (a drawable id; 0 shows none) and HTML_FILE.
 */
public class MenuDetailActivity extends AppCompatActivity {

    public final static String TITLE_IMAGE = "TITLE_IMAGE";
    public final static String HTML_FILE = "HTML_FILE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_detail);

        Intent starter = getIntent();
        ImageView title = (ImageView) findViewById(R.id.detail_title);
        title.setImageResource(starter.getIntExtra(TITLE_IMAGE, 0));

        WebView webView = (WebView) findViewById(R.id.detail_webview);
        // HTML_FILE is a path relative to the assets folder, so menu1_5.htm loads from the
        // android_asset root.
        webView.loadUrl("file:///android_asset/" + starter.getStringExtra(HTML_FILE));

        NavBar.bind(this);
    }
}
