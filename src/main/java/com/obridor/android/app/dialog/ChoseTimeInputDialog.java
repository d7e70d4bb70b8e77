/*
 * Lets the user pick a time of day on an hour wheel and a half-hour minute wheel, and returns it
 * as "HH:mm" through Listener_ChoseStringInputDialog on confirm. The return button closes without
 * a callback.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.view.MyWheelView;

public class ChoseTimeInputDialog extends Dialog {

	
	private MyWheelView dialog_time_chose_input_hour;
	private MyWheelView dialog_time_chose_input_min;
	

	public ChoseTimeInputDialog(final Context context, final Listener_ChoseStringInputDialog mListener_ChoseStringInputDialog) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_time_chose_input);
		
		dialog_time_chose_input_hour=findViewById(R.id.dialog_time_chose_input_hour);
		dialog_time_chose_input_min=findViewById(R.id.dialog_time_chose_input_min);
		findViewById(R.id.dialog_time_chose_input_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.dialog_time_chose_input_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Both parts are already two digits, so hour 9 and minute 30 give "09:30".
				mListener_ChoseStringInputDialog.onChoseStrInput(dialog_time_chose_input_hour.choseStr+":"+dialog_time_chose_input_min.choseStr);
				
				dismiss();
			}
		});
		resetChsoe();
	}
	/**
	 * Builds the 24 hour entries "00" to "23" and the two minute entries, then starts both wheels
	 * at "00", so confirming at once yields "00:00".
	 */
	private void resetChsoe() {
			String[] s1=new String[24];
			String[] s2=new String[2];
			// Single-digit hours get a leading zero, so every hour entry is two characters long.
			for(int i=0;i<s1.length;i++){
				s1[i]=""+i;
				if(s1[i].length()==1){
					s1[i]="0"+s1[i];
				}
			}
			s2[0]="00";
			s2[1]="30";
			dialog_time_chose_input_hour.initData(s1,getContext().getResources().getColor(R.color.main_bg_color_d),"00");
			dialog_time_chose_input_min.initData(s2,getContext().getResources().getColor(R.color.main_bg_color_d),"00");
	}

}
