/*
 * Callbacks for ordering a lesson by its id, or for going to buy points.
 */
package com.obridor.android.app.listener;

public interface Listener_OrderLessonDialog {
	void onOrderLesson(String lessonid);

	void onBuyPoint();
}
