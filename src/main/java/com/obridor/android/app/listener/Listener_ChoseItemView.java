/*
 * Single callback reporting a chosen item by its integer key.
 */
package com.obridor.android.app.listener;

public interface Listener_ChoseItemView {
	void onItemChose(int mKey);

}
