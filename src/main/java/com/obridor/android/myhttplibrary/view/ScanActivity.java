/*
 * Barcode-scanning screen that takes all its behaviour from the library's CaptureActivity and adds
 * nothing in onCreate.
 */
package com.obridor.android.myhttplibrary.view;

import android.os.Bundle;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
