/*
 * Splash screen that shows the app version full screen, loads the saved account and push token,
 * and one second later routes to the main or login screen. onCreate posts a delayed message 202 to
 * MyHandler. Because MyHandler holds only a weak reference, the queued message can call goNext
 * only while the activity still exists. onStart runs right after onCreate, so push-notification
 * extras from the launching intent are already copied into fmp when goNext forwards them to the
 * main screen. A background thread clears the temporary upload directory at the same time, and
 * navigation does not wait for it.
 */
package com.obridor.android.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.model.FcmModelPraise;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.WebAndLocalPathRule;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity {
    /**
     * Filled from intent extras in onStart and forwarded by goNext only on the signed-in path; it
     * stays empty when the launch intent carries no extras.
     */
    FcmModelPraise fmp = new FcmModelPraise();
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper and goNext runs on the UI thread.
     */
    private final MyHandler myHandler = new MyHandler(WelcomeActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {//onCreate
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//顯示全螢幕
        setContentView(R.layout.activity_welcome);

        try {

            ((TextView) findViewById(R.id.activity_welocome_ver)).setText("Ver:" + MyApplication.VERSION);
            // The account must be loaded before the delayed jump, because goNext chooses between
            // main and login from MyApplication.userModel.userId.
            MyApplication.loadAccount(WelcomeActivity.this);
            MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(WelcomeActivity.this, Consts.Shared_KEY_fcm_token);
            MyLog.e("Firebase =*********==>  Token:" + MyApplication.PUSH_FCM_token_id);



            // 202 is the only code MyHandler reacts to, and after 1000 ms it calls goNext.
            // onDestroy removes the message, so leaving early cancels the jump. If any step above
            // throws first, the catch skips this post and no jump is scheduled.
            myHandler.sendEmptyMessageDelayed(202, 1000);


            // The deletion runs on its own thread so disk work does not hold up the UI, and
            // nothing waits for it to finish.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //刪除無用檔案
                    File temp = new File(WebAndLocalPathRule.getTempUploadFilePath(getApplicationContext()));
                    MyUtils.myDeleteAllDir(temp);
                }
            }).start();
        } catch (Exception e) {
            MyLog.e(" Err 001:" + e.toString());
        }

        MyLog.e(" PUSH_FCM_token_id--->" + MyApplication.PUSH_FCM_token_id);
        MyLog.e(" userId--->" + MyApplication.userModel.userId);
    }//onCreate


    @Override
    protected void onResume() {//onResume
        super.onResume();
        //--------- 提示 ---------------
        if ("https://erp.company.example/Json/".contains("las2.company.example")) {
            MyUtils.toastString(WelcomeActivity.this, "***當前為測試環境主機");
        }


    }//onResume

    @Override
    protected void onPause() {//onPause
        super.onPause();
    }//onPause

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash drops the jump that is still pending.
        myHandler.removeMessages(202);
    }


    @Override
    protected void onStart() {//onStart
        super.onStart();
        try {
            MyLog.e("WelcomeActivity  onNewIntent check FCM  background :....");
            //---- 這兒主要為FCM Push進入接收資料 -------
            if (getIntent().getExtras() != null) {
                Bundle dataBundle = getIntent().getExtras();

                if (dataBundle != null) {
                    fmp.LessonID = dataBundle.getString("LessonID");
                    fmp.ClassTo = dataBundle.getString("ClassTo");
                    fmp.FromTo = dataBundle.getString("FromTo");
                    fmp.title = dataBundle.getString("title");
                    fmp.body = dataBundle.getString("body");

                    for (String key : dataBundle.keySet()) {
                        Object value = dataBundle.get(key);
                        MyLog.d("FCM DATA :" + String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                    }
                }
            } else {
                MyLog.e(" FCM   ---> no data");
            }
        } catch (Exception e) {
            MyLog.e(" Err 002:" + e.toString());
        }
        //---- FCM Push進入接收資料end -------
    }//onStart

    /**
     * A userId longer than five characters counts as signed in. "123456" (6 characters) shows a
     * greeting with the nickname and opens the main screen with fmp, while "12345" or an empty id
     * goes to login. finish() runs in both branches, which keeps the splash out of the back stack.
     */
    private void goNext() {
        try {
            //---若登入過就進入首頁----
            if (MyApplication.userModel.userId.length() > 5) {
                MyUtils.toastString(WelcomeActivity.this, getResources().getString(R.string.login_11) + MyApplication.userModel.nickname);
                MyApplication.jumpMainActivity(WelcomeActivity.this, fmp);
            } else {
                MyApplication.jumpLoginActivity(WelcomeActivity.this);
            }
            finish();
        } catch (Exception e) {
            MyLog.e(" Err 003:" + e.toString());
        }
    }


    @Override
    public void onNewIntent(Intent mIntent) {//onNewIntent
    }


    private static class MyHandler extends Handler {
        private final WeakReference<WelcomeActivity> finalWeakObjct;

        public MyHandler(WelcomeActivity finalObjct) {
            super();
            finalWeakObjct = new WeakReference(finalObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            // This is null once the activity has been collected, and the message is then dropped.
            WelcomeActivity objct = finalWeakObjct.get();
            if (objct != null) {
                switch (msg.what) {
                    case 202:
                        objct.goNext();
                        break;
                }

            }
        }
    }
}
