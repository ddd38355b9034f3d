/*
 * Home screen that routes to the rest of the app. Its static drawable arrays describe five menus
 * for Menu1Activity. Each menu button sends an images array, a titles array of the same length, a
 * parent-menu string and a main-title drawable, and the menu6 button also sends file tags. Other
 * buttons open EducationActivity, CompasActivity, NamazTimeActivity, Settings2Activity,
 * MenuDetailActivity with an HTML file and title image, or web pages through ACTION_VIEW. onCreate
 * also starts NamazRuService each time the activity is created.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * Its only instance field is mHandler. The menu arrays are public and static, shared with any code
 * that refers to them.
 */
public class MainActivity extends AppCompatActivity {

    // ряд изображений в Меню1
    public static int[] menu1_images = {
            R.drawable.menu1_1,
            R.drawable.menu1_2,
            R.drawable.menu1_3,
            R.drawable.menu1_4,
            R.drawable.menu1_5,
            R.drawable.menu1_6,
            R.drawable.menu1_7,
            R.drawable.menu1_8,
            R.drawable.menu1_9,
            R.drawable.menu1_10,
            R.drawable.menu1_11,
            R.drawable.menu1_12,
            R.drawable.menu1_13,
            R.drawable.menu1_14,
            R.drawable.menu1_15,
            R.drawable.menu1_16,
            R.drawable.menu1_17,
            R.drawable.menu1_18,
            R.drawable.menu1_19
    };
    // ряд изображений текстов в Меню1
    public static int[] menu1_titles = {
            R.drawable.menu1_1_title,
            R.drawable.menu1_2_title,
            R.drawable.menu1_3_title,
            R.drawable.menu1_4_title,
            R.drawable.menu1_5_title,
            R.drawable.menu1_6_title,
            R.drawable.menu1_7_title,
            R.drawable.menu1_8_title,
            R.drawable.menu1_9_title,
            R.drawable.menu1_10_title,
            R.drawable.menu1_11_title,
            R.drawable.menu1_12_title,
            R.drawable.menu1_13_title,
            R.drawable.menu1_14_title,
            R.drawable.menu1_15_title,
            R.drawable.menu1_16_title,
            R.drawable.menu1_17_title,
            R.drawable.menu1_18_title,
            R.drawable.menu1_19_title
    };
    // ряд изображений в Меню2
    public static int[] menu2_images = {
            R.drawable.menu2_1,
            R.drawable.menu2_2,
            R.drawable.menu2_3,
            R.drawable.menu2_4,
            R.drawable.menu2_5,
            R.drawable.menu2_6,
            R.drawable.menu2_7,
            R.drawable.menu2_8,
            R.drawable.menu2_9,
            R.drawable.menu2_10,
            R.drawable.menu2_11,
            R.drawable.menu2_12,
            R.drawable.menu2_13,
            R.drawable.menu2_14,
            R.drawable.menu2_15,
            R.drawable.menu2_16,
    };
    // ряд изображений текстов в Меню2
    public static int[] menu2_titles = {
            R.drawable.menu2_1_title,
            R.drawable.menu2_2_title,
            R.drawable.menu2_3_title,
            R.drawable.menu2_4_title,
            R.drawable.menu2_5_title,
            R.drawable.menu2_6_title,
            R.drawable.menu2_7_title,
            R.drawable.menu2_8_title,
            R.drawable.menu2_9_title,
            R.drawable.menu2_10_title,
            R.drawable.menu2_11_title,
            R.drawable.menu2_12_title,
            R.drawable.menu2_13_title,
            R.drawable.menu2_14_title,
            R.drawable.menu2_15_title,
            R.drawable.menu2_16_title
    };
    // ряд изображений в Меню4
    public static int[] menu4_images = {
            R.drawable.menu4_1,
            R.drawable.menu4_2,
            R.drawable.menu4_3,
            R.drawable.menu4_4,
            R.drawable.menu4_5,
            R.drawable.menu4_6,
            R.drawable.menu4_7,
            R.drawable.menu4_8,
            R.drawable.menu4_9,
    };
    // ряд изображений текстов в Меню4
    public static int[] menu4_titles = {
            R.drawable.menu4_1_title,
            R.drawable.menu4_2_title,
            R.drawable.menu4_3_title,
            R.drawable.menu4_4_title,
            R.drawable.menu4_5_title,
            R.drawable.menu4_6_title,
            R.drawable.menu4_7_title,
            R.drawable.menu4_8_title,
            R.drawable.menu4_9_title,
    };
    // ряд изображений в Меню5
    public static int[] menu5_images = {
            R.drawable.menu5_1,
            R.drawable.menu5_2,
    };
    // ряд изображений текстов в Меню5
    public static int[] menu5_titles = {
            R.drawable.menu5_1_title,
            R.drawable.menu5_2_title,
    };
    /**
     * menu6_images, menu6_titles and menu6_tags line up by index and each hold 4 entries, so a new
     * item must go into all three at the same position.
     */
    public static int[] menu6_images = {
            R.drawable.menu6_1,
            R.drawable.menu6_2,
            R.drawable.menu6_3,
            R.drawable.menu6_4,
    };
    public static int[] menu6_titles = {
            R.drawable.menu6_1_title,
            R.drawable.menu6_2_title,
            R.drawable.menu6_3_title,
            R.drawable.menu6_4_title,
    };
    /**
     * Index 0 has an empty tag while indices 1 to 3 name mp3 files. These are the only tags
     * MainActivity sends.
     */
    public static String[] menu6_tags = {
            "",
            "azan.mp3",
            "dua_azan.mp3",
            "kamat.mp3",
    };
    private static final String TAG = "MainActivity";

    // Generate your own 20 random bytes, and put them here.
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Created in onCreate on the main thread, so runnables posted through it by displayResult and
     * displayDialog run on the UI thread.
     */
    private Handler mHandler;

    private static final String BASE64_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk8SAPFFgBJYzQrtyprtkfTmLsDNo/DdcLeCcCT7o7oo1c3mdES/0RBSUlqFYXBb/QIOfQcv/PjZw3Tvb8tUdufnYkfQNLPrmzIAoNMkyAzD0D6t2+FzyFa53n849apZtuPD8oXopyEz0lhnazgYrzVMlyBRNneTmhS3EcJzt2i7RnCzyyPH26DQ0PS/++YZLd/7oAfpF9CHm/XjQmlwRfQOrtJHAVuxlNkein2ctglAD0D+SmarCsJKw0wj9YZbSc/XW30cqKihKe/rQTtu0m6srG4/hbatpMSnKyFocfcDfL9i536SFEOWPrPLQS+WZurMTjM9MwgiesPIO0z6JDQIDAQAB" ;


    /**
     * Every listener builds a fresh intent on each click, so no state carries over from one click
     * to the next.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must be set before displayResult or displayDialog is called, or their post throws a
        // NullPointerException.
        mHandler = new Handler();
        // Arms the next prayer's alarm from the first start on, not only after a reboot.
        startService(new Intent(this, NamazRuService.class));

        Settings. Secure. getString( getContentResolver(),
                Settings. Secure. ANDROID_ID);
        // Menu buttons 1, 2, 4, 5 and 6 all open Menu1Activity and differ only in their extras.
        ImageButton act_main_btn1 = (ImageButton) findViewById(R.id.act_main_btn1);
        act_main_btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие Меню1
                Intent intent = new Intent(MainActivity.this, Menu1Activity.class);
                // The images and titles arrays sent together always have equal length: 19 here, 16
                // for menu2, 9 for menu4, 2 for menu5 and 4 for menu6.
                intent.putExtra("MENU1_IMAGES", menu1_images);
                intent.putExtra("MENU1_TITLES", menu1_titles);
                // Every menu starts the same activity class, and this string is the extra that
                // names which menu was opened.
                intent.putExtra("MENU1_PARENT_MENU", "menu1");
                intent.putExtra("MENU1_MAIN_TITLE", R.drawable.act_menu1_title);
                startActivity(intent);
            }
        });

        ImageButton act_main_btn2 = (ImageButton) findViewById(R.id.act_main_btn2);
        act_main_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие Меню2
                Intent intent = new Intent(MainActivity.this, Menu1Activity.class);
                intent.putExtra("MENU1_IMAGES", menu2_images);
                intent.putExtra("MENU1_TITLES", menu2_titles);
                intent.putExtra("MENU1_PARENT_MENU", "menu2");
                intent.putExtra("MENU1_MAIN_TITLE", R.drawable.act_menu2_title);
                startActivity(intent);
            }
        });

        // Кнопка вызова активности ОБРАЗОВАНИЕ
        ImageButton act_main_btn3 = (ImageButton) findViewById(R.id.act_main_btn3);
        act_main_btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие ОБРАЗОВАНИЕ
                Intent intent = new Intent(MainActivity.this, EducationActivity.class);
                startActivity(intent);
            }
        });

        // Кнопка вызова Меню4
        ImageButton act_main_btn4 = (ImageButton) findViewById(R.id.act_main_btn4);
        act_main_btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие Меню4 - класс Menu1Activiity
                Intent intent = new Intent(MainActivity.this, Menu1Activity.class);
                intent.putExtra("MENU1_IMAGES", menu4_images);
                intent.putExtra("MENU1_TITLES", menu4_titles);
                intent.putExtra("MENU1_PARENT_MENU", "menu4");
                intent.putExtra("MENU1_MAIN_TITLE", R.drawable.act_menu4_title);
                startActivity(intent);
            }
        });

        // Кнопка вызова Меню5
        ImageButton act_main_btn5 = (ImageButton) findViewById(R.id.act_main_btn5);
        act_main_btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие Меню5 - класс Menu1Activiity
                Intent intent = new Intent(MainActivity.this, Menu1Activity.class);
                intent.putExtra("MENU1_IMAGES", menu5_images);
                intent.putExtra("MENU1_TITLES", menu5_titles);
                intent.putExtra("MENU1_PARENT_MENU", "menu5");
                intent.putExtra("MENU1_MAIN_TITLE", R.drawable.act_menu5_title);
                startActivity(intent);
            }
        });

        // Кнопка вызова активности азан
        ImageButton act_main_btn6 = (ImageButton) findViewById(R.id.act_main_btn6);
        act_main_btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие Меню6 - класс Menu1Activiity
                Intent intent = new Intent(MainActivity.this, Menu1Activity.class);
                intent.putExtra("MENU1_IMAGES", menu6_images);
                intent.putExtra("MENU1_TITLES", menu6_titles);
                // Only this button adds MENU1_TAGS. Its main title reuses menu6_2_title instead of
                // an act_menu title drawable.
                intent.putExtra("MENU1_TAGS", menu6_tags);
                intent.putExtra("MENU1_PARENT_MENU", "menu6");
                intent.putExtra("MENU1_MAIN_TITLE", R.drawable.menu6_2_title);
                startActivity(intent);
            }
        });


        // Кнопка вызова активности
        ImageButton act_main_btn7 = (ImageButton) findViewById(R.id.act_main_btn7);
        act_main_btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие страницы
                Intent intent = new Intent(MainActivity.this, MenuDetailActivity.class);
                // MenuDetailActivity takes a title drawable and an HTML file name. The termins
                // button and EduPhotoActivity use the same two keys.
                intent.putExtra("TITLE_IMAGE", R.drawable.namaz_interrupt_title);
                intent.putExtra("HTML_FILE", "namaz_interrupt.htm");
                startActivity(intent);
            }
        });

        // Кнопка загрузки суры Дуа
        ImageButton imageButton_sura_dua = (ImageButton) findViewById(R.id.act_main_btn8);
        imageButton_sura_dua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие другой страницы

                Intent intentOpenBrowser = new Intent(Intent.ACTION_VIEW);
                intentOpenBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.suradua"));
                startActivity(intentOpenBrowser);
            }
        });

        // Кнопка загрузки Qaz Namaz
        ImageButton act_main_btn_qaz = (ImageButton) findViewById(R.id.act_main_btn_qaz);
        act_main_btn_qaz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие другой страницы

                Intent intentOpenBrowser = new Intent(Intent.ACTION_VIEW);
                // Opens another app's listing in whatever app handles this address, the same way
                // as the button above.
                intentOpenBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=kz.com.ws.namaz"));
                startActivity(intentOpenBrowser);
            }
        });

        // The icon and the text link open the same page, as do the matching buttons in
        // CompasActivity and EduPhotoActivity.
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
                Intent intent = new Intent(MainActivity.this, Settings2Activity.class);
                startActivity(intent);
            }
        });


        /***********------------------------ верхние меню кнопка----------------*****************/
        Button btnTop1 = (Button) findViewById(R.id.top_btn1);
        btnTop1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие киблы компаса
                Intent intent = new Intent(MainActivity.this, CompasActivity.class);
                startActivity(intent);
            }
        });
        Button btnTop2 = (Button) findViewById(R.id.top_btn2);
        btnTop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие
                Intent intent = new Intent(MainActivity.this, NamazTimeActivity.class);
                startActivity(intent);
            }
        });
        /***********------------------------ Termins----------------*****************/
        Button btnTop3 = (Button) findViewById(R.id.top_btn3);
        btnTop3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // отослать интент на открытие
                Intent intent = new Intent(MainActivity.this, MenuDetailActivity.class);
                // Passed the same way as the button 7 page: an HTML file name plus its title
                // drawable.
                intent.putExtra("HTML_FILE", "termins.htm");
                intent.putExtra("TITLE_IMAGE", R.drawable.act_termin_title);

                startActivity(intent);
            }
        });

    }



    /**
     * Posting through mHandler lets a caller on any thread show a Toast, which needs the main
     * thread's looper.
     */
    private void displayResult(final String result) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, result, Toast.LENGTH_LONG ).show();
            }
        });
    }




    /**
     * Only defers to the superclass; nothing is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * On the main thread via mHandler, hides the title-bar progress indicator, then shows managed
     * dialog id 1 when showRetry is true or id 0 when it is false.
     */
    private void displayDialog(final boolean showRetry) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                setProgressBarIndeterminateVisibility(false);
                showDialog(showRetry ? 1 : 0);
            }
        });
    }

}
