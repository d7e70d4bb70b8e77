/*
 * Single callback reporting the index of a tapped navigation tab.
 */
package com.obridor.android.app.listener;

public interface Listener_MainNavView {
	void onTabClick(int i);
}
