/*
 * Keeps references to the quality spinner and three check boxes, which the host switches through
 * the enable methods. The watermark, picture-streaming and adaptive-size boxes all go through one
 * helper that also clears them. getIntent() reads the current state into five extras. Each method
 * except onCreateView uses those views, so it must come after onCreateView.
 */
package com.obridor.android.app.ui.live.qiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.obridor.android.app.R;

/**
 * Encoding settings, placed in LiveInitActivity's layout. The stream type chosen there switches
 * the options on and off; getIntent() carries the settings to the streaming screen.
 */
public class EncodingConfigFragment extends Fragment {
    private Spinner mQualitySpinner;
    private CheckBox mAdaptiveSizeCheckBox, mWatermarkCheckBox, mPictureStreamingCheckBox;
    /**
     * No view holds this flag, so it is kept here for getIntent(); it stays false until
     * enableAudioOnly is called.
     */
    private boolean mAudioOnly = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_encoding_config, container, false);
        mQualitySpinner = v.findViewById(R.id.fragment_encoding_config_quality);
        mAdaptiveSizeCheckBox = v.findViewById(R.id.fragment_encoding_config_adaptive_size);
        mWatermarkCheckBox = v.findViewById(R.id.fragment_encoding_config_watermark);
        mPictureStreamingCheckBox = v.findViewById(R.id.fragment_encoding_config_picture_streaming);
        return v;
    }

    public void enableAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
        mQualitySpinner.setEnabled(!audioOnly);
    }

    public void enableWatermark(boolean enable) {
        enable(mWatermarkCheckBox, enable);
    }

    public void enablePictureStreaming(boolean enable) {
        enable(mPictureStreamingCheckBox, enable);
    }

    /**
     * The flag is inverted: force=true disables and unchecks adaptive sizing, so
     * ADAPTIVE_ENCODING_SIZE is then sent as false.
     */
    public void forceCustomVideoEncodingSize(boolean force) {
        enable(mAdaptiveSizeCheckBox, !force);
    }

    /**
     * Disabling also unchecks, so a greyed-out box always gives false in getIntent(); enabling
     * leaves the checked state as it was.
     */
    private static void enable(CheckBox checkBox, boolean enable) {
        checkBox.setEnabled(enable);
        if (!enable) {
            checkBox.setChecked(false);
        }
    }

    public Intent getIntent() {
        Intent intent = new Intent();
        intent.putExtra("AUDIO_ONLY", mAudioOnly);
        // Sends the spinner's position index, not its label: the third item gives 2.
        intent.putExtra("VIDEO_QUALITY", mQualitySpinner.getSelectedItemPosition());
        intent.putExtra("ADAPTIVE_ENCODING_SIZE", mAdaptiveSizeCheckBox.isChecked());
        intent.putExtra("WATERMARK", mWatermarkCheckBox.isChecked());
        intent.putExtra("PICTURE_STREAMING", mPictureStreamingCheckBox.isChecked());
        return intent;
    }
}
