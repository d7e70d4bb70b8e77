/*
 * Small colored tag label. Each setter styles the view as white 12sp text with 10dp side and 1dp
 * top and bottom padding, then sets its text. The setters differ only in the background, chosen by
 * a fixed index, by a given drawable, or by the live-count look with a leading icon.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.utils.MyUtils;

public class MarkTextView extends TextView {

	public MarkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarkTextView(Context context) {
		super(context);
	}

	public void setData_live(String txt) {
		this.setTextSize(12);
		this.setTextColor(getResources().getColor(R.color.white));
		// Padding is given in dp and turned into pixels with dp2px before it is applied.
		this.setPadding(MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1), MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1));
		this.setText(txt);
		this.setBackgroundResource(R.drawable.bg_shape_1_num);
		this.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.s_man), null, null, null);
		// The gap between icon and text is 4 raw pixels, unlike the dp-based padding above.
		this.setCompoundDrawablePadding(4);

	}
	public void setData2(int res,String txt) {
		this.setTextSize(12);
		this.setTextColor(getResources().getColor(R.color.white));
		this.setPadding(MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1), MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1));
		this.setText(txt);
		this.setBackgroundResource(res);
		
	}
	/**
	 * n picks the background: 0, 1 and 2 each have their own edit shape, and 3 reuses the shape of
	 * 2. Any other n keeps whatever background the view already had.
	 */
	public void setData(int n, String txt) {
		this.setTextSize(12);
		this.setTextColor(getResources().getColor(R.color.white));
		this.setPadding(MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1), MyUtils.dp2px(getContext(), 10), MyUtils.dp2px(getContext(), 1));
		this.setText(txt);
		switch (n) {
		case 0:
			this.setBackgroundResource(R.drawable.bg_shape_1_edit);
			break;
		case 1:
			this.setBackgroundResource(R.drawable.bg_shape_2_edit);
			break;
		case 2:
			this.setBackgroundResource(R.drawable.bg_shape_3_edit);
			break;
		case 3:
			this.setBackgroundResource(R.drawable.bg_shape_3_edit);
			break;
		}
	}
}
