/*
 * Callbacks for a QR code click carrying a LessonModel, and an edit click without arguments.
 */
package com.obridor.android.app.listener;

import com.obridor.android.app.model.LessonModel;

public interface Listener_ClassView {
    void onQrCodeClick(LessonModel lessonModel);

    void onEditClick();
}
