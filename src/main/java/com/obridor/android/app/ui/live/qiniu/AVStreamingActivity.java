package com.obridor.android.app.ui.live.qiniu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.ui.live.qiniu.utils.Cache;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;

/**
 * Camera preview area under the overlay container activity_av_streaming_contain. While resumed it
 * pushes to the "INPUT_TEXT" address with the settings LiveInitActivity put in the extras.
 */
public class AVStreamingActivity extends FragmentActivity {
    private MediaStreamingManager mMediaStreamingManager;
    private TextView mStateTextView;
    private String mPublishUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_streaming);
        mStateTextView = findViewById(R.id.activity_av_streaming_state);
        mPublishUrl = getIntent().getStringExtra("INPUT_TEXT");
        // LiveInitActivity shows this address again next time.
        Cache.saveURL(this, mPublishUrl);
        mMediaStreamingManager = new MediaStreamingManager(mPublishUrl, getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean streaming = mMediaStreamingManager.startStreaming();
        mStateTextView.setText(getString(streaming ? R.string.av_streaming_on : R.string.av_streaming_off, mPublishUrl));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaStreamingManager.stopStreaming();
        mStateTextView.setText(getString(R.string.av_streaming_off, mPublishUrl));
    }
}
