/*
 * Shows a purchase prompt for one product: its point cost beside the user's current balance, with
 * buttons to buy more points, order the product, or close. The buy-points and order buttons pass
 * the action to the Listener_OrderLessonDialog given to the constructor and then dismiss, so the
 * caller decides what buying or ordering does. Cancel and the outer image only dismiss.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_OrderLessonDialog;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.ui.main.MyApplication;

public class LiveProductBuyDialog extends Dialog {

	/**
	 * Receives the buy-points and order actions. It must be non-null because both of those click
	 * handlers call it without a check.
	 */
	private Listener_OrderLessonDialog mListener_OrderLessonDialog = null;
	
	private TextView dialog_live_product_buy_point = null;
	private TextView dialog_live_product_buy_have_point = null;
	private Button dialog_live_product_buy_buy_point = null;
	private Button dialog_live_product_buy_cancel = null;
	private Button dialog_live_product_buy_order = null;
	
	public LiveProductBuyDialog(Context context,final ProductModel productModel,final Listener_OrderLessonDialog mListener) {
		super(context);
		
		this.mListener_OrderLessonDialog = mListener;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_live_product_buy);

        ImageView dialog_live_product_buy_other = findViewById(R.id.dialog_live_product_buy_other);
        this.dialog_live_product_buy_point = findViewById(R.id.dialog_live_product_buy_point);
        this.dialog_live_product_buy_have_point = findViewById(R.id.dialog_live_product_buy_have_point);
        this.dialog_live_product_buy_buy_point = findViewById(R.id.dialog_live_product_buy_buy_point);
        this.dialog_live_product_buy_cancel = findViewById(R.id.dialog_live_product_buy_cancel);
        this.dialog_live_product_buy_order = findViewById(R.id.dialog_live_product_buy_order);
    	
        dialog_live_product_buy_point.setText(""+productModel.point);
        // The balance is read once from the shared MyApplication.userModel when the dialog is
        // built. A change made while the dialog is open does not appear until a new dialog is
        // created.
        dialog_live_product_buy_have_point.setText(""+MyApplication.userModel.point);
        
        dialog_live_product_buy_buy_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before dismiss, so it runs while the dialog is still showing
				// and can start the next screen first.
				LiveProductBuyDialog.this.mListener_OrderLessonDialog.onBuyPoint();
				LiveProductBuyDialog.this.dismiss();
			}
		});
        dialog_live_product_buy_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LiveProductBuyDialog.this.dismiss();
			}
		});
        dialog_live_product_buy_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the product's ProductID is passed back, so the caller must look up anything
				// else it needs.
				mListener_OrderLessonDialog.onOrderLesson(productModel.ProductID);
				LiveProductBuyDialog.this.dismiss();
			}
		});
        
		// The outer image is a second close control and, like cancel, runs no callback.
		dialog_live_product_buy_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
}
