/*
 * Shows one conversation with a teacher, described by a TeacherMessageModel in the launching
 * intent, and lets the user send messages, switch alerts and delete the whole conversation. The
 * first resume after creation, or after each onStop, requests page 0 and starts a timer that makes
 * a main-thread handler reload page 0 at a fixed interval; onStop cancels that timer.
 * onNoHttpDataFinish parses replies into teacherMessageModelPraise and binds them to the list
 * view. Sending and deleting share one request code, so both end by clearing the input and
 * reloading page 0.
 */
package com.obridor.android.app.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.MessageTeacherDetailAdapter;
import com.obridor.android.app.dialog.MessageConfirmDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.model.TeacherMessageModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The intent extras must carry a serializable TeacherMessageModel under the key
 * "TeacherMessageModel". Every request made here uses its TalkID.
 */
public class MessageTeacherDetailActivity extends BaseActivity {
    private Button activity_message_teacher_detail_sent;
    private MyImageButton activity_message_teacher_detail_more;
    private EditText activity_message_teacher_detail_edittext;
    private MessageTeacherDetailAdapter activity_message_teacher_detail_Message_MessageTeacherDetailAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_teacher_detail);
        activity_message_teacher_detail_sent = findViewById(R.id.activity_message_teacher_detail_sent);
        activity_message_teacher_detail_edittext = findViewById(R.id.activity_message_teacher_detail_edittext);
        TextView activity_message_teacher_detail_title = findViewById(R.id.activity_message_teacher_detail_title);
        activity_message_teacher_detail_more = findViewById(R.id.activity_message_teacher_detail_more);
        MyImageButton activity_message_teacher_detail_back = findViewById(R.id.activity_message_teacher_detail_back);
        activity_message_teacher_detail_back.initData(R.drawable.back_b);
        activity_message_teacher_detail_more.initData(R.drawable.dot_more);

        activity_message_teacher_detail_sent.setOnClickListener(m_Click_ProudcutListener);
        activity_message_teacher_detail_back.setOnClickListener(m_Click_ProudcutListener);
        activity_message_teacher_detail_more.setOnClickListener(m_Click_ProudcutListener);
        // This field is a view looked up by id. showData hands it the message list and the load
        // callbacks through initData.
        activity_message_teacher_detail_Message_MessageTeacherDetailAdapter = findViewById(R.id.activity_message_teacher_detail_MessageTeacherDetailAdapter);

        teacherMessageModel = (TeacherMessageModel) getIntent().getExtras().getSerializable("TeacherMessageModel");
        // TalkName becomes the header title.
        activity_message_teacher_detail_title.setText(teacherMessageModel.TalkName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Read only for the log line in onResume.
     */
    private boolean misVisibleToUser = false;
    /**
     * True until an onResume handles it. onStop sets it true again, so coming back to the screen
     * reloads page 0 and starts a fresh timer.
     */
    private boolean firstIN = true;
    private TeacherMessageModel teacherMessageModel = null;

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);
        if (firstIN) {
            firstIN = false;
            reloadData(0);
            newDataTimer();
        }
        // Runs on every resume and rebinds the current list even when no new load was started.
        showData();
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so newDataTimer creates a new one
     * each time the polling starts.
     */
    private Timer timer_reflash_toast_time;
    private int nowPage = 0;
    private String TeacherID = "";
    private void reloadData(int np) {
        MyLog.d("---reloadData  nowPage:"+np);
        // Records the page last requested so the reply handler knows whether to replace the list
        // or add to it. A load-more from page 0 sets 1 here, so the next successful reply is
        // parsed onto the existing entries without clearing them.
        nowPage = np;
        noHttp(Consts.POST_TYPE_API_Json_getSystemTeacherData, HttpPostParams.Json_getSystemTeacherData(MyApplication.userModel.userId,teacherMessageModel.TalkID,teacherMessageModel.TeacherID), true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d("    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        firstIN = true;
        // Stops the polling while the screen is not visible. The next first resume starts a new
        // timer.
        timer_reflash_toast_time.cancel();
    }

    private void newDataTimer() {
        timer_reflash_toast_time = new Timer();
        // The task runs on the timer's own background thread, so it only posts MESSAGE_reload, and
        // the handler then calls reloadData on the main thread. The delay and the period are both
        // MapTracker_timeCount milliseconds, so the first poll comes one interval after the start.
        timer_reflash_toast_time.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
            }
        }, MyApplication.MapTracker_timeCount, MyApplication.MapTracker_timeCount);
    }

    private void showData() {
        // The same list object is passed on every call. Load-more asks for nowPage + 1 only while
        // the last parse reported moreData, and otherwise shows a no-more-data toast. Reload
        // always asks for page 0.
        activity_message_teacher_detail_Message_MessageTeacherDetailAdapter.initData(teacherMessageModelPraise.m_List, new Listener_ViewRSloadData() {
            @Override
            public void onViewRSLoadMore() {
                MyLog.d("rSLoadMore..");
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (teacherMessageModelPraise.moreData) {
                            reloadData(nowPage + 1);
                        } else {
                            myToastString(R.string.text_no_more_data);
                        }
                    }
                });
            }

            @Override
            public void onViewRSReload() {
                MyLog.d("onViewRSArticleReload..");
                runOnUiThread(new Runnable() {
                    public void run() {
                        reloadData(0);
                    }
                });
            }

            @Override
            public void onItemClick(Object model) {

            }
        });
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_message_teacher_detail_back://返回
                    finish();
                    break;
                case R.id.activity_message_teacher_detail_more://做個dialog
                    initPopWindow(activity_message_teacher_detail_more);
                    break;
                case R.id.activity_message_teacher_detail_sent://送出
                    String sendMess = activity_message_teacher_detail_edittext.getText().toString();
                    // Empty input sends nothing. The box is cleared only after the server reports
                    // success, so the text stays in place if the send fails.
                    if (sendMess.length() > 0)
                        noHttp(Consts.POST_TYPE_API_Json_getSystemTeacherData_send, HttpPostParams.Json_getSystemTeacherData_send(MyApplication.userModel.userId,
                                teacherMessageModel.TalkID, teacherMessageModel.TeacherID, sendMess), true, true);
                    break;
            }
        }
    };

    private void initPopWindow(View parent) {
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_pop_message_teacher, null, false);
        TextView dialog_pop_message_teacher_txt_on = popupWindow_view.findViewById(R.id.dialog_pop_message_teacher_txt_on);//提醒訊息（開啟）
        TextView dialog_pop_message_teacher_txt_off = popupWindow_view.findViewById(R.id.dialog_pop_message_teacher_txt_off);//提醒訊息（關閉
        TextView dialog_pop_message_teacher_delete = popupWindow_view.findViewById(R.id.dialog_pop_message_teacher_delete);//刪除全部訊息
        // Only the option that would change the current setting is shown. With alerts on, only the
        // off entry is visible.
        if (MyApplication.userModel.alertON) {
            dialog_pop_message_teacher_txt_on.setVisibility(View.GONE);
            dialog_pop_message_teacher_txt_off.setVisibility(View.VISIBLE);
        } else {
            dialog_pop_message_teacher_txt_on.setVisibility(View.VISIBLE);
            dialog_pop_message_teacher_txt_off.setVisibility(View.GONE);
        }


        // The final true makes the popup focusable, so it takes key events such as back while it
        // is shown.
        final PopupWindow popWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.anim.anim_pop);
        popWindow.setTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        // 要为popWindow设置一个背景才有效
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Places the menu directly below the more button, with no offset.
        popWindow.showAsDropDown(parent, 0, 0);

        dialog_pop_message_teacher_txt_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("popWindow  onClick.  off.");
                // Only the in-memory flag on MyApplication.userModel changes here; no request is
                // sent.
                MyApplication.userModel.alertON = false;
                popWindow.dismiss();
            }
        });
        dialog_pop_message_teacher_txt_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("popWindow  onClick.  on.");
                MyApplication.userModel.alertON = true;
                popWindow.dismiss();
            }
        });

        dialog_pop_message_teacher_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the confirmation dialog opens, so only one of them is on
                // screen.
                popWindow.dismiss();
                showDialog(new MessageConfirmDialog(MessageTeacherDetailActivity.this
                        , getString(R.string.message_delall_1)
                        , getString(R.string.message_delall_2)
                        , getString(R.string.message_delall_3)
                        , getString(R.string.message_delall_4), new Listener_MessageConfirmDialog() {
                    @Override
                    public void onConfirm() {
                        // Uses the send request code, so a successful delete-all takes the same
                        // path as a sent message: clear the input and reload page 0.
                        noHttp(Consts.POST_TYPE_API_Json_getSystemTeacherData_send, HttpPostParams.Json_getSystemTeacherData_del_all(MyApplication.userModel.userId, teacherMessageModel.TalkID), true, true);
                    }

                    @Override
                    public void onCancel() {
                    }
                }));
            }
        });

    }

    @Override
    public void onNoHttpDataFinish(int what, String response) {
        super.onNoHttpDataFinish(what, response);
        MyLog.d("Resopne :---------" + what + "------------->\n" + response);
        // Any exception outside the inner blocks is logged and that reply is dropped.
        try {
            switch (what) {
                case Consts.POST_TYPE_API_Json_getSystemTeacherData://老師課務
                    try {
                        int resultCode = -1;
                        // erroJsonCode returns the server code as text. "0" maps to 0 (success),
                        // "999" maps to 1, and any other code stays -1. Both 1 and -1 leave the
                        // list unchanged.
                        switch (erroJsonCode(response)) {
                            case "0":
                                resultCode = 0;
                                break;
                            case "999":
                                resultCode = 1;
                                break;
                        }
                        switch (resultCode) {
                            case 0:
                                // A reply for page 0 replaces the list. Later pages keep the
                                // existing entries, and the parser adds to them.
                                if (nowPage == 0)
                                    teacherMessageModelPraise.m_List.clear();
                                teacherMessageModelPraise.parser(response);
                                showData();
                                break;
                            case 1:

                                break;
                        }
                    } catch (Exception ee) {
                        MyLog.e("--111 -Error parser ----: " + ee.toString());
                    }
                    break;
                case Consts.POST_TYPE_API_Json_getSystemTeacherData_send://刪除所有訊息或訊息發送給老師
                    try {
                        int resultCode = -1;
                        switch (erroJsonCode(response)) {
                            case "0":
                                resultCode = 0;
                                break;
                            case "999":
                                resultCode = 1;
                                break;
                        }
                        switch (resultCode) {
                            case 0:
                                // Clears the input and then reloads the first page, in that
                                // order through the main-thread handler.
                                myHandler.sendEmptyMessage(Consts.MESSAGE_reload_clear_send);
                                myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                                break;
                            case 1:

                                break;
                        }
                    } catch (Exception ee) {
                        MyLog.e("--111 -Error parser ----: " + ee.toString());
                    }
                    break;
            }
        } catch (Exception e) {
            MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
        }
    }

    /**
     * The handler is created in a field initialiser while the activity is constructed on the main
     * thread, so its messages run on that thread. This is what lets the timer thread trigger view
     * updates.
     */
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the activity only through a weak reference, so pending reloads do not keep a finished
     * activity in memory. Messages that arrive after it has been collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MessageTeacherDetailActivity> finalWeakObjct;

        public MyHandler(MessageTeacherDetailActivity finalWeakObjct) {
            this.finalWeakObjct = new WeakReference<MessageTeacherDetailActivity>(finalWeakObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageTeacherDetailActivity object = finalWeakObjct.get();
            if (object == null) {
                return;
            }
            switch (msg.what) {
                case Consts.MESSAGE_reload:
                    // Reloads page 0, which replaces the list, so the poll, a send or a delete-all
                    // shows the thread as it now stands even after a load-more.
                    object.reloadData(0);
                    break;
                case Consts.MESSAGE_reload_clear_send:
                    object.activity_message_teacher_detail_edittext.setText("");//清空聊天窗
                    break;
            }
        }
    }

    /**
     * Starts empty so that showData can bind it on the first onResume, before any reply has
     * arrived. It holds the entries in m_List and the moreData flag that load-more checks.
     */
    private TeacherMessageModelPraise teacherMessageModelPraise = new TeacherMessageModelPraise();
}
