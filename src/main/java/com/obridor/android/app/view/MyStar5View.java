/*
 * Shows products as a horizontally scrolling row of cards. init sizes the scroll area from the
 * screen width, and initValue clears the row and adds one card per ProductModel, each a
 * MyProductGridView filled from that model. Each card keeps its model as its tag, so a click hands
 * the model to the listener given to initValue. Both sizes come from
 * MyApplication.DisplayMetrics_widthPixels.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.ui.main.MyApplication;

import java.util.ArrayList;

public class MyStar5View extends FrameLayout {

	public MyStar5View(Context context) {
		super(context);
		init();
	}

	public MyStar5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private LinearLayout layout_star5_view_contain;
	private HorizontalScrollView layout_star5_view_contain_scrollview;

	private void init() {
		inflate(getContext(), R.layout.layout_star5_view, this);
		layout_star5_view_contain = findViewById(R.id.layout_star5_view_contain);
		layout_star5_view_contain_scrollview = findViewById(R.id.layout_star5_view_contain_scrollview);

		// 高为屏宽的一半
		layout_star5_view_contain_scrollview.getLayoutParams().height = (int) (MyApplication.DisplayMetrics_widthPixels
				/ 2.0F);

	}

	// 设置数据到界面上
	public void initValue(ArrayList<ProductModel> model1, final Listener_ChoseItemOOView mlistener_choseItemOOView) {
		// Clearing first means each call replaces the whole row, and an empty list leaves the row
		// empty.
		layout_star5_view_contain.removeAllViews();
		LayoutInflater m_LayoutInflater = LayoutInflater.from(getContext());
		for (ProductModel model : model1) {
			View v1 = m_LayoutInflater.inflate(R.layout.layout_product_star5, null);

			MyProductGridView layout_product_star5_MyProductGridView = v1
					.findViewById(R.id.layout_product_star5_MyProductGridView);

			// Each card is the screen width divided by 2.5, which is 432 pixels on a
			// 1080-pixel-wide screen.
			layout_product_star5_MyProductGridView.getLayoutParams().width = (int) (MyApplication.DisplayMetrics_widthPixels / 2.5F);
			layout_product_star5_MyProductGridView.initValue(null, model, false);

			// The tag carries the model to the click handler, and the listener receives an empty
			// string as its first argument.
			v1.setTag(model);
			v1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mlistener_choseItemOOView.onItemChose("", v.getTag());
				}
			});

			layout_star5_view_contain.addView(v1);

		}

	}

}
