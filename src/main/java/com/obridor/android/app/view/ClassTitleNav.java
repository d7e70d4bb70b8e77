/*
 * Builds a title bar from the view_class_title_nav layout with two switchable tabs, a list/grid
 * toggle and a search mode that swaps a search area in place of the normal area. init inflates the
 * layout, binds the child views and routes every click to one shared listener. setListener then
 * stores the Listener_ClassTitleBar callback and puts the bar in its starting state. Clicks either
 * change what is visible here or are passed on to the callback. The list/grid icons follow the
 * shared static MyApplication.viewChannelViewType, not any field of this view.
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
import com.obridor.android.app.listener.Listener_ClassTitleBar;
import com.obridor.android.app.ui.main.MyApplication;

public class ClassTitleNav extends FrameLayout {

	/**
	 * Receives tab, search and list/grid events. It stays null until setListener, and the click
	 * handler uses it with no null check, so setListener must run before the user can tap a tab,
	 * search or the list/grid buttons.
	 */
	private Listener_ClassTitleBar mListener_ClassTitleBar = null;

	public ClassTitleNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClassTitleNav(Context context) {
		super(context);
		init();
	}

	/******************************************************************************************************************************
	 * 
	 * 头部nav
	 * 
	 ******************************************************************************************************************************/

	private TextView view_class_title_nav_1 = null;
	private TextView view_class_title_nav_2 = null;
	private MyImageButton view_class_title_nav_grid = null;
	private MyImageButton view_class_title_nav_list = null;
	// 头部搜索
	private RelativeLayout view_class_title_nav_search_Area = null;
	private EditText view_class_title_nav_search_Area_edit = null;
	private RelativeLayout view_class_title_nav_normal_Area;
	private MyImageButton view_class_title_nav_search = null;

	private void init() {
		// Inflating with this as root attaches the layout's children to this FrameLayout, so the
		// findViewById calls below search only this bar's views.
		View view = inflate(getContext(), R.layout.view_class_title_nav, this);
		
		//专用搜索栏
		MyImageButton view_class_title_nav_search_Area_back = view.findViewById(R.id.view_class_title_nav_search_Area_back);
		// The back and search buttons of the search area are kept only as locals. They need just
		// their drawables and the shared click listener, which tells them apart later by view id.
		view_class_title_nav_search_Area_back.initData(R.drawable.back_1, R.drawable.back_b);
		MyImageButton view_class_title_nav_search_Area_search = view.findViewById(R.id.view_class_title_nav_search_Area_search);
		view_class_title_nav_search_Area_search.initData(R.drawable.search_1, R.drawable.search_b);
		view_class_title_nav_list=view.findViewById(R.id.view_class_title_nav_list);
		view_class_title_nav_list.initData(R.drawable.m_3b, R.drawable.m_3w);
		view_class_title_nav_grid=view.findViewById(R.id.view_class_title_nav_grid);
		view_class_title_nav_grid.initData(R.drawable.m_4b, R.drawable.m_4w);

		view_class_title_nav_search_Area_edit = view.findViewById(R.id.view_class_title_nav_search_Area_edit);
		view_class_title_nav_search_Area = view.findViewById(R.id.view_class_title_nav_search_Area);
		// 普通区
		view_class_title_nav_normal_Area = view.findViewById(R.id.view_class_title_nav_normal_Area);
		view_class_title_nav_search = view.findViewById(R.id.view_class_title_nav_search);
		// Takes the same two drawables as the search-area search button, passed in the opposite
		// order.
		view_class_title_nav_search.initData(R.drawable.search_b, R.drawable.search_1);
		view_class_title_nav_1 = view.findViewById(R.id.view_class_title_nav_1);
		view_class_title_nav_2 = view.findViewById(R.id.view_class_title_nav_2);

		view_class_title_nav_search_Area_search.setOnClickListener(m_Click_ProudcutListener);
		view_class_title_nav_search_Area_back.setOnClickListener(m_Click_ProudcutListener);
		view_class_title_nav_search.setOnClickListener(m_Click_ProudcutListener);
		view_class_title_nav_1.setOnClickListener(m_Click_ProudcutListener);
		view_class_title_nav_2.setOnClickListener(m_Click_ProudcutListener);

		view_class_title_nav_grid.setOnClickListener(m_Click_ProudcutListener);
		view_class_title_nav_list.setOnClickListener(m_Click_ProudcutListener);
	}

	public void setListener(Listener_ClassTitleBar m) {
		mListener_ClassTitleBar = m;
		// Starts in normal mode: search area hidden, tab row shown, tab 2 highlighted and the
		// list/grid icons matched to the current view type.
		view_class_title_nav_search_Area.setVisibility(View.GONE);
		view_class_title_nav_normal_Area.setVisibility(View.VISIBLE);

		view_class_title_nav_1.setBackgroundResource(0);
		view_class_title_nav_2.setBackgroundResource(0);
		changeTab(2);
		listOrGridIcon();
	}

	public void listOrGridIcon(){
		// A value of 1 marks grid as the active icon; any other value, including 0, marks list.
		if(MyApplication.viewChannelViewType==1){
			view_class_title_nav_list.setActivate(false);
			view_class_title_nav_grid.setActivate(true);
		}else {
			view_class_title_nav_list.setActivate(true);
			view_class_title_nav_grid.setActivate(false);
	}
	}
	
	/*
	 * 切换标签
	 * */
	public void changeTab(int order){
		// Both backgrounds are cleared first so at most one tab carries the underline. An order
		// other than 1 or 2 leaves neither highlighted; for example, changeTab(0) just clears
		// both.
		view_class_title_nav_1.setBackgroundResource(0);
		view_class_title_nav_2.setBackgroundResource(0);
		switch (order) {
		case 1:view_class_title_nav_1.setBackgroundResource(R.drawable.btn_rec_line); break;
		case 2:view_class_title_nav_2.setBackgroundResource(R.drawable.btn_rec_line); break;
		default:break;
		}
	}
	
	/**
	 * One listener serves all seven clickable views, told apart by view id.
	 */
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.view_class_title_nav_search_Area_search:
				// The text is not trimmed, so only an empty field is ignored; a keyword of a
				// single space has length 1 and is passed on.
				String  keyword = view_class_title_nav_search_Area_edit.getText().toString(); //输入搜索的内容
				if(keyword.length()>0){
					mListener_ClassTitleBar.onSearchClick(keyword);
				}
				break;
			case R.id.view_class_title_nav_search_Area_back:
				// Back only swaps the areas; the typed text stays in the edit box for the next
				// time search is opened.
				view_class_title_nav_search_Area.setVisibility(View.GONE);
				view_class_title_nav_normal_Area.setVisibility(View.VISIBLE);
				break;
			case R.id.view_class_title_nav_search:
				view_class_title_nav_search_Area.setVisibility(View.VISIBLE);
				view_class_title_nav_normal_Area.setVisibility(View.GONE);
				break;
			case R.id.view_class_title_nav_1:
				// The highlight is updated here before the callback, so the bar shows the new tab
				// even if the callback does nothing.
				changeTab(1);
				mListener_ClassTitleBar.onTabClick(1);
				break;
			case R.id.view_class_title_nav_2:
				changeTab(2);
				mListener_ClassTitleBar.onTabClick(2);
				break;
				case R.id.view_class_title_nav_grid:
					// The callback runs before listOrGridIcon, so if it changes
					// MyApplication.viewChannelViewType the icons reflect the new value.
					mListener_ClassTitleBar.onGridTypeClick();
					listOrGridIcon();
					break;
				case R.id.view_class_title_nav_list:
					mListener_ClassTitleBar.onListTypeClick();
					listOrGridIcon();
					break;
			default:
				break;
			}
		}
	};

}
