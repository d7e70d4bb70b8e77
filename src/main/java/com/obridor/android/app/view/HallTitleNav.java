/*
 * Builds a title bar from view_hall_title_nav with four tabs and a search mode that swaps a search
 * area in place of the normal tab area. init inflates the layout, binds the views and routes all
 * clicks through one shared listener that tells them apart by view id. setListener stores the
 * Listener_CommTabchose callback and resets the bar to normal mode with tab 1 highlighted. Tab
 * taps update the highlight here and then report the tab number, 1 to 4, to the callback; search
 * taps report the trimmed keyword.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommTabchose;

public class HallTitleNav extends FrameLayout {

	/**
	 * Null until setListener. The click handler calls it without a check, so setListener must come
	 * before a tab or the search button is tapped.
	 */
	private Listener_CommTabchose mListener_CommTabchose = null;

	public HallTitleNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HallTitleNav(Context context) {
		super(context);
		init();
	}

	/******************************************************************************************************************************
	 * 
	 * 头部nav
	 * 
	 ******************************************************************************************************************************/

	private TextView view_hall_title_nav_1 = null;
	private TextView view_hall_title_nav_2 = null;
	private TextView view_hall_title_nav_3 = null;
	private TextView view_hall_title_nav_4 = null;
	// 头部搜索
	private RelativeLayout view_hall_title_nav_search_Area = null;
	private EditText view_hall_title_nav_search_Area_edit = null;
	private RelativeLayout view_hall_title_nav_normal_Area;
	private MyImageButton view_hall_title_nav_search = null;

	private void init() {
		// Inflating with this as root attaches the layout under this FrameLayout, so every lookup
		// below is scoped to this bar.
		View view = inflate(getContext(), R.layout.view_hall_title_nav, this);
		
		//专用搜索栏
		MyImageButton view_hall_title_nav_search_Area_back = view.findViewById(R.id.view_hall_title_nav_search_Area_back);
		view_hall_title_nav_search_Area_back.initData(R.drawable.back_1, R.drawable.back_b);
		MyImageButton view_hall_title_nav_search_Area_search = view.findViewById(R.id.view_hall_title_nav_search_Area_search);
		view_hall_title_nav_search_Area_search.initData(R.drawable.search_1, R.drawable.search_b);
	
		view_hall_title_nav_search_Area_edit = view.findViewById(R.id.view_hall_title_nav_search_Area_edit);
		view_hall_title_nav_search_Area = view.findViewById(R.id.view_hall_title_nav_search_Area);
		// 普通区
		view_hall_title_nav_normal_Area = view.findViewById(R.id.view_hall_title_nav_normal_Area);
		view_hall_title_nav_search = view.findViewById(R.id.view_hall_title_nav_search);
		// Takes the same two drawables as the search-area search button, in the opposite order.
		view_hall_title_nav_search.initData(R.drawable.search_b, R.drawable.search_1);
		view_hall_title_nav_1 = view.findViewById(R.id.view_hall_title_nav_1);
		view_hall_title_nav_2 = view.findViewById(R.id.view_hall_title_nav_2);
		view_hall_title_nav_3 = view.findViewById(R.id.view_hall_title_nav_3);
		view_hall_title_nav_4 = view.findViewById(R.id.view_hall_title_nav_4);

		view_hall_title_nav_search_Area_search.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_search_Area_back.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_search.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_1.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_2.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_3.setOnClickListener(m_Click_ProudcutListener);
		view_hall_title_nav_4.setOnClickListener(m_Click_ProudcutListener);
	}

	public void setListener(Listener_CommTabchose m) {
		mListener_CommTabchose = m;
		// Any earlier search mode is closed and tab 1 is highlighted each time a listener is set.
		view_hall_title_nav_search_Area.setVisibility(View.GONE);
		view_hall_title_nav_normal_Area.setVisibility(View.VISIBLE);

		view_hall_title_nav_1.setBackgroundResource(0);
		view_hall_title_nav_2.setBackgroundResource(0);
		view_hall_title_nav_3.setBackgroundResource(0);
		view_hall_title_nav_4.setBackgroundResource(0);
		changeTab(1);
	}

	/*
	 * 切换标签
	 * */
	public void changeTab(int order){
		// Clearing all four backgrounds first keeps at most one tab underlined; an order outside 1
		// to 4, for example 0, leaves every tab plain.
		view_hall_title_nav_1.setBackgroundResource(0);
		view_hall_title_nav_2.setBackgroundResource(0);
		view_hall_title_nav_3.setBackgroundResource(0);
		view_hall_title_nav_4.setBackgroundResource(0);
		switch (order) {
		case 1:view_hall_title_nav_1.setBackgroundResource(R.drawable.btn_rec_line); break;
		case 2:view_hall_title_nav_2.setBackgroundResource(R.drawable.btn_rec_line); break;
		case 3:view_hall_title_nav_3.setBackgroundResource(R.drawable.btn_rec_line); break;
		case 4:view_hall_title_nav_4.setBackgroundResource(R.drawable.btn_rec_line); break;
		default:break;
		}
	
	}
	
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.view_hall_title_nav_search_Area_search:
				// The text is trimmed before the length check, so a field holding only spaces
				// sends nothing, while " abc " is sent as "abc".
				String  keyword = view_hall_title_nav_search_Area_edit.getText().toString().trim(); //输入搜索的内容
				if(keyword.length()>0){
					mListener_CommTabchose.onSearchClick(keyword);
				}
				break;
			case R.id.view_hall_title_nav_search_Area_back:
				// Back only swaps the two areas; the edit box keeps its text for the next time
				// search opens.
				view_hall_title_nav_search_Area.setVisibility(View.GONE);
				view_hall_title_nav_normal_Area.setVisibility(View.VISIBLE);
				break;
			case R.id.view_hall_title_nav_search:
				view_hall_title_nav_search_Area.setVisibility(View.VISIBLE);
				view_hall_title_nav_normal_Area.setVisibility(View.GONE);
				break;
			case R.id.view_hall_title_nav_1:
				// The highlight changes before the callback runs, so the bar reflects the tap
				// whatever the callback does.
				changeTab(1);
				mListener_CommTabchose.onTabClick(1);
				break;
			case R.id.view_hall_title_nav_2:
				changeTab(2);
				mListener_CommTabchose.onTabClick(2);
				break;
			case R.id.view_hall_title_nav_3:
				changeTab(3);
				mListener_CommTabchose.onTabClick(3);
				break;
			case R.id.view_hall_title_nav_4:
				changeTab(4);
				mListener_CommTabchose.onTabClick(4);
				break;
			default:
				break;
			}
		}
	};

}
