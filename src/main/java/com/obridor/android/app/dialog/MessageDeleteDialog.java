/*
 * Runs the same confirm/cancel flow as MessageConfirmDialog but on the delete layout. Each button
 * reports through Listener_MessageConfirmDialog and then dismisses.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;

public class MessageDeleteDialog extends Dialog {
	public MessageDeleteDialog(Context context,String title,String message,String cancel,String confirm,final Listener_MessageConfirmDialog cb) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_message_delete);

        TextView dialog_msg_cof_title = findViewById(R.id.dialog_message_delete_title);
        TextView dialog_msg_cof_message = findViewById(R.id.dialog_message_delete_message);
        TextView dialog_msg_cof_cancel = findViewById(R.id.dialog_message_delete_cancel);
        TextView dialog_msg_cof_confirm = findViewById(R.id.dialog_message_delete_confirm);

        dialog_msg_cof_title.setText(title);
        dialog_msg_cof_message.setText(message);
        dialog_msg_cof_confirm.setText(confirm);
        // Unlike MessageConfirmDialog, an empty cancel label does not hide the cancel button. The
        // button stays visible with no text and still calls onCancel.
        dialog_msg_cof_cancel.setText(cancel);

        // cb must be non-null. It runs before dismiss, so it can act while the dialog is still up.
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
                cb.onCancel();
                dismiss();
            }
        });

	}
}
