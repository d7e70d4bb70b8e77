/*
 * Builds a labelled form row that can act as a text input, as read-only text, as a date field or
 * as a sex selector. initValue sets the title, value, hint and optional right icon, and chooses
 * between the EditText and the TextView. setDateChoseType and setSexChoseType switch behaviour
 * after that. A date picked in the dialog goes through setText into both text views, which is how
 * getText returns it. A tap on the right icon reaches the listener stored by initValue.
 */
package com.obridor.android.app.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;

public class MyRowEditView extends FrameLayout
{

	public MyRowEditView(Context context)
	{
		super(context);
		this.init();
	}

	public MyRowEditView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private ImageView view_my_row_edit_right_icon;
	private ImageView view_my_row_edit_right_icon_btn;
	private TextView view_my_row_edit_title;
	private TextView view_my_row_edit_sub;
	private EditText view_my_row_edit_sub_edit;

	private Listener_MyRowEditView mListener_MyRowEditView = null;

	private RadioGroup view_my_row_edit_sex_area;
	private RelativeLayout view_my_row_edit_input_area;
	private RadioButton view_my_row_edit_boy;
	private RadioButton view_my_row_edit_girl;

	/**
	 * setSexChoseType writes this field; getSex reads the radio buttons instead.
	 */
	private boolean nowChoseBoy = true;

	private void init()
	{
		inflate(getContext(), R.layout.view_my_row_edit, this);

		this.view_my_row_edit_sex_area = this.findViewById(R.id.view_my_row_edit_sex_area);
		this.view_my_row_edit_input_area = this.findViewById(R.id.view_my_row_edit_input_area);
		this.view_my_row_edit_boy = this.findViewById(R.id.view_my_row_edit_boy);
		this.view_my_row_edit_girl = this.findViewById(R.id.view_my_row_edit_girl);
		// The sex selector stays hidden until setSexChoseType is called with true.
		this.view_my_row_edit_sex_area.setVisibility(View.GONE);

		this.view_my_row_edit_right_icon_btn = this.findViewById(R.id.view_my_row_edit_right_icon_btn);
		this.view_my_row_edit_right_icon = this.findViewById(R.id.view_my_row_edit_right_icon);

		this.view_my_row_edit_title = this.findViewById(R.id.view_my_row_edit_title);
		this.view_my_row_edit_sub = this.findViewById(R.id.view_my_row_edit_sub);
		this.view_my_row_edit_sub_edit = this.findViewById(R.id.view_my_row_edit_sub_edit);

		this.view_my_row_edit_right_icon_btn.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener_MyRowEditView != null)
				{
					mListener_MyRowEditView.onRightIconClick();
				}

			}
		});

		// The default minimum title width is 80 dp; callers can override it through
		// setTitleMinWidth or setTitleWidth.
		this.setTitleMinWidth(80);
	}

	/**
	 * Reads only the editable field; setText (also used for a date chosen in the picker) fills it.
	 */
	public String getText()
	{
		return this.view_my_row_edit_sub_edit.getText().toString();
	}

	/**
	 * Both views are written, so the value is the same whichever one initValue left visible.
	 */
	public void setText(String text)
	{
		this.view_my_row_edit_sub.setText(text);
		this.view_my_row_edit_sub_edit.setText(text);
	}

	public void initValue(final Listener_MyRowEditView mListener_MyRowEditView, String title, String sub, String hint, boolean subTxt, int resIdIcon)
	{
		this.mListener_MyRowEditView = mListener_MyRowEditView;
		this.view_my_row_edit_title.setText(title);
		this.view_my_row_edit_sub.setText(sub);
		this.view_my_row_edit_sub_edit.setText(sub);
		this.view_my_row_edit_sub_edit.setHint(hint);

		// An id of zero or less hides both the icon and its button, so no tap target remains.
		if (resIdIcon > 0)
		{
			this.view_my_row_edit_right_icon.setBackgroundResource(resIdIcon);
			this.view_my_row_edit_right_icon_btn.setVisibility(View.VISIBLE);
			this.view_my_row_edit_right_icon.setVisibility(View.VISIBLE);
		} else
		{
			this.view_my_row_edit_right_icon_btn.setVisibility(View.GONE);
			this.view_my_row_edit_right_icon.setVisibility(View.GONE);
		}

		// true shows the read-only TextView and false shows the EditText. setDateChoseType listens
		// on the TextView, so a date row needs subTxt true to be tappable.
		if (subTxt)
		{
			this.view_my_row_edit_sub_edit.setVisibility(View.GONE);
			this.view_my_row_edit_sub.setVisibility(View.VISIBLE);
		} else
		{
			this.view_my_row_edit_sub_edit.setVisibility(View.VISIBLE);
			this.view_my_row_edit_sub.setVisibility(View.GONE);
		}

	}

	/**
	 * Holds the last picked date, with the month 0-based as DatePicker gives it; a day of 0 means
	 * no date has been picked yet.
	 */
	private int birmYear = 0;
	private int birmMonth = 0;
	private int birmDay = 0;

	private class datelistener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			birmYear = year;
			birmMonth = monthOfYear;
			birmDay = dayOfMonth;

			updateDisplay();
		}

		private void updateDisplay()
		// displays date in textView
		{
			String strYear = birmYear + "";
			String strMonth = birmMonth + "";
			String strDay = birmDay + "";

			// The month is shifted to 1-based and padded: index 2 gives "03", and index 11 gives
			// "12".
			if ((birmMonth + 1) < 10)
			{
				strMonth = "0" + (birmMonth + 1);
			} else
			{
				strMonth = (birmMonth + 1) + "";
			}
			// The day is padded to two digits, so 5 gives "05".
			if ((birmDay) < 10)
			{
				strDay = "0" + strDay;
			}

			// The pieces are joined as year-month-day with hyphens; setText then updates both the
			// shown text and the value that getText reads.
			String strDate = MyUtils.conbimStr(strYear, "") + "-" + (strMonth) + "-" + strDay;

			setText(strDate);

		}
	}

	/**
	 * Passing false does nothing, so a listener set by an earlier true call stays in place.
	 */
	public void setDateChoseType(boolean f)
	{
		if (f)
		{
			view_my_row_edit_sub.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The first time, the dialog starts at today's date. The month is reduced by
					// one because DatePickerDialog expects a 0-based month.
					if (birmDay == 0)
					{
						birmYear = VeDate.getNowDateShort_year();
						birmMonth = VeDate.getNowDateShort_month() - 1;
						birmDay = VeDate.getNowDateShort_day();
					}

					new DatePickerDialog(getContext(), new datelistener(), birmYear, birmMonth, birmDay).show();
				}
			});
		}
	}

	/**
	 * With f false the text input area is shown, the selector is hidden and isBoy is ignored.
	 */
	public void setSexChoseType(boolean f, boolean isBoy)
	{
		if (f)
		{
			this.nowChoseBoy = isBoy;
			this.view_my_row_edit_input_area.setVisibility(View.GONE);
			this.view_my_row_edit_sex_area.setVisibility(View.VISIBLE);

			if (isBoy)
			{
				this.view_my_row_edit_boy.setChecked(true);
			} else
			{

				this.view_my_row_edit_girl.setChecked(true);
			}

		} else
		{

			this.view_my_row_edit_input_area.setVisibility(View.VISIBLE);
			this.view_my_row_edit_sex_area.setVisibility(View.GONE);

		}
	}

	/**
	 * Returns "F" whenever the boy button is not checked, including when neither button is
	 * checked.
	 */
	public String getSex()
	{

		if (this.view_my_row_edit_boy.isChecked())
		{

			return "M";

		} else
		{

			return "F";
		}

	}

	/**
	 * value is in dp and is converted to pixels before it is applied.
	 */
	public void setTitleMinWidth(int value)
	{
		this.view_my_row_edit_title.setMinWidth(MyUtils.dp2px(getContext(), value));
	}

	public void setTitleWidth(int value)
	{
		// The width is changed in place on the existing layout params, so it shows up when the row
		// is next laid out.
		view_my_row_edit_title.getLayoutParams().width = MyUtils.dp2px(getContext(), value);
	}

}
