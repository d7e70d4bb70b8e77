/*
 * Single callback returning a student id together with a catalog id.
 */
package com.obridor.android.app.listener;

public interface Listener_SutdentIDDialog {
	void onSutdentInput(String student_id, String catalog_id);

}
