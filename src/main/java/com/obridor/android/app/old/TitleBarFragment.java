/*
 * Shows a screen whose layout holds a fixed CommonTitleBar with the pro_1 string as title and a
 * back icon whose click calls MyUtils.onBack. onCreate turns on options-menu callbacks and logs
 * the runtime class name before handing off to BaseFragment. onResume clears the firstIn flag the
 * first time it runs.
 */
package com.obridor.android.app.old;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;

public class TitleBarFragment extends BaseFragment {

    //*********************
    //*     MyValue set
    //*********************


    private boolean firstIn = true;

    //*********************
    //*     MyMethod
    //*********************

    public TitleBarFragment() {

    }

    /**
     * The className argument is not stored, so a fragment built through newInstance ends up in the
     * same state as one built by the system through the no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public TitleBarFragment(String className) {

    }

    public static TitleBarFragment newInstance(String className) {
        return new TitleBarFragment(className);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        // getClass().getName() reports the runtime class, so a subclass logs its own name here.
        MyLog.e(".============>     .onCreate   --->   " + this.getClass().getName());
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //*********************
        //*     R.layout
        //*********************

        final View view = inflater.inflate(R.layout.fragment_ttttt, container, false);
        final Resources resources = this.getResources();

        //*********************
        //*     R.id.
        //*********************

        //固定頭
        CommonTitleBar fragment_ttttt_CommonTitleBar = view.findViewById(R.id.fragment_ttttt_CommonTitleBar);
        // Only the left click acts, calling MyUtils.onBack; the right-click callback is empty, so
        // tapping that side does nothing.
        fragment_ttttt_CommonTitleBar.setData(new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                MyUtils.onBack();
            }

            @Override
            public void onRightClick() {

            }
        }, resources.getString(R.string.pro_1), R.drawable.back_1, 0);

        return view;
    }


    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    };

    //*********************
    //*     Override method
    //*********************


    @Override
    public void onResume() {
        super.onResume();
        // firstIn starts true and nothing sets it back, so code inside this block runs on the
        // first resume of each instance only.
        if (firstIn) {
            firstIn = false;
        }
    }

}
