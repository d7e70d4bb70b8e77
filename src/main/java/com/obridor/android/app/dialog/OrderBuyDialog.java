/*
 * Shows a general order prompt with a title, a point cost and the user's balance, plus buttons to
 * buy points, cancel, or place the order. Unlike LiveProductBuyDialog, it takes its texts and the
 * ID to order as strings from the caller. It reports buy-points and order clicks through
 * Listener_OrderLessonDialog before dismissing.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_OrderLessonDialog;
import com.obridor.android.app.ui.main.MyApplication;

public class OrderBuyDialog extends Dialog {

	/**
	 * Must be non-null because the buy-points and order handlers both call it without a check.
	 */
	private Listener_OrderLessonDialog mListener_OrderLessonDialog = null;
	
	private TextView dialog_order_buy_title = null;
	private TextView dialog_order_buy_point = null;
	private TextView dialog_order_buy_have_point = null;
	private Button dialog_order_buy_buy_point = null;
	private Button dialog_order_buy_cancel = null;
	private Button dialog_order_buy_order = null;
	
	public OrderBuyDialog(Context context,final String title,final String orderText,final String buyID,final String pointText,final Listener_OrderLessonDialog mListener) {
		super(context);
		
		this.mListener_OrderLessonDialog = mListener;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_order_buy);

        this.dialog_order_buy_title = findViewById(R.id.dialog_order_buy_title);
        this.dialog_order_buy_point = findViewById(R.id.dialog_order_buy_point);
        this.dialog_order_buy_have_point = findViewById(R.id.dialog_order_buy_have_point);
        this.dialog_order_buy_buy_point = findViewById(R.id.dialog_order_buy_buy_point);
        this.dialog_order_buy_cancel = findViewById(R.id.dialog_order_buy_cancel);
        this.dialog_order_buy_order = findViewById(R.id.dialog_order_buy_order);
    	
        dialog_order_buy_title.setText(title);
        // pointText is shown exactly as given; the dialog does no formatting or arithmetic on it.
        dialog_order_buy_point.setText(pointText);
        // The balance is read once from the shared MyApplication.userModel at construction and is
        // not refreshed while the dialog is open.
        dialog_order_buy_have_point.setText(MyApplication.userModel.point);
        
        dialog_order_buy_buy_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener_OrderLessonDialog.onBuyPoint();
				dismiss();
			}
		});
        dialog_order_buy_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

        // The caller's orderText labels the order button, so the same dialog can serve different
        // order actions.
        dialog_order_buy_order.setText(orderText);
        dialog_order_buy_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// buyID is passed back unchanged; this dialog never interprets it.
				mListener_OrderLessonDialog.onOrderLesson(buyID);
				dismiss();
			}
		});
	}
	
}
