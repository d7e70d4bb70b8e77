/*
 * Callbacks for a search carrying its text and a tab selection by index.
 */
package com.obridor.android.app.listener;

public interface Listener_CommTabchose {
	void onSearchClick(String txt);

	void onTabClick(int i);

}
