/*
 * Bottom navigation bar of five tabs, each an image button paired with a text label, all inflated
 * from one layout. A tap on a tab's icon or its label goes through one shared click listener. That
 * listener first restyles the bar with changeTab, then reports the 1-based tab number to the
 * listener given in initData. Outside code can also call changeTab to move the highlight without
 * notifying anyone. Tab 1 is highlighted as soon as the view is constructed.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MainNavView;

public class MainNavView extends FrameLayout {

	/**
	 * Icons of tabs 1 to 5; the selected one is marked with setActivated(true), so how it looks
	 * depends on the activated state of its drawable.
	 */
	private ImageButton view_main_nav_1, view_main_nav_2, view_main_nav_3, view_main_nav_4, view_main_nav_5;

	private TextView view_main_nav_1_txt, view_main_nav_2_txt, view_main_nav_3_txt, view_main_nav_4_txt, view_main_nav_5_txt;

	/**
	 * Stays null until initData runs; the click handler calls it without a null check, so initData
	 * must come before the first tap.
	 */
	private Listener_MainNavView mListener_MainNavView = null;

	public MainNavView(Context context) {
		super(context);
		init();
	}

	public MainNavView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflates the bar's layout as children of this FrameLayout, so the findViewById lookups
		// below search that layout.
		inflate(getContext(), R.layout.view_main_nav, this);
		view_main_nav_1 = findViewById(R.id.view_main_nav_1);
		view_main_nav_2 = findViewById(R.id.view_main_nav_2);
		view_main_nav_3 = findViewById(R.id.view_main_nav_3);
		view_main_nav_4 = findViewById(R.id.view_main_nav_4);
		view_main_nav_5 = findViewById(R.id.view_main_nav_5);

		view_main_nav_1_txt = findViewById(R.id.view_main_nav_1_txt);
		view_main_nav_2_txt = findViewById(R.id.view_main_nav_2_txt);
		view_main_nav_3_txt = findViewById(R.id.view_main_nav_3_txt);
		view_main_nav_4_txt = findViewById(R.id.view_main_nav_4_txt);
		view_main_nav_5_txt = findViewById(R.id.view_main_nav_5_txt);

		view_main_nav_1.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_2.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_3.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_4.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_5.setOnClickListener(m_Click_ProudcutListener);

		// Labels get the same listener as the icons, so the whole tab area reacts to taps.
		view_main_nav_1_txt.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_2_txt.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_3_txt.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_4_txt.setOnClickListener(m_Click_ProudcutListener);
		view_main_nav_5_txt.setOnClickListener(m_Click_ProudcutListener);

		// Runs before any listener can be set, so this first selection only changes the look.
		changeTab(1);
	}

	public void initData(Listener_MainNavView listener_MainNavView) {
		mListener_MainNavView = listener_MainNavView;
	}

	private OnClickListener m_Click_ProudcutListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Icon and label ids fall through to the same case; for example, tapping the label of
			// tab 3 highlights tab 3 and sends onTabClick(3).
			switch (view.getId()) {
			case R.id.view_main_nav_1_txt:
			case R.id.view_main_nav_1:
				changeTab(1);
				mListener_MainNavView.onTabClick(1);
				break;
			case R.id.view_main_nav_2_txt:
			case R.id.view_main_nav_2:
				changeTab(2);
				mListener_MainNavView.onTabClick(2);
				break;
			case R.id.view_main_nav_3_txt:
			case R.id.view_main_nav_3:
				changeTab(3);
				mListener_MainNavView.onTabClick(3);
				break;
			case R.id.view_main_nav_4_txt:
			case R.id.view_main_nav_4:
				changeTab(4);
				mListener_MainNavView.onTabClick(4);
				break;
			case R.id.view_main_nav_5_txt:
			case R.id.view_main_nav_5:
				changeTab(5);
				mListener_MainNavView.onTabClick(5);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Resets all five icons to not activated and all labels to main_bg_color, then marks only tab
	 * n with the activated icon and main_bg_color_d text. Any n outside 1 to 5 leaves every tab
	 * unselected. The listener is not called.
	 */
	public void changeTab(int n) {
		view_main_nav_1.setActivated(false);
		view_main_nav_2.setActivated(false);
		view_main_nav_3.setActivated(false);
		view_main_nav_4.setActivated(false);
		view_main_nav_5.setActivated(false);

		view_main_nav_1_txt.setTextColor(getResources().getColor(R.color.main_bg_color));
		view_main_nav_2_txt.setTextColor(getResources().getColor(R.color.main_bg_color));
		view_main_nav_3_txt.setTextColor(getResources().getColor(R.color.main_bg_color));
		view_main_nav_4_txt.setTextColor(getResources().getColor(R.color.main_bg_color));
		view_main_nav_5_txt.setTextColor(getResources().getColor(R.color.main_bg_color));
		switch (n) {
		case 1:
			view_main_nav_1.setActivated(true);
			view_main_nav_1_txt.setTextColor(getResources().getColor(R.color.main_bg_color_d));
			break;
		case 2:
			view_main_nav_2.setActivated(true);
			view_main_nav_2_txt.setTextColor(getResources().getColor(R.color.main_bg_color_d));
			break;
		case 3:
			view_main_nav_3.setActivated(true);
			view_main_nav_3_txt.setTextColor(getResources().getColor(R.color.main_bg_color_d));
			break;
		case 4:
			view_main_nav_4.setActivated(true);
			view_main_nav_4_txt.setTextColor(getResources().getColor(R.color.main_bg_color_d));
			break;
		case 5:
			view_main_nav_5.setActivated(true);
			view_main_nav_5_txt.setTextColor(getResources().getColor(R.color.main_bg_color_d));
			break;
		default:
			break;
		}
	}
}
