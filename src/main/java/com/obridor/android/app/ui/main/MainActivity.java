/*
 * Hosts the app's main tab screen. It wires the bottom navigation to fragment swaps in one
 * container and turns push payloads carried as intent extras into dialogs. A push is read from the
 * launch intent in onStart and onResume, or from a later intent in onNewIntent. Each path fills an
 * FcmModelPraise and hands it to showDialogIntent. Depending on ClassTo and FromTo, confirming a
 * dialog either posts a delayed message to MyHandler that opens the message tab, or sends an HTTP
 * request whose reply onNoHttpDataFinish turns into a live screen launch.
 */
package com.obridor.android.app.ui.main;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.MessageConfirmDialog;
import com.obridor.android.app.dialog.YesNoDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_MainNavView;
import com.obridor.android.app.listener.Listener_MessageConfirmDialog;
import com.obridor.android.app.listener.Listener_YesNoDialog;
import com.obridor.android.app.model.FcmModelPraise;
import com.obridor.android.app.model.LiveDataPraise;
import com.obridor.android.app.ui._class.ClassTabFragment;
import com.obridor.android.app.ui.hall.HallTabFragment;
import com.obridor.android.app.ui.live.LiveInitActivity;
import com.obridor.android.app.ui.live.qiniu.utils.PermissionChecker;
import com.obridor.android.app.ui.message.MessageTabFragment;
import com.obridor.android.app.ui.product.ProductTabFragment;
import com.obridor.android.app.ui.self_person.MyFragment;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MainNavView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Cleared on the first onResume, so the hall tab, the language-list request and the
     * launch-intent check run once per activity instance and not on every return to the screen.
     */
    private boolean firstIn = true;
    private EditText activity_main_livepath;
    /**
     * Copied from a class-reminder push (ClassTo "4") in showDialogIntent and read again only when
     * that dialog is confirmed. Because the listener reads the fields at click time, they hold the
     * values of whichever reminder was handled last. Both start as empty strings, not null.
     */
    private String fcm_go_live_FromTo="",fcm_go_live_LessonID="";

    /**
     * Created in onCreate; isPermission and onRequestPermissionsResult both call into it, so
     * neither may run before onCreate.
     */
    private PermissionChecker mPermissionChecker = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mPermissionChecker = new PermissionChecker(MainActivity.this);
        // Inherited field set to the container view id before onResume makes the first
        // showFragment call.
        fragemntContainerID = R.id.activity_main_container;
        // Loads the saved account here, because onResume and the push handlers build requests from
        // MyApplication.userModel.userId.
        MyApplication.loadAccount(MainActivity.this);
        // Hides the activity_main_qiniu_area part of the layout on every create.
        findViewById(R.id.activity_main_qiniu_area).setVisibility(View.GONE);

        ( (MainNavView) findViewById(R.id.activity_main_MainNavView) ).initData(mListener_MainNavView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The whole first-resume block is wrapped, so any exception thrown in it is only logged as
        // Err 007 and the screen stays open.
        try {
            if (firstIn == true) {
                firstIn = false;

                // The hall tab is the screen shown first, before any push dialog.
                showFragment(HallTabFragment.newInstance(""));
                // The reply arrives in onNoHttpDataFinish under the same id. If it cannot be
                // parsed, the account is cleared and the user is sent to login.
                noHttp(Consts.POST_TYPE_API_Json_getLangList, HttpPostParams.Json_getLangList(MyApplication.userModel.userId), true, true);//語系代碼轉換


                //解析 FCM Intent 的 Data
                MyLog.d( "----checkIntent- 檢查跳轉 FCM -------------   " );
                // onStart runs before onResume, so on first launch this same launch intent has
                // already been read once in onStart, which shows its push and takes it out.
                if(getIntent().getExtras()!=null){
                    FcmModelPraise mMC_FcmData = new FcmModelPraise();
                    mMC_FcmData.title = getIntent().getExtras().getString("FCM_title");
                    mMC_FcmData.body = getIntent().getExtras().getString("FCM_body");
                    mMC_FcmData.ClassTo = getIntent().getExtras().getString("FCM_ClassTo");
                    mMC_FcmData.LessonID = getIntent().getExtras().getString("FCM_LessonID");
                    mMC_FcmData.FromTo = getIntent().getExtras().getString("FCM_FromTo");

                    // A missing FCM_title means there is no push to show. This return sits after
                    // the tab and the request, so both have already run by the time it exits.
                    if(mMC_FcmData.title ==null){
                        return;
                    }

                    if( mMC_FcmData != null ){
                        showDialogIntent(mMC_FcmData);
                    }
                }else{
                    MyLog.d("----無 跳轉  -------------   " );
                }
            }
        } catch( Exception e ){
            MyLog.e(" Err 007:"+e.toString());

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result straight through; the checker decides what a grant or denial means.
        mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 检查推流服务所需要的权限
     *
     * @return 如果有推流服务正常运行所必须的权限，则返回 True，否则返回 False
     */
    public boolean isPermission(){
        return mPermissionChecker.checkPermission();
    }




    @Override
    protected void onNewIntent(Intent intent) {

        // This intent is read directly because nothing here calls setIntent. getIntent() keeps
        // returning the launch intent, which onStart reads again on every start (its push only
        // the first time).
        super.onNewIntent(intent);
        //拿到跳轉資訊
        checkIntent(intent);

    }


    /**
     * 判斷是否帶有FCM資訊，若有就做判斷處理
     */
    private void checkIntent(Intent intent){

        // Same extraction as onStart and onResume, but on the intent that was just delivered
        // rather than on getIntent().
        MyLog.d( "----checkIntent- 檢查跳轉 FCM -------------   " );
        try {
            if(intent.getExtras()!=null){
                //解析 FCM Intent 的 Data
                FcmModelPraise mMC_FcmData = new FcmModelPraise();
                mMC_FcmData.title = intent.getExtras().getString("FCM_title");
                mMC_FcmData.body = intent.getExtras().getString("FCM_body");
                mMC_FcmData.ClassTo = intent.getExtras().getString("FCM_ClassTo");
                mMC_FcmData.LessonID = intent.getExtras().getString("FCM_LessonID");
                mMC_FcmData.FromTo = intent.getExtras().getString("FCM_FromTo");

                // No title means no dialog; the other keys alone never trigger one.
                if(mMC_FcmData.title ==null){
                    return;
                }

                MyLog.d( "當APP在前景時，，，收到推播：----- 檢查跳轉 FCM ----如果FCB_push_type有值的話會跳轉---------   " );
                MyLog.d( "----FCM  FCM_title-->   " + mMC_FcmData.title );
                MyLog.d( "----FCM  FCM_body --->   " + mMC_FcmData.body  );
                MyLog.d( "----FCM  FCM_ClassTo --->   " + mMC_FcmData.ClassTo );
                MyLog.d( "----FCM  FCM_LessonID --->   " + mMC_FcmData.LessonID );
                MyLog.d( "----FCM  FromTo --->   " + mMC_FcmData.FromTo );
                MyLog.d( "----FCM  FromTxt --->   " + mMC_FcmData.FromTxt );

                if( mMC_FcmData != null ){
                    showDialogIntent(mMC_FcmData);
                }
            }else{
                MyLog.d("----- 無 FCM   " );
            }

        } catch( Exception e ){
            // Any failure while reading extras or showing the dialog is only logged as Err 006.
            MyLog.e(" Err 006:"+e.toString());

        }

    }


    // 用來判斷前景背景模式時的解法
    @Override
    protected void onStart() {
        super.onStart();
        try {
            MyLog.e("當APP在背景時，222，，收到推播：MainActivity  FCM  background :Coming to if method");
            // Runs on every start, including returns from other screens, so the removeExtra below
            // is what keeps a push from being shown again.
            if (getIntent().getExtras() != null) {
                MyLog.d("Message data payload: " + getIntent().toString());
                // Logs every extra. Bundle.getString returns null for values that are not strings,
                // so those are logged as null.
                for (String key : getIntent().getExtras().keySet()) {
                    MyLog.d("Key: " + key + " Value: " + getIntent().getExtras().getString(key));
                }


                //解析 FCM Intent 的 Data
                FcmModelPraise mMC_FcmData = new FcmModelPraise();
                // getStringExtra reads the same extras bundle that getExtras().getString uses in
                // the other two paths.
                mMC_FcmData.title = getIntent().getStringExtra("FCM_title");
                mMC_FcmData.body = getIntent().getStringExtra("FCM_body");
                mMC_FcmData.ClassTo = getIntent().getStringExtra("FCM_ClassTo");
                mMC_FcmData.LessonID = getIntent().getStringExtra("FCM_LessonID");
                mMC_FcmData.FromTo = getIntent().getStringExtra("FCM_FromTo");
                // Once FCM_title has been removed, this check ends every later start here. The
                // other FCM keys stay in the intent but are never shown on their own.
                if(mMC_FcmData.title ==null){
                    return;
                }
                // The launch intent stays with the screen: its push is shown once, not again on
                // each later start.
                getIntent().removeExtra("FCM_title");
                MyLog.d( "----FCM  FCM_title-->   " + mMC_FcmData.title );
                MyLog.d( "----FCM  FCM_body --->   " + mMC_FcmData.body  );
                MyLog.d( "----FCM  FCM_ClassTo --->   " + mMC_FcmData.ClassTo );
                MyLog.d( "----FCM  FCM_LessonID --->   " + mMC_FcmData.LessonID);
                if( mMC_FcmData != null ){
                    showDialogIntent(mMC_FcmData);
                }

            } else {
                MyLog.e(" FCM   ---> no data");
            }
        } catch( Exception e ){  MyLog.e(" Err 004:"+e.toString());}
    }


    /**
     *   依推播的 ClassTo 與 FromTo 顯示對應的對話框
     */

    private void showDialogIntent(FcmModelPraise mMC_FcmData){

        try {
            // Supplies the localized button labels for every branch below.
            Resources resource1=getResources();

            // A switch on a String, so a null ClassTo throws NullPointerException, which is caught
            // and logged as Err 005. Values other than "1" to "4" show nothing. Example: ClassTo
            // "3" shows a dialog whose go-talk button opens the message tab one second later.
            switch( mMC_FcmData.ClassTo ){

                case "1":
                case "2":
                    // For "1" and "2" the dialog passes an empty string and the confirm label as
                    // its two button texts, and both callbacks are empty, so it only displays the
                    // text.
                    showDialog(new MessageConfirmDialog(MainActivity.this, mMC_FcmData.title , mMC_FcmData.body , "",
                            resource1.getString(R.string.text_confirm), new Listener_MessageConfirmDialog() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }));
                    break;

                case "3":
                    showDialog(new MessageConfirmDialog(MainActivity.this, mMC_FcmData.title,mMC_FcmData.body,
                            resource1.getString(R.string.text_confirm), resource1.getString(R.string.text_go_talk),  new Listener_MessageConfirmDialog() {
                        @Override
                        public void onConfirm() {
                            MyLog.d("點了進聊天");
                            // Posted through myHandler rather than calling showFragment directly.
                            // The message runs 1000 ms later and is dropped if the activity has
                            // been collected by then.
                            myHandler.sendEmptyMessageDelayed(MyHandler.MSG_go_personal_home,1*1000);

                        }
                        @Override
                        public void onCancel() {

                        }
                    }));// go 聊天室
                    break;

                case "4"://Push 上課提醒
                    // Stored in fields because the confirm listener below runs later, after this
                    // method has returned.
                    fcm_go_live_LessonID=mMC_FcmData.LessonID;
                    fcm_go_live_FromTo=mMC_FcmData.FromTo;
                    // Nested switch on FromTo with the same null rule as above. "1" shows text
                    // only, "2" and "3" add a go-live button, and any other value shows nothing.
                    switch(fcm_go_live_FromTo){

                        case "1":
                            showDialog(new MessageConfirmDialog(MainActivity.this, mMC_FcmData.title ,mMC_FcmData.body,
                                                                "",  resource1.getString(R.string.text_confirm),  new Listener_MessageConfirmDialog() {
                                                                 @Override
                                                                 public void onConfirm() {

                                                                 }
                                                                 @Override
                                                                 public void onCancel() {

                                                                 }
                                                                }));

                            break;

                        case "2":
                        case "3":
                            showDialog(new MessageConfirmDialog(MainActivity.this, mMC_FcmData.title ,mMC_FcmData.body,resource1.getString(R.string.text_confirm),  resource1.getString(R.string.text_go_live),  new Listener_MessageConfirmDialog() {
                                @Override
                                public void onConfirm() {
                                    MyLog.d("點了進教室");
                                    // "2" requests the teacher's live data (1045) and "3" requests
                                    // the lesson data (1073). Both replies arrive in
                                    // onNoHttpDataFinish under these ids.
                                    switch(fcm_go_live_FromTo){//提醒上課
                                        case "2":
                                            noHttp(Consts.POST_TYPE_API_Json_Json_TeacherLiveData, HttpPostParams.Json_TeacherLiveData(MyApplication.userModel.userId), true, true);
                                            break;
                                        case "3":
                                            noHttp(Consts.POST_TYPE_API_Json_getLessonLive_goto, HttpPostParams.Json_getLessonData(MyApplication.userModel.userId, fcm_go_live_LessonID), true, true);
                                            break;
                                    }

                                }
                                @Override
                                public void onCancel() {

                                }
                            }));

                            break;

                    }
                    break;

            }


        }catch(Exception e) {   MyLog.e(" Err 005:"+e.toString()); }

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        MyLog.e(" ---> onKeyDown  " );

        // This count from the framework fragment manager is only logged. The decision below uses
        // the support manager's count.
        int backStackCount = getFragmentManager().getBackStackEntryCount();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
            MyLog.e("   backStackCount:"+backStackCount+"----"+fragmentManager.getBackStackEntryCount() );
            // With fewer than two support back-stack entries, back asks before leaving instead of
            // popping a fragment. Every tab switch clears fragments first, so a single tab
            // normally lands here.
            if(fragmentManager.getBackStackEntryCount() < 2)
            {

                showDialog(new YesNoDialog(MainActivity.this, new Listener_YesNoDialog() {
                    @Override
                    public void onClickYes() {
                        finish();
                    }
                    @Override
                    public void onClickNo() {

                    }
                }
                , this.getString(R.string.text_exit_1), this.getString(R.string.text_exit_2),this.getString(R.string.text_out), this.getString(R.string.text_cancel) ));
                // The key is not passed to super, so the default back handling does not close the
                // screen; only Yes in the dialog calls finish.
                return false;
            }


            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    @Override
    public void onNoHttpDataFinish( int what, String result ) {
        // BaseActivity handles the reply first, then this switch acts on the three request ids
        // this screen sends.
        super.onNoHttpDataFinish( what, result );
        MyLog.d( "onNoHttpDataFinish : ====what=====>" + what + "\n" + result);

        switch( what ) {
            case Consts.POST_TYPE_API_Json_Json_TeacherLiveData:
                try {

                // "0" continues to the live screen, "999" shows the auto-dismissing network error,
                // and "1" or any other code does nothing.
                String mCode = erroJsonCode(result);
                switch(mCode){
                 case "0":
                     LiveDataPraise mLiveDataPraise = new LiveDataPraise();
                     mLiveDataPraise.parser(result);
                        // LiveInitActivity starts only when Pushflow is longer than 10 characters,
                        // so an empty or short value leaves this screen as it is. Its three extras
                        // come from the parsed reply.
                        if(mLiveDataPraise.Pushflow.length()>10) {
                            Intent intent = new Intent(this, LiveInitActivity.class);
                            intent.putExtra("LessonTeacherID",mLiveDataPraise.LessonTeacherID);
                            intent.putExtra("LessonID",mLiveDataPraise.LessonID);
                            intent.putExtra("Pushflow",mLiveDataPraise.Pushflow);
                            // Request code 0. This class does not override onActivityResult.
                            startActivityForResult(intent,0);
                        }
                        break;
                 case "1":
                     break;
                 case "999":
                     showDialog(new MessageAutoDismissDialog(this, "", getString(R.string.text_net_error), MyApplication.AutoDismissDialogShowTime, null));
                     break;

                }

                }catch (Exception ex){
                    MyLog.e("--111 -Error parser ----: "+ ex.toString());
                }
                break;

            case Consts.POST_TYPE_API_Json_getLangList://翻譯狀態
                try {
                    // Fills the shared language model that other screens read from MyApplication.
                    MyApplication.lessonLangModelPraise.parser(result);
                }catch (Exception ex){
                    MyLog.e("--111 -Error parser ----: "+ ex.toString());
                    // A reply that cannot be parsed is treated as a broken session: the account is
                    // cleared, the login screen is opened, and this activity is finished.
                    MyApplication.clearAccount(this );
                    MyApplication.jumpLoginActivity(MainActivity.this );
                    finish();
                }
                break;

            case Consts.POST_TYPE_API_Json_getLessonLive_goto://取得播流地址
                try {
                    String mCode = erroJsonCode(result);
                    switch(mCode){
                        case "0":
                            // getString throws JSONException if LocalAddr, LessonID or
                            // LessonTeacherID is missing; the catch below logs it and nothing
                            // opens.
                            JSONObject jsonObject = new JSONObject(result);
                            String mLocalAddr = jsonObject.getString("LocalAddr");
                            String mLessonID = jsonObject.getString("LessonID");
                            String mLessonTeacherID = jsonObject.getString("LessonTeacherID");
                              MyLog.d( "得到播流地址：" + mLocalAddr );

                              // An empty LocalAddr opens no player; a non-empty one is passed on
                              // together with the lesson and teacher ids.
                              if ( ( mLocalAddr.length() > 0 ) )
                              {
                                   MyUtils.jumpLivePlayerActivity( MainActivity.this, mLocalAddr,mLessonID,mLessonTeacherID);
                              }
                            break;
                        case "1":
                            break;
                        case "999":
                            break;
                    }

                }catch (Exception ex){MyLog.e("--111 -Error parser ----: "+ ex.toString());}
                break;
        }
    }

    /**
     * Static, so it holds no implicit reference to the activity. Delayed messages can stay queued
     * for a second while the activity, held only through the WeakReference, can still be
     * collected.
     */
    private static class MyHandler extends Handler { //避免記憶體洩漏
        public final static int MSG_go_personal_home = 208;
        private final WeakReference<MainActivity> finalWeakObjct;
        public MyHandler(MainActivity getObjcet ) {
            finalWeakObjct = new WeakReference<>(getObjcet);
        }
        @Override
        public void handleMessage(Message msg){
            MainActivity getFinalWeakObjct = finalWeakObjct.get();
            // If the activity is already collected when the delayed message arrives, the message
            // is ignored.
            if( getFinalWeakObjct == null ){
                return;
            }

            switch ( msg.what ){
                case MSG_go_personal_home:
                    // Opens the message tab through its constructor with 1, while the navigation
                    // tab opens it through newInstance(0).
                    getFinalWeakObjct.showFragment( new MessageTabFragment(1) );
                    break;
            }

        }
    }
    /**
     * Created when the activity object is constructed, so the Handler binds to the looper of the
     * constructing thread, which for an activity is the main thread.
     */
    private final MyHandler myHandler = new MyHandler( this );// 要這樣才不會有內存釋漏


    //-------------
    private Listener_MainNavView mListener_MainNavView = new Listener_MainNavView() {

        @Override
        public void onTabClick(int clickTabIndex) {

            // Indexes 1 to 5 each call clearAllFragment before showing a new tab fragment, so
            // switching tabs never stacks the old tab underneath. Any other index does nothing.
            switch( clickTabIndex ) {

                case 1:
                    clearAllFragment();
                    showFragment(HallTabFragment.newInstance("" ));
                    break;

                case 2:
                    clearAllFragment();
                    showFragment(ClassTabFragment.newInstance(0));
                    break;

                case 3:
                    clearAllFragment();
                    showFragment(ProductTabFragment.newInstance(0));
                    break;
                case 4:
                    clearAllFragment();
                    showFragment( MessageTabFragment.newInstance(0) );
                    break;
                case 5:
                    clearAllFragment();
                    showFragment(MyFragment.newInstance("" ));
                    break;
            }
        }
    };



    /**
     * Its only branch is default, so every click passed to it is ignored.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch( view.getId() ) {
                default:
                    break;
            }
        }
    };



}
