/*
 * Single callback handing back one chosen string to the implementer.
 */
package com.obridor.android.app.listener;

public interface Listener_ChoseStr {
	public void onChoseString(String str);

}
