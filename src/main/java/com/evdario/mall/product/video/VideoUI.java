/*
 * Full-screen activity that plays the URL passed in the "url" intent extra with the Jzvideo view
 * on the Ijk engine. It starts playback at once and wires the back button and the replay label.
 * All videos are released when the activity pauses.
 */
package com.evdario.mall.product.video;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.jzvd.Jzvd;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;

public class VideoUI extends BaseActivity {

    private Jzvideo videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        String url = getIntent().getStringExtra("url");
        // The media interface is static, so it is set before setUp and playback then uses
        // IjkMediaInterface.
        Jzvideo.setMediaInterface(new IjkMediaInterface());
        videoPlayer = findViewById(R.id.videoplayer);
        videoPlayer.setUp(url, "", Jzvd.SCREEN_WINDOW_NORMAL);
        // A simulated tap on the start button runs the view's own start logic, so playback begins
        // with no user input.
        videoPlayer.startButton.performClick();
        videoPlayer.backButton.setVisibility(View.VISIBLE);
        videoPlayer.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        videoPlayer.replayTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.startVideo();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player has used the press itself, and then the activity
        // stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

}
