/*
 * Callback pair for a purchase dialog: cancellation, or a buy carrying the lesson product id.
 */
package com.obridor.android.app.listener;

public interface Listener_BuyClassDialog {
	void onCancel();

	void onBuyClass(String lesson_product_id);
}
