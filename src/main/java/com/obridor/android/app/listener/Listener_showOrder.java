/*
 * Single callback asking to show or hide an order button.
 */
package com.obridor.android.app.listener;

public interface Listener_showOrder {
	void onShowOrderBtn(boolean isVisible);
}
