/*
 * Renders one lesson row with check and edit icons. init inflates the layout, finds the children
 * and wires both click handlers. initValue stores the listener, fills the title, time and two
 * badges, and tags the edit icon with the lesson. The edit handler passes the lesson it reads back
 * from that tag, while the check handler reports only that a tap happened. The lesson's status
 * number chooses which background the check icon shows.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_TeacherClassView;
import com.obridor.android.app.model.LessonModel;

public class MyListTeacherClasssView extends FrameLayout
{

	public MyListTeacherClasssView(Context context)
	{
		super(context);
		this.init();
	}

	public MyListTeacherClasssView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private MarkTextView view_list_teacher_class_MarkTextView1;
	private MarkTextView view_list_teacher_class_MarkTextView2;
	private TextView view_list_teacher_class_time;
	private TextView view_list_teacher_class_title;
	private ImageView view_list_teacher_class_check;
	private ImageView view_list_teacher_class_edit;

	/**
	 * Null until initValue runs; both click handlers skip the call while it is null.
	 */
	private Listener_TeacherClassView mListener_TeacherClassView = null;

	private LessonModel lessonModel;

	private void init()
	{
		inflate(getContext(), R.layout.view_list_teacher_class, this);
		this.view_list_teacher_class_MarkTextView1 = this.findViewById(R.id.view_list_teacher_class_MarkTextView1);
		this.view_list_teacher_class_MarkTextView2 = this.findViewById(R.id.view_list_teacher_class_MarkTextView2);
		this.view_list_teacher_class_time = this.findViewById(R.id.view_list_teacher_class_time);
		this.view_list_teacher_class_title = this.findViewById(R.id.view_list_teacher_class_title);
		this.view_list_teacher_class_check = this.findViewById(R.id.view_list_teacher_class_check);
		this.view_list_teacher_class_edit = this.findViewById(R.id.view_list_teacher_class_edit);

		this.view_list_teacher_class_check.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener_TeacherClassView != null)
				{
					// No lesson is passed, so this call alone does not say which row's check icon
					// was tapped.
					mListener_TeacherClassView.onCheckClick();
				}

			}
		});

		this.view_list_teacher_class_edit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener_TeacherClassView != null)
				{
					// initValue sets this tag every time it runs, so after binding it is the
					// lesson this row shows.
					LessonModel lessonModel = (LessonModel) v.getTag();

					mListener_TeacherClassView.onEditClick(lessonModel);
				}

			}
		});

	}

	public void initValue(final Listener_TeacherClassView mListener_TeacherClassView, LessonModel lessonModel)
	{
		this.mListener_TeacherClassView = mListener_TeacherClassView;
		this.lessonModel = lessonModel;

		this.view_list_teacher_class_title.setText(lessonModel.LessonTitle);
		// Same rule as the other lesson row: a time under five characters becomes "00:00" and is
		// written back into the model.
		if (lessonModel.LessonTime.length() < 5)
		{
			lessonModel.LessonTime = "00:00";
		}
		this.view_list_teacher_class_time.setText(lessonModel.LessonTime);
		this.view_list_teacher_class_MarkTextView1.setData2(R.drawable.bg_shape_1_edit, lessonModel.LessonLanguage);

		this.view_list_teacher_class_MarkTextView2.setData2(R.drawable.bg_shape_3_edit, lessonModel.FromTxt);

		this.view_list_teacher_class_edit.setTag(lessonModel);
		
		// A status of 3 or more gives the class_no background, and 0 to 2 give class_yes; for
		// example, status 2 shows class_yes.
		if(lessonModel.LessonStatusNum > 2)
		{
			this.view_list_teacher_class_check.setBackgroundResource(R.drawable.class_no);
		}else{
			this.view_list_teacher_class_check.setBackgroundResource(R.drawable.class_yes);
		}
	}

}
