/*
 * Shows the user's six notification switches and keeps them in step with the server. On the first
 * resume it asks the server for the current settings, and the response is parsed into
 * alertModelPraise and drawn onto the switch rows by showData. Every toggle writes one flag into
 * that same model, sends the whole model back, and then fetches the settings again, so the rows
 * end up showing what the server returned. alertModelPraise is the only state that the lifecycle
 * methods, the switch listener and the response handler share.
 */
package com.obridor.android.app.ui.self_person;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.listener.Listener_MyRowSwitchView;
import com.obridor.android.app.model.AlertModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.view.MyRowSwitchView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.yanzhenjie.nohttp.rest.Request;

public class AlertFragment extends BaseFragment {
    private MyRowSwitchView fragment_alert_alert, fragment_alert_voice, fragment_alert_vibration, fragment_alert_system, fragment_alert_talk, fragment_alert_live;
    /**
     * Cleared on the first onResume so the settings are fetched once per fragment instance, not
     * each time the screen comes back into view.
     */
    private boolean firstIn = true;
    /**
     * Holds the six flags as "1"/"0" strings. showData reads it and the set request sends all of
     * it.
     */
    private AlertModelPraise alertModelPraise = new AlertModelPraise();

    public AlertFragment() {
    }

    @SuppressLint("ValidFragment")
    public AlertFragment(String param1) {
    }

    public static AlertFragment newInstance(String param1) {
        return new AlertFragment(param1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout
        View v = inflater.inflate(R.layout.fragment_alert, container, false);
        Resources resources = getResources();
        CommonTitleBar common_titleBar = v.findViewById(R.id.fragment_alert_CommonTitleBar);
        common_titleBar.setData(new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                MyUtils.onBack();
            }

            @Override
            public void onRightClick() {
            }
        }, getResources().getString(R.string.alert_1), R.drawable.back_1, 0);

        fragment_alert_alert = v.findViewById(R.id.fragment_alert_alert);
        // Each row is given its own view id, which the shared listener switches on to know which
        // flag changed. Every row starts off until server data arrives.
        fragment_alert_alert.initValue(R.id.fragment_alert_alert, mListener_MyRowSwitchView, resources.getString(R.string.alert_2), false);

        fragment_alert_voice = v.findViewById(R.id.fragment_alert_voice);
        fragment_alert_voice.initValue(R.id.fragment_alert_voice, mListener_MyRowSwitchView, resources.getString(R.string.alert_3), false);

        fragment_alert_vibration = v.findViewById(R.id.fragment_alert_vibration);
        fragment_alert_vibration.initValue(R.id.fragment_alert_vibration, mListener_MyRowSwitchView, resources.getString(R.string.alert_4), false);

        fragment_alert_system = v.findViewById(R.id.fragment_alert_system);
        fragment_alert_system.initValue(R.id.fragment_alert_system, mListener_MyRowSwitchView, resources.getString(R.string.alert_5), false);

        fragment_alert_talk = v.findViewById(R.id.fragment_alert_talk);
        fragment_alert_talk.initValue(R.id.fragment_alert_talk, mListener_MyRowSwitchView, resources.getString(R.string.alert_6), false);

        fragment_alert_live = v.findViewById(R.id.fragment_alert_live);
        fragment_alert_live.initValue(R.id.fragment_alert_live, mListener_MyRowSwitchView, resources.getString(R.string.alert_7), false);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume triggers the fetch; later resumes just repaint from the model.
        if (firstIn) {
            firstIn = false;
            //----------------------------------------------------------取得通知設定
            Request<String> Json = HttpPostParams.Json_getAppMessage(MyApplication.userModel.userId);
            noHttp(Consts.POST_TYPE_Json_getUserMessage, Json, true, true);
        }
        // Runs on every resume, including before the fetch answers, so the rows show whatever the
        // model holds at that moment.
        showData();
    }

    private void showData() {
        // Only the exact string "1" turns a row on; "0" or any other value shows it off.
        fragment_alert_alert.setValue(alertModelPraise.Message_yn.equals("1") ? true : false);
        fragment_alert_voice.setValue(alertModelPraise.Sound_yn.equals("1") ? true : false);
        fragment_alert_vibration.setValue(alertModelPraise.Vibration_yn.equals("1") ? true : false);
        fragment_alert_system.setValue(alertModelPraise.System_yn.equals("1") ? true : false);
        fragment_alert_talk.setValue(alertModelPraise.Chat_yn.equals("1") ? true : false);
        fragment_alert_live.setValue(alertModelPraise.Live_yn.equals("1") ? true : false);
    }

    /**
     * Shared by all six rows; viewId tells them apart, and an unmatched id changes no flag but
     * still sends the request.
     */
    private Listener_MyRowSwitchView mListener_MyRowSwitchView = new Listener_MyRowSwitchView() {

        @Override
        public void onSwitchCheck(int viewId, boolean isCheck) {
            switch (viewId) {
                case R.id.fragment_alert_alert:
                    // The flag is taken from the row's current value, stored as "1" for on and "0"
                    // for off.
                    alertModelPraise.Message_yn = fragment_alert_alert.getValue() ? "1" : "0";
                    break;
                case R.id.fragment_alert_voice:
                    alertModelPraise.Sound_yn = fragment_alert_voice.getValue() ? "1" : "0";
                    break;
                case R.id.fragment_alert_vibration:
                    alertModelPraise.Vibration_yn = fragment_alert_vibration.getValue() ? "1" : "0";
                    break;
                case R.id.fragment_alert_system:
                    alertModelPraise.System_yn = fragment_alert_system.getValue() ? "1" : "0";
                    break;
                case R.id.fragment_alert_talk:
                    alertModelPraise.Chat_yn = fragment_alert_talk.getValue() ? "1" : "0";
                    break;
                case R.id.fragment_alert_live:
                    alertModelPraise.Live_yn = fragment_alert_live.getValue() ? "1" : "0";
                    break;

            }
            // The whole model is sent, not just the changed flag: turning voice off sends Sound_yn
            // "0" along with the other five flags as last parsed.
            Request<String> Json = HttpPostParams.Json_SetAppMessage(MyApplication.userModel.userId, alertModelPraise);
            noHttp(Consts.POST_TYPE_Json_SetAppMessage, Json, true, true);
        }
    };

    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("onNoHttpDataFinish : ====what=====>" + what + "\n" + result);
        // Any exception thrown while handling a response is logged here, so it does not leave the
        // callback.
        try {
            switch (what) {
                case Consts.POST_TYPE_Json_getUserMessage: {
                    try {
                        String code = erroJsonCode(result);
                        // "0" parses the settings and repaints; "999" shows the timeout dialog;
                        // any other code leaves the model and rows unchanged.
                        switch (code) {
                            case "0":
                                alertModelPraise.parser(result);
                                showData();
                                break;
                            case "999":
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.error_timeout), "", MyApplication.AutoDismissDialogShowTime, null));
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                }
                case Consts.POST_TYPE_Json_SetAppMessage: {
                    // After a set reply, whatever its code, the settings are requested again with
                    // the same code as the first fetch, so the reply goes through the branch above
                    // and repaints the rows.
                    noHttp(Consts.POST_TYPE_Json_getUserMessage, HttpPostParams.Json_getAppMessage(MyApplication.userModel.userId), true, true);
                    break;
                }

            }
        } catch (Exception e) {
            MyLog.e("---ERROR--parse-> " + e.toString());
        }
    }

}
