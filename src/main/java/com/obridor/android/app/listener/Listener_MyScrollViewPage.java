/*
 * Single callback for a picture tap, passing its info as a plain Object.
 */
package com.obridor.android.app.listener;

public interface Listener_MyScrollViewPage {
	void onPicClick(Object picInfo);

}
