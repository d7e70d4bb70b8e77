/*
 * Confirm and cancel callbacks for a message dialog, neither carrying any data.
 */
package com.obridor.android.app.listener;

public interface Listener_MessageConfirmDialog {
	void onConfirm();

	void onCancel();

}
