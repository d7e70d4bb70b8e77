/*
 * Shows five tabs from view_language_tab, draws the selected one with the bg_shape_rec_gr
 * background and reports taps to a Listener_CommTabchose. init binds the tabs to one shared click
 * listener. setListener stores the callback and selects tab 1. Each tap re-highlights first, then
 * passes its number, 1 to 5, to the callback.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommTabchose;

public class LanguageTabNav extends FrameLayout {

	/**
	 * Null until setListener. The click handler uses it unchecked, so setListener must run before
	 * any tab is tapped.
	 */
	private Listener_CommTabchose mListener_CommTabchose = null;

	public LanguageTabNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LanguageTabNav(Context context) {
		super(context);
		init();
	}

	private TextView view_language_tab_1 = null;
	private TextView view_language_tab_2 = null;
	private TextView view_language_tab_3 = null;
	private TextView view_language_tab_4 = null;
	private TextView view_language_tab_5 = null;


	private void init() {
		inflate(getContext(), R.layout.view_language_tab, this);
		view_language_tab_1 = findViewById(R.id.view_language_tab_1);
		view_language_tab_2 = findViewById(R.id.view_language_tab_2);
		view_language_tab_3 = findViewById(R.id.view_language_tab_3);
		view_language_tab_4 = findViewById(R.id.view_language_tab_4);
		view_language_tab_5 = findViewById(R.id.view_language_tab_5);

		
		view_language_tab_1.setOnClickListener(m_Click_ProudcutListener);
		view_language_tab_2.setOnClickListener(m_Click_ProudcutListener);
		view_language_tab_3.setOnClickListener(m_Click_ProudcutListener);
		view_language_tab_4.setOnClickListener(m_Click_ProudcutListener);
		view_language_tab_5.setOnClickListener(m_Click_ProudcutListener);
		
		
	}

	public void setListener(Listener_CommTabchose m) {
		mListener_CommTabchose = m;
		view_language_tab_1.setBackgroundResource(0);
		view_language_tab_2.setBackgroundResource(0);
		view_language_tab_3.setBackgroundResource(0);
		view_language_tab_4.setBackgroundResource(0);
		view_language_tab_5.setBackgroundResource(0);
		
		// Each call to setListener resets the selection to tab 1, whatever tab was chosen before.
		changeTab(1);
	}

	/*
	 * 切换标签
	 * */
	public void changeTab(int order){
		// All five are cleared first so at most one tab is highlighted; an order outside 1 to 5,
		// such as 6, leaves none selected.
		view_language_tab_1.setBackgroundResource(0);
		view_language_tab_2.setBackgroundResource(0);
		view_language_tab_3.setBackgroundResource(0);
		view_language_tab_4.setBackgroundResource(0);
		view_language_tab_5.setBackgroundResource(0);

		switch (order) {
		case 1:view_language_tab_1.setBackgroundResource(R.drawable.bg_shape_rec_gr); break;
		case 2:view_language_tab_2.setBackgroundResource(R.drawable.bg_shape_rec_gr); break;
		case 3:view_language_tab_3.setBackgroundResource(R.drawable.bg_shape_rec_gr); break;
		case 4:view_language_tab_4.setBackgroundResource(R.drawable.bg_shape_rec_gr); break;
		case 5:view_language_tab_5.setBackgroundResource(R.drawable.bg_shape_rec_gr); break;
		default:break;
		}
	
	}
	
	/**
	 * One listener serves all five tabs, mapping each view id to its tab number.
	 */
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			
			case R.id.view_language_tab_1:
				// The highlight is updated before the callback, so the row shows the tapped tab
				// even if the callback does nothing.
				changeTab(1);
				mListener_CommTabchose.onTabClick(1);
				break;
			case R.id.view_language_tab_2:
				changeTab(2);
				mListener_CommTabchose.onTabClick(2);
				break;
			case R.id.view_language_tab_3:
				changeTab(3);
				mListener_CommTabchose.onTabClick(3);
				break;
			case R.id.view_language_tab_4:
				changeTab(4);
				mListener_CommTabchose.onTabClick(4);
				break;
			case R.id.view_language_tab_5:
				changeTab(5);
				mListener_CommTabchose.onTabClick(5);
				break;
			default:
				break;
			}
		}
	};

}
