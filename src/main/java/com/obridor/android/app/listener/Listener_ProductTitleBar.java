/*
 * Product title bar callbacks: search with entered text, tab index, and an order action.
 */
package com.obridor.android.app.listener;

public interface Listener_ProductTitleBar {
    void onSearchClick(String txt);

    void onTabClick(int i);

    void onOrderClick();
}
