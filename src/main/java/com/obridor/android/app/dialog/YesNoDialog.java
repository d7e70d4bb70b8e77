/*
 * Shows a no-title dialog with a title, a message and two button texts from the caller, and
 * forwards each button to a listener. The first button calls onClickYes and the second calls
 * onClickNo, and each then dismisses.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_YesNoDialog;

public class YesNoDialog extends Dialog {
	
	private Listener_YesNoDialog mListenerYesNoDialog;
	
	public YesNoDialog(Context context, 
							final Listener_YesNoDialog _mListenerYesNoDialog,  
							String _title, 
							String _msg, 
							String _btnText1, 
							String _btnText2) {
		
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_yes_no);
		
		mListenerYesNoDialog = _mListenerYesNoDialog;
		
		TextView tvDialogTitle = findViewById(R.id.dialog_yes_no_title);
		tvDialogTitle.setText(_title);
		// An empty title hides its view, and an empty message below does the same, so a dialog can
		// show only one of them. A null title or message throws at length().
		if (_title.length() == 0) {
			tvDialogTitle.setVisibility(View.GONE);
		}
		
		TextView tvDialogMsg = this.findViewById(R.id.dialog_yes_no_msg);
		tvDialogMsg.setText(_msg);
		if (_msg.length() == 0) {
			tvDialogMsg.setVisibility(View.GONE);
		}
		
		TextView tvDialogYesBtn = findViewById(R.id.dialog_yes_no_btn_confirm);
		tvDialogYesBtn.setText(_btnText1);
		tvDialogYesBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, in both handlers.
				mListenerYesNoDialog.onClickYes();							
				dismiss();
			}
		});
		
		TextView tvDialogNoBtn = findViewById(R.id.dialog_yes_no_btn_cancel);
		tvDialogNoBtn.setText(_btnText2);
		tvDialogNoBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				mListenerYesNoDialog.onClickNo();
				dismiss();
			}
		});
		
	}	
	
}
