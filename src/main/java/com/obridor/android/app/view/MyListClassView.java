/*
 * Renders one lesson row. init inflates the layout, looks up the child views and wires the QR-code
 * icon's click handler. initValue then stores the listener and copies a LessonModel into those
 * views. When the QR icon is tapped, the handler reads the lesson back from the icon's tag and
 * passes it to the listener. Both constructors call init, so it always runs before initValue can
 * write into the views it looked up.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_ClassView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class MyListClassView extends FrameLayout
{

	public MyListClassView(Context context)
	{
		super(context);
		this.init();
	}

	public MyListClassView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.init();
	}

	private MultiShapeView view_list_class_head;
	private MarkTextView view_list_class_MarkTextView1;
	private MarkTextView view_list_class_MarkTextView2;
	private TextView view_list_class_time;
	private TextView view_list_class_title;
	private ImageView view_list_class_Qrcode;
	private TextView view_list_class_name;

	/**
	 * Null until initValue runs; the click handler checks it, so a tap before binding does
	 * nothing.
	 */
	private Listener_ClassView mListener_ClassView = null;

	private LessonModel lessonModel;

	private void init()
	{
		inflate(getContext(), R.layout.view_list_class, this);

		this.view_list_class_head = this.findViewById(R.id.view_list_class_head);
		this.view_list_class_MarkTextView1 = this.findViewById(R.id.view_list_class_MarkTextView1);
		this.view_list_class_MarkTextView2 = this.findViewById(R.id.view_list_class_MarkTextView2);
		this.view_list_class_time = this.findViewById(R.id.view_list_class_time);
		this.view_list_class_title = this.findViewById(R.id.view_list_class_title);
		this.view_list_class_Qrcode = this.findViewById(R.id.view_list_class_Qrcode);
		this.view_list_class_name = this.findViewById(R.id.view_list_class_name);

		this.view_list_class_Qrcode.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mListener_ClassView != null)
				{
					// initValue sets this tag only when Buy_To is 1, and the icon is hidden
					// otherwise, so a visible icon carries the lesson most recently bound to it.
					LessonModel lessonModel = (LessonModel) v.getTag();

					mListener_ClassView.onQrCodeClick(lessonModel);
				}

			}
		});

	}

	public void initValue(final Listener_ClassView mListener_ClassView, LessonModel lessonModel)
	{
		this.mListener_ClassView = mListener_ClassView;
		this.lessonModel = lessonModel;
		this.view_list_class_name.setText(lessonModel.LessonTeacher);
		this.view_list_class_title.setText(lessonModel.LessonTitle);
		// A time shorter than five characters, such as "9:5", is replaced by "00:00". The
		// replacement is written back into the model, so the caller's object changes too.
		if (lessonModel.LessonTime.length() < 5)
		{
			lessonModel.LessonTime = "00:00";
		}
		this.view_list_class_time.setText(lessonModel.LessonTime);
		this.view_list_class_MarkTextView1.setData2(R.drawable.bg_shape_mark_text_lang, lessonModel.LessonLanguage);

		if (lessonModel.VIP_flag == 1)
		{
			this.view_list_class_MarkTextView2.setVisibility(View.VISIBLE);
			this.view_list_class_MarkTextView2.setData2(R.drawable.bg_shape_mark_text_vip, "VIP");
		} else
		{
			// INVISIBLE keeps the badge's space in the layout, unlike GONE, which the QR icon uses
			// below.
			this.view_list_class_MarkTextView2.setVisibility(View.INVISIBLE);
		}

		if (lessonModel.Buy_To == 1)
		{
			this.view_list_class_Qrcode.setTag(lessonModel);
			this.view_list_class_Qrcode.setVisibility(View.VISIBLE);
		} else
		{
			// GONE takes the icon out of the layout; any older tag stays on it, but a hidden icon
			// cannot be tapped.
			this.view_list_class_Qrcode.setVisibility(View.GONE);
		}

		this.view_list_class_head.setHeadUrl(lessonModel.Photo);
	}

}
