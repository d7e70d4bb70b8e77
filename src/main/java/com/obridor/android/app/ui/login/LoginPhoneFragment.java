/*
 * Handles phone-number login. The user picks a country code from a wheel dialog, types a number,
 * requests an SMS code, enters it and logs in. Clicks dispatch by view id. Both the SMS and login
 * requests are refused with a toast while the number field is empty, and login also needs the code
 * field. Replies come to onNoHttpDataFinish, and a login reply with a non-empty userId saves the
 * account, opens the main screen and finishes LoginActivity.
 */
package com.obridor.android.app.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

public class LoginPhoneFragment extends BaseFragment {
    private boolean firstIn = true;
    private TextView fragment_login_phone_phone_code;
    /**
     * Kept as fields because the click listener reads and clears them after onCreateView returns.
     */
    private EditText fragment_login_phone_number,fragment_login_phone_auth;

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_login_phone_back_area:
                    MyUtils.onBack();
                    break;

                case R.id.fragment_login_phone_phone_area:
                    // The choices are rebuilt on each tap, and the string picked, for example "HK
                    // +852", is copied unchanged onto the code label by the wheel listener.
                    String[] st = new String[]{"TW +886", "CN +86","HK +852","SG +65"};
                    showDialogBig(new WheelChoseDialog(getContext(), mListener_WheelChoseDialog_takeArea, "", st));
                    break;

                case R.id.fragment_login_phone_clear:
                    fragment_login_phone_number.setText("");
                    break;

                case R.id.fragment_login_phone_reAuth:  //重傳驗證鈕
                    // The early return leaves onClick, so no SMS request is sent for an empty
                    // number.
                    if (fragment_login_phone_number.getText().toString().length() == 0) {
                        MyUtils.toastString(getContext(), getResources().getString(R.string.login_8));
                        return;
                    }
                    // the server makes the passcode and sends it by SMS
                    noHttp(Consts.POST_TYPE_Json_MobileSMS, HttpPostParams.Json_MobileSMS(fragment_login_phone_number.getText().toString()), true, true);
                    break;

                case R.id.fragment_login_phone_login:
                    if (fragment_login_phone_number.getText().toString().length() == 0) {
                        MyUtils.toastString(getContext(), getResources().getString(R.string.login_8));
                        return;
                    }

                    // The code is read once and used both for the empty check and for the request.
                    String auth = fragment_login_phone_auth.getText().toString();
                    if (auth.length() == 0) {
                        MyUtils.toastString(getContext(), getResources().getString(R.string.login_9));
                        return;
                    }

                    // The FCM token is reloaded so the login request carries the latest value
                    // saved in shared preferences.
                    MyApplication.PUSH_FCM_token_id = MyUtils.loadSharedPreferencesData(getContext(), Consts.Shared_KEY_fcm_token);
                    // The number goes out as typed; the selected country code on the label is not
                    // part of this request.
                    noHttp(Consts.POST_TYPE_Json_MobileLogin, HttpPostParams.Json_MobileLogin(fragment_login_phone_number.getText().toString(),auth,MyApplication.PUSH_FCM_token_id), true, true);
                    break;
            }
        }
    };

    private Listener_WheelChoseDialog mListener_WheelChoseDialog_takeArea = new Listener_WheelChoseDialog() {
        @Override
        public void onItemSelect(String object, int position) {
            // Only the label text changes; position is not kept.
            fragment_login_phone_phone_code.setText(object);
        }
    };

    public LoginPhoneFragment() {
    } // 當 fragment 被 recreated 時需要空的建構子

    @SuppressLint("ValidFragment")
    public LoginPhoneFragment(String id) {
    }

    public static LoginPhoneFragment newInstance(String arg) {
        return new LoginPhoneFragment(arg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);// fragment 有 menu 需要處理
        MyLog.e(".============>     .onCreate   --->   " + this.getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone, container, false);
        LinearLayout fragment_login_phone_phone_area = view.findViewById(R.id.fragment_login_phone_phone_area);
        fragment_login_phone_phone_code = view.findViewById(R.id.fragment_login_phone_phone_code);
        fragment_login_phone_number = view.findViewById(R.id.fragment_login_phone_number);
        fragment_login_phone_auth = view.findViewById(R.id.fragment_login_phone_auth);
        TextView fragment_login_phone_reAuth = view.findViewById(R.id.fragment_login_phone_reAuth);
        fragment_login_phone_reAuth.getPaint().setFlags(fragment_login_phone_reAuth.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        Button fragment_bind_login = view.findViewById(R.id.fragment_login_phone_login);
        ImageButton fragment_bind_phone_clear = view.findViewById(R.id.fragment_login_phone_clear);
        LinearLayout fragment_login_phone_back_area = view.findViewById(R.id.fragment_login_phone_back_area);

        fragment_login_phone_phone_area.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_phone_reAuth.setOnClickListener(m_Click_ProudcutListener);
        fragment_bind_login.setOnClickListener(m_Click_ProudcutListener);
        fragment_bind_phone_clear.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_phone_back_area.setOnClickListener(m_Click_ProudcutListener);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstIn) {
            firstIn = false;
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
            case Consts.POST_TYPE_Json_MobileSMS: {
                try {
                    // The reply body is not inspected; any reply to the SMS request shows the
                    // code-sent toast.
                    MyUtils.toastString(getContext(), getResources().getString(R.string.login_10));
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception ee) {
                        MyLog.e("---ERROR--parse-> " + ee.toString());
                    }
                }
            }
            break;

            case Consts.POST_TYPE_Json_MobileLogin: {
                try {
                    // Unlike LoginActivity's auth reply, errorcode is not read here; success is
                    // judged only by a non-empty userId after parsing, and otherwise the screen
                    // stays with no message.
                    MyApplication.userModel.parser(json);
                    if (MyApplication.userModel.userId.length() > 0) {
                        MyApplication.saveAccount(getContext());
                        MyUtils.toastString(getContext(), getResources().getString(R.string.login_11) + MyApplication.userModel.nickname);
                        // The host activity is finished after the jump so the login screens are
                        // dropped and back from the main screen does not return here.
                        MyApplication.jumpMainActivity(getContext(), null);
                        ((LoginActivity)getContext()).finish();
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
