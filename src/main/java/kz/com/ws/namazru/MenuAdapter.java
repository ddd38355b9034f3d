/*
 * Turns a menu level's parallel arrays into list rows and decides what each row opens when tapped,
 * based on the parent menu key and the 1-based item number. getView picks a layout, and getRowView
 * builds the row from it. Click handlers do one of two things. Some start Menu1Activity again
 * through startMenu1Activity with hard-coded arrays for a submenu. Others open a detail, audio or
 * video screen, usually naming an HTML file of the form parent_itemNumber.htm. The images array
 * sets the row count, and titleImageId and tags are read at the same positions.
 */
package kz.com.ws.namazru;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class MenuAdapter extends BaseAdapter {

    Context context;
    int[] imageId;
    int[] titleImageId;
    String[] tags;
    private String parent_menu;
    /**
     * Static, so all adapters share it; each constructor overwrites it with the inflater from its
     * own activity's context.
     */
    private static LayoutInflater inflater = null;

    public class Holder {
        ImageView img;
    }

    /**
     * Leaves tags null, so getRowView attaches no view tag to these rows.
     */
    public MenuAdapter(Activity activity, final int[] images, String parent, int[] _titleImgId) {
        super();
        context = activity;
        imageId = images;
        titleImageId = _titleImgId;
        parent_menu = parent;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public MenuAdapter(Activity activity, final int[] images, String parent, int[] _titleImgId, String[] _tags) {
        super();
        context = activity;
        imageId = images;
        titleImageId = _titleImgId;
        parent_menu = parent;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tags = _tags;
    }

    @Override
    public int getCount() {
        // The row count comes from the images array alone. titleImageId, and tags where a handler
        // reads it, are indexed by the same position, so they need at least this many entries.
        return imageId.length;
    }

    @Override
    public Object getItem(int position) {
        return imageId[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are 1-based: position 0 gives 1. The id both selects special rows (compared with 1
        // or 2) and numbers HTML files. For example, parent "menu3" at position 2 yields
        // "menu3_3.htm".
        return position + 1;
    }

    private View getRowView(int layoutId, int imageviewId, int position) {
        // Inflates a new row on every call instead of reusing convertView; the Holder is local and
        // only groups the image lookup.
        Holder holder = new Holder();
        View rowView = inflater.inflate(layoutId, null);
        // The tag is attached only when the tags array exists and has an entry at this position; a
        // null or shorter array leaves the row untagged.
        if (tags != null && tags.length > position)
            rowView.setTag(tags[position]);

        // The chosen layout must contain this image view id, otherwise findViewById returns null
        // and setImageResource fails.
        holder.img = (ImageView) rowView.findViewById(imageviewId);
        holder.img.setImageResource(imageId[position]);
        return rowView;
    }

    private void startMenu1Activity(final int[] imgs, final int[] titles, final String[] tags, final String parentid, final int main_title) {
        // Hands the submenu's arrays, parent key and header image to a new Menu1Activity.
        // MENU1_TAGS is put even when tags is null, so the receiver sees the extra and takes its
        // five-argument adapter path.
        Intent intent = new Intent(context, Menu1Activity.class);
        intent.putExtra(Menu1Activity.MENU1_IMAGES, imgs);
        intent.putExtra(Menu1Activity.MENU1_TITLES, titles);
        intent.putExtra(Menu1Activity.MENU1_TAGS, tags);
        intent.putExtra(Menu1Activity.MENU1_PARENT_MENU, parentid);
        intent.putExtra(Menu1Activity.MENU1_MAIN_TITLE, main_title);
        context.startActivity(intent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // The menu4 and menu4_1 branches only special-case item 1; their other rows fall through
        // to the final generic branch. For example, menu4 at position 1 opens MenuDetailActivity
        // with menu4_2.htm. parent_menu must be non-null, because contentEquals is called on it.
        if (parent_menu.contentEquals("menu4") && getItemId(position) == 1) {
            rowView = getRowView(R.layout.menu_item_video_listrow, R.id.menu_item_listrow_imageview1, position);
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the menu4_1 level with seven rows. That key sends its first row to the
                    // header branch below and the rest to the generic detail branch.
                    final int[] imgs = {R.drawable.menu4_1_1, R.drawable.menu4_1_2, R.drawable.menu4_1_3,
                            R.drawable.menu4_1_4, R.drawable.menu4_1_5, R.drawable.menu4_1_6, R.drawable.menu4_1_7
                    };
                    final int[] titles = {R.drawable.menu4_1_1, R.drawable.menu4_1_2, R.drawable.menu4_1_3,
                            R.drawable.menu4_1_4, R.drawable.menu4_1_5, R.drawable.menu4_1_6, R.drawable.menu4_1_7
                    };

                    startMenu1Activity(imgs, titles, null, "menu4_1", R.drawable.menu4_1_title);
                }
            });
        } else if (parent_menu.contentEquals("menu4_1") && getItemId(position) == 1) {
            /**
             *     "daret_alu" - Меню  Ритуальное омовение (видео/фото)
             */
            rowView = getRowView(R.layout.menu_item_taharat_header, R.id.menu_item_listrow_imageview1, position);
            // This header layout carries two buttons; only those two image views get listeners,
            // the row itself does not.
            ImageView imgview = (ImageView) rowView.findViewById(R.id.btn_taharat_video);
            imgview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    intent.putExtra("VIDEO_EXPANSION_FILE", "daret_alu");
                    // The video screen receives an expansion-file key and a fixed landscape
                    // orientation constant.
                    intent.putExtra("VIDEO_ACTIVITY_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    context.startActivity(intent);
                }
            });
            imgview = (ImageView) rowView.findViewById(R.id.btn_taharat_photo);
            imgview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MenuDetailActivity.class);
                    // The photo choice shows the same topic as an HTML page under a shared photo
                    // title image.
                    intent.putExtra("HTML_FILE", "daret_alu.htm");
                    intent.putExtra("TITLE_IMAGE", R.drawable.photo_title);
                    context.startActivity(intent);
                }
            });
        } else if (parent_menu.contentEquals("menu5")) {
            // Every menu5 row uses the audio layout, but only items 1 and 2 get a listener below;
            // any other row has no click action.
            rowView = getRowView(R.layout.menu_item_audio_listrow, R.id.menu_item_listrow_imageview1, position);
            if (getItemId(position) == 1)
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Item 1 opens level menu5_1 with twelve row images, twelve title images
                        // and twelve audio file names, all parallel by index. This row's title
                        // image becomes the new header.
                        final int[] imgs = {R.drawable.menu5_1_1, R.drawable.menu5_1_2, R.drawable.menu5_1_3
                                , R.drawable.menu5_1_4, R.drawable.menu5_1_5, R.drawable.menu5_1_6
                                , R.drawable.menu5_1_7, R.drawable.menu5_1_8, R.drawable.menu5_1_9
                                , R.drawable.menu5_1_10, R.drawable.menu5_1_11, R.drawable.menu5_1_12
                        };
                        final int[] titles = {R.drawable.menu5_1_1_title, R.drawable.menu5_1_2_title, R.drawable.menu5_1_3_title
                                , R.drawable.menu5_1_4_title, R.drawable.menu5_1_5_title, R.drawable.menu5_1_6_title
                                , R.drawable.menu5_1_7_title, R.drawable.menu5_1_8_title, R.drawable.menu5_1_9_title
                                , R.drawable.menu5_1_10_title, R.drawable.menu5_1_11_title, R.drawable.menu5_1_12_title
                        };
                        final String[] tags = {"alfatiha.mp3", "al_asr.mp3", "al_fil.mp3"
                                , "kureish.mp3", "al_maun.mp3", "alkausar.mp3"
                                , "al_kafirun.mp3", "an_nasr.mp3", "ihlyas.mp3"
                                , "alfalyak.mp3", "annas.mp3", "al_kursi.mp3"
                        };

                        startMenu1Activity(imgs, titles, tags, "menu5_1", titleImageId[position]);
                    }
                });
            if (getItemId(position) == 2)
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Item 2 opens level menu5_2 with the same shape, twelve entries in each
                        // array.
                        final int[] imgs = {R.drawable.menu5_2_1, R.drawable.menu5_2_2, R.drawable.menu5_2_3
                                , R.drawable.menu5_2_4, R.drawable.menu5_2_5, R.drawable.menu5_2_6
                                , R.drawable.menu5_2_7, R.drawable.menu5_2_8, R.drawable.menu5_2_9
                                , R.drawable.menu5_2_10, R.drawable.menu5_2_11, R.drawable.menu5_2_12
                        };
                        final int[] titles = {R.drawable.menu5_2_1_title, R.drawable.menu5_2_2_title, R.drawable.menu5_2_3_title
                                , R.drawable.menu5_2_4_title, R.drawable.menu5_2_5_title, R.drawable.menu5_2_6_title
                                , R.drawable.menu5_2_7_title, R.drawable.menu5_2_8_title, R.drawable.menu5_2_9_title
                                , R.drawable.menu5_2_10_title, R.drawable.menu5_2_11_title, R.drawable.menu5_2_12_title
                        };
                        final String[] tags = {"subhanaka.mp3", "attahiyat.mp3", "salawat.mp3"
                                , "rabina_atine.mp3", "kunut.mp3", "allahuma_antas_salaam.mp3"
                                , "allohuma_aini.mp3", "toilet_in.mp3", "toilet_out.mp3"
                                , "dua_omoveniya.mp3", "omoven_end.mp3", "shahadat.mp3"
                        };

                        startMenu1Activity(imgs, titles, tags, "menu5_2", titleImageId[position]);
                    }
                });
        } else if (parent_menu.startsWith("menu5_")) {
            // Covers rows of any level keyed menu5_…, such as menu5_1 and menu5_2 started above.
            // The HTML name combines the level key and item number, so menu5_2 at position 0 gives
            // menu5_2_1.htm. The audio file is tags[position], taken from the array passed in by
            // the menu5 handler.
            rowView = getRowView(R.layout.menu_item_listrow, R.id.menu_item_listrow_imageview1, position);
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioActivity.class);
                    intent.putExtra("HTML_FILE", parent_menu + "_" + getItemId(position) + ".htm");
                    intent.putExtra("TITLE_IMAGE", titleImageId[position]);
                    intent.putExtra("AUDIO_FILE", tags[position]);
                    context.startActivity(intent);
                }
            });
        } else if (parent_menu.startsWith("menu6")) {
            // Matches any key starting with menu6, menu6 itself included. Item 1 is a book row
            // that opens an HTML page. Later items are audio rows, which also need a tags entry at
            // their position.
            if (getItemId(position) == 1) {
                rowView = getRowView(R.layout.menu_item_book_listrow, R.id.menu_item_listrow_imageview1, position);
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MenuDetailActivity.class);
                        intent.putExtra("HTML_FILE", parent_menu + "_" + getItemId(position) + ".htm");
                        intent.putExtra("TITLE_IMAGE", titleImageId[position]);
                        context.startActivity(intent);
                    }
                });
            } else {
                rowView = getRowView(R.layout.menu_item_audio_listrow, R.id.menu_item_listrow_imageview1, position);
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AudioActivity.class);
                        intent.putExtra("HTML_FILE", parent_menu + "_" + getItemId(position) + ".htm");
                        intent.putExtra("TITLE_IMAGE", titleImageId[position]);
                        intent.putExtra("AUDIO_FILE", tags[position]);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Fallback for every other key and for the non-special rows of menu4 and menu4_1. It
            // opens MenuDetailActivity with parent_itemNumber.htm and the row's title image.
            rowView = getRowView(R.layout.menu_item_listrow, R.id.menu_item_listrow_imageview1, position);
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MenuDetailActivity.class);
                    intent.putExtra("HTML_FILE", parent_menu + "_" + getItemId(position) + ".htm");
                    intent.putExtra("TITLE_IMAGE", titleImageId[position]);
                    context.startActivity(intent);
                }
            });
        }

        return rowView;
    }
}
