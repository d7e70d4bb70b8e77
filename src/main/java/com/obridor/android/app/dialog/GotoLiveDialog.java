/*
 * Asks the user to go to a live lesson, showing the lesson's teacher and required points from a
 * LessonModel. The buy button reports the lesson's LessonID through Listener_GotoLiveDialog and
 * then closes the dialog.
 */
package com.obridor.android.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_GotoLiveDialog;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.myhttplibrary.view.BaseDialog;

/**
 * 前往直播间提示框
 */
public class GotoLiveDialog extends BaseDialog {

	private TextView dialog_goto_live_name;
	private TextView dialog_goto_live_my_point;
	private TextView dialog_goto_live_need_point;
	private Button dialog_goto_live_buy;
	private Context context;
	private LessonModel lessonModel;

	/**
	 * lessonModel must be non-null, since its fields are read during construction.
	 */
	public GotoLiveDialog(Context context, final LessonModel lessonModel, final Listener_GotoLiveDialog mListener_GotoLiveDialog) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_goto_live);
		this.context = context;
		this.lessonModel = lessonModel;

		dialog_goto_live_name = findViewById(R.id.dialog_goto_live_name);
		dialog_goto_live_my_point = findViewById(R.id.dialog_goto_live_my_point);
		dialog_goto_live_need_point = findViewById(R.id.dialog_goto_live_need_point);
		dialog_goto_live_buy = findViewById(R.id.dialog_goto_live_buy);
		dialog_goto_live_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null listener is allowed; the button still closes the dialog.
				if (mListener_GotoLiveDialog != null) {
					mListener_GotoLiveDialog.onOkWatchLive(lessonModel.LessonID);
				}
				dismiss();
			}
		});

		// The name view is filled with LessonTeacher and the needed-points view with point.
		// dialog_goto_live_my_point keeps whatever the layout gives it.
		dialog_goto_live_name.setText(lessonModel.LessonTeacher);
		dialog_goto_live_need_point.setText(lessonModel.point);
	}

}
