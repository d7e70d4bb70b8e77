/*
 * Shows up to ten tappable text rows in a no-title dialog, highlights the picked one, and reports
 * the result to a Handler. tabChose holds the 1-based pick: it starts at 1, a row click sets it
 * from that row's tag, and confirm sends it as arg1 of a message whose what is yesMessage. Cancel
 * sends an empty noMessage instead, and both buttons dismiss after sending.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;

public class TabChoseItemDialog extends Dialog {
	
	private Context 	context 			= null;
	private Handler 	myHandler 	= null;

	/**
	 * This sets the array size and matches the ten row ids looked up below. titleStrings may have
	 * at most ten entries, or the title loop indexes past the array.
	 */
	private int tabItemNum 	= 10;
	private int tabChose 		= 1;
	
	/**
	 * Field initializers run in order, so tabItemNum is already 10 when this array is sized.
	 */
	private TextView[] dialog_tab_chose_item = new TextView[tabItemNum];
	
	public TabChoseItemDialog(Context _context, Handler _myHandler,  
														String _title, 
														String[] titleStrings, 
														int yesMessage, 
														int noMessage) {

		super(_context);
		
		context = _context;
		myHandler = _myHandler;

		requestWindowFeature(Window.FEATURE_NO_TITLE);			

		setContentView(R.layout.dialog_tab_chose_item);

		TextView tvDialogTitle = findViewById(R.id.dialog_tab_chose_item_title);
		
		// An empty title hides the title view. A null title throws here.
		if (_title.length() == 0) {
			
			tvDialogTitle.setVisibility(View.GONE);
			
		} else {
			
			tvDialogTitle.setText(_title);
		}

		dialog_tab_chose_item[0] = findViewById(R.id.dialog_tab_chose_item_1);
		dialog_tab_chose_item[1] = findViewById(R.id.dialog_tab_chose_item_2);
		dialog_tab_chose_item[2] = findViewById(R.id.dialog_tab_chose_item_3);
		dialog_tab_chose_item[3] = findViewById(R.id.dialog_tab_chose_item_4);
		dialog_tab_chose_item[4] = findViewById(R.id.dialog_tab_chose_item_5);

		dialog_tab_chose_item[5] = findViewById(R.id.dialog_tab_chose_item_6);
		dialog_tab_chose_item[6] = findViewById(R.id.dialog_tab_chose_item_7);
		dialog_tab_chose_item[7] = findViewById(R.id.dialog_tab_chose_item_8);
		dialog_tab_chose_item[8] = findViewById(R.id.dialog_tab_chose_item_9);
		dialog_tab_chose_item[9] = findViewById(R.id.dialog_tab_chose_item_10);

		// The first row is highlighted up front to match tabChose = 1. With zero titles every row
		// is hidden, yet confirm still sends 1.
		dialog_tab_chose_item[tabChose - 1].setTextColor(context.getResources().getColor(R.color.blue));
		dialog_tab_chose_item[tabChose - 1].setTextSize(16);
			
		for	(int i = 0; i < tabItemNum; i++) {
			dialog_tab_chose_item[i].setVisibility(View.GONE);
		}

		for (int i = 0; i < titleStrings.length; i++) {
			dialog_tab_chose_item[i].setVisibility(View.VISIBLE);
			dialog_tab_chose_item[i].setText(titleStrings[i]);	
			// The tag holds the 1-based position. Example: the third title has i = 2 and tag 3, so
			// a click sets tabChose to 3 and highlights index 2.
			dialog_tab_chose_item[i].setTag(i + 1);
			dialog_tab_chose_item[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// All ten rows, hidden ones included, go back to gray size 14 first, so only
					// the clicked row stays blue at 16.
					for	(int j = 0; j < tabItemNum; j++) {
						dialog_tab_chose_item[j].setTextColor(context.getResources().getColor(R.color.my555555));
						dialog_tab_chose_item[j].setTextSize(14);
					}

					tabChose = (Integer) v.getTag();
					dialog_tab_chose_item[tabChose - 1].setTextColor(context.getResources().getColor(R.color.blue));	
					dialog_tab_chose_item[tabChose - 1].setTextSize(16);													
				}
			});
		}

		Button choseDialogYesBtn = findViewById(R.id.dialog_tab_chose_item_btn_confirm);

		choseDialogYesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// arg1 carries the 1-based pick, and the caller's yesMessage tells the handler
				// which dialog answered.
				Message msg = new Message();
				msg.what = yesMessage;

				msg.arg1 = tabChose;

				myHandler.sendMessage(msg);			
				dismiss();
			}
		});

		Button choseDialogNoBtn = findViewById(R.id.dialog_tab_chose_item_btn_cancel);
		choseDialogNoBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				myHandler.sendEmptyMessage(noMessage);			
				dismiss();
			}
		});
	}	
}
