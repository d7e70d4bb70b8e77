/*
 * Callbacks for load-more, reload and item clicks that pass the item as a plain Object.
 */
package com.obridor.android.app.listener;

public interface Listener_LessonListAdapter {
    void onViewRSLoadMore();

    void onViewRSReload();

    void onItemClick(Object object);
}
