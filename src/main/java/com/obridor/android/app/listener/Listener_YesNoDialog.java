/*
 * Yes and no callbacks for a two-button dialog, neither carrying data.
 */
package com.obridor.android.app.listener;

public interface Listener_YesNoDialog {
	public void onClickYes();

	public void onClickNo();

}
