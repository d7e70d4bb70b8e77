/*
 * Shows a teacher's lessons in one of two views, fetched over HTTP, and handles QR scans that
 * record attendance. The list view is filtered by the day picked in a week strip, while the grid
 * view shows lessons queried with empty date fields. On the first resume after a start, two
 * queries go out, one for each view. onNoHttpDataFinish parses each reply into its own
 * LessonModelPraise and calls showData, which shows and binds whichever view viewChannelViewType
 * names. The title bar toggles only rebind the cached data, day clicks refetch only the list, and
 * scan results arrive in onActivityResult, which may send a separate attendance request.
 */
package com.obridor.android.app.ui.self_teacher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.obridor.android.app.R;
import com.obridor.android.app.adapter.LessonTeacherListAdapter;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ClassListView;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.listener.Listener_TeacherClassTitleNav;
import com.obridor.android.app.listener.Listener_WeekView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LessonModelPraise;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.app.view.TeacherLessonTitleNav;
import com.obridor.android.app.view.WeekView;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.Date;

public class TeacherLessonFragment extends BaseFragment {

    private boolean misVisibleToUser = false; //是否顯示
    /**
     * Makes onResume fetch only once per start. onStop sets it back to true, so a pause and resume
     * refetches nothing, but returning after the fragment was stopped sends both queries again.
     */
    private boolean firstIN = true;
    /**
     * Chooses which view showData shows and which reload the handler runs. Any value other than
     * Channel_View_Type_Grid is treated as the list view.
     */
    private int viewChannelViewType = Consts.Channel_View_Type_List;
    /**
     * The list model holds the date-filtered results and the grid model holds the unfiltered ones.
     * Each reply clears only its own model before parsing into it.
     */
    private LessonModelPraise lessonModelPraise_list = new LessonModelPraise();
    private LessonModelPraise lessonModelPraise_grid = new LessonModelPraise();
    /**
     * These date strings are sent by reloadList. They stay empty until onResume reads them from
     * the week view or a day click sets them.
     */
    private String nowYear = "";
    private String nowMonth = "";
    private String nowDay = "";

    private TeacherLessonTitleNav fragment_teacher_lesson_TeacherLessonTitleNav;
    private TextView fragment_teacher_lesson_append;
    private WeekView fragment_teacher_lesson_WeekView;
    private LessonTeacherListAdapter fragment_teacher_lesson_ClassListView_list;
    private LessonTeacherListAdapter fragment_teacher_lesson_ClassListView_grid;
    //Handler
    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive. If the fragment is gone, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<TeacherLessonFragment> finalWeakObjct;

        public MyHandler(TeacherLessonFragment weakObject) {
            this.finalWeakObjct = new WeakReference<TeacherLessonFragment>(weakObject);
        }

        @Override
        public void handleMessage(Message msg) {
            TeacherLessonFragment finalObject = finalWeakObjct.get();
            if (finalObject == null) {
                return;
            }
            switch (msg.what) {
                // The reload callbacks in showData send it. It refreshes whichever view is
                // active when the message is handled, not the one that sent it.
                case Consts.MESSAGE_reload:
                    if(finalObject.viewChannelViewType == Consts.Channel_View_Type_Grid){
                        finalObject.reloadGrid();
                    } else {
                        finalObject.reloadList();
                    }
                    break;
            }
        }
    }

    public TeacherLessonFragment() {

    }

    /**
     * The view type is kept only in the field, not in the arguments bundle. A fragment the system
     * recreates through the no-argument constructor therefore starts in the list view.
     */
    @SuppressLint("ValidFragment")
    public TeacherLessonFragment(int viewChannelViewType) {
        this.viewChannelViewType = viewChannelViewType;
    }

    public static TeacherLessonFragment newInstance(int viewChannelViewType) {
        return new TeacherLessonFragment(viewChannelViewType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The options menu flag is set before super.onCreate runs.
        setHasOptionsMenu(true);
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
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_lesson, container, false);
        //Reference Objects
        fragment_teacher_lesson_append = view.findViewById(R.id.fragment_teacher_lesson_append);
        fragment_teacher_lesson_TeacherLessonTitleNav = view.findViewById(R.id.fragment_teacher_lesson_TeacherLessonTitleNav);
        // Wires the back, list, grid and scan callbacks to mListener_Teacher_ClassTitleNav. It
        // also passes the starting view type and a title string resource.
        fragment_teacher_lesson_TeacherLessonTitleNav.setListener(mListener_Teacher_ClassTitleNav, viewChannelViewType, getString(R.string.pro_12));
        fragment_teacher_lesson_ClassListView_list = view.findViewById(R.id.fragment_teacher_lesson_ClassListView_list);
        fragment_teacher_lesson_ClassListView_grid = view.findViewById(R.id.fragment_teacher_lesson_ClassListView_grid);
        fragment_teacher_lesson_append.setOnClickListener(m_Click_ProudcutListener);
        //WeekView
        fragment_teacher_lesson_WeekView = view.findViewById(R.id.fragment_teacher_lesson_WeekView);
        // The week strip starts at the app-wide MyApplication.choseLessonDate. Each day click
        // writes the chosen date back to that field, so the next initData starts from the last
        // chosen day.
        fragment_teacher_lesson_WeekView.initData(MyApplication.choseLessonDate, new Listener_WeekView() {
            @Override
            public void onDayClick(Date chsoeDate) {
                MyLog.d( "    onDayClick: " + VeDate.getDateShort(chsoeDate));
                MyApplication.choseLessonDate = chsoeDate;
                myToastString("查詢 " +  VeDate.getDateShort(chsoeDate));
                // Prefixing "" turns each VeDate part into a String, which is what the query
                // builder takes.
                nowYear   = "" + VeDate.getWhatDateShort_year(chsoeDate);
                nowMonth  = "" + VeDate.getWhatDateShort_month(chsoeDate);
                nowDay    = "" + VeDate.getWhatDateShort_day(chsoeDate);
                // Only the list is refetched here, because the grid query carries no date.
                reloadList();
            }
        });
        //return layout
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d( "    onResume ," + misVisibleToUser + "," + firstIN);
        if (!firstIN)return;
        firstIN = false;
        //reload data via http
        reloadGrid();
        // These read the day the week view was initialised with, which is choseLessonDate.
        nowYear   = fragment_teacher_lesson_WeekView.getYear();
        nowMonth  = fragment_teacher_lesson_WeekView.getMonth();
        nowDay    = fragment_teacher_lesson_WeekView.getDay();
        reloadList();
    }

    private void reloadGrid() {
        // Sends empty strings for the year, month, day and last field, unlike reloadList, which
        // sends the chosen date.
        noHttp(Consts.POST_TYPE_API_Json_TeacherLessonQuery_all,
                HttpPostParams.Json_TeacherLessonQuery(MyApplication.userModel.userId, "", "", "", ""), true, true);
    }

    private void reloadList() {
        noHttp(Consts.POST_TYPE_API_Json_TeacherLessonQuery,
                HttpPostParams.Json_TeacherLessonQuery(MyApplication.userModel.userId, nowYear, nowMonth, nowDay, ""), true, true);
    }

    private void getDemo1(){
        lessonModelPraise_list.m_List.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d( "    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Re-arms the one-time fetch in onResume.
        firstIN = true;
    }

    //====================================================//
    private Listener_TeacherClassTitleNav mListener_Teacher_ClassTitleNav = new Listener_TeacherClassTitleNav() {
        @Override
        public void onBackClick() {
            MyUtils.onBack();
        }

        @Override
        public void onListTypeClick() {
            // Switching views sends no request. It only redisplays the data already parsed for
            // that view.
            viewChannelViewType = Consts.Channel_View_Type_List;
            showData();
        }

        @Override
        public void onGridTypeClick() {
            viewChannelViewType = Consts.Channel_View_Type_Grid;
            showData();
        }

        @Override
        public void onScanClick() {
            // The scan starts only when the hosting ContainActivity reports permission. The scan
            // result comes back through onActivityResult.
            if(((ContainActivity) getContext()).isPermission()){
                scanQRCode(TeacherLessonFragment.this);
            } else {
                myToastString(R.string.permission_not_scan);
            }
        }
    };

    private Listener_ClassListView myListener_ChannelListView = new Listener_ClassListView() {
        @Override
        public void onViewClick(LessonModel m) {
            // Opens the edit screen that matches the lesson's FromTo type, passing true and the
            // lesson. A FromTo value matching none of the three cases does nothing.
            switch(m.FromTo){
                case  Consts.ClassType_Class:
                    ((ContainActivity) getContext()).showFragment(new TeacherLessonEditClassFragment( true, m));
                    break;
                case  Consts.ClassType_Online:
                    ((ContainActivity) getContext()).showFragment(new TeacherLessonEditOnLineFragment( true, m));
                    break;
                case  Consts.ClassType_Live:
                    ((ContainActivity) getContext()).showFragment(new TeacherLessonEditLiveFragment( true, m));
                    break;
            }
        }
    };

    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {
        @Override
        public void onPicClick(Object mMyScrollViewModel) {
            MyLog.d( "onPicClick :------" + ((MyScrollViewModel) mMyScrollViewModel).a_pic);
        }
    };
    //====================================================//

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fragment_teacher_lesson_append:
                    ((ContainActivity) getContext()).showFragment(TeacherLessonEditTabFragment.newInstance(0));
                    break;
            }//end switch
        }
    };

    //=========================================================================//

    private void showData() {
        // The grid view hides the week strip because its data is not tied to a day. The list
        // branch below shows the strip again.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            fragment_teacher_lesson_ClassListView_grid.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_ClassListView_list.setVisibility(View.GONE);
            fragment_teacher_lesson_WeekView.setVisibility(View.GONE);
            // The adapter is rebound with new callbacks on every showData call. Its reload
            // callback posts MESSAGE_reload instead of calling a reload method directly, so the
            // handler decides which query to rerun.
            fragment_teacher_lesson_ClassListView_grid.initData(lessonModelPraise_grid.m_List,
                    viewChannelViewType,
                    myListener_ChannelListView, new Listener_ViewRSloadData() {
                        @Override
                        public void onItemClick(Object m) {

                        }

                        @Override
                        public void onViewRSReload() {
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onViewRSLoadMore() {

                        }
                    }
            );
        } else {
            fragment_teacher_lesson_ClassListView_list.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_WeekView.setVisibility(View.VISIBLE);
            fragment_teacher_lesson_ClassListView_grid.setVisibility(View.GONE);
            fragment_teacher_lesson_ClassListView_list.initData(lessonModelPraise_list.m_List,
                    viewChannelViewType,
                    myListener_ChannelListView, new Listener_ViewRSloadData() {
                        @Override
                        public void onItemClick(Object m) {

                        }

                        @Override
                        public void onViewRSReload() {
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onViewRSLoadMore() {

                        }
                    }
            );
        }
        // Tells the title bar which view is now active.
        fragment_teacher_lesson_TeacherLessonTitleNav.listOrGridIcon(viewChannelViewType);
    }

    @Override
    public void onNoHttpDataFinish(int what, String serveResopne) {
        // The superclass handler runs before this fragment's own handling.
        super.onNoHttpDataFinish(what, serveResopne);
        MyLog.d(  "Resopne :---------" + what+"------------->\n" + serveResopne);
        switch (what) {
            case Consts.POST_TYPE_API_Json_TeacherLessonQuery_all:
                try {
                    // Only code "0" replaces the grid data and redisplays it. "999" and any other
                    // code leave the shown data as it was. If parser throws after the clear, the
                    // exception is only logged and showData is not called.
                    switch (erroJsonCode(serveResopne)) {
                        case "0":
                            lessonModelPraise_grid.m_List.clear();
                            lessonModelPraise_grid.parser(serveResopne);
                            showData();
                            break;
                        case "999":
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
            case Consts.POST_TYPE_API_Json_TeacherLessonQuery:
                //========================================//
                try {
                    switch (erroJsonCode(serveResopne)) {
                        case "0":
                            // Same handling as the grid reply, applied to the date-filtered list
                            // model.
                            lessonModelPraise_list.m_List.clear();
                            lessonModelPraise_list.parser(serveResopne);
                            showData();
                            break;
                        case "999":
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;

            case Consts.POST_TYPE_API_Json_JedaQRTeacher:
                //========================================//
                try {
                    // The reply's message is shown whatever its code, for twice
                    // AutoDismissDialogShowTime.
                    showDialog(new MessageAutoDismissDialog(getContext(), "", erroJsonMsg(serveResopne),
                            MyApplication.AutoDismissDialogShowTime + MyApplication.AutoDismissDialogShowTime, null));
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;

        }//end switch
    }//end  onNoHttpDataFinish

    //接收資訊
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished scan started through IntentIntegrator is handled here
        if (requestCode != IntentIntegrator.REQUEST_CODE || resultCode != Activity.RESULT_OK) return;
        try {
            // ZXing returns null contents when the scan was cancelled, so nothing happens in that
            // case.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null && result.getContents() != null) {
                String temp = result.getContents();
                // 進行 BASE 64 解碼
                byte[] bytes64_decrypt = temp.getBytes();
                // The scanned text is Base64-decoded into a String. Malformed Base64 throws an
                // exception, which is caught below and shows the same error toast.
                String dbase64_decrypt = new String(Base64.decode(bytes64_decrypt, Base64.DEFAULT));
                // expected format: userID,LessonID,Token,Timestamp
                String splitTemp[] = dbase64_decrypt.split(",");
                MyLog.d("解碼比對token=>");
                MyLog.d("userID==>" + splitTemp[0]);
                MyLog.d("LessonID==>" +splitTemp[1]);
                MyLog.d("Timestamp==>" +splitTemp[3]);
                // The third field must equal the token that HttpPostParams derives from the fourth
                // field, the timestamp. On a match, the current teacher's id is sent along with
                // the scanned user and lesson ids.
                if(splitTemp[2].equals(HttpPostParams.get_Token(splitTemp[3]))){
                    MyLog.d("開始打卡===>" );
                    noHttp(Consts.POST_TYPE_API_Json_JedaQRTeacher,
                            HttpPostParams.JedaQRTeacher(MyApplication.userModel.userId, splitTemp[0],splitTemp[1]), true, true);
                } else {
                    // A token mismatch gets the same toast as a decode or split failure.
                    myToastString("QRcode 有錯！");
                }

            }
        } catch (Exception e) {
            myToastString("QRcode 有錯！");
        }
    }


}
