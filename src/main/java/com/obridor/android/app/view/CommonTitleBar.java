/*
 * Builds a title bar from view_common_title_bar with a title text and optional left and right
 * buttons, each paired with a separate ImageView that holds its icon. setData stores the
 * Listener_CommonTitleBar, sets the title and hides any side whose icon id is not positive.
 * showIcon later shows or hides each side as a whole. Taps on the two ImageButtons go straight to
 * the stored listener.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommonTitleBar;

public class CommonTitleBar extends FrameLayout {
	/**
	 * Set only by setData. The two click handlers call it without a null check, so setData must
	 * run before either button can be tapped.
	 */
	private Listener_CommonTitleBar listener_CommonTitleBar = null;

	public CommonTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonTitleBar(Context context) {
		super(context);
		init();
	}

	private TextView view_common_title_bar_title = null;
	private ImageView view_common_title_bar_left_icon = null;
	private ImageView view_common_title_bar_right_icon = null;
	private ImageButton view_common_title_bar_left = null;
	private ImageButton view_common_title_bar_right = null;

	private void init() {

		inflate(getContext(), R.layout.view_common_title_bar, this);

		view_common_title_bar_title = findViewById(R.id.view_common_title_bar_title);
		view_common_title_bar_left_icon = findViewById(R.id.view_common_title_bar_left_icon);
		view_common_title_bar_left = findViewById(R.id.view_common_title_bar_left);
		view_common_title_bar_right = findViewById(R.id.view_common_title_bar_right);
		view_common_title_bar_right_icon = findViewById(R.id.view_common_title_bar_right_icon);

		// Clicks are taken by the ImageButtons, while the icon is drawn by the matching ImageView,
		// so each pair is shown or hidden together.
		view_common_title_bar_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener_CommonTitleBar.onLeftClick();
			}
		});

		view_common_title_bar_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener_CommonTitleBar.onRightClick();
			}
		});

	}

	public void setRightIcon(int drawble) {
		view_common_title_bar_right_icon.setBackgroundResource(drawble);
	}

	public void setLeftIcon(int drawble) {
		view_common_title_bar_left_icon.setBackgroundResource(drawble);
	}

	public void setTitle(String title) {
		view_common_title_bar_title.setText(title);
	}

	public void setData(Listener_CommonTitleBar m, String title, int left_icon, int right_icon) {
		listener_CommonTitleBar = m;

		view_common_title_bar_title.setText(title);

		// 不大于0时不显示
		if (left_icon > 0) {
			view_common_title_bar_left_icon.setBackgroundResource(left_icon);
		} else {
			view_common_title_bar_left.setVisibility(View.GONE);
			view_common_title_bar_left_icon.setVisibility(View.GONE);
		}
		// 不大于0时不显示
		if (right_icon > 0) {
			view_common_title_bar_right_icon.setBackgroundResource(right_icon);
		} else {
			view_common_title_bar_right.setVisibility(View.GONE);
			view_common_title_bar_right_icon.setVisibility(View.GONE);
		}

	}

	public void showIcon(boolean left, boolean right) {
		if (left == true) {
			view_common_title_bar_left.setVisibility(View.VISIBLE);
			view_common_title_bar_left_icon.setVisibility(View.VISIBLE);
		} else {
			view_common_title_bar_left.setVisibility(View.GONE);
			view_common_title_bar_left_icon.setVisibility(View.GONE);
		}
		if (right == true) {
			view_common_title_bar_right.setVisibility(View.VISIBLE);
			view_common_title_bar_right_icon.setVisibility(View.VISIBLE);
		} else {
			view_common_title_bar_right.setVisibility(View.GONE);
			view_common_title_bar_right_icon.setVisibility(View.GONE);
		}

	}

}
