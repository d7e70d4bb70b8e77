/*
 * Shows a strip of seven date cells with weekday labels, a month label and two arrow buttons that
 * shift the strip through VeDate.getNextDay with -7 or 7. firstDate fills slot 7 and slots 1 to 6
 * hold VeDate.getNextDay(firstDate, 1..6); posDate is the selected date, and its cell gets the
 * day_circle background. Tapping a date or its weekday label makes that cell's date the selection,
 * tells the Listener_WeekView and relabels the month. initData sets the selection and listener and
 * calls reflashWeek; until that or an arrow tap, the cells show only what the layout holds.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_WeekView;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WeekView extends FrameLayout {

	/**
	 * Selected date; starts as the time init ran and is replaced by initData or a tap on a day
	 * cell.
	 */
	private Date posDate;

	/**
	 * May stay null; the click handler checks it before each onDayClick.
	 */
	private Listener_WeekView mListener_WeekView = null;

	private TextView view_week_month;

	private TextView view_week_w_1;
	private TextView view_week_w_2;
	private TextView view_week_w_3;
	private TextView view_week_w_4;
	private TextView view_week_w_5;
	private TextView view_week_w_6;
	private TextView view_week_w_7;

	private TextView view_week_d_1;
	private TextView view_week_d_2;
	private TextView view_week_d_3;
	private TextView view_week_d_4;
	private TextView view_week_d_5;
	private TextView view_week_d_6;
	private TextView view_week_d_7;

	private ImageButton view_week_right;

	private ImageButton view_week_left;

	public WeekView(Context context) {
		super(context);
		init();
	}

	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		posDate = new Date();
		inflate(getContext(), R.layout.view_week, this);

		view_week_left = findViewById(R.id.view_week_left);
		view_week_right = findViewById(R.id.view_week_right);

		view_week_month = findViewById(R.id.view_week_month);

		view_week_w_1 = findViewById(R.id.view_week_w_1);
		view_week_w_2 = findViewById(R.id.view_week_w_2);
		view_week_w_3 = findViewById(R.id.view_week_w_3);
		view_week_w_4 = findViewById(R.id.view_week_w_4);
		view_week_w_5 = findViewById(R.id.view_week_w_5);
		view_week_w_6 = findViewById(R.id.view_week_w_6);
		view_week_w_7 = findViewById(R.id.view_week_w_7);

		view_week_d_1 = findViewById(R.id.view_week_d_1);
		view_week_d_2 = findViewById(R.id.view_week_d_2);
		view_week_d_3 = findViewById(R.id.view_week_d_3);
		view_week_d_4 = findViewById(R.id.view_week_d_4);
		view_week_d_5 = findViewById(R.id.view_week_d_5);
		view_week_d_6 = findViewById(R.id.view_week_d_6);
		view_week_d_7 = findViewById(R.id.view_week_d_7);

		view_week_left.setOnClickListener(m_Click_ProudcutListener);
		view_week_right.setOnClickListener(m_Click_ProudcutListener);

		view_week_w_1.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_2.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_3.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_4.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_5.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_6.setOnClickListener(m_Click_ProudcutListener);
		view_week_w_7.setOnClickListener(m_Click_ProudcutListener);

		view_week_d_1.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_2.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_3.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_4.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_5.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_6.setOnClickListener(m_Click_ProudcutListener);
		view_week_d_7.setOnClickListener(m_Click_ProudcutListener);

		// The strip's start is set only here and by the arrow taps, so initData never moves the
		// strip to show the date it is given.
		firstDate = VeDate.getFirstWeek();
		MyLog.d("==firstDate=> :" + new SimpleDateFormat("yyyy/MM/dd").format(firstDate));
	}

	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.view_week_left:
				// posDate is left alone when the strip moves, so the circle disappears from view
				// once the selected date is no longer among the seven cells.
				firstDate = VeDate.getNextDay(firstDate, -7);
				reflashWeek();
				break;
			case R.id.view_week_right:
				firstDate = VeDate.getNextDay(firstDate, 7);
				reflashWeek();
				break;

			// Slot 7 holds firstDate itself, with no offset, unlike slots 1 to 6.
			case R.id.view_week_d_7:
			case R.id.view_week_w_7:
				// Clearing all seven circles first keeps at most one cell circled; the date cell
				// is circled whether the date or the weekday label was tapped.
				clearColor();
				posDate = firstDate;
				view_week_d_7.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				// The label follows the selected date here but firstDate in reflashWeek, so the
				// two can differ: if firstDate is March 31 and slot 1 shows April 1, tapping slot
				// 1 changes the label from 3 to 4.
				reflashMonth(posDate);
				break;
			
			case R.id.view_week_d_1:
			case R.id.view_week_w_1:
				clearColor();
				// Slot n uses offset n from firstDate, the same offset reflashWeek uses to label
				// that cell.
				posDate = VeDate.getNextDay(firstDate, 1);
				MyLog.d("==posDate=> :" + new SimpleDateFormat("yyyy/MM/dd").format(posDate));
				view_week_d_1.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}else {
					MyLog.e("==error  mListener_WeekView=> : null");
				}
				reflashMonth(posDate);
				break;

		
			case R.id.view_week_d_2:
			case R.id.view_week_w_2:
				clearColor();
				posDate = VeDate.getNextDay(firstDate, 2);
				MyLog.d("==posDate=> :" + new SimpleDateFormat("yyyy/MM/dd").format(posDate));
				view_week_d_2.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				reflashMonth(posDate);
				break;

			case R.id.view_week_d_3:
			case R.id.view_week_w_3:
				clearColor();
				posDate = VeDate.getNextDay(firstDate, 3);
				view_week_d_3.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				reflashMonth(posDate);
				break;

			case R.id.view_week_d_4:
			case R.id.view_week_w_4:
				clearColor();
				posDate = VeDate.getNextDay(firstDate, 4);
				view_week_d_4.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				reflashMonth(posDate);
				break;

			case R.id.view_week_d_5:
			case R.id.view_week_w_5:
				clearColor();
				posDate = VeDate.getNextDay(firstDate, 5);
				view_week_d_5.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				reflashMonth(posDate);
				break;

			case R.id.view_week_d_6:
			case R.id.view_week_w_6:
				clearColor();
				posDate = VeDate.getNextDay(firstDate, 6);
				view_week_d_6.setBackgroundResource(R.drawable.day_circle);
				if (mListener_WeekView != null) {
					mListener_WeekView.onDayClick(posDate);
				}
				reflashMonth(posDate);
				break;
			default:
				break;
			}
		}
	};

	private void reflashMonth(Date date) {
		// Formatting with "MM" gives two-digit text such as "03", which MyUtils.str2int turns into
		// the int that is joined with the month unit string.
		int month = MyUtils.str2int(new SimpleDateFormat("MM").format(date));
		view_week_month.setText("" + month + getResources().getString(R.string.text_unit_mon));
	}

	private Date firstDate;

	/**
	 * 重绘星期
	 */
	private void reflashWeek() {
		reflashMonth(firstDate);
		Date day_7 = firstDate;
		view_week_d_7.setText(new SimpleDateFormat("dd").format(day_7));
		view_week_w_7.setText(VeDate.DateOfWeekStr(day_7));
		// A cell is circled only when VeDate.sameDate matches it to posDate; otherwise resource 0
		// removes the background, clearing any circle left from the strip shown before.
		if (VeDate.sameDate(day_7, posDate)) {
			view_week_d_7.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_7.setBackgroundResource(0);
		}

		Date day_1 = VeDate.getNextDay(firstDate, 1);
		view_week_d_1.setText(new SimpleDateFormat("dd").format(day_1));
		view_week_w_1.setText(VeDate.DateOfWeekStr(day_1));
		if (VeDate.sameDate(day_1, posDate)) {
			view_week_d_1.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_1.setBackgroundResource(0);
		}

		Date day_2 = VeDate.getNextDay(firstDate, 2);
		view_week_d_2.setText(new SimpleDateFormat("dd").format(day_2));
		view_week_w_2.setText(VeDate.DateOfWeekStr(day_2));
		if (VeDate.sameDate(day_2, posDate)) {
			view_week_d_2.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_2.setBackgroundResource(0);
		}

		Date day_3 = VeDate.getNextDay(firstDate, 3);
		view_week_d_3.setText(new SimpleDateFormat("dd").format(day_3));
		view_week_w_3.setText(VeDate.DateOfWeekStr(day_3));
		if (VeDate.sameDate(day_3, posDate)) {
			view_week_d_3.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_3.setBackgroundResource(0);
		}

		Date day_4 = VeDate.getNextDay(firstDate, 4);
		view_week_d_4.setText(new SimpleDateFormat("dd").format(day_4));
		view_week_w_4.setText(VeDate.DateOfWeekStr(day_4));
		if (VeDate.sameDate(day_4, posDate)) {
			view_week_d_4.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_4.setBackgroundResource(0);
		}

		Date day_5 = VeDate.getNextDay(firstDate, 5);
		view_week_d_5.setText(new SimpleDateFormat("dd").format(day_5));
		view_week_w_5.setText(VeDate.DateOfWeekStr(day_5));
		if (VeDate.sameDate(day_5, posDate)) {
			view_week_d_5.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_5.setBackgroundResource(0);
		}

		Date day_6 = VeDate.getNextDay(firstDate, 6);
		view_week_d_6.setText(new SimpleDateFormat("dd").format(day_6));
		view_week_w_6.setText(VeDate.DateOfWeekStr(day_6));
		if (VeDate.sameDate(day_6, posDate)) {
			view_week_d_6.setBackgroundResource(R.drawable.day_circle);
		} else {
			view_week_d_6.setBackgroundResource(0);
		}

	}

	public void initData(Date date, Listener_WeekView mListener_WeekView) {
		// A null date falls back to the current time and also stores the current time in
		// MyApplication.choseLessonDate; a non-null date leaves that field untouched.
		if(date == null){
			//set default today
			date = VeDate.getNowDateTime();
			MyApplication.choseLessonDate = VeDate.getNowDateTime();
		}
		this.posDate = date;
		this.mListener_WeekView = mListener_WeekView;
		if (this.mListener_WeekView != null) {
			MyLog.d("==mListener_WeekView=> :OK");
		}else {
			MyLog.e("==error  mListener_WeekView=> :null");
		}
		// The strip is drawn around the unchanged firstDate, so the given date is circled only if
		// it lies within the seven cells shown.
		reflashWeek();
	}

	/**
	 * Removes the circle from all seven date cells by setting background resource 0; each day tap
	 * calls it before circling the new cell.
	 */
	public void clearColor() {
		view_week_d_1.setBackgroundResource(0);
		view_week_d_2.setBackgroundResource(0);
		view_week_d_3.setBackgroundResource(0);
		view_week_d_4.setBackgroundResource(0);
		view_week_d_5.setBackgroundResource(0);
		view_week_d_6.setBackgroundResource(0);
		view_week_d_7.setBackgroundResource(0);
	}

	/**
	 * These three getters turn parts of posDate into text through VeDate, so they reflect the last
	 * selection, or the time init ran when nothing was selected.
	 */
	public String getYear() {
		return "" + VeDate.getWhatDateShort_year(posDate);
	}

	public String getMonth() {
		return "" + VeDate.getWhatDateShort_month(posDate);
	}

	public String getDay() {
		return "" + VeDate.getWhatDateShort_day(posDate);
	}

}
