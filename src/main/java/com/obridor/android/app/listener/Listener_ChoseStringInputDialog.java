/*
 * Single callback handing back the text entered in an input dialog.
 */
package com.obridor.android.app.listener;

public interface Listener_ChoseStringInputDialog {
	void onChoseStrInput(String input);

}
