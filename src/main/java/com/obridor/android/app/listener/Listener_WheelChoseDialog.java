/*
 * Single callback passing the selected wheel item and which button was pressed.
 */
package com.obridor.android.app.listener;

public interface Listener_WheelChoseDialog {
	void onItemSelect(String item,int whichButton);

}
