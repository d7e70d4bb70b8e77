/*
 * Frame holding one image whose background swaps between two drawable resources: initData stores
 * the pair and shows the off image, and setActivate switches between them.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obridor.android.app.R;

public class MyImageButton extends FrameLayout {

	private ImageView view_my_imagebutton_bg;

	private int res_true, res_false;

	public MyImageButton(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	public MyImageButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_my_imagebutton, this);
		view_my_imagebutton_bg = findViewById(R.id.view_my_imagebutton_bg);

	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	 * With a single resource both states share it, so setActivate changes nothing visible.
	 */
	public void initData(int res) {
		res_true = res;
		res_false = res;
		view_my_imagebutton_bg.setBackgroundResource(res);
	}

	/**
	 * Starts in the off state showing res_f. Before any initData both resources are 0, and
	 * setBackgroundResource(0) clears the background.
	 */
	public void initData(int res_t, int res_f) {
		res_true = res_t;
		res_false = res_f;
		view_my_imagebutton_bg.setBackgroundResource(res_f);
	}

	public void setActivate(boolean on) {
		if (on) {
			view_my_imagebutton_bg.setBackgroundResource(res_true);
		} else {
			view_my_imagebutton_bg.setBackgroundResource(res_false);
		}
	}
}
