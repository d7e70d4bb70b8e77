/*
 * Edits a class address in a text field prefilled with addr. Confirm passes the trimmed text to
 * Listener_ChoseStr and closes, while return closes without a callback.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseStr;

public class InputClassAddrDialog extends Dialog {

	public InputClassAddrDialog(Context context, final Listener_ChoseStr mListener_ChoseStr,
			String addr) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_class_addr);

		final EditText dialog_input_class_addr_edit = findViewById(R.id.dialog_input_class_addr_edit);
		// addr is shown as the starting text, so confirming without edits returns it trimmed.
		dialog_input_class_addr_edit.setText(addr);

		findViewById(R.id.dialog_input_class_addr_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of the trim, an all-blank entry is reported as an empty string; empty
				// input is not rejected.
				mListener_ChoseStr.onChoseString(dialog_input_class_addr_edit.getText().toString()
						.trim());

				dismiss();
			}
		});
		findViewById(R.id.dialog_input_class_addr_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
