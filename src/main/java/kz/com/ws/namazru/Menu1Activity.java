/*
 * Shows one level of a picture-based menu. The launching Intent supplies row images, per-row title
 * images, optional per-row tags, a parent menu key and a header image. onCreate passes these to a
 * MenuAdapter, which builds the rows and their click targets. A fixed bar of buttons goes back,
 * home, to a web page and to settings. MenuAdapter starts this same activity for deeper levels, so
 * each level is a separate instance on the back stack.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

public class Menu1Activity extends AppCompatActivity {

    public final static String MENU1_IMAGES = "MENU1_IMAGES";
    public final static String MENU1_TITLES = "MENU1_TITLES";
    public final static String MENU1_TAGS = "MENU1_TAGS";
    public final static String MENU1_PARENT_MENU = "MENU1_PARENT_MENU";
    public final static String MENU1_MAIN_TITLE = "MENU1_MAIN_TITLE";

    String[] tags;
    String parent_menu;
    int[] images, titles;
    int main_title;

    /**
     * Initialization of all UI controls
     * Navigation buttons
     * ListView menu
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu1);

        Intent starter = getIntent();
        images = starter.getIntArrayExtra(MENU1_IMAGES);
        titles = starter.getIntArrayExtra(MENU1_TITLES);
        parent_menu = starter.getStringExtra(MENU1_PARENT_MENU);
        // Defaults to 0 when the extra is absent, and that value is then handed to
        // setImageResource for the header.
        main_title = starter.getIntExtra(MENU1_MAIN_TITLE, 0);
        ListView listView = (ListView) findViewById(R.id.act_menu1_listview);

        // hasExtra is true even when the extra was put with a null value, as
        // MenuAdapter.startMenu1Activity does for the menu4_1 level. So tags can be null here, and
        // the five-argument adapter has to handle it; its getRowView checks for null.
        if (starter.hasExtra(MENU1_TAGS)) {
            tags = starter.getStringArrayExtra(MENU1_TAGS);
            listView.setAdapter(new MenuAdapter(this, images, parent_menu, titles, tags));
        } else {
            listView.setAdapter(new MenuAdapter(this, images, parent_menu, titles));
        }
        ImageView imageView = (ImageView) findViewById(R.id.act_menu1_title);
        imageView.setImageResource(main_title);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this level, so the previous menu instance underneath becomes visible
                // again.
                finish();
            }
        });

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent gotohome = new Intent(Menu1Activity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every stacked menu level from the
                // task, so MainActivity becomes its only activity.
                gotohome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(gotohome);
            }
        });
        findViewById(R.id.btn_muftiyat_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets whichever app handles ACTION_VIEW for this URI open it; the icon and the
                // text link below behave the same way.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.muftyat.kz"));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_muftiyat_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.muftyat.kz"));
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_pref).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings opens on top of this level without clearing it, so leaving settings
                // returns here.
                Intent myIntent = new Intent(Menu1Activity.this, Settings2Activity.class);
                startActivity(myIntent);
            }
        });
    }

}
