/*
 * Single callback passing a ProductModel so that it can be watched.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.ProductModel;

public interface Listener_OrderProductSuccessDialog {
	void onGotoWatch(ProductModel productModel);
}
