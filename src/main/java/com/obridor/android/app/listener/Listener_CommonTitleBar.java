/*
 * Callbacks for the left and right title bar actions; the left one is documented as going back.
 */
package com.obridor.android.app.listener;

public interface Listener_CommonTitleBar {

	/**
	 * 返回
	 */
	void onLeftClick();

	void onRightClick();
}
