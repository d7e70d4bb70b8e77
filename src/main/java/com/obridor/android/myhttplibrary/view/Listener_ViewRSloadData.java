/*
 * Callback contract for loading more data, reloading, and reporting clicked items.
 */
package com.obridor.android.myhttplibrary.view;

public interface Listener_ViewRSloadData {

        void onViewRSLoadMore();

        void onViewRSReload();

        void onItemClick(Object item);
}
