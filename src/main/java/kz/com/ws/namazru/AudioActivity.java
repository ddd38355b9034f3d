/*
 * Adds sound to the detail page. The parent's onCreate first lays out the title image, the page
 * and the nav bar. Then onCreate opens the asset mp3 named by AUDIO_FILE, prepares it
 * synchronously and starts it, and shows a button that toggles pause and play. The one player is
 * held in a field shared by the click listener and onDestroy, which releases it.
 */
package kz.com.ws.namazru;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import java.io.IOException;

/**
 * A MenuDetailActivity page that also plays the mp3 in assets named by the extra AUDIO_FILE, with
 * a play/pause button. The player is released when the screen closes.
 */
public class AudioActivity extends MenuDetailActivity {

    public final static String AUDIO_FILE = "AUDIO_FILE";
    private static final String TAG = "AudioActivity";

    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        player = new MediaPlayer();
        try {
            AssetFileDescriptor afd = getAssets().openFd(getIntent().getStringExtra(AUDIO_FILE));
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // Once setDataSource returns, the player keeps its own handle, so the asset descriptor
            // can be closed before prepare.
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "cannot play " + getIntent().getStringExtra(AUDIO_FILE), e);
        }

        final Button btnPlay = (Button) findViewById(R.id.audio_btn_play);
        // The button sits in the layout shared with plain detail pages, so it has to be made
        // visible here.
        btnPlay.setVisibility(View.VISIBLE);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label names what the next tap will do: pausing sets it to play, and starting
                // sets it to pause.
                if (player.isPlaying()) {
                    player.pause();
                    btnPlay.setText(R.string.audio_play);
                } else {
                    player.start();
                    btnPlay.setText(R.string.audio_pause);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After release the player is in its end state, which ContentScreensTest checks.
        player.release();
    }
}
