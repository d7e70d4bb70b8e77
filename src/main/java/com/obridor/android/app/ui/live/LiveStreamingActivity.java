/*
 * Pushes a live lesson stream through AVStreamingActivity and shows the lesson's message fragment
 * in the streaming container. The fragment is built from the LessonID and LessonTeacherID extras
 * that LiveInitActivity passes along.
 */
package com.obridor.android.app.ui.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obridor.android.app.R;
import com.obridor.android.app.ui.live.qiniu.AVStreamingActivity;
import com.obridor.android.myhttplibrary.utils.MyLog;

public class LiveStreamingActivity  extends AVStreamingActivity {

    private String LessonID="";
    private String LessonTeacherID="";
    private boolean firstIn = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle =getIntent().getExtras();
        LessonID=bundle.getString("LessonID");
        LessonTeacherID=bundle.getString("LessonTeacherID");
        // A saved state means the system is recreating the screen, so only a fresh launch leaves
        // firstIn true.
        firstIn = savedInstanceState == null;

        MyLog.d("333 -LivePlayerActivity-->帶入資料去找 職人直播間 小課程   \n----:"
                +"\n-----LessonID:"+LessonID
                +"\n-----LessonTeacherID:"+LessonTeacherID);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume only, so coming back from the background does not add a second
        // message fragment; a screen the system recreates keeps the fragment it restored.
        if(firstIn) {
            firstIn=false;



            showFragment(ViewLiveMessFragment.newInstance(LessonID,LessonTeacherID));
        }

    }


    /**
     * Replaces whatever is in the streaming container and records the change on the back stack.
     * executePendingTransactions applies the commit immediately rather than on a later pass of the
     * main thread.
     */
    private void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(R.id.activity_av_streaming_contain, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        fm.executePendingTransactions();
    }
}
