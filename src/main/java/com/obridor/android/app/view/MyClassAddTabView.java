/*
 * Three-tab switcher whose tabs are the layout's tab 2, 3 and 4 containers, tagged with the tab
 * numbers 1, 2 and 3. A tap reads the tag, highlights that tab's text and underline through
 * changeTab, and passes the number to the listener set in initValue. nowTab holds the current
 * selection and is updated both by taps and by changeTab.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MainNavView;

public class MyClassAddTabView extends FrameLayout {

	private RelativeLayout view_class_add_tab_1, view_class_add_tab_2, view_class_add_tab_3, view_class_add_tab_4;

	private TextView view_class_add_tab_text_1, view_class_add_tab_text_2, view_class_add_tab_text_3, view_class_add_tab_text_4;

	private View view_class_add_tab_line_1, view_class_add_tab_line_2, view_class_add_tab_line_3, view_class_add_tab_line_4;

	private Listener_MainNavView mListener_MainNavView = null;

	/**
	 * Current tab number, in the 1 to 3 range used by the tags. It starts at 1, but nothing is
	 * highlighted until initValue or changeTab runs.
	 */
	private int nowTab = 1;

	public MyClassAddTabView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public MyClassAddTabView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_class_add_tab, this);
		view_class_add_tab_2 = findViewById(R.id.view_class_add_tab_2);
		view_class_add_tab_3 = findViewById(R.id.view_class_add_tab_3);
		view_class_add_tab_4 = findViewById(R.id.view_class_add_tab_4);
		// The tags hold the number the click handler reports, so the second container is tab 1;
		// for example, tapping view_class_add_tab_3 yields 2.
		view_class_add_tab_2.setTag(1);
		view_class_add_tab_3.setTag(2);
		view_class_add_tab_4.setTag(3);

		view_class_add_tab_text_2 = findViewById(R.id.view_class_add_tab_text_2);
		view_class_add_tab_text_3 = findViewById(R.id.view_class_add_tab_text_3);
		view_class_add_tab_text_4 = findViewById(R.id.view_class_add_tab_text_4);

		view_class_add_tab_line_2 = findViewById(R.id.view_class_add_tab_line_2);
		view_class_add_tab_line_3 = findViewById(R.id.view_class_add_tab_line_3);
		view_class_add_tab_line_4 = findViewById(R.id.view_class_add_tab_line_4);

		view_class_add_tab_2.setOnClickListener(m_Click_ProudcutListener);
		view_class_add_tab_3.setOnClickListener(m_Click_ProudcutListener);
		view_class_add_tab_4.setOnClickListener(m_Click_ProudcutListener);
	}

	/**
	 * Sets the listener and draws the starting selection. Until this runs, taps are ignored
	 * because the handler checks for a null listener.
	 */
	public void initValue(Listener_MainNavView listener_MainNavView, int now) {
		mListener_MainNavView = listener_MainNavView;
		nowTab = now;
		changeTab(nowTab);
	}

	private OnClickListener m_Click_ProudcutListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			if (mListener_MainNavView != null) {
				// Only the three containers tagged in init use this listener, and each tag is an
				// Integer, so the cast holds.
				nowTab = (Integer) view.getTag();
				changeTab(nowTab);
				mListener_MainNavView.onTabClick(nowTab);
			}
		}
	};

	/**
	 * Resets all three labels to the light font color and all three underlines to the border
	 * color, then paints only tab n's label and line in main_bg_color_d. An n outside 1 to 3
	 * leaves nothing highlighted but is still stored in nowTab. The listener is not notified.
	 */
	public void changeTab(int n) {
		nowTab = n;
		view_class_add_tab_text_2.setTextColor(getContext().getResources().getColor(R.color.font_main_color_light));
		view_class_add_tab_text_3.setTextColor(getContext().getResources().getColor(R.color.font_main_color_light));
		view_class_add_tab_text_4.setTextColor(getContext().getResources().getColor(R.color.font_main_color_light));

		view_class_add_tab_line_2.setBackgroundColor(getContext().getResources().getColor(R.color.province_line_border));
		view_class_add_tab_line_3.setBackgroundColor(getContext().getResources().getColor(R.color.province_line_border));
		view_class_add_tab_line_4.setBackgroundColor(getContext().getResources().getColor(R.color.province_line_border));
		switch (nowTab) {
		case 1:
			view_class_add_tab_text_2.setTextColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			view_class_add_tab_line_2.setBackgroundColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			break;
		case 2:
			view_class_add_tab_text_3.setTextColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			view_class_add_tab_line_3.setBackgroundColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			break;
		case 3:
			view_class_add_tab_text_4.setTextColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			view_class_add_tab_line_4.setBackgroundColor(getContext().getResources().getColor(R.color.main_bg_color_d));
			break;
		default:
			break;
		}
	}
}
