/*
 * Screen where the user enters a phone number and a verification code, picks a dialing area from a
 * wheel dialog, and submits the number and code through noHttp as a mobile login request. A Timer
 * thread ticks once per second, lowers the shared countdown under the activity's lock and posts a
 * message to MyHandler, which runs reflashCountDown on the main thread to update the seconds
 * label. The reAuth link only resets the count to 90. onCreate starts the timer and onDestroy
 * cancels it.
 */
package com.obridor.android.app.ui.self_person;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.WheelChoseDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_WheelChoseDialog;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FixPhoneActivity extends BaseActivity {
    private EditText activity_fix_phone_auth, activity_fix_phone_number;
    private TextView activity_fix_phone_sec, activity_fix_phone_phone_code;
    /**
     * Seconds left in the countdown. It starts at the 90 onCreate shows and the reAuth click sets
     * it to 90 again. The timer thread decrements it but never below 0; both change it only while
     * holding this activity's lock.
     */
    private volatile int tracker_timeCount = 90;
    /**
     * Created in newDataTimer, which onCreate calls; onDestroy cancels it, so it must exist before
     * the activity is destroyed.
     */
    private Timer timer_reflash_toast_time;
    private Context context;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds the
     * activity, so timer messages are handled on that thread.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so queued countdown messages do not keep a
     * finished activity reachable; a message that arrives after the activity is collected is
     * dropped by the null check.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<FixPhoneActivity> finalWeakObjct;

        public MyHandler(FixPhoneActivity myObject) {
            this.finalWeakObjct = new WeakReference<FixPhoneActivity>(myObject);
        }

        @Override
        public void handleMessage(Message msg) {
            final FixPhoneActivity softApList = finalWeakObjct.get();
            if (softApList != null) {

                switch (msg.what) {

                    // This case falls through to the empty default and its break. No other codes
                    // are handled.
                    case Consts.MESSAGE_countdown_reflash: {
                        softApList.reflashCountDown();
                    }
                    default: {
                    }
                    break;
                }
            }
        }
    }

    ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_phone);
        context = this;

        LinearLayout activity_fix_phone_phone_area = findViewById(R.id.activity_fix_phone_phone_area);
        activity_fix_phone_sec = findViewById(R.id.activity_fix_phone_sec);
        activity_fix_phone_phone_code = findViewById(R.id.activity_fix_phone_phone_code);

        activity_fix_phone_number = findViewById(R.id.activity_fix_phone_number);
        activity_fix_phone_auth = findViewById(R.id.activity_fix_phone_auth);

        TextView activity_fix_phone_reAuth = findViewById(R.id.activity_fix_phone_reAuth);
        // OR-ing the underline flag keeps the paint's existing flags while underlining the link
        // text.
        activity_fix_phone_reAuth.getPaint().setFlags(activity_fix_phone_reAuth.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        Button activity_fix_phone_login = findViewById(R.id.activity_fix_phone_login);
        ImageButton activity_fix_phone_clear = findViewById(R.id.activity_fix_phone_clear);
        LinearLayout activity_fix_phone_back_area = findViewById(R.id.activity_fix_phone_back_area);

        // One listener serves all five clickable views and dispatches on the view id.
        activity_fix_phone_phone_area.setOnClickListener(m_Click_ProudcutListener);
        activity_fix_phone_reAuth.setOnClickListener(m_Click_ProudcutListener);
        activity_fix_phone_login.setOnClickListener(m_Click_ProudcutListener);
        activity_fix_phone_clear.setOnClickListener(m_Click_ProudcutListener);
        activity_fix_phone_back_area.setOnClickListener(m_Click_ProudcutListener);

        // Shows 90 at once, because the timer's first tick comes one second later and shows 89.
        showSexText(90);

        newDataTimer();
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_fix_phone_back_area:
                    finish();
                    break;
                case R.id.activity_fix_phone_reAuth:
                    // Locking on the activity matches the timer task, so a reset cannot be lost
                    // between the task's decrement and its clamp to 0. The label keeps its old
                    // value until the next tick: a label showing "------" changes to 89 one second
                    // after the reset.
                    synchronized (FixPhoneActivity.this) {
                        tracker_timeCount = 90;
                    }
                    break;
                case R.id.activity_fix_phone_phone_area: {
                    // Each entry is a display label with its dialing prefix; the wheel listener
                    // puts the chosen string whole into the phone code label.
                    String[] data_area = {"TW +886", "CN +86", "HK +852", "SG +65"};
                    showDialogBig(new WheelChoseDialog(context, mListener_WheelChoseDialog_takeArea, "", data_area));
                }
                break;
                case R.id.activity_fix_phone_clear:
                    activity_fix_phone_number.setText("");
                    break;
                case R.id.activity_fix_phone_login: {
                    // The checks run in order, and the first empty field toasts its message and
                    // stops the click; the request is sent only when both fields are non-empty.
                    if (activity_fix_phone_number.getText().toString().length() == 0) {
                        MyUtils.toastString(context, getResources().getString(R.string.login_8));
                        break;
                    }
                    String _auth = activity_fix_phone_auth.getText().toString();

                    if (_auth.length() == 0) {
                        MyUtils.toastString(context, getResources().getString(R.string.login_9));
                        break;
                    }

                    // Sends the typed number, the code and MyApplication.PUSH_FCM_token_id, packed
                    // by HttpPostParams.Json_MobileLogin.
                    noHttp(Consts.POST_TYPE_Json_MobileLogin, HttpPostParams.Json_MobileLogin(activity_fix_phone_number.getText().toString(), _auth, MyApplication.PUSH_FCM_token_id), true, true);


                }
                break;
                default:

                    break;

            }
        }
    };

    private Listener_WheelChoseDialog mListener_WheelChoseDialog_takeArea = new Listener_WheelChoseDialog() {

        @Override
        public void onItemSelect(String data, int tracker) {
            // The tracker index is ignored; the label takes the whole chosen text, e.g. "HK +852".
            activity_fix_phone_phone_code.setText(data);

        }

    };

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        // The countdown thread would otherwise tick on and hold this closed screen.
        timer_reflash_toast_time.cancel();
        super.onDestroy();
    }


    /**
     * Delay and period are both 1000 ms, so from 90 the label reads 89 after one second, reaches
     * "------" after ninety ticks, and stays there.
     */
    private void newDataTimer() {
        timer_reflash_toast_time = new Timer();
        timer_reflash_toast_time.schedule(new TimerTask() {
            public void run() {
                synchronized (FixPhoneActivity.this) {
                    tracker_timeCount -= 1;

                    // The clamp keeps the count at 0 once it runs out; later ticks still post
                    // messages, but the label stays at "------" until reAuth sets 90.
                    if (tracker_timeCount < 0) {
                        tracker_timeCount = 0;

                    }
                }

                // Sent outside the lock. The Timer thread cannot touch views, so the update goes
                // to MyHandler.
                myHandler.sendEmptyMessage(Consts.MESSAGE_countdown_reflash);
            }
        }, 1000, 1000);// 設定排程的時間
    }

    /**
     * Reads the volatile count without the lock, so the value may already include a later tick or
     * a reset; any exception from the view update is ignored.
     */
    private void reflashCountDown() {

        try {
            if (tracker_timeCount > 0) {
                showSexText(tracker_timeCount);
            } else {

                activity_fix_phone_sec.setText("------");
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Builds the label from fix_5, the number and fix_6, joined with single spaces.
     */
    private void showSexText(int time_sex) {
        activity_fix_phone_sec.setText(getResources().getString(R.string.fix_5) + " " + time_sex + " " + getResources().getString(R.string.fix_6));
    }

}
