/*
 * Hosts a single fragment chosen by the int extra "jumpFragment". onCreate sets the layout, the
 * container id and the permission checker, and reads that value. The first onResume reads the
 * other extras and shows the matching search, teacher-lesson or web page fragment through
 * showFragment, and the firstIn flag keeps later resumes from adding it again. Back presses finish
 * the activity once the support back stack holds fewer than two entries, and are passed on
 * otherwise. Permission requests and their answers both go through one PermissionChecker.
 */
package com.obridor.android.app.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.obridor.android.app.R;
import com.obridor.android.app.ui._class.ClassMyPageFragment;
import com.obridor.android.app.ui.hall.HallLessonPageFragment;
import com.obridor.android.app.ui.live.qiniu.utils.PermissionChecker;
import com.obridor.android.app.ui.product.ProductClassPageFragment;
import com.obridor.android.app.ui.self_teacher.TeacherLessonFragment;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import java.lang.ref.WeakReference;

public class ContainActivity extends BaseActivity
{

    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone does
     * not keep it reachable.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private static class MyHandler extends Handler
    {
        private final WeakReference<ContainActivity> finalWeakObjct;

        public MyHandler(ContainActivity activity)
        {
            this.finalWeakObjct = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final ContainActivity mainActivity = finalWeakObjct.get();

            if (mainActivity!=null) {
                int id = msg.what;
            }
        }
    }

    /**
     * Jump code read once in onCreate and compared against the known codes in onResume.
     */
    private int firstInJumpFragment;
    /**
     * Cleared on the first onResume, so coming back to this activity from another one does not
     * show a second fragment.
     */
    private boolean firstIn = true;
    private PermissionChecker mPermissionChecker = null;

    //----------------------------------------------------------------1 init

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        //--------------------------BaseActivity 設定
        super.onCreate(savedInstanceState);
        //--------------------------BaseActivity 設定
        setContentView(R.layout.activity_hall_lesson_live_search);
        // Set in onCreate, before onResume calls showFragment.
        fragemntContainerID = R.id.activity_hall_lesson_live_search_container;
        // The same checker serves isPermission and the permission results forwarded below, so it
        // is created before either can run.
        mPermissionChecker = new PermissionChecker(this);

        //--------------------------取出intent資料
        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();
        // The int under "jumpFragment" is a Consts.jump_ContainActivity_* value or a view id. The
        // default 0 matches neither, so nothing is shown.
        firstInJumpFragment = bundle.getInt("jumpFragment" , 0);
        MyLog.d("-------firstInJumpFragment:"+firstInJumpFragment);
    }

    //----------------------------------------------------------------2 redisplay
    @Override
    protected void onResume()
    {
        super.onResume();

        if (firstIn) {
            firstIn = false;

            //---------------------------------------------get intent object
            Intent intent = getIntent();
            Bundle args = intent.getExtras();

            // This id opens TeacherLessonFragment, 1 to 4 the search and web pages. Any other
            // value leaves the layout without a fragment.
            String searchTxt = args.getString("searchTxt", "");
            if(firstInJumpFragment == R.id.fragment_my_profession_area_tab_2){
                showFragment(TeacherLessonFragment.newInstance(2));
            } else if (firstInJumpFragment == Consts.jump_ContainActivity_HallLessonLiveSearch) {
                showFragment(HallLessonPageFragment.newInstance(5, false, 1, searchTxt));
            } else if (firstInJumpFragment == Consts.jump_ContainActivity_ClassSearch) {
                showFragment(ClassMyPageFragment.newInstance(1, false, searchTxt, true));
            } else if (firstInJumpFragment == Consts.jump_ContainActivity_ProductSearch) {
                showFragment(ProductClassPageFragment.newInstance(5, false, false, searchTxt, true));
            } else if (firstInJumpFragment == Consts.jump_ContainActivity_WebViewFragment) {
                // The web page takes title, urlLink and htmlContent from the extras, and getString
                // without a default yields null for any of them not supplied.
                showFragment(WebViewFragment.newInstance(args.getString("title"), args.getString("urlLink"), args.getString("htmlContent")));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the answer to the same checker that isPermission uses to ask for permissions.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Camera, microphone and storage (the QR scan needs the camera); asks for what is missing.
     */
    public boolean isPermission(){
        return mPermissionChecker.checkPermission();
    }

    @Override   //fragment未堆疊時 ,按下返回鍵時 將會關閉 容器
    public boolean onKeyDown(int keyCoder ,KeyEvent event) {
        MyLog.e(" --ContainActivity---> onKeyDown  ");
        // Read from the framework FragmentManager, not the support one, and used only in the log
        // line below.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // For example, with one support back stack entry the Back key finishes the activity, and
        // with two, super handles it.
        if ((keyCoder == KeyEvent.KEYCODE_BACK)) {
            MyLog.e("   backStackCount:"+backStackCount+"----"+ supportFragmentManager.getBackStackEntryCount());
            if (supportFragmentManager.getBackStackEntryCount() < 2) {//back stack 0為底板，1為容器+新frgament，也就是當nBackStackCount ==1 時，意為這是 第1個fragment = 黑版主頁加上容器 ，所以當第二次按下就需要關閉
                finish();
                return false;
            }else{
                return super.onKeyDown(keyCoder ,event);
            }

        }else {
            // Keys other than Back get the default handling.
            return super.onKeyDown(keyCoder ,event);
        }
    }


}
