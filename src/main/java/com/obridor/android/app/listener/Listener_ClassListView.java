/*
 * Single callback reporting a click on a view bound to a LessonModel.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.LessonModel;

public interface Listener_ClassListView {
    void onViewClick(LessonModel lessonModel);
}
