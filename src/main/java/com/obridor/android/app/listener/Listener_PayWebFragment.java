/*
 * Payment-finished callback with a success flag and a caller-defined tag string.
 */
package com.obridor.android.app.listener;

public interface Listener_PayWebFragment {
	void onPayFinish(boolean isSuccess,String tag);

}
