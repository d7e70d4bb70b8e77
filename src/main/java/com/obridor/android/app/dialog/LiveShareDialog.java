/*
 * Shows the share layout in an untitled BaseDialog; closing it through the outer image view is the
 * only action wired here.
 */
package com.obridor.android.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.view.BaseDialog;

public class LiveShareDialog extends BaseDialog{

    private ImageView activity_liveinit_other;
    private Context context;

    public LiveShareDialog(Context context, String bundle) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_live_share);
        this.context=context;
        activity_liveinit_other = findViewById(R.id.activity_liveinit_other);
        // Tapping the outer image dismisses the dialog without notifying anyone.
        activity_liveinit_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	}
}
