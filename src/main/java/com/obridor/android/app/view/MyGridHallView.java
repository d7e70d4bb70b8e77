/*
 * Grid cell showing one lesson. initValue fills the language tag, picture, title and teacher from
 * a LessonModel, then chooses badges and overlays from the lesson's status number and VIP flag.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class MyGridHallView extends FrameLayout {

	private ImageView view_grid_hall_cover;

	private ImageView view_grid_hall_shadow;

	private MultiShapeView view_grid_hall_pic;

	private MarkTextView view_grid_hall_MarkTextView1;

	private MarkTextView view_grid_hall_MarkTextView2;

	private MarkTextView view_grid_hall_live_num;

	private TextView view_grid_hall_title;

	private TextView view_grid_hall_teacher;

	private LessonModel lessonModel;

	public MyGridHallView(Context context) {
		super(context);
		init();
	}

	public MyGridHallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_grid_hall, this);
		view_grid_hall_cover = findViewById(R.id.view_grid_hall_cover);
		view_grid_hall_shadow = findViewById(R.id.view_grid_hall_shadow);

		view_grid_hall_live_num = findViewById(R.id.view_grid_hall_live_num);
		view_grid_hall_MarkTextView2 = findViewById(R.id.view_grid_hall_MarkTextView2);
		view_grid_hall_MarkTextView1 = findViewById(R.id.view_grid_hall_MarkTextView1);
		view_grid_hall_pic = findViewById(R.id.view_grid_hall_pic);

		view_grid_hall_title = findViewById(R.id.view_grid_hall_title);
		view_grid_hall_teacher = findViewById(R.id.view_grid_hall_teacher);
	}

	public void initValue(LessonModel bean) {
		lessonModel = bean;
		view_grid_hall_MarkTextView1.setData(1, lessonModel.LessonLanguage);
		view_grid_hall_pic.setHeadUrl(lessonModel.Photo);
		view_grid_hall_title.setText(lessonModel.LessonTitle);
		view_grid_hall_teacher.setText(lessonModel.LessonTeacher);
		// The cover is hidden first, and only statuses 3 and 4 show it again.
		view_grid_hall_cover.setVisibility(View.GONE);
		// Status 1 shows the live badge with LessonNum, so 25 shows "25". Status 2 shows the
		// prepare-live text. Statuses 3 and 4 hide the badge and show shadow and cover. Any other
		// value leaves the badge and shadow as an earlier call set them.
		switch (lessonModel.LessonStatusNum) {
		case 1:
			view_grid_hall_live_num.setVisibility(View.VISIBLE);
			view_grid_hall_live_num.setData_live(lessonModel.LessonNum + "");
			view_grid_hall_shadow.setVisibility(View.GONE);
			break;
		case 2:
			view_grid_hall_live_num.setVisibility(View.VISIBLE);
			view_grid_hall_live_num.setData_live(getResources().getString(R.string.text_prepare_live));
			view_grid_hall_shadow.setVisibility(View.GONE);
			break;
		case 3:
			view_grid_hall_live_num.setVisibility(View.GONE);
			view_grid_hall_shadow.setVisibility(View.VISIBLE);
			view_grid_hall_cover.setVisibility(View.VISIBLE);
			break;
		case 4:
			view_grid_hall_live_num.setVisibility(View.GONE);
			view_grid_hall_shadow.setVisibility(View.VISIBLE);
			view_grid_hall_cover.setVisibility(View.VISIBLE);
			break;
		}
		if (lessonModel.VIP_flag == 1) {// VIP标签 1:VIP课程，0：非VIP课程
			view_grid_hall_MarkTextView2.setVisibility(View.VISIBLE);
			// The tag background comes from classType through MarkTextView.setData: classType 0 to
			// 3 selects a shape, and other values keep the current background.
			view_grid_hall_MarkTextView2.setData(lessonModel.classType, "VIP");
		} else {
			// INVISIBLE rather than GONE keeps the tag's space, so the layout does not shift
			// between VIP and non-VIP lessons.
			view_grid_hall_MarkTextView2.setVisibility(View.INVISIBLE);
		}
	}

}
