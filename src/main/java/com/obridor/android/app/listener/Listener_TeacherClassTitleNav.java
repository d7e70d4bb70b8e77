/*
 * Title navigation callbacks: back, scan, and list or grid layout switches.
 */
package com.obridor.android.app.listener;

public interface Listener_TeacherClassTitleNav {
    void onBackClick();

    void onScanClick();

    void onListTypeClick();

    void onGridTypeClick();
}
