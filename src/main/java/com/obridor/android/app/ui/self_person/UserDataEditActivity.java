/*
 * Shows the signed-in user's profile for editing and posts changes, using the shared
 * MyApplication.userModel as the single in-memory copy. onCreate sets up each MyRowEditView row
 * with its label; the phone, social-account, sex and birthday rows also get a right-icon action
 * that opens another activity or a picker dialog. The pickers write straight into userModel. The
 * first onResume sends a profile query and draws the rows from userModel, and onNoHttpDataFinish
 * parses the reply back into userModel, saves the account and redraws. Tapping confirm reads the
 * rows and posts an update, and a success reply triggers a fresh query so the screen reloads from
 * the server's copy.
 */
package com.obridor.android.app.ui.self_person;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.ChoseDateInputDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.SexInputDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ChoseStringInputDialog;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.listener.Listener_SexInputDialog;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.view.MyRowEditView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseActivity;

public class UserDataEditActivity extends BaseActivity 
{
	/**
	 * Starts true so onResume sends the profile query and draws every row only once per activity
	 * instance; later resumes, such as returning from FixPhoneActivity, only redraw the phone and
	 * social-account rows from the in-memory model, keeping what was typed and not yet confirmed.
	 */
	private boolean firstIn = true; 
	
	/**
	 * One row per profile field: the jedaid row shows userModel.userId, the id row holds
	 * userModel.ssn, and the sc_number row lists the bound social accounts.
	 */
	private MyRowEditView activity_user_data_edit_nickname,activity_user_data_edit_id,activity_user_data_edit_name,activity_user_data_edit_sex,
	                      activity_user_data_edit_birthday,activity_user_data_edit_phone,activity_user_data_edit_email,activity_user_data_edit_address,
	                      activity_user_data_edit_sc_number,activity_user_data_edit_jedaid;
	private TextView activity_user_data_edit_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_data_edit);		
		final Resources res =getResources();		

		CommonTitleBar mCommonTitleBar=findViewById(R.id.activity_user_data_edit_CommonTitleBar);
		mCommonTitleBar.setData(new Listener_CommonTitleBar() {			
			@Override
			public void onRightClick() {
				
			}		
			@Override
			public void onLeftClick() {
				// Only the left title-bar action does anything; the right action is an empty
				// handler.
				UserDataEditActivity.this.finish();
			}
		}, getResources().getString(R.string.pro_1), R.drawable.back_1, 0);
		
		activity_user_data_edit_jedaid=findViewById(R.id.activity_user_data_edit_jedaid);
		// This row gets no listener and no icon; its text is filled only by showData from
		// userModel.userId.
		activity_user_data_edit_jedaid.initValue(null, res.getString(R.string.my_1),"","",true,0);
		
		activity_user_data_edit_phone=findViewById(R.id.activity_user_data_edit_phone);
		activity_user_data_edit_phone.initValue(new Listener_MyRowEditView() {
			@Override
			public void onRightIconClick() {
				// Phone changes happen in FixPhoneActivity; when it returns, the non-first branch
				// of onResume redraws this row from userModel.mobile.
				Intent it =new Intent(UserDataEditActivity.this,FixPhoneActivity.class);                   
				startActivity(it);
				
			}
		}, res.getString(R.string.my_2),"","",true,R.drawable.right_1);
		
		activity_user_data_edit_sc_number=findViewById(R.id.activity_user_data_edit_sc_number);
		activity_user_data_edit_sc_number.initValue(new Listener_MyRowEditView() {
			@Override
			public void onRightIconClick() {
				// After FixFBGoogleActivity returns, onResume rebuilds this row's text from the
				// three binding flags in userModel.
				Intent it =new Intent(UserDataEditActivity.this,FixFBGoogleActivity.class);                   
				startActivity(it);
			}
		}, res.getString(R.string.my_3),"","",true,R.drawable.right_1);
		
		
		activity_user_data_edit_nickname=findViewById(R.id.activity_user_data_edit_nickname);
		activity_user_data_edit_nickname.initValue(null, res.getString(R.string.my_4),res.getString(R.string.my_4a),"",false,0);
		
		activity_user_data_edit_name=findViewById(R.id.activity_user_data_edit_name);
		activity_user_data_edit_name.initValue(null, res.getString(R.string.my_6),"","",false,0);
		
		activity_user_data_edit_id=findViewById(R.id.activity_user_data_edit_id);
		activity_user_data_edit_id.initValue(null, res.getString(R.string.my_7),"",res.getString(R.string.my_7a),false,0);
		
		activity_user_data_edit_sex=findViewById(R.id.activity_user_data_edit_sex);
		activity_user_data_edit_sex.initValue(new Listener_MyRowEditView() {
			@Override
			public void onRightIconClick() {				
				
				// The dialog opens preset to the sex currently held in userModel, including a
				// value the picker set earlier but that was not yet confirmed.
				showDialog(new SexInputDialog(UserDataEditActivity.this, new Listener_SexInputDialog() {					
					@Override
					public void onSexInput(String sex) {				
						// Writes straight into the shared MyApplication.userModel; nothing goes to
						// the server until confirm is tapped. Only this row is redrawn, so what was
						// typed in the others stays.
						MyApplication.userModel.sex =sex;
						// The second flag is true only for "M"; every other value, "F" included,
						// passes false.
						activity_user_data_edit_sex.setSexChoseType(true, sex.equals("M"));
					}
				}, MyApplication.userModel.sex));		
				
			}
		}, res.getString(R.string.my_8),"","",true,R.drawable.right_1);	
		// Until showData runs on the first resume, the sex row starts as if "M" were chosen;
		// showData then resets the flag from userModel.sex.
		activity_user_data_edit_sex.setSexChoseType(true, true);
		
		activity_user_data_edit_birthday=findViewById(R.id.activity_user_data_edit_birthday);
		
		// userModel.birthday must be non-null here, since length() is called on it before any
		// query has run. An empty value shows the my_9a text as the initial row text instead.
		String birthdaystr=MyApplication.userModel.birthday;
		if(birthdaystr.length()==0){
			birthdaystr=res.getString(R.string.my_9a);
		}
		
		activity_user_data_edit_birthday.initValue(new Listener_MyRowEditView() {
			@Override
			public void onRightIconClick() {		
				
				// The date dialog opens on the birthday held in userModel.
				showDialog(new ChoseDateInputDialog(UserDataEditActivity.this, new Listener_ChoseStringInputDialog() {				
					@Override
					public void onChoseStrInput(String InValue) {
						// As with sex, the chosen date only updates the shared model and its own
						// row.
						MyApplication.userModel.birthday=InValue;
						activity_user_data_edit_birthday.setText(InValue);
					}
				},MyApplication.userModel.birthday,""));

			}
		}, res.getString(R.string.my_9),birthdaystr,"",true,R.drawable.right_1);	
		
		activity_user_data_edit_birthday.setDateChoseType(true);
		
		activity_user_data_edit_email=findViewById(R.id.activity_user_data_edit_email);
		activity_user_data_edit_email.initValue(null, res.getString(R.string.my_10),"",res.getString(R.string.my_10a),false,0);
		
		activity_user_data_edit_address=findViewById(R.id.activity_user_data_edit_address);
		activity_user_data_edit_address.initValue(null, res.getString(R.string.my_11),"",res.getString(R.string.my_11a),false,0);
		// The address row is hidden and the confirm handler never reads it.
		activity_user_data_edit_address.setVisibility(View.GONE);
		
		activity_user_data_edit_confirm=findViewById(R.id.activity_user_data_edit_confirm);
		activity_user_data_edit_confirm.setOnClickListener(m_Click_ProudcutListener);

		
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

		// Only the first resume queries the server and redraws every row, so edits typed before
		// leaving for another screen survive the return.
		if(firstIn){
			firstIn=false;

			// The query is sent before showData, so the rows first show whatever userModel already
			// holds; the reply then redraws them through onNoHttpDataFinish.
			noHttp(Consts.POST_TYPE_Json_UserProfileQuery, HttpPostParams.Json_UserProfileQuery(MyApplication.userModel.userId),true,true);
	        showData();
		}else{
			activity_user_data_edit_phone.setText(MyApplication.userModel.mobile);
			// Builds the same space-prefixed list as showData; for example, Facebook and Line
			// bound gives " Facebook Line".
			activity_user_data_edit_sc_number.setText((MyApplication.userModel.BindingFaceBook ? " Facebook" : "")
					+ (MyApplication.userModel.BindingGoogle ? " Google" : "") + (MyApplication.userModel.BindingLine ? " Line" : ""));
		}
	}

	
    /**
     * Copies every userModel field into its row, overwriting anything typed and not yet sent. It
     * is called on the first resume and after each successful query reply.
     */
    private void showData(){
    	activity_user_data_edit_jedaid.setText(MyApplication.userModel.userId);
    	activity_user_data_edit_birthday.setText(MyApplication.userModel.birthday);
    	
    	// The sex mapping is "F" to sex_girl, "M" to sex_boy, and anything else (an empty string,
    	// for example) to "-"; userModel.sex must be non-null.
    	if(MyApplication.userModel.sex.equals("F")){
    		activity_user_data_edit_sex.setText(getResources().getString(R.string.sex_girl));
    	}else	if(MyApplication.userModel.sex.equals("M")){
    		activity_user_data_edit_sex.setText(getResources().getString(R.string.sex_boy));
    	}else{
    		activity_user_data_edit_sex.setText("-");
    	}

    	activity_user_data_edit_nickname.setText(MyApplication.userModel.nickname);
    	activity_user_data_edit_name.setText(MyApplication.userModel.name);    	
    	activity_user_data_edit_birthday.setText(MyApplication.userModel.birthday);    	
    	activity_user_data_edit_phone.setText(MyApplication.userModel.mobile);    	    	
    	activity_user_data_edit_email.setText(MyApplication.userModel.contactEmail);
    	activity_user_data_edit_id.setText(MyApplication.userModel.ssn);
    	
    	activity_user_data_edit_sex.setSexChoseType(true, MyApplication.userModel.sex.equals("M") );
    	
        // Each bound account adds a leading space: only Google gives " Google", and none gives an
        // empty row.
        String  BindingTxt="";

    	if(MyApplication.userModel.BindingFaceBook){
    		BindingTxt=BindingTxt+" Facebook";
    	}
    	if(MyApplication.userModel.BindingGoogle){
    		BindingTxt=BindingTxt+" Google";
    	}
    	if(MyApplication.userModel.BindingLine){
    		BindingTxt=BindingTxt+" Line";
    	}
    	    	
    	activity_user_data_edit_sc_number.setText(BindingTxt);
    	
    	
    }
	
	//編輯用戶資料
	private View.OnClickListener m_Click_ProudcutListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	
			// Confirm is the only view this listener is registered on, so the id check matches
			// every click it receives.
			if (v.getId() == R.id.activity_user_data_edit_confirm){
							
				// Values come from the rows rather than userModel, so typed edits are sent as
				// shown. Sex is the exception: it is read from the sex row's picker state via
				// getSex.
				String nickname=activity_user_data_edit_nickname.getText();
				String name=activity_user_data_edit_name.getText();
				String birthday=activity_user_data_edit_birthday.getText();
				String mobile=activity_user_data_edit_phone.getText();
				String email=activity_user_data_edit_email.getText();
				String ssn=activity_user_data_edit_id.getText();
				String sex=activity_user_data_edit_sex.getSex();
				
		        // The reply comes back to onNoHttpDataFinish under
		        // POST_TYPE_Json_UserProfileUpdate.
		        noHttp(Consts.POST_TYPE_Json_UserProfileUpdate, HttpPostParams.Json_UserProfileUpdate(MyApplication.userModel.userId,  nickname,  name,  "",  birthday,  mobile,  email,  ssn,  sex),true,true);		        
			}
		}
	};
	
	
	
	
	@Override
	public void onNoHttpDataFinish(int cmd, String obj) {
		super.onNoHttpDataFinish(cmd,obj);

		MyLog.d("onNoHttpDataFinish : ====what=====>"+cmd+"\n"+ obj);
		
		String errorCode;
		try
		{
			
			
			switch (cmd) 
			{
				case Consts.POST_TYPE_Json_UserProfileQuery: // user profile query
				   	try
				    {
						errorCode=this.erroJsonCode(obj);
				    	
						switch (errorCode) 
						{
						   case "0":
							   
							   // parser overwrites the shared userModel. The account is saved and
							   // the rows redrawn only when a userId is present after parsing, so
							   // a reply without one leaves the stored account and the rows as
							   // they were.
							   MyApplication.userModel.parser(obj);
							   if(MyApplication.userModel.userId.length()>0){
								   MyApplication.saveAccount(this);
								   showData();  
							   }

						      break;
						   case "999":
						      this.showDialog(new MessageAutoDismissDialog(UserDataEditActivity.this, "", getString(R.string.error_timeout), MyApplication.AutoDismissDialogShowTime, null));
						      break;
						}
						   
			    	}catch (Exception e) 
			    	{
			    	   MyLog.e("--111 -Error parser ----: "+e.toString());
			    	}
				   break;
				   
				case Consts.POST_TYPE_Json_UserProfileUpdate: // user profile update
				   	try
				    {
						errorCode=this.erroJsonCode(obj);
				    	
						switch (errorCode) 
						{
						   case "0":
							   
							   // A successful update does not apply the edits locally. The
							   // follow-up query's "0" branch stores the server's copy, saves it
							   // and redraws, and the activity stays open.
							   noHttp(Consts.POST_TYPE_Json_UserProfileQuery, HttpPostParams.Json_UserProfileQuery(MyApplication.userModel.userId),true,true);

						      break;
						   case "999":
						      this.showDialog(new MessageAutoDismissDialog(UserDataEditActivity.this, "", getString(R.string.error_timeout), MyApplication.AutoDismissDialogShowTime, null));
						      break;
						}
						   
			    	}catch (Exception e) 
			    	{
			    	   MyLog.e("--111 -Error parser ----: "+e.toString());
			    	}
		    	
				   break;
				   
				
			}	
				
		}
		catch(Exception e)
		{
		   MyLog.e("---ERROR--parse-> "+e.toString());
		}


	}	


}
