/*
 * Fragment that shows a head image taken from a LiveDataPraise and offers a close button and a
 * start button, both of which only call MyUtils.onBack. The data goes into the arguments Bundle at
 * construction and is read back in onCreate, before onCreateView uses its Pushflow field. Network
 * replies arrive through onNoHttpDataFinish, which acts only on the teacher live data request:
 * code "0" does nothing and "999" shows an auto-dismissing network error dialog.
 */
package com.obridor.android.app.ui.self_person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.model.LiveDataPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

public class GotoLiveFragment extends BaseFragment {

    /**
     * onCreate must set this before onCreateView runs, because the view code dereferences it
     * without a null check.
     */
    private LiveDataPraise liveDataPraise;

    /**
     * The empty constructor lets the framework recreate the fragment; onCreate then takes
     * liveDataPraise back from the arguments.
     */
    public GotoLiveFragment() {
    }

    /**
     * The data is kept in the arguments Bundle as well, so a recreated instance gets it back.
     */
    @SuppressLint("ValidFragment")
    public GotoLiveFragment(LiveDataPraise liveDataPraise) {
        this.liveDataPraise = liveDataPraise;
        Bundle args = new Bundle();
        args.putSerializable("LiveDataPraise", liveDataPraise);
        setArguments(args);
    }

    /**
     * Same as calling the constructor that takes the data; either way the data is stored in the
     * arguments.
     */
    public static GotoLiveFragment newInstance(LiveDataPraise liveDataPraise) {
        return new GotoLiveFragment(liveDataPraise);
    }

    /**
     * Cleared on the first onResume; nothing else reads it.
     */
    private boolean firstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());

        super.onCreate(savedInstanceState);

        // Overwrites the field with the value from the arguments; for a recreated instance this is
        // the only source of the data.
        liveDataPraise = (LiveDataPraise) getArguments().getSerializable("LiveDataPraise");    // 取得預設的 Bundle

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View mFragmentView = inflater.inflate(R.layout.fragment_goto_live,
                container, false);

        // The returned Resources are not kept.
        getResources();

        MultiShapeView fragment_goto_live_head = mFragmentView.findViewById(R.id.fragment_goto_live_head);
        // The Pushflow field is passed as the head image URL.
        fragment_goto_live_head.setHeadUrl(liveDataPraise.Pushflow);


        Button fragment_goto_live_start = mFragmentView.findViewById(R.id.fragment_goto_live_start);
        MyImageButton fragment_goto_live_close = mFragmentView.findViewById(R.id.fragment_goto_live_close);
        fragment_goto_live_close.initData(R.drawable.close_w);

        fragment_goto_live_close.setOnClickListener(m_Click_ProudcutListener);
        fragment_goto_live_start.setOnClickListener(m_Click_ProudcutListener);


        return mFragmentView;
    }


    /**
     * Both handled ids lead to the same back navigation; any other id does nothing.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.fragment_goto_live_close:
                    MyUtils.onBack();
                    break;
                case R.id.fragment_goto_live_start:
                    MyUtils.onBack();


                    break;

            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        if (firstIn) {
            firstIn = false;

        }
    }



    @Override
    public void onNoHttpDataFinish(int what, String response) {
        super.onNoHttpDataFinish(what, response);
        MyLog.d("Resopne :---------" + what + "------------->\n" + response);

        // Responses to every other request type are only logged above.
        if (what == Consts.POST_TYPE_API_Json_Json_TeacherLiveData) {
            try {

                // Codes other than "0" and "999" match no case and are ignored; a parse failure is
                // caught and logged below.
                switch (erroJsonCode(response)) {
                    case "0":
                        break;
                    case "999":
                        showDialog(new MessageAutoDismissDialog(getContext(),
                                "", getString(R.string.text_net_error), MyApplication.AutoDismissDialogShowTime, null));
                        break;
                }

            } catch (Exception ex) {
                MyLog.e("--111 -Error parser ----: " + ex.toString());
            }
        }

    }
}
