/*
 * Finds the front-camera radio button in its inflated layout and reports whether it is checked as
 * one boolean extra on a new Intent.
 */
package com.obridor.android.app.ui.live.qiniu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.obridor.android.app.R;

/**
 * Camera settings, placed in LiveInitActivity's layout; getIntent() carries them to the
 * streaming screen.
 */
public class CameraConfigFragment extends Fragment {
    private RadioButton mFrontRadioButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_camera_config, container, false);
        mFrontRadioButton = v.findViewById(R.id.fragment_camera_config_front);
        return v;
    }

    /**
     * Reads the button when called, so onCreateView must have run first; before that
     * mFrontRadioButton is still null.
     */
    public Intent getIntent() {
        return new Intent().putExtra("CAMERA_FACING_FRONT", mFrontRadioButton.isChecked());
    }
}
