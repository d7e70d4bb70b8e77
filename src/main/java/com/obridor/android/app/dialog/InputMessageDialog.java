/*
 * Collects a line of text under a given title and delivers it to a Handler as a Message whose what
 * is yesMessage and whose obj is the text as typed. The no button closes without sending anything.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.obridor.android.app.R;

public class InputMessageDialog extends Dialog {

	public InputMessageDialog(Context context, final Handler myHandler, final int yesMessage, String title) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_input_message);

		TextView dialog_input_message_title = findViewById(R.id.dialog_input_message_title);
		dialog_input_message_title.setText(title);
		
		final EditText dialog_input_message_msg = findViewById(R.id.dialog_input_message_msg);

		findViewById(R.id.dialog_input_message_btn_yes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is sent untrimmed and may be empty. The Handler receives it through its
				// thread's message queue, after this click returns.
				Message msg = new Message();
				msg.obj = dialog_input_message_msg.getText().toString();
				msg.what = yesMessage;
				myHandler.sendMessage(msg);
				dismiss();
			}
		});
		
		findViewById(R.id.dialog_input_message_btn_no).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
