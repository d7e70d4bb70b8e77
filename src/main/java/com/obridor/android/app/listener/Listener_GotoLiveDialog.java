/*
 * Single callback confirming live watching, carrying the live id string.
 */
package com.obridor.android.app.listener;

public interface Listener_GotoLiveDialog {
	void onOkWatchLive(String LiveID);
}
