/*
 * Renders the given content as a QR code bitmap in an untitled dialog and recycles the bitmap when
 * the dialog stops.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.ImageView;

import com.obridor.android.app.R;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.MyUtils;

public class QRcodePicDialog extends Dialog {

    private Bitmap qrCodePic = null;

    public QRcodePicDialog(Context context,String content) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_qrcode_pic);

        ImageView dialog_qrcode_pic_pic = findViewById(R.id.dialog_qrcode_pic_pic);
        // The code is drawn at half the screen width held in MyApplication, for example 540 pixels
        // on a screen 1080 pixels wide.
        qrCodePic = MyUtils.createQRCode(content, MyApplication.DisplayMetrics_widthPixels/2);
        dialog_qrcode_pic_pic.setImageBitmap(qrCodePic);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Skips recycling when createQRCode returned null. After recycling, the ImageView still
        // refers to the freed bitmap, so a stopped instance is not meant to be shown again.
        if(qrCodePic!=null){
            qrCodePic.recycle();
        }
    }

}
