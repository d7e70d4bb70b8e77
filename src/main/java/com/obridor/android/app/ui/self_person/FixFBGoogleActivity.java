/*
 * Lets the signed-in user link a Facebook or Google login to their account. Each button is drawn
 * from the BindingFaceBook or BindingGoogle flag in the shared MyApplication.userModel. A click
 * starts the matching sign-in activity for a result. On RESULT_OK, the returned id, name and email
 * are written into userModel and a binding request is posted, with type "1" for Facebook and "2"
 * for Google. onNoHttpDataFinish sets the flag when errorcode is 0 and redraws that button, and
 * onResume redraws both buttons.
 */
package com.obridor.android.app.ui.self_person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.ui.main.FBLoginActivity;
import com.obridor.android.app.ui.main.GoogleSignInActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import org.json.JSONObject;

public class FixFBGoogleActivity extends BaseActivity{

    /**
     * Each button reads its bound or unbound look from the userModel flags; both use the one click
     * listener below.
     */
    private TextView activity_fix_fb_google_Facebook;
    private TextView activity_fix_fb_google_Google;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_fb_google);

        activity_fix_fb_google_Google = findViewById(R.id.activity_fix_fb_google_Google);
        activity_fix_fb_google_Facebook = findViewById(R.id.activity_fix_fb_google_Facebook);


        CommonTitleBar commonTitleBar = findViewById(R.id.activity_fix_fb_google_CommonTitleBar) ;
        Listener_CommonTitleBar listener_CommonTitleBar = new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }
        };
        // The title comes from fix_1, the left icon is back_1, and the right icon is 0, so
        // onRightClick has nothing to act on.
        commonTitleBar.setData(listener_CommonTitleBar, getResources().getString(R.string.fix_1), R.drawable.back_1,0);

        activity_fix_fb_google_Google.setOnClickListener(m_Click_ProudcutListener);
        activity_fix_fb_google_Facebook.setOnClickListener(m_Click_ProudcutListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The redraw happens on every resume, so flags changed while the sign-in activity was open
        // show as soon as this screen returns.
        changegType_google();
        changegType_facebook();
    }



    /**
     * When bound, the button uses the main font colour, the fix_3 text and no background (resource
     * 0 clears it). When unbound, it uses white text, fix_2 and bg_shape_6_edit.
     */
    private void changegType_facebook(){
        if (MyApplication.userModel.BindingFaceBook){
            activity_fix_fb_google_Facebook.setTextColor(getResources().getColor(R.color.font_main_color_m));
            activity_fix_fb_google_Facebook.setText(getResources().getString(R.string.fix_3));
            activity_fix_fb_google_Facebook.setBackgroundResource(0);
        }else{
            activity_fix_fb_google_Facebook.setTextColor(getResources().getColor(R.color.white));
            activity_fix_fb_google_Facebook.setText(getResources().getString(R.string.fix_2));
            activity_fix_fb_google_Facebook.setBackgroundResource(R.drawable.bg_shape_6_edit);
        }
    }
    /**
     * The Google version of the same two looks, driven by BindingGoogle.
     */
    private void changegType_google(){
        if (MyApplication.userModel.BindingGoogle){
            activity_fix_fb_google_Google.setTextColor(getResources().getColor(R.color.font_main_color_m));
            activity_fix_fb_google_Google.setText(getResources().getString(R.string.fix_3));
            activity_fix_fb_google_Google.setBackgroundResource(0);
        }else{
            activity_fix_fb_google_Google.setTextColor(getResources().getColor(R.color.white));
            activity_fix_fb_google_Google.setText(getResources().getString(R.string.fix_2));
            activity_fix_fb_google_Google.setBackgroundResource(R.drawable.bg_shape_6_edit);
        }
    }







    /**
     * A single listener chooses the provider by view id. Ids not listed fall through the switch
     * and do nothing.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){

                case R.id.activity_fix_fb_google_Facebook:
                    showFBLoginActivity();
                    break;
                case R.id.activity_fix_fb_google_Google:
                    showGoogleSignInActivity();
                    break;
            }
        }
    };
    /*****************************************************************
     * 推播至 FBLogin
     *****************************************************************/
    public void showFBLoginActivity(){
        // This request code must match the ACTIVITY_Result_auth_FB case in onActivityResult.
        Intent intent = new Intent(this, FBLoginActivity.class);
        startActivityForResult(intent,Consts.ACTIVITY_Result_auth_FB);
    }

    /*****************************************************************
     * 推播至 Google
     *****************************************************************/
    public void showGoogleSignInActivity(){
        // This request code must match the ACTIVITY_Result_auth_Google case in onActivityResult.
        Intent intent = new Intent(this, GoogleSignInActivity.class);
        startActivityForResult(intent,Consts.ACTIVITY_Result_auth_Google);
    }

    /*****************************************************************
     * 回前頁執行
     *****************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("-requestCode-> "+requestCode);
        switch (requestCode) {

            // Results other than RESULT_OK, such as a cancelled sign-in, leave userModel unchanged
            // and send no request.
            case Consts.ACTIVITY_Result_auth_FB:
                if (resultCode == RESULT_OK ) {
                    MyLog.d("-ACTIVITY_Result_login_FB RESULT_OK->");
                    // The provider's name and email overwrite nickname and email in the shared
                    // userModel, so every screen reading the model sees them.
                    MyApplication.userModel.auth_id_fb = data.getStringExtra("id");
                    MyApplication.userModel.nickname = data.getStringExtra("name");
                    MyApplication.userModel.email = data.getStringExtra("email");

                    MyLog.d("--facebook---id--> "+MyApplication.userModel.auth_id_fb);
                    MyLog.d("-----nickname--> "+MyApplication.userModel.nickname);
                    MyLog.d("-----email--> "+MyApplication.userModel.email);
                    // The FCM token is reloaded from shared preferences into MyApplication. The
                    // binding request below sends only userId, the provider id and the type "1".
                    MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(getApplicationContext(),
                            Consts.Shared_KEY_fcm_token);

                    /**第三方認證三方綁定*/
                    noHttp(Consts.POST_TYPE_Json_AuthBinding_fb,
                            HttpPostParams.Json_AuthBinding(MyApplication.userModel.userId,
                                    MyApplication.userModel.auth_id_fb,
                                    "1"),
                            true,
                            true);



                }
                break;
            // Same flow as Facebook, but it stores auth_id_google and sends the binding with type
            // "2".
            case Consts.ACTIVITY_Result_auth_Google:
                if (resultCode == RESULT_OK ) {
                    MyLog.d("-ACTIVITY_Result_login_Google  RESULT_OK->");
                    MyApplication.userModel.auth_id_google = data.getStringExtra("id");
                    MyApplication.userModel.nickname = data.getStringExtra("name");
                    MyApplication.userModel.email = data.getStringExtra("email");

                    MyLog.d("---google--id--> "+MyApplication.userModel.auth_id_google);
                    MyLog.d("-----nickname--> "+MyApplication.userModel.nickname);
                    MyLog.d("-----email--> "+MyApplication.userModel.email);

                    MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(getApplicationContext(),
                            Consts.Shared_KEY_fcm_token);

                    /**第三方認證三方綁定*/
                    noHttp(Consts.POST_TYPE_Json_AuthBinding_google,
                            HttpPostParams.Json_AuthBinding(MyApplication.userModel.userId,
                                    MyApplication.userModel.auth_id_google,
                                    "2"),
                            true,
                            true);

                }
                break;
            default:
                break;
        }
    }
    /*****************************************************************
     * NoHttp 資料
     *****************************************************************/
    @Override
    public void onNoHttpDataFinish(int what, String json) {
        super.onNoHttpDataFinish(what, json);
        MyLog.d("onNoHttpDataFinish : ====what=====>"+what+"\n"+json);
        switch (what) {
            /**第三方認證三方綁定*/
            case Consts.POST_TYPE_Json_AuthBinding_fb:
                try {
                    JSONObject j = new JSONObject(json);
                    // Success means errorcode is 0. If the field is missing or the reply is not
                    // JSON, an exception is thrown, logged below, and no toast is shown.
                    if (j.getInt("errorcode") == 0) {
                        // The flag is set before changegType_facebook, because the redraw reads
                        // the flag to choose the bound look.
                        MyApplication.userModel.BindingFaceBook = true;
                        changegType_facebook();
                        MyUtils.toastString(this,getString(R.string.text_auth_ok));
                        // Only the Facebook path saves Shared_KEY_fix_fb, as "1" on success and ""
                        // on failure; the Google path keeps no matching key.
                        MyUtils.saveSharedPreferencesData(getApplicationContext(),Consts.Shared_KEY_fix_fb, "1");
                    } else {
                        MyUtils.saveSharedPreferencesData(getApplicationContext(),Consts.Shared_KEY_fix_fb, "");
                        MyUtils.toastString(this,getString(R.string.text_auth_error));
                    }
                } catch (Exception e) {
                    // The inner try only guards the logging, so a bad reply never leaves this
                    // handler.
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ex) {
                        MyLog.e("---ERROR--parse-> " + ex.toString());
                    }

                }
                break;
                /**第三方認證三方綁定*/
            case Consts.POST_TYPE_Json_AuthBinding_google:
                try {
                    JSONObject j = new JSONObject(json);
                    if (j.getInt("errorcode") == 0) {
                        // The flag is set first so that changegType_google draws the bound look; a
                        // failure leaves both the flag and the button as they were.
                        MyApplication.userModel.BindingGoogle = true;
                        changegType_google();
                        MyUtils.toastString(this,getString(R.string.text_auth_ok));
                    } else {
                        MyUtils.toastString(this,getString(R.string.text_auth_error));
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ex) {
                        MyLog.e("---ERROR--parse-> " + ex.toString());
                    }

                }
                break;
            default:
                break;
        }
    }


}
