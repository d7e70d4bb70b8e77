/*
 * Hosts the login screens as fragments in one container and completes the Facebook and Google
 * sign-in paths. On its first resume it shows LoginFragment, and the fragments call back into it
 * to start the social sign-in activities. A successful result is copied into the shared
 * MyApplication.userModel and posted to the server as a mobile-auth request along with the stored
 * FCM token. The reply reaches onNoHttpDataFinish, which either saves the account and opens the
 * main screen, or shows a not-authorised dialog and switches to phone login.
 */
package com.obridor.android.app.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.ui.main.FBLoginActivity;
import com.obridor.android.app.ui.main.GoogleSignInActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    /**
     * Makes onResume add the first fragment only once, so later resumes, such as returning from a
     * sign-in activity, do not stack another LoginFragment.
     */
    private boolean firstIn = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        MyUtils.setWindowStatusBarColor(this, R.color.base_system_color);
        // BaseActivity's showFragment places fragments in this container, so the id must be set
        // before onResume calls showFragment.
        fragemntContainerID = R.id.activity_login_container;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (firstIn) {
            firstIn = false;
            showFragment(LoginFragment.newInstance(""));
        }
    }

    public void showFBLoginActivity() {
        // This request code routes the returned result to the Facebook branch of onActivityResult;
        // the Google launcher below uses its own code the same way.
        startActivityForResult(new Intent(this, FBLoginActivity.class), Consts.ACTIVITY_Result_login_FB);
    }

    public void showGoogleSignInActivity() {
        startActivityForResult(new Intent(this, GoogleSignInActivity.class), Consts.ACTIVITY_Result_login_Google);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MyLog.e(" --ContainActivity---> onKeyDown  ");
        // This platform-manager count appears only in the log line; the back decision reads the
        // support manager's count.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        FragmentManager fragmentManager = getSupportFragmentManager();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                MyLog.e("   backStackCount:" + backStackCount + "----" + fragmentManager.getBackStackEntryCount());
                // With zero or one entry on the support back stack, back closes the activity
                // instead of popping; with two or more, the key goes to the base handler.
                if (fragmentManager.getBackStackEntryCount() < 2) {
                    finish();
                    return false;
                }
                return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 各種轉場回傳
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.d("-requestCode-> " + requestCode);

        switch (requestCode) {
            case Consts.ACTIVITY_Result_login_FB:
                if (resultCode == Activity.RESULT_OK) {
                    MyLog.d("-ACTIVITY_Result_login_FB RESULT_OK->");

                    // Extras are read only on RESULT_OK, so a cancelled sign-in leaves the shared
                    // user model untouched; on success, id, name and email overwrite it.
                    MyApplication.userModel.auth_id_fb = data.getStringExtra("id");
                    MyApplication.userModel.nickname = data.getStringExtra("name");
                    MyApplication.userModel.email = data.getStringExtra("email");
                    MyLog.d("--facebook---id--> " + MyApplication.userModel.auth_id_fb);
                    MyLog.d("-----nickname--> " + MyApplication.userModel.nickname);
                    MyLog.d("-----email--> " + MyApplication.userModel.email);

                    // The FCM token is reloaded from shared preferences so the request carries the
                    // latest stored value.
                    MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(getApplicationContext(), Consts.Shared_KEY_fcm_token);
                    // The second argument 1 marks a Facebook account, where the Google branch
                    // sends 2; the reply comes back to onNoHttpDataFinish under the same what
                    // code.
                    noHttp(Consts.POST_TYPE_Json_MobileAutn,
                            HttpPostParams.Json_MobileAutn(MyApplication.userModel.auth_id_fb, 1, MyApplication.PUSH_FCM_token_id,
                                    MyApplication.userModel.nickname, "", "", "", "", ""),
                            true, true);
                }
                break;

            case Consts.ACTIVITY_Result_login_Google:
                if (resultCode == Activity.RESULT_OK) {
                    MyLog.d("-ACTIVITY_Result_login_Google  RESULT_OK->");

                    // Mirrors the Facebook branch but fills auth_id_google, which is then sent as
                    // the account id.
                    MyApplication.userModel.auth_id_google = data.getStringExtra("id");
                    MyApplication.userModel.nickname = data.getStringExtra("name");
                    MyApplication.userModel.email = data.getStringExtra("email");
                    MyLog.d("---google--id--> " + MyApplication.userModel.auth_id_google);
                    MyLog.d("-----nickname--> " + MyApplication.userModel.nickname);
                    MyLog.d("-----email--> " + MyApplication.userModel.email);

                    MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(getApplicationContext(), Consts.Shared_KEY_fcm_token);
                    noHttp(Consts.POST_TYPE_Json_MobileAutn,
                            HttpPostParams.Json_MobileAutn(MyApplication.userModel.auth_id_google, 2, MyApplication.PUSH_FCM_token_id,
                                    MyApplication.userModel.nickname, "", "", "", "", ""),
                            true, true);
                }
                break;

        }
    }

    /**
     * NoHttp 的資料回來後都會進到這裡
     */
    @Override
    public void onNoHttpDataFinish(int what, String json) {
        super.onNoHttpDataFinish(what, json);
        MyLog.d("onNoHttpDataFinish : ====what=====>" + what + "\n" + json);
        switch (what) {
            case Consts.POST_TYPE_Json_MobileAutn: {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getInt throws when errorcode is absent or not a number, which lands in the
                    // catch; the failure is only logged and the screen does not change.
                    int errorcode = jsonObject.getInt("errorcode");

                    if (errorcode == 0) {
                        MyApplication.userModel.parser(json);
                        // If parsing leaves userId empty, nothing happens: no message is shown and
                        // the user stays on the current screen.
                        if (MyApplication.userModel.userId.length() > 0) {
                            MyApplication.saveAccount(this);
                            MyUtils.toastString(LoginActivity.this, getResources().getString(R.string.login_11) + MyApplication.userModel.nickname);
                            MyApplication.jumpMainActivity(LoginActivity.this, null);
                            // Finishing after the jump removes this activity, so back from the
                            // main screen does not return to login.
                            LoginActivity.this.finish();
                        }
                    } else {
                        showDialog(new MessageAutoDismissDialog(this, "", getString(R.string.text_not_auth),
                                MyApplication.AutoDismissDialogShowTime, null));
                        // Clearing first makes the phone login screen replace whatever fragments
                        // were stacked, rather than sit on top of them.
                        clearAllFragment();
                        LoginPhoneFragment loginPhoneFragment = LoginPhoneFragment.newInstance("");
                        showFragment(loginPhoneFragment);
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ee) {
                        MyLog.e("---ERROR--parse-> " + ee.toString());
                    }
                }
            }
            break;
        }
    }

}
