/*
 * Shows a title image chosen by the caller and opens lesson pages from buttons in the layout.
 * onCreate reads the "activity_title" drawable id and the "sex" string from the starting intent
 * and wires the navigation buttons. btnOnClick, a public View handler not attached in this code,
 * turns a button's tag and the first letter of sex into an HTML file name and a title drawable,
 * then passes both to MenuDetailActivity.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class EduPhotoActivity extends AppCompatActivity {
    public static final String TAG = "EduPhotoActivity";
    /**
     * Only its first character is used, in btnOnClick. A missing extra leaves it null, and an
     * empty one makes substring throw; either fails on the first tagged click.
     */
    private String sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_photo);
        // получить интент, вызвавший данный view
        Intent intentNow = getIntent();
        // извлечь из интента ключ с параметрами
        int iTitle = intentNow.getIntExtra("activity_title", 0);
        sex = intentNow.getStringExtra("sex");
        ImageView iv = (ImageView) findViewById(R.id.act_edu_title);
        iv.setImageResource( iTitle );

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
                Intent intent = new Intent(EduPhotoActivity.this, MainActivity.class);
                // Empties the task so MainActivity is the only screen left.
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
                // открыть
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
                Intent intent = new Intent(EduPhotoActivity.this, Settings2Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Example: tag "a1,4fard" with sex starting with m gives fname "m_a1.htm" and titlePage
     * namaz_4fard_title. An empty tag does nothing. A tag that is not a String throws
     * ClassCastException at the cast, and a null tag passes the empty check and fails at split.
     */
    public void btnOnClick(View view) {
        String tag = (String)view.getTag();
        if (!"".equals(tag)) {
            // Parts after the second comma-separated field are ignored.
            String[] aTag = tag.split(",");
            String fname = sex.substring(0, 1) +"_" +aTag[0] +".htm";
            // The tag needs a comma, or aTag[1] throws. An unknown kind leaves titlePage at 0, and
            // MenuDetailActivity then receives no title image.
            int titlePage = 0;
            // The string switch is case-sensitive, so "2Sun" leaves titlePage at 0.
            switch (aTag[1]) {
                case "2sun":
                    titlePage = R.drawable.namaz_2sun_title;
                    break;
                case "2fard":
                    titlePage = R.drawable.namaz_2fard_title;
                    break;
                case "3fard":
                    titlePage = R.drawable.namaz_3fard_title;
                    break;
                case "4sun":
                    titlePage = R.drawable.namaz_4sun_title;
                    break;
                case "4fard":
                    titlePage = R.drawable.namaz_4fard_title;
                    break;
                case "3vitr":
                    titlePage = R.drawable.namaz_3vitr_title;
                    break;
            }
            // отослать интент на открытие другой страницы
            Intent intent = new Intent(this, MenuDetailActivity.class);
            // These are the same two keys MainActivity sends for its HTML pages.
            intent.putExtra("HTML_FILE", fname);
            intent.putExtra("TITLE_IMAGE", titlePage);
            startActivity(intent);
        }

    }
}
