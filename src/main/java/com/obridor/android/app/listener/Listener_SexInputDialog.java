/*
 * Single callback returning the chosen description text from a sex input dialog.
 */
package com.obridor.android.app.listener;

public interface Listener_SexInputDialog {
	void onSexInput(String inputDesc);

}
