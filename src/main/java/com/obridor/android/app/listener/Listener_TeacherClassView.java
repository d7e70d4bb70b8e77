/*
 * Callbacks for a check action and for editing a given LessonModel.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.LessonModel;

public interface Listener_TeacherClassView {
    void onCheckClick();

    void onEditClick(LessonModel lessonModel);
}
