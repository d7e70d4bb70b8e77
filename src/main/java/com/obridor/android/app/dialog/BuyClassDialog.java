/*
 * Shows a purchase prompt with a lesson's name and price, and reports the user's choice through
 * Listener_BuyClassDialog. The buy button passes back the LessonID given at construction, and the
 * cancel button reports onCancel. In both cases the dialog then dismisses itself.
 */
package com.obridor.android.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_BuyClassDialog;
import com.obridor.android.myhttplibrary.view.BaseDialog;

/**
 * 购买课程提示框
 */
public class BuyClassDialog extends BaseDialog {

	private ImageButton dialog_buy_class_cancel;
	private TextView dialog_buy_class_name;
	private TextView dialog_buy_class_pay_money;
	private Button dialog_buy_class_buy;
	private Context context;

	/**
	 * name and payMoney are shown as given, with no formatting. LessonID is held only by the buy
	 * handler's closure, so the id reported is the one passed in when the dialog was built.
	 */
	public BuyClassDialog(Context context, String name, final String LessonID, String payMoney,
			final Listener_BuyClassDialog mListener_BuyClassDialog) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_buy_class);
		this.context = context;

		dialog_buy_class_cancel = findViewById(R.id.dialog_buy_class_cancel);
		dialog_buy_class_name = findViewById(R.id.dialog_buy_class_name);
		dialog_buy_class_pay_money = findViewById(R.id.dialog_buy_class_pay_money);
		dialog_buy_class_buy = findViewById(R.id.dialog_buy_class_buy);
		dialog_buy_class_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the button still closes the dialog.
				if (mListener_BuyClassDialog != null) {
					mListener_BuyClassDialog.onBuyClass(LessonID);
				}
				dismiss();
			}
		});
		dialog_buy_class_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener_BuyClassDialog != null) {
					mListener_BuyClassDialog.onCancel();
				}
				dismiss();
			}
		});

		dialog_buy_class_name.setText(name);
		dialog_buy_class_pay_money.setText(payMoney);
	}

}
