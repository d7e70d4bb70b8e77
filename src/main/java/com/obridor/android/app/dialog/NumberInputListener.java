/*
 * Callback for NumberInputDialog: type echoes the dialog's inputType, and number is the entered
 * digit string.
 */
package com.obridor.android.app.dialog;

public interface NumberInputListener {
    public void onNumberInputClick(int type,String number);
}
