/*
 * Click callbacks for a lesson row, each carrying its LessonModel: the whole view, or the QR code.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.LessonModel;

public interface Listener_LessonListView {
    void onViewClick(LessonModel lessonModel);

    void onQrcodeClick(LessonModel lessonModel);
}
