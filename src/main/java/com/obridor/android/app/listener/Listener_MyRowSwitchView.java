/*
 * Switch callback carrying the row position and the new checked state.
 */
package com.obridor.android.app.listener;

public interface Listener_MyRowSwitchView {
	void onSwitchCheck(int position,boolean ischeck);

}
