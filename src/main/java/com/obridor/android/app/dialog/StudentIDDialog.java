/*
 * Collects one or two student IDs, has the server check each, and passes them to a listener only
 * when every required ID has passed. A search button sends the trimmed ID, the user id and
 * chosePayID through noHttp as request 1028 for the first ID or 1029 for the second.
 * onNoHttpDataFinish turns the reply's errorcode into ok1 or ok2, and showData redraws both
 * buttons to match. Editing a field clears its flag through Unchecked, so confirm needs a fresh
 * check after any change.
 */
package com.obridor.android.app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_SutdentIDDialog;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseDialog;

import org.json.JSONObject;

public class StudentIDDialog extends BaseDialog {
		
	/**
	 * A value of 2 shows and requires the second ID, and 1 requires only the first. Any other
	 * value hides the second field and confirm never passes.
	 */
	private int st_num = 0;
	private String chosePayID = "";
	
	private EditText dialog_student_id_id1;
	private EditText dialog_student_id_id2;
	
	private RelativeLayout dialog_student_id_id1_area;
	private RelativeLayout dialog_student_id_id2_area;
	
	private ImageButton dialog_student_id_btn1;
	private ImageButton dialog_student_id_btn2;
	
	/**
	 * These become true only when a 1028 or 1029 response has errorcode 0. Any nonzero code, or an
	 * edit of the ID, sets them back to false.
	 */
	private boolean ok1 = false;
	private boolean ok2 = false;
		
	private Listener_SutdentIDDialog mListener_SutdentIDDialog;
	
	public StudentIDDialog(Context context, String chosePayID, int st_num, String  jstr, String jstr2, Listener_SutdentIDDialog mListener_SutdentIDDialog) {
		super(context);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.dialog_student_id);
		
		this.mListener_SutdentIDDialog = mListener_SutdentIDDialog;
		this.chosePayID = chosePayID;
		this.st_num = st_num;
		
		dialog_student_id_btn1 	 = (ImageButton) findViewById(R.id.dialog_student_id_btn1);
		dialog_student_id_btn2	 = (ImageButton) findViewById(R.id.dialog_student_id_btn2);
		dialog_student_id_id1  = (EditText) findViewById(R.id.dialog_student_id_id1);		
		dialog_student_id_id2	 = (EditText) findViewById(R.id.dialog_student_id_id2);			
		dialog_student_id_id1_area = (RelativeLayout) findViewById(R.id.dialog_student_id_id1_area);
		dialog_student_id_id2_area = (RelativeLayout) findViewById(R.id.dialog_student_id_id2_area);
		
		TextView dialog_student_id_return 		= (TextView) findViewById(R.id.dialog_student_id_return);
		TextView dialog_student_id_confirm	= (TextView) findViewById(R.id.dialog_student_id_confirm);
		
		dialog_student_id_btn1.setOnClickListener(m_Click_ProudcutListener);
		dialog_student_id_btn2.setOnClickListener(m_Click_ProudcutListener);	
		dialog_student_id_return.setOnClickListener(m_Click_ProudcutListener);
		dialog_student_id_confirm.setOnClickListener(m_Click_ProudcutListener);		
		
		// The texts are set before the watchers are added, so prefilling does not trigger them.
		// Both flags still start false, so prefilled IDs must be checked before confirm works.
		dialog_student_id_id1.setText(jstr);
		dialog_student_id_id2.setText(jstr2);
		// An edited ID has to be checked again.
		dialog_student_id_id1.addTextChangedListener(new Unchecked());
		dialog_student_id_id2.addTextChangedListener(new Unchecked());
		
		if (this.st_num == 2) {
			dialog_student_id_id2_area.setVisibility(View.VISIBLE);
		} else {
			dialog_student_id_id2_area.setVisibility(View.GONE);
		}
		
	}

	/**
	 * One listener serves all four views and dispatches on the view id.
	 */
	private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
				case R.id.dialog_student_id_btn1:
					// Request type 1028 is what routes the reply back to the first ID's flag in
					// onNoHttpDataFinish.
					noHttp(1028, HttpPostParams.Json_LessonUserVIP(MyApplication.userModel.userId, chosePayID, dialog_student_id_id1.getText().toString().trim()), true, true);			
					break;
					
				case R.id.dialog_student_id_btn2:
					noHttp(1029, HttpPostParams.Json_LessonUserVIP(MyApplication.userModel.userId, chosePayID, dialog_student_id_id2.getText().toString().trim()), true, true);			
					break;
				
					
				case R.id.dialog_student_id_return: 
					dismiss();
				    break;
				    
				case R.id.dialog_student_id_confirm:
										
					// Example: with st_num 2, ok1 true and ok2 false, the birs5 toast shows and
					// the dialog stays open. With st_num 1 only ok1 counts, yet the second field's
					// text, such as a prefilled jstr2, is still passed on.
					if ((st_num == 2 && ok1 && ok2) || (st_num == 1 && ok1) ) {
						
						mListener_SutdentIDDialog.onSutdentInput(dialog_student_id_id1.getText().toString().trim(), dialog_student_id_id2.getText().toString().trim());
						dismiss();
						
					} else {
						
						MyUtils.toastString(getContext(), getContext().getResources().getString(R.string.birs5));
					}
					
				    break;
				    
				default:
					break;
					
			}
		}
	};	
	
	/**
	 * One class watches both fields. It tells them apart by comparing the Editable by identity
	 * with the first field's current text, so every edit that does not match counts as the second
	 * field.
	 */
	private class Unchecked implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s == dialog_student_id_id1.getText()) {
				ok1 = false;
			} else {
				ok2 = false;
			}
			// Redrawing after each edit puts the edited field's button back to the search image.
			showData();
		}
	}

	/**
	 * Both buttons are redrawn on every call: class_yes for a passed ID and search_b otherwise.
	 */
	private void showData() {
		
		if (ok1) {
			dialog_student_id_btn1.setBackgroundResource(R.drawable.class_yes);
		} else {
			dialog_student_id_btn1.setBackgroundResource(R.drawable.search_b);
		}
		
		if (ok2) {
			dialog_student_id_btn2.setBackgroundResource(R.drawable.class_yes);
		} else {
			dialog_student_id_btn2.setBackgroundResource(R.drawable.search_b);
		}
		
	}
	
	/**
	 * For 1028 and 1029, "errorcode" is read through MyUtils.str2int; 0 sets the flag true and any
	 * other value sets it false, then "desc" is toasted. If parsing fails or a key is missing, the
	 * error is logged, the flag is left as it was and no toast shows, but showData still runs.
	 */
	@Override
	public void onNoHttpDataFinish(int jDataType, String result) {
		
		super.onNoHttpDataFinish(jDataType, result);
		
		MyLog.d("Resopne :---------" + jDataType + "------------->\n" + result);				
		
		try {
			
			switch (jDataType) {
				
					case 1028:		
						
						try {
							
							JSONObject jobject_teacherID 		= new JSONObject(result);					
							int errorcode 							= MyUtils.str2int(jobject_teacherID.getString("errorcode"));					
							String desc 								= jobject_teacherID.getString("desc");
							
							if (errorcode != 0) {
								ok1 = false;
							} else {
								ok1= true;
							}
							
							MyUtils.toastString(getContext(), desc);
							
						} catch (Exception e) {
						 MyLog.e("-----> Error:" + e.toString());
						}	
						
						showData();
						
						break;
						
					// Mirrors 1028 for the second ID and ok2.
					case 1029:		
						
						try {
							
							JSONObject jobject_teacherID 		= new JSONObject(result);					
							int errorcode 							= MyUtils.str2int(jobject_teacherID.getString("errorcode"));					
							String desc 								= jobject_teacherID.getString("desc");
							
							if (errorcode != 0) {
								ok2 = false;
							} else {
								ok2= true;
							}
							
							MyUtils.toastString(getContext(), desc);
							
						} catch (Exception e) {
						 MyLog.e("-----> Error:" + e.toString());
						}		
						
						showData();
					
						break;
						
				   // Any other request type is left to the super call above.
				   default:
					   
					   break;
			}
			
		} catch (Exception e) {
			MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
		}
	}
	
}
