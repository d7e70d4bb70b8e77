/*
 * A product title bar with two tabs, an order button and a search mode that swaps the normal row
 * for a text field. One click listener serves all six buttons and dispatches by view id. A tab
 * highlights itself through changeTab and reports 1 or 2, and the order button reports its click.
 * The search icon and the back button only swap the two areas, and the search button reports the
 * typed keyword. initData sets the listener and resets the bar to tab 1 with the normal row
 * showing, so it must run before any tab, order or search click reaches the listener.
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
import com.obridor.android.app.listener.Listener_ProductTitleBar;

public class ProductTitleNav extends FrameLayout {

	private Listener_ProductTitleBar mListener_ProductTitleBar = null;

	private MyImageButton view_product_title_nav_order;

	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cases are view ids, so any new clickable child needs both this listener set in
			// init and a case here.
			switch (v.getId()) {
			case R.id.view_product_title_nav_1:
				changeTab(1);
				mListener_ProductTitleBar.onTabClick(1);
				break;
			case R.id.view_product_title_nav_2:
				changeTab(2);
				mListener_ProductTitleBar.onTabClick(2);
				break;

			case R.id.view_product_title_nav_order:
				mListener_ProductTitleBar.onOrderClick();
				break;

			case R.id.view_product_title_nav_search:
				// Switching areas neither clears nor reads the search field, so text typed earlier
				// is still there when search is opened again.
				view_product_title_nav_search_Area.setVisibility(VISIBLE);
				view_product_title_nav_normal_Area.setVisibility(GONE);
				break;

			case R.id.view_product_title_nav_search_Area_back:
				view_product_title_nav_search_Area.setVisibility(GONE);
				view_product_title_nav_normal_Area.setVisibility(VISIBLE);

				break;

			case R.id.view_product_title_nav_search_Area_search:
				String keyword = view_product_title_nav_search_Area_edit.getText().toString();
				// Only an empty keyword is held back; spaces count, so a keyword of two spaces is
				// still passed on.
				if (keyword.length() > 0) {
					mListener_ProductTitleBar.onSearchClick(keyword);

				}
				break;
			}

		}

	};

	public ProductTitleNav(Context context) {
		super(context);
		init();
	}

	public ProductTitleNav(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private TextView view_product_title_nav_1;
	private TextView view_product_title_nav_2;

	private void init() {
		inflate(getContext(), R.layout.view_product_title_nav, this);

		MyImageButton view_product_title_nav_search_Area_back = findViewById(R.id.view_product_title_nav_search_Area_back);
		view_product_title_nav_search_Area_back.initData(R.drawable.back_1, R.drawable.back_b);
		MyImageButton view_product_title_nav_search_Area_search = findViewById(R.id.view_product_title_nav_search_Area_search);
		view_product_title_nav_search_Area_search.initData(R.drawable.search_1, R.drawable.search_b);

		view_product_title_nav_order = findViewById(R.id.view_product_title_nav_order);
		view_product_title_nav_order.initData(R.drawable.unarrow_b, R.drawable.unarrow);

		view_product_title_nav_search_Area_edit = findViewById(R.id.view_product_title_nav_search_Area_edit);

		view_product_title_nav_search_Area = findViewById(R.id.view_product_title_nav_search_Area);
		view_product_title_nav_normal_Area = findViewById(R.id.view_product_title_nav_normal_Area);

		view_product_title_nav_search = findViewById(R.id.view_product_title_nav_search);
		view_product_title_nav_search.initData(R.drawable.search_b, R.drawable.search_1);

		view_product_title_nav_1 = findViewById(R.id.view_product_title_nav_1);
		view_product_title_nav_2 = findViewById(R.id.view_product_title_nav_2);

		view_product_title_nav_search_Area_search.setOnClickListener(m_Click_ProudcutListener);
		view_product_title_nav_search_Area_back.setOnClickListener(m_Click_ProudcutListener);

		view_product_title_nav_search.setOnClickListener(m_Click_ProudcutListener);

		view_product_title_nav_1.setOnClickListener(m_Click_ProudcutListener);
		view_product_title_nav_2.setOnClickListener(m_Click_ProudcutListener);

		view_product_title_nav_order.setOnClickListener(m_Click_ProudcutListener);

	}

	private EditText view_product_title_nav_search_Area_edit;
	private RelativeLayout view_product_title_nav_search_Area;
	private RelativeLayout view_product_title_nav_normal_Area;
	private MyImageButton view_product_title_nav_search;

	/**
	 * Can be called again to reset the bar to tab 1 and the normal row; it leaves the search text
	 * as it is.
	 */
	public void initData(Listener_ProductTitleBar ll, boolean showOrder) {
		mListener_ProductTitleBar = ll;

		view_product_title_nav_search_Area.setVisibility(GONE);
		view_product_title_nav_normal_Area.setVisibility(VISIBLE);

		view_product_title_nav_1.setBackgroundResource(0);
		view_product_title_nav_2.setBackgroundResource(0);
		changeTab(1);

		// INVISIBLE rather than GONE keeps the order button's space, so the rest of the row does
		// not shift.
		if (showOrder == true) {
			view_product_title_nav_order.setVisibility(View.VISIBLE);
		} else {
			view_product_title_nav_order.setVisibility(View.INVISIBLE);

		}

	}

	public void showOrder(boolean show) {
		if (show == true) {
			view_product_title_nav_order.setVisibility(View.VISIBLE);
		} else {
			view_product_title_nav_order.setVisibility(View.INVISIBLE);

		}

	}

	/**
	 * 切换TAB
	 */
	public void changeTab(int index) {
		// Both tabs are cleared first, so an index other than 1 or 2 leaves neither tab
		// underlined.
		view_product_title_nav_1.setBackgroundResource(0);
		view_product_title_nav_2.setBackgroundResource(0);
		switch (index) {
		case 1:
			view_product_title_nav_1.setBackgroundResource(R.drawable.btn_rec_line);

			break;
		case 2:
			view_product_title_nav_2.setBackgroundResource(R.drawable.btn_rec_line);
			break;

		}

	}
}
