/*
 * Sets the requested orientation from the intent, then points a VideoView with media controls at a
 * raw resource and starts it.
 */
package kz.com.ws.namazru;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video named by VIDEO_EXPANSION_FILE in the orientation VIDEO_ACTIVITY_ORIENTATION (an
 * ActivityInfo.SCREEN_ORIENTATION_* value). The video ships as res/raw under that name.
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent starter = getIntent();
        // Without the extra the orientation stays unspecified and the system chooses it.
        setRequestedOrientation(starter.getIntExtra("VIDEO_ACTIVITY_ORIENTATION",
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        setContentView(R.layout.activity_video);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // The name is the raw resource's name without an extension, for example daret_alu.
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/raw/"
                + starter.getStringExtra("VIDEO_EXPANSION_FILE")));
        // start only sets the target state; VideoView begins playback once the video is prepared.
        videoView.start();
    }
}
