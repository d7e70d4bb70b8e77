/*
 * Single callback for a tap on the row's right-hand icon.
 */
package com.obridor.android.app.listener;

public interface Listener_MyRowEditView {
	void onRightIconClick();

}
