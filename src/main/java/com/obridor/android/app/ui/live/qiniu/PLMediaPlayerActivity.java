package com.obridor.android.app.ui.live.qiniu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.VideoView;

import com.obridor.android.app.R;

/**
 * Plays the "videoPath" extra with the platform VideoView, under the overlay container
 * activity_media_player_contain. The "mediaCodec" and "liveStreaming" extras have no counterpart
 * in VideoView and are not read.
 */
public class PLMediaPlayerActivity extends FragmentActivity {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        mVideoView = findViewById(R.id.activity_media_player_VideoView);
        mVideoView.setVideoPath(getIntent().getStringExtra("videoPath"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }
}
