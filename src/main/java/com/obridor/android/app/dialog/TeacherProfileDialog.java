/*
 * Shows one teacher's profile from a TeacherModel in a no-title dialog built on BaseDialog: photo,
 * name, an introduction and a prefixed ID. Of the five buttons, close dismisses and trace sends a
 * favorite-teacher request through noHttp. The reply arrives in onNoHttpDataFinish, which picks a
 * toast from the reply's code. Tip, page and 1v1 share the listener but fall to its default case
 * and do nothing.
 */
package com.obridor.android.app.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.app.view.MyShapeImageView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseDialog;

public class TeacherProfileDialog extends BaseDialog {
	
	/**
	 * Kept after construction because the trace request reads TeacherID from it.
	 */
	private TeacherModel teacherModel;
	
	private MyShapeImageView fragment_my_userPhoto;
	
	private TextView dialog_teacher_profile_name;
	private TextView dialog_teacher_profile_id;
	private TextView dialog_teacher_profile_introduct;
	
	public TeacherProfileDialog(Context context, TeacherModel _teacherModel) {
		
		super(context);
				
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		setContentView(R.layout.dialog_teacher_profile);
		
		teacherModel 	= _teacherModel;
		
		MyImageButton tip_btn = 	findViewById(R.id.dialog_teacher_profile_tip);
		MyImageButton close_btn =  findViewById(R.id.dialog_teacher_profile_close);				
		Button trace_btn 		 = 	findViewById(R.id.dialog_teacher_profile_trace);
		Button page_btn		 =  	findViewById(R.id.dialog_teacher_profile_page);
		Button dialog_teacher_profile_1v1 =  findViewById(R.id.dialog_teacher_profile_1v1);
		
		fragment_my_userPhoto = 	findViewById(R.id.fragment_my_userPhoto);	
		dialog_teacher_profile_name 	= 	findViewById(R.id.dialog_teacher_profile_name);
		dialog_teacher_profile_id 			= 	findViewById(R.id.dialog_teacher_profile_id);
		dialog_teacher_profile_introduct 	= 	findViewById(R.id.dialog_teacher_profile_introduct);	
		
		// The model's fields are read directly, so a null model throws here.
		fragment_my_userPhoto.setHeadUrl(teacherModel.Photo);
		
		tip_btn.initData(R.drawable.dialog_mess);
		close_btn.initData(R.drawable.dialog_close);
	
		close_btn.setOnClickListener(m_Click_ProudcutListener);
		tip_btn.setOnClickListener(m_Click_ProudcutListener);	
		trace_btn.setOnClickListener(m_Click_ProudcutListener);
		page_btn.setOnClickListener(m_Click_ProudcutListener);	
		dialog_teacher_profile_1v1.setOnClickListener(m_Click_ProudcutListener);
		
		dialog_teacher_profile_name.setText(teacherModel.TeacherName);
		// A TeacherStyle shorter than two characters, such as "" or "A", falls back to Notes; a
		// longer one such as "Calm" is shown as is. A null TeacherStyle throws.
		if (teacherModel.TeacherStyle.length() < 2) {
			dialog_teacher_profile_introduct.setText(teacherModel.Notes);
		} else {
			dialog_teacher_profile_introduct.setText(teacherModel.TeacherStyle);
		}
		
		// The ID line is the tea_4 string followed directly by TeacherID.
		dialog_teacher_profile_id.setText(context.getResources().getString(R.string.tea_4) + teacherModel.TeacherID);
		
	}
	
	
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
				case R.id.dialog_teacher_profile_close:
				
					dismiss();
					break;
					
				case R.id.dialog_teacher_profile_trace: 
					
					// MyApplication.userModel must be set before this tap. The request type
					// constant is what onNoHttpDataFinish switches on to route the reply.
					noHttp(Consts.POST_TYPE_API_Json_set_favoriteTeacher, HttpPostParams.Json_set_favoriteTeacher(MyApplication.userModel.userId, teacherModel.TeacherID, "1"), true, true);

					break;	
					
				default:
					break;		
			}
			
		}	
		
	};
	
	/**
	 * The base handling runs first, and then the raw reply is logged.
	 */
	@Override
	public void onNoHttpDataFinish(int jDataType, String result) {
		
		super.onNoHttpDataFinish(jDataType, result);
		
		MyLog.d("Resopne :---------" + jDataType + "------------->\n" + result);	
		
		try {
			
			switch (jDataType) {
				
				case Consts.POST_TYPE_API_Json_set_favoriteTeacher:			
					
					try {
						
						// The code is compared as a string: "0" shows tea_5, "999" shows tea_6,
						// and any other code shows nothing. Parse errors are logged and no toast
						// appears.
						String jstrCode = erroJsonCode(result);			
						
						
						switch (jstrCode) {
						
							case "0":						
								
								MyUtils.toastString(getContext(), getContext().getResources().getString(R.string.tea_5));	
								break;
								
							case "999":						
								
								MyUtils.toastString(getContext(), getContext().getResources().getString(R.string.tea_6));	
								
								break;
								
							default:
								break;
						}
						
						
					} catch (Exception e) {
						MyLog.e("--111 -Error parser ----: " + e.toString());
					}
					
					
					break;
					
				default:
					break;
				
			}
			
			
		} catch (Exception e) {
			MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
		}
	}
	
	
}
