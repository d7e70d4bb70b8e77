/*
 * Shows the item texts of a list of ItemChoseModel on one wheel. On confirm, it hands the wheel's
 * chosen text to Listener_ChoseStringInputDialog and closes; the return button closes without a
 * callback.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.model.ItemChoseModel;
import com.obridor.android.app.view.MyWheelView;

import java.util.ArrayList;

public class ChosePointInputDialog extends Dialog {

	private MyWheelView dialog_point_chose_input_point;

	public ChosePointInputDialog(final Context context, ArrayList<ItemChoseModel> mlist,
			final Listener_ChoseStringInputDialog mListener_ChoseStringInputDialog) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_point_chose_input);

		dialog_point_chose_input_point = findViewById(R.id.dialog_point_chose_input_point);
		findViewById(R.id.dialog_point_chose_input_return)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.dialog_point_chose_input_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Whatever choseStr holds is passed through unchanged, with no check
						// against the list.
						mListener_ChoseStringInputDialog
								.onChoseStrInput(dialog_point_chose_input_point.choseStr);

						dismiss();
					}
				});
		// The wheel is initialised with "0" as its chosen value, so choseStr is then overwritten
		// with the first item's text. With an empty list, no item is written into choseStr.
		resetChsoe(mlist);
		if(mlist.size()>0){
			dialog_point_chose_input_point.choseStr=mlist.get(0).item;
		}
	}

	private void resetChsoe(ArrayList<ItemChoseModel> mlist) {
		// Builds the wheel entries in list order, one per item.
		String[] s2 = new String[mlist.size()];

		for (int i = 0; i < mlist.size(); i++) {
			s2[i] = mlist.get(i).item;
		}

		dialog_point_chose_input_point.initData(
				s2,
				getContext().getResources().getColor(
						R.color.main_bg_color_d), "0");

	}

}
