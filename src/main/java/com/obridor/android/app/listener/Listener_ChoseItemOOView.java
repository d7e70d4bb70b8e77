/*
 * Single callback delivering a chosen item's title together with an arbitrary attached object.
 */
package com.obridor.android.app.listener;

public interface Listener_ChoseItemOOView {
	void onItemChose(String title, Object obj);

}
