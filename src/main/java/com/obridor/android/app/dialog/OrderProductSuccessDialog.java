/*
 * Confirms a completed product order by showing the product's title. It offers a button to close
 * and a button that hands the product to the listener to go and watch it.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_OrderProductSuccessDialog;
import com.obridor.android.app.model.ProductModel;

public class OrderProductSuccessDialog extends Dialog {

	/**
	 * Receives the watch request. It must be non-null, because the watch handler calls it without
	 * a check.
	 */
	private Listener_OrderProductSuccessDialog mListener_OrderProductSuccessDialog;
	
	public OrderProductSuccessDialog(Context context,final ProductModel productModel,final Listener_OrderProductSuccessDialog mListener) {
		super(context);

		this.mListener_OrderProductSuccessDialog = mListener;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_order_product_success);

        TextView dialog_order_product_success_title = findViewById(R.id.dialog_order_product_success_title);
        Button dialog_order_product_success_back = findViewById(R.id.dialog_order_product_success_back);
        Button dialog_order_product_success_watch = findViewById(R.id.dialog_order_product_success_watch);

        dialog_order_product_success_title.setText(productModel.ProductTitle);
        
        // Back only closes the dialog; no callback runs.
        dialog_order_product_success_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        dialog_order_product_success_watch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the whole ProductModel, not just its ID, to the listener and then
				// dismisses. The listener runs first, while the dialog is still showing.
				mListener_OrderProductSuccessDialog.onGotoWatch(productModel);
				dismiss();
			}
		});
		
	}
}
