/*
 * Shows a read-only title and rule text in a dialog without a window title. Tapping the back area
 * calls MyUtils.onBack() and nothing else.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.utils.MyUtils;

public class DescRulerDialog extends Dialog {

	public DescRulerDialog(Context context, String title, String ruler) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_desc_ruler);
		LinearLayout dialog_desc_ruler_back_area = findViewById(R.id.dialog_desc_ruler_back_area);
		TextView dialog_desc_ruler_title = findViewById(R.id.dialog_desc_ruler_title);
		TextView dialog_desc_ruler_message = findViewById(R.id.dialog_desc_ruler_message);
		// title and ruler are shown as given, and the dialog keeps no reference to them or to the
		// views.
		dialog_desc_ruler_title.setText(title);
		dialog_desc_ruler_message.setText(ruler);
		dialog_desc_ruler_back_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyUtils.onBack();
			}
		});
	}

}
