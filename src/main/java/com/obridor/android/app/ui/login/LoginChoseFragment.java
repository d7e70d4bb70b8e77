/*
 * Offers the other sign-in choices. The Facebook and Google buttons call LoginActivity's
 * launchers, the phone button steps back, and two text links open the service and privacy rule
 * dialogs. One listener serves all five views and dispatches by view id. The activity casts make
 * it usable only inside LoginActivity.
 */
package com.obridor.android.app.ui.login;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.DescRulerDialog;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

public class LoginChoseFragment extends BaseFragment {
    private boolean firstIn = true;
    private ImageButton fragment_login_chose_fb;
    private RelativeLayout fragment_login_chose_fb_area;
    private TextView fragment_login_chose_service_ruler,fragment_login_chose_private_ruler;
    /**
     * Shared by every clickable view in onCreateView, so adding a button means wiring it there and
     * adding a case for its id here.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_login_chose_fb:
                    ((LoginActivity)getActivity()).showFBLoginActivity();
                    break;

                case R.id.fragment_login_chose_google:
                    ((LoginActivity)getActivity()).showGoogleSignInActivity();
                    break;

                case R.id.fragment_login_chose_phone:
                    // Steps back through MyUtils.onBack instead of pushing a new phone login
                    // fragment.
                    MyUtils.onBack();
                    break;

                case R.id.fragment_login_chose_service_ruler:
                    // The dialog body is a fixed literal here, whereas LoginFragment shows rule
                    // text fetched from the server.
                    showDialogBig(new DescRulerDialog(getContext(), getResources().getString(R.string.login_4), "XXXXXXXXXXXXXXXXXXXXXX"));
                    break;

                case R.id.fragment_login_chose_private_ruler:
                    showDialogBig(new DescRulerDialog(getContext(), getResources().getString(R.string.login_6), "XXXXXXXXXXXXXXXXXXXXXX"));
                    break;

            }
        }
    };

    public LoginChoseFragment() {
    } // 當 fragment 被 recreated 時需要空的建構子

    @SuppressLint("ValidFragment")
    public LoginChoseFragment(String userId) {
    }

    /**
     * The argument reaches a constructor that ignores it, and no Bundle is set, so getArguments in
     * onCreate carries nothing from it.
     */
    public static LoginChoseFragment newInstance(String arg) {
        return new LoginChoseFragment(arg);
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
        View view = inflater.inflate(R.layout.fragment_login_chose, container, false);

        fragment_login_chose_fb_area = view.findViewById(R.id.fragment_login_chose_fb_area);
        fragment_login_chose_fb = view.findViewById(R.id.fragment_login_chose_fb);
        // The phone and Google buttons stay local because only their listeners are needed after
        // inflation.
        ImageButton fragment_login_chose_phone = view.findViewById(R.id.fragment_login_chose_phone);
        ImageButton fragment_login_chose_google = view.findViewById(R.id.fragment_login_chose_google);
        fragment_login_chose_service_ruler   = view.findViewById(R.id.fragment_login_chose_service_ruler);
        fragment_login_chose_private_ruler   = view.findViewById(R.id.fragment_login_chose_private_ruler);

        fragment_login_chose_google.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_chose_fb.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_chose_phone.setOnClickListener(m_Click_ProudcutListener);

        fragment_login_chose_service_ruler.setOnClickListener(m_Click_ProudcutListener);
        fragment_login_chose_private_ruler.setOnClickListener(m_Click_ProudcutListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstIn) {
            firstIn = false;
        }

        // Runs on every resume, not only the first, so the Facebook area is visible whenever the
        // screen returns.
        fragment_login_chose_fb_area.setVisibility(View.VISIBLE);
    }
}
