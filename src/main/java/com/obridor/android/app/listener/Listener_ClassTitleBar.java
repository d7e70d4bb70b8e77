/*
 * Title bar callbacks: search with entered text, tab index, and list or grid layout switches.
 */
package com.obridor.android.app.listener;

public interface Listener_ClassTitleBar {
	void onSearchClick(String txt);

	void onTabClick(int i);

	void onListTypeClick();

	void onGridTypeClick();
}
