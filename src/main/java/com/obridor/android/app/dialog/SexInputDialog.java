/*
 * Shows a no-title dialog with two radio buttons that picks "M" or "F", starting from the sex
 * passed in, and reports the pick to a listener only when confirm is tapped. The field nowSex is
 * the shared state: the constructor seeds it, the radio group's change listener rewrites it, and
 * the confirm handler reads it.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_SexInputDialog;

public class SexInputDialog extends Dialog {
	
	private RadioGroup dialog_sex_input_sex_group;
	
	private String nowSex = "";
	
	public SexInputDialog(Context context, final Listener_SexInputDialog mListener_SexInputDialog, String sex) {
		
		super(context);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_sex_input);	
		
		this.nowSex = sex;
		
		dialog_sex_input_sex_group = findViewById(R.id.dialog_sex_input_sex_group);
		
		RadioButton dialog_sex_input_boy  = findViewById(R.id.dialog_sex_input_boy);
		RadioButton dialog_sex_input_girl = findViewById(R.id.dialog_sex_input_girl);
		
		// Any value other than "M", including an empty string, preselects the girl button, which
		// confirm then hands on as "F". A null sex throws here.
		if (nowSex.equals("M")) {
			dialog_sex_input_boy.setChecked(true);			
		} else {
			dialog_sex_input_girl.setChecked(true);
			nowSex = "F";
		}
		
		// This listener is attached after the preselection above, so setChecked there does not
		// fire it; that is why nowSex is set to "F" by hand in the else branch.
		dialog_sex_input_sex_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {	
				
				switch (checkedId) {
					
					case R.id.dialog_sex_input_boy:			
							nowSex = "M";				
					    	break;
					    	
					 case R.id.dialog_sex_input_girl:			
							nowSex = "F";				
							break;
					default:
						break;
				}
			}
		});
		// Return closes the dialog without calling the listener.
		TextView dialog_birthday_input_return = findViewById(R.id.dialog_birthday_input_return);		
		dialog_birthday_input_return.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SexInputDialog.this.dismiss();			
			}
		});	
		
		TextView dialog_birthday_input_confirm = findViewById(R.id.dialog_birthday_input_confirm);		
		dialog_birthday_input_confirm.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				
				// 回調 選擇項目
				mListener_SexInputDialog.onSexInput(nowSex);
				// The listener always gets "M" or "F", and it runs before dismiss.
				dismiss();						
			}
		});	
		
	}
	
}
