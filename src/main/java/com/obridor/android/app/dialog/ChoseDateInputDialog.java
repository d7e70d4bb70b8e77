/*
 * Lets the user pick a date on three wheels, for year, month and day, and returns it as a
 * "yyyy/MM/dd" string through Listener_ChoseStringInputDialog. The constructor wires the buttons
 * and then calls resetChsoe to fill the wheels and preselect the starting date. On confirm, each
 * wheel's choseStr is read, padded and checked, and only a valid date reaches the listener and
 * closes the dialog. The listener is called without a null check.
 */
package com.obridor.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.view.MyWheelView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ChoseDateInputDialog extends Dialog {

	private TextView dialog_date_chose_input_title;
	private MyWheelView dialog_date_chose_input_year;
	private MyWheelView dialog_date_chose_input_month;
	private MyWheelView dialog_date_chose_input_day;

	/**
	 * Title must be non-null, and an empty one keeps the layout's title. initDate is "yyyy-MM-dd"
	 * or "yyyy/MM/dd"; a shorter one (an account with no birthday yet) starts at today.
	 */
	public ChoseDateInputDialog(final Context context, final Listener_ChoseStringInputDialog mListener_ChoseStringInputDialog,
			String initDate, String title) {
		super(context);
		// The title feature has to be requested before setContentView, because Android does not
		// allow window features to change once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_date_chose_input);

		dialog_date_chose_input_title = findViewById(R.id.dialog_date_chose_input_title);
		dialog_date_chose_input_year = findViewById(R.id.dialog_date_chose_input_year);
		dialog_date_chose_input_month = findViewById(R.id.dialog_date_chose_input_month);
		dialog_date_chose_input_day = findViewById(R.id.dialog_date_chose_input_day);
		
		if(title.length()>0){
			dialog_date_chose_input_title.setText(title);
		}
		// The return button closes the dialog without calling the listener.
		findViewById(R.id.dialog_date_chose_input_return)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		findViewById(R.id.dialog_date_chose_input_confirm)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String year = dialog_date_chose_input_year.choseStr;
						String month = dialog_date_chose_input_month.choseStr;
						String day = dialog_date_chose_input_day.choseStr;
						// Wheel values carry no leading zero, so month 3 and day 5 become "03" and
						// "05". With a four-digit year, the joined string is then exactly 10
						// characters long.
						if (month.length() == 1) {
							month = "0" + month;
						}
						if (day.length() == 1) {
							day = "0" + day;
						}
						// Calendar months are zero-based, hence month - 1 in the day check below.
						// For February of a non-leap year, getActualMaximum gives 28, so day 29 is
						// rejected.
						String date = year + "/" + month + "/" + day;
						// Only the lengths, the range 1..12 and the days of that month are checked.
						// Otherwise a toast is shown and the dialog stays open.
						if (year.length() == 4&&date.length()==10
								&& MyUtils.str2int(month) <= 12
								&& MyUtils.str2int(month) >= 1
								&& MyUtils.str2int(day) <= new GregorianCalendar(MyUtils.str2int(year), MyUtils.str2int(month) - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)
								&& MyUtils.str2int(day) >= 1) {
							mListener_ChoseStringInputDialog.onChoseStrInput(date);
							dismiss();
						} else {
							MyUtils.toastString(context, context.getResources()
									.getString(R.string.bir_in_7));
						}
					}
				});
		resetChsoe((initDate.length() < 10 ? VeDate.getNowDateShortString() : initDate).replace("-", "/"));
	}

	/**
	 * Fills the year, month and day wheels and preselects the parts of initDate, which must
	 * already use "/" separators at positions 4 and 7.
	 */
	private void resetChsoe(String initDate) {
		String[] s1 = new String[100];
		String[] s2 = new String[12];
		String[] s3 = new String[31];
		// Year wheel offers the 98 years before this one, this year and the next.
		for (int i = 0; i < s1.length; i++) {
			s1[i] = "" + (i + VeDate.getNowDateShort_year() - 98);
		}
		for (int i = 0; i < s2.length; i++) {
			s2[i] = "" + (i + 1);
		}
		for (int i = 0; i < s3.length; i++) {
			s3[i] = "" + (i + 1);
		}
		String year=initDate.substring(0, 4);
		String month=initDate.substring(5, 7);
		String day=initDate.substring(8,10);
		// str2int drops the leading zero, so "03" becomes "3" and matches the unpadded entries of
		// the month and day wheels.
		String m=MyUtils.str2int(month)+"";
		String d=MyUtils.str2int(day)+"";
		
		MyLog.d("--"+year);
		MyLog.d("--"+m);
		MyLog.d("--"+d);
		
		
		dialog_date_chose_input_year.initData(
				s1,
				getContext().getResources().getColor(
						R.color.main_bg_color_d), year);
		dialog_date_chose_input_month.initData(
				s2,
				getContext().getResources().getColor(
						R.color.main_bg_color_d), m);
		dialog_date_chose_input_day.initData(
				s3,
				getContext().getResources().getColor(
						R.color.main_bg_color_d), d);
	}

}
