/*
 * Single callback passing the Date of the day that was tapped.
 */
package com.obridor.android.app.listener;

import java.util.Date;

public interface Listener_WeekView {
	void onDayClick(Date currentDate);
}
