/*
 * Completion callback carrying a success flag and a caller-defined tag string.
 */
package com.obridor.android.app.listener;

public interface Listener_QRocdeWebFragment {
	void onOKFinish(boolean isSuccess, String tag);
}
