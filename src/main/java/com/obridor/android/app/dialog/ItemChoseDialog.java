/*
 * Shows a list of ItemChoseModel entries as radio buttons under an optional title. On confirm, it
 * reports the checked entry's item and ob through Listener_ChoseItemOOView. The buttons are
 * created in list order, so the index of a checked button is also the index of its model in mlist.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.model.ItemChoseModel;
import com.obridor.android.myhttplibrary.utils.MyUtils;

import java.util.ArrayList;

public class ItemChoseDialog extends Dialog {

	private TextView dialog_date_chose_input_title;
	private RadioButton[] rb;
	private RadioGroup dialog_item_chose_rg_contain;
	private LinearLayout dialog_item_chose_contain;

	private ArrayList<ItemChoseModel> mlist;
	private Listener_ChoseItemOOView mListener_ChoseItemOOView;
	private Object nowchoseOO;

	public ItemChoseDialog(Context context, String title,
			ArrayList<ItemChoseModel> mlist, Listener_ChoseItemOOView mListener_ChoseItemOOView) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_item_chose);

		dialog_date_chose_input_title = findViewById(R.id.dialog_date_chose_input_title);

		// title must be non-null; an empty one keeps the layout's title.
		if (title.length() > 0) {
			dialog_date_chose_input_title.setText(title);
		}

		this.mlist = mlist;
		this.mListener_ChoseItemOOView = mListener_ChoseItemOOView;

		dialog_item_chose_rg_contain = findViewById(R.id.dialog_item_chose_rg_contain);
		dialog_item_chose_contain = findViewById(R.id.dialog_item_chose_contain);

		// One button is made per entry. With an empty list the group stays empty, and confirm only
		// closes the dialog.
		rb = new RadioButton[this.mlist.size()];
		int i = 0;
		for (ItemChoseModel model : this.mlist) {
			rb[i] = new RadioButton(context);
			rb[i].setText(model.item);
			rb[i].setHeight(MyUtils.dp2px(getContext(), 50f));
			rb[i].setTextSize(16f);
			rb[i].setTextColor(context.getResources().getColor(R.color.gray3));
			// Ids start at 100, so the third entry gets id 102. The RadioGroup tracks the checked
			// button by id, so each button needs a distinct id.
			rb[i].setId(100 + i);
			dialog_item_chose_rg_contain.addView(rb[i]);
			i++;
		}

		findViewById(R.id.dialog_date_chose_input_return)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.dialog_date_chose_input_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The group lets at most one button be checked, so the first match is the
						// choice. If none is checked, the dialog closes without a callback.
						for (int j = 0; j < rb.length; j++) {
							if (rb[j].isChecked()) {
								ItemChoseModel model = ItemChoseDialog.this.mlist
										.get(j);
								ItemChoseDialog.this.mListener_ChoseItemOOView
										.onItemChose(model.item,model.ob);
								break;
							}
						}
						dismiss();
					}
				});
	}
}
