/*
 * Shows a head image loaded from a URL with a fallback drawable, plus a number badge that is
 * hidden when the count is zero. setData is its only input after init inflates view_common_head_s.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.utils.MyLog;

public class CommonHeadView_S extends FrameLayout {

	public Context context = null;

	public CommonHeadView_S(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public CommonHeadView_S(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private MyShapeImageView view_common_head_s_head = null;
	private TextView view_common_head_s_num = null;

	private void init() {

		inflate(getContext(), R.layout.view_common_head_s, this);

		view_common_head_s_head = findViewById(R.id.view_common_head_s_head);
		view_common_head_s_num = findViewById(R.id.view_common_head_s_num);

	}

	// num,=0 表示不显示
	// drawble表示默认的图片资源
	public void setData(String llastUploadUrl,int num, int drawble) {
		MyLog.d(" =setData= head url :" + llastUploadUrl);
		// drawble is handed to setHeadUrl together with the URL as the image's default resource.
		view_common_head_s_head.setHeadUrl(llastUploadUrl, drawble);
		// Only exactly 0 hides the badge; a negative count such as -1 is shown as the text "-1".
		if (num == 0) {
			view_common_head_s_num.setVisibility(View.GONE);
		} else {
			view_common_head_s_num.setVisibility(View.VISIBLE);
			view_common_head_s_num.setText(num + "");	
			
		}
	}

	

}
