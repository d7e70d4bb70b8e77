/*
 * Grid cell for a teacher's lesson. initValue fills the language and VIP tags, title, teacher,
 * date, time and picture from a LessonModel. The child views are public fields, so callers can
 * reach them directly after construction.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_TeacherClassView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class MyGridTeacherClasssView extends FrameLayout {

	public MarkTextView view_grid_teacher_class_MarkTextView_lang;

	public MarkTextView view_grid_teacher_class_MarkTextView_vip;

	public MultiShapeView view_grid_teacher_class_pic;

	public TextView view_grid_teacher_class_title;

	public TextView view_grid_teacher_class_date;

	public TextView view_grid_teacher_class_time;

	public TextView view_grid_teacher_class_teacher;

	private Listener_TeacherClassView mListener_TeacherClassView = null;

	private LessonModel lessonModel;

	public MyGridTeacherClasssView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyGridTeacherClasssView(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflate(getContext(), R.layout.view_grid_teacher_class, this);
		view_grid_teacher_class_MarkTextView_lang = findViewById(R.id.view_grid_teacher_class_MarkTextView_lang);
		view_grid_teacher_class_MarkTextView_vip = findViewById(R.id.view_grid_teacher_class_MarkTextView_vip);
		view_grid_teacher_class_pic = findViewById(R.id.view_grid_teacher_class_pic);
		view_grid_teacher_class_title = findViewById(R.id.view_grid_teacher_class_title);
		view_grid_teacher_class_date = findViewById(R.id.view_grid_teacher_class_date);
		view_grid_teacher_class_time = findViewById(R.id.view_grid_teacher_class_time);
		view_grid_teacher_class_teacher = findViewById(R.id.view_grid_teacher_class_teacher);

	}

	/**
	 * Each call sets the text or visibility of every child view from the bean, so nothing from an
	 * earlier lesson stays shown. The bean is read without a null check, so it must not be null.
	 */
	public void initValue(Listener_TeacherClassView listener, LessonModel bean) {
		mListener_TeacherClassView = listener;
		lessonModel = bean;
		if (lessonModel.VIP_flag == 1) {
			view_grid_teacher_class_MarkTextView_vip.setVisibility(View.VISIBLE);
			// setData2 takes the background drawable directly instead of an index, which gives the
			// VIP tag its own shape.
			view_grid_teacher_class_MarkTextView_vip.setData2(R.drawable.bg_shape_mark_text_vip, "VIP");

		} else {
			// INVISIBLE keeps the tag's space, so the rest of the cell does not move when a lesson
			// is not VIP.
			view_grid_teacher_class_MarkTextView_vip.setVisibility(View.INVISIBLE);
		}
		view_grid_teacher_class_MarkTextView_lang.setData2(R.drawable.bg_shape_mark_text_lang, lessonModel.LessonLanguage);
		view_grid_teacher_class_title.setText(lessonModel.LessonTitle);
		view_grid_teacher_class_teacher.setText(lessonModel.LessonTeacher);
		view_grid_teacher_class_date.setText(lessonModel.LessonDate);
		view_grid_teacher_class_time.setText(lessonModel.LessonTime);
		view_grid_teacher_class_pic.setHeadUrl(lessonModel.Photo);
	}

}
