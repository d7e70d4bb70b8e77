/*
 * A two-tab switch: setListener sets both labels and the listener and selects tab 1. A click on a
 * tab highlights it through changeTab and then reports 1 or 2 to the listener. The listener is set
 * only in setListener, so that call must come before any tab is clicked.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommTabchose;

public class Tab2NavView extends FrameLayout {

	private Listener_CommTabchose mListener_CommTabchose = null;

	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.view_tab2_nav_tab_1:
				// The tab is highlighted before the listener runs, so the view already shows the
				// choice when the listener is called.
				changeTab(1);
				mListener_CommTabchose.onTabClick(1);
				break;
			case R.id.view_tab2_nav_tab_2:
				changeTab(2);
				mListener_CommTabchose.onTabClick(2);
				break;

			}

		}

	};

	public Tab2NavView(Context context) {
		super(context);
		init();
	}

	public Tab2NavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private TextView view_tab2_nav_tab_1;
	private TextView view_tab2_nav_tab_2;

	private void init() {
		inflate(getContext(), R.layout.view_tab2_nav, this);
		view_tab2_nav_tab_1 = findViewById(R.id.view_tab2_nav_tab_1);
		view_tab2_nav_tab_2 = findViewById(R.id.view_tab2_nav_tab_2);

		view_tab2_nav_tab_1.setOnClickListener(m_Click_ProudcutListener);
		view_tab2_nav_tab_2.setOnClickListener(m_Click_ProudcutListener);
	}

	public void setListener(String name1,String name2, Listener_CommTabchose ll) {
		view_tab2_nav_tab_1.setText(name1);
		view_tab2_nav_tab_2.setText(name2);
		
		this.mListener_CommTabchose = ll;

		view_tab2_nav_tab_1.setBackgroundResource(0);
		view_tab2_nav_tab_2.setBackgroundResource(0);
		changeTab(1);

	}

	/**
	 * 切换TAB
	 */
	public void changeTab(int index) {
		// Both tabs are first reset to no background and black text, and the chosen one then gets
		// the filled background and white text; any other index leaves both tabs plain.
		view_tab2_nav_tab_1.setBackgroundResource(0);
		view_tab2_nav_tab_2.setBackgroundResource(0);

		view_tab2_nav_tab_1.setTextColor(getResources().getColor(R.color.black));
		view_tab2_nav_tab_2.setTextColor(getResources().getColor(R.color.black));
		switch (index) {
		case 1:
			view_tab2_nav_tab_1.setBackgroundResource(R.drawable.bg_shape_rec_gr);
			view_tab2_nav_tab_1.setTextColor(getResources().getColor(R.color.white));
			break;
		case 2:
			view_tab2_nav_tab_2.setBackgroundResource(R.drawable.bg_shape_rec_gr);
			view_tab2_nav_tab_2.setTextColor(getResources().getColor(R.color.white));
			break;

		}

	}
}
