package com.obridor.android.app.listener;

/**
 * Single callback fired once a countdown has run down to its end.
 */
public interface Listener_MessageAutoDismissTimeout {
	/**
	 * 倒数结束
	 */
	void onTimeout();
}
