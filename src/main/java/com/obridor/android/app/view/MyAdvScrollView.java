/*
 * Header wrapper that inflates an advertisement layout holding one MyScrollViewPage and passes a
 * listener and item list on to it through initValue.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;

import java.util.ArrayList;

public class MyAdvScrollView extends FrameLayout {
	private MyScrollViewPage layout_head_adv_MyScrollViewPage;

	public MyAdvScrollView(Context context) {
		super(context);
		init();
	}

	public MyAdvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.layout_head_adv, this);
		layout_head_adv_MyScrollViewPage = findViewById(R.id.layout_head_adv_MyScrollViewPage);
	}

	/**
	 * Can be called any time after construction, because init has already found the pager; the
	 * listener and list go unchanged to MyScrollViewPage.setData.
	 */
	public void initValue(Listener_MyScrollViewPage listener, ArrayList<MyScrollViewModel> list) {
		layout_head_adv_MyScrollViewPage.setData(listener, list);
	}

}
