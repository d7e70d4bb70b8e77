/*
 * Builds a two-button confirmation with a title, message and button labels supplied by the caller.
 * The user's choice is reported through Listener_MessageConfirmDialog before the dialog dismisses.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;

public class MessageConfirmDialog extends Dialog {
	public MessageConfirmDialog(Context context,String title,String message,String cancel,String confirm,final Listener_MessageConfirmDialog cb) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message_confirm);

        TextView dialog_msg_cof_title = findViewById(R.id.dialog_message_confirm_title);
        TextView dialog_msg_cof_message = findViewById(R.id.dialog_message_confirm_message);
        TextView dialog_msg_cof_cancel = findViewById(R.id.dialog_message_confirm_cancel);
        TextView dialog_msg_cof_confirm = findViewById(R.id.dialog_message_confirm_confirm);

        dialog_msg_cof_title.setText(title);
        dialog_msg_cof_message.setText(message);
        dialog_msg_cof_confirm.setText(confirm);
        dialog_msg_cof_cancel.setText(cancel);

        // An empty cancel label hides that button, which leaves a single-action notice. The cancel
        // string must be non-null for this check.
        if(cancel.length()==0){
            dialog_msg_cof_cancel.setVisibility(View.GONE);
        }
        // cb must be non-null because each button calls it without a check. The callback runs
        // before dismiss.
        dialog_msg_cof_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cb.onConfirm();
                dismiss();
            }
        });
        dialog_msg_cof_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reports onCancel. Closing the dialog another way, such as with
                // back, calls neither callback method.
                cb.onCancel();
                dismiss();
            }
        });

	}
}
