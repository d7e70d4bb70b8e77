/*
 * Serves as the first login screen, with links to phone login, to the other-choices screen, and to
 * the service and privacy rule dialogs. On its first resume it requests both rule texts from the
 * server. Replies arrive in onNoHttpDataFinish and are kept in two fields that the dialogs
 * display. Until a reply with errorcode 0 is parsed, a dialog opens with an empty body. Navigation
 * casts the context to LoginActivity, so it must be hosted there.
 */
package com.obridor.android.app.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.DescRulerDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseFragment;

import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    private boolean firstIn = true;
    /**
     * Starting as empty strings means a tap before the reply, or after a failed one, opens a
     * dialog with empty text rather than null.
     */
    private String JedaPrivacy_Notes = "",JedaService_Notes="";
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_login_phone:
                    ((LoginActivity) getContext()).showFragment(LoginPhoneFragment.newInstance(""));
                    break;

                case R.id.fragment_login_chose_other :
                    ((LoginActivity) getContext()).showFragment(LoginChoseFragment.newInstance(""));
                    break;

                case R.id.fragment_login_service_ruler:
                    showDialogBig(new DescRulerDialog(getContext(), getResources().getString(R.string.login_4a), JedaService_Notes));
                    break;

                case R.id.fragment_login_private_ruler:
                    showDialogBig(new DescRulerDialog(getContext(), getResources().getString(R.string.login_6), JedaPrivacy_Notes));
                    break;
            }
        }
    };

    public LoginFragment() {
    } // 當 fragment 被 recreated 時需要空的建構子

    @SuppressLint("ValidFragment")
    public LoginFragment(String userId) {
    }

    public static LoginFragment newInstance(String arg) {
        return new LoginFragment(arg);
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
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        TextView fragment_login_service_ruler = view.findViewById(R.id.fragment_login_service_ruler);
        TextView fragment_login_private_ruler = view.findViewById(R.id.fragment_login_private_ruler);
        TextView fragment_login_phone = view.findViewById(R.id.fragment_login_phone);
        TextView fragment_login_chose_other = view.findViewById(R.id.fragment_login_chose_other);

        fragment_login_service_ruler.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_private_ruler.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_phone.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_chose_other.setOnClickListener(m_Click_ProudcutListener);

        // OR-ing in the underline flag keeps the paint's existing flags, such as anti-aliasing,
        // instead of replacing them.
        fragment_login_chose_other.getPaint().setFlags(fragment_login_chose_other.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume fetches; later resumes of the same instance reuse the stored
        // texts.
        if (firstIn) {
            firstIn = false;
            // Both requests go out together; each reply is routed by its own what code to its own
            // field, so their order of arrival does not matter.
            noHttp(Consts.POST_TYPE_Json_JedaService, HttpPostParams.Json_JedaService(), true, true);
            noHttp(Consts.POST_TYPE_Json_JedaPrivacy, HttpPostParams.Json_JedaPrivacy(), true, true);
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
            case Consts.POST_TYPE_Json_JedaService: {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int errorcode = jsonObject.getInt("errorcode");

                    if (errorcode == 0) {
                        // getString throws if Notes is missing, and the catch then leaves the
                        // field at its previous value, empty on first load.
                        JedaService_Notes = jsonObject.getString("Notes");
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

            case Consts.POST_TYPE_Json_JedaPrivacy: {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int errorcode = jsonObject.getInt("errorcode");

                    if (errorcode == 0) {
                        // Same handling as the service text: only errorcode 0 with a Notes entry
                        // replaces the stored privacy text.
                        JedaPrivacy_Notes = jsonObject.getString("Notes");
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
