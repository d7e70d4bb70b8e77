/*
 * Shows a lesson list in one of two modes chosen by viewChannelViewType: grid mode shows a
 * language tab bar and a grid adapter fed by a language-filtered query, and list mode shows a week
 * calendar and a list adapter fed by a date-filtered query. Each mode keeps its own page counter
 * and its own LessonModelPraise holder. reloadData sends the request for the current mode through
 * noHttp. onNoHttpDataFinish parses the reply, clearing the holder when the page is 0 and
 * appending otherwise, then calls showData to rebind the adapter. Adapter load-more and refresh
 * callbacks change the page counter and reload through MyHandler's message queue.
 */
package com.obridor.android.app.ui._class;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.ClassListAdapter;
import com.obridor.android.app.dialog.QRcodePicDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.listener.Listener_LessonListView;
import com.obridor.android.app.listener.Listener_WeekView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LessonModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.LanguageTabNav;
import com.obridor.android.app.view.WeekView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.Date;

public class ClassAllPageFragment extends BaseFragment {

    //*********************
    //*     MyValue set
    //*********************
    //***** 自用


    private boolean misVisibleToUser = false;
    /**
     * True until the first onResume has run the initial load; onStop sets it back so the next
     * resume loads page 0 again.
     */
    private boolean firstIN = true;
    private WeekView fragment_class_all_page_WeekView;
    private ClassListAdapter fragment_class_all_page_ClassListAdapter_grid;
    private ClassListAdapter fragment_class_all_page_ClassListAdapter_list;//選擇日期的時候用的

    /**
     * Each holder's m_List grows page by page; onNoHttpDataFinish empties it only when the
     * matching page counter is 0.
     */
    private LessonModelPraise lessonModelPraise_grid = new LessonModelPraise();
    private LessonModelPraise lessonModelPraise_list = new LessonModelPraise();
    /**
     * Zero-based page indexes sent as strings together with MyApplication.DATA_limit. Load-more
     * increments them; refresh, a mode change, a tab change or a day change resets them to 0.
     */
    private int nowPage_grid = 0;
    private int nowPage_list = 0;
    /**
     * Date parts for the list query, kept as strings. They are filled from the week view on the
     * first resume and from onDayClick.
     */
    private String choseYear;
    private String choseMonth;
    private String choseDay;
    private LanguageTabNav fragment_class_all_page_LanguageTabNav;

    //***** main 帶入
    private int viewChannelViewType = 0;//顯示類型  Grid = 1 List = 2
    /**
     * Holds the index reported by the language tab bar. reloadData compares it with the
     * Consts.LANG_TYPE_* values, and an index matching none of them sends no request.
     */
    private int languageTabNav = Consts.LANG_TYPE_hot;//1\u71b1\u9580 2\u82f1\u6587 3\u65e5\u6587 4\u97d3\u6587  5\u5168\u90e8

    //*********************
    //*     MyMethod
    //*********************

    public ClassAllPageFragment() {

    }

    /**
     * Lint check suppressed. After system recreation the no-argument constructor runs, and
     * onCreate takes viewChannelViewType back from what onSaveInstanceState kept.
     */
    @SuppressLint("ValidFragment")
    public ClassAllPageFragment(int viewChannelViewType) {
        // The mode decides which widgets, page counter, holder and request type the rest of the
        // class uses.
        this.viewChannelViewType = viewChannelViewType;
    }

    /**
     * The mode is passed through the constructor, not through arguments, so after recreation it
     * comes back only from the saved state bundle.
     */
    public static ClassAllPageFragment newInstance(int viewChannelViewType) {
        return new ClassAllPageFragment(viewChannelViewType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The key must match the one written in onSaveInstanceState. Bundle.getInt returns 0 when
        // the key is absent, and 0 is the field's default.
        if (savedInstanceState != null)
            viewChannelViewType = savedInstanceState.getInt("viewChannelViewType");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewChannelViewType", viewChannelViewType);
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

        final View view = inflater.inflate(R.layout.fragment_class_all_page, container, false);
        MyLog.d(" onCreateView ClassAllPageFragment     主頁-課表-子頁-全部課表");

        //*********************
        //*     R.id.
        //*********************

        //方格
        fragment_class_all_page_ClassListAdapter_grid = view.findViewById(R.id.fragment_class_all_page_ClassListAdapter_grid);

        //條列
        fragment_class_all_page_ClassListAdapter_list = view.findViewById(R.id.fragment_class_all_page_ClassListAdapter_list);

        //語言tab
        fragment_class_all_page_LanguageTabNav = view.findViewById(R.id.fragment_class_all_page_LanguageTabNav);
        // Changing language restarts the grid at page 0. The page-0 reply empties the old grid
        // items before the new ones are added.
        fragment_class_all_page_LanguageTabNav.setListener(new Listener_CommTabchose() {
            @Override
            public void onSearchClick(String keyword) {

            }

            @Override
            public void onTabClick(int index) {
                languageTabNav = index;
                nowPage_grid = 0;
                reloadData();
            }
        });

        //周歷
        fragment_class_all_page_WeekView = view.findViewById(R.id.fragment_class_all_page_WeekView);
        // The week view starts on MyApplication.choseLessonDate, a value shared through the
        // application class. onDayClick writes it back, so a later week view opens on the same
        // day.
        fragment_class_all_page_WeekView.initData(MyApplication.choseLessonDate, new Listener_WeekView() {


            @Override
            public void onDayClick(Date lessonDate) {
                MyLog.d("    onDayClick: " + VeDate.getDateShort(lessonDate));
                MyApplication.choseLessonDate = lessonDate;
                myToastString("查詢 " + VeDate.getDateShort(lessonDate));
                // Splits the picked date into the three strings the list request takes;
                // concatenating with "" turns each value into text.
                choseYear = "" + VeDate.getWhatDateShort_year(lessonDate);
                choseMonth = "" + VeDate.getWhatDateShort_month(lessonDate);
                choseDay = "" + VeDate.getWhatDateShort_day(lessonDate);
                // Only the list counter is reset, because only list mode queries by date.
                nowPage_list = 0;
                reloadData();
            }
        });


        return view;
    }


    //*********************
    //*     Set
    //*********************
    public void setViewChannelViewType(int viewChannelViewType) {
        // Resets both counters, requests page 0 for the new mode, then rebinds at once. Until the
        // reply arrives, the new mode shows whatever its holder already contains; the page-0 reply
        // then replaces it.
        this.viewChannelViewType = viewChannelViewType;
        MyLog.d("   變換顯示類型： setViewChannelViewType ," + viewChannelViewType + "(Grid = 1; List = 2)");
        nowPage_grid = 0;
        nowPage_list = 0;
        reloadData();
        showData();
    }

    //*********************
    //*     Override method
    //*********************


    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);
        // Sets the same widget visibility that showData applies later in this method, so the right
        // widgets appear even before any data arrives.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            fragment_class_all_page_WeekView.setVisibility(View.GONE);
            fragment_class_all_page_LanguageTabNav.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassListAdapter_grid.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassListAdapter_list.setVisibility(View.GONE);
        } else {
            fragment_class_all_page_WeekView.setVisibility(View.VISIBLE);
            fragment_class_all_page_LanguageTabNav.setVisibility(View.GONE);
            fragment_class_all_page_ClassListAdapter_grid.setVisibility(View.GONE);
            fragment_class_all_page_ClassListAdapter_list.setVisibility(View.VISIBLE);
        }
        //3.給條列設定日期
        if (firstIN) {
            firstIN = false;
            choseYear = fragment_class_all_page_WeekView.getYear();
            choseMonth = fragment_class_all_page_WeekView.getMonth();
            choseDay = fragment_class_all_page_WeekView.getDay();
            MyLog.d("  firstIN  設定 為今天  choseData  : " + choseYear + "/" + choseMonth + "/" + choseDay);
            nowPage_grid = 0;
            nowPage_list = 0;
            reloadData();
        }


        // Rebinds the current mode's adapter with the data already held each time the screen
        // resumes.
        showData();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyLog.d("    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Coming back after onStop reloads the first page with the week view's current date.
        firstIN = true;
    }


    //*********************
    //*     重新加載 Handler
    //*********************

    private final MyHandler myHandler = new MyHandler(this);

    /**
     * The Handler is static and holds the fragment through a WeakReference, so queued messages do
     * not keep the fragment reachable. If the fragment has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ClassAllPageFragment> finalWeakObjct;

        public MyHandler(ClassAllPageFragment finalWeakObjct) {
            this.finalWeakObjct = new WeakReference<>(finalWeakObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            final ClassAllPageFragment finalObject = this.finalWeakObjct.get();
            if (finalObject != null)
                switch (msg.what) {
                    // MESSAGE_reload is posted by the load-more and refresh callbacks of
                    // both adapters.
                    case Consts.MESSAGE_reload:
                        //重新加載
                        finalObject.reloadData();//重新讀取
                        break;
                }
        }
    }

    //*********************
    //*     獲取資料
    //*********************

    private void reloadData() {
        // Grid mode ignores the date and filters by language. The hot tab uses getLessonList_hot,
        // each language tab passes its own code string to getLessonList_lang, and the all tab
        // passes an empty string.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            MyLog.d("reloadData :------方格不區分日期，區分語系\n類型：" + languageTabNav + "---(1\u71b1\u9580 2\u82f1\u6587 3\u65e5\u6587 4\u97d3\u6587  5\u5168\u90e8)");
            switch (languageTabNav) {
                case Consts.LANG_TYPE_hot:
                    noHttp(Consts.POST_TYPE_API_getLessonList_date_grid, HttpPostParams.getLessonList_hot(MyApplication.userModel.userId, "" + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
                    break;
                case Consts.LANG_TYPE_english:
                    noHttp(Consts.POST_TYPE_API_getLessonList_date_grid, HttpPostParams.getLessonList_lang(MyApplication.userModel.userId, "12", "" + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
                    break;
                case Consts.LANG_TYPE_japan:
                    noHttp(Consts.POST_TYPE_API_getLessonList_date_grid, HttpPostParams.getLessonList_lang(MyApplication.userModel.userId, "4", "" + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
                    break;
                case Consts.LANG_TYPE_korea:
                    noHttp(Consts.POST_TYPE_API_getLessonList_date_grid, HttpPostParams.getLessonList_lang(MyApplication.userModel.userId, "5", "" + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
                    break;
                case Consts.LANG_TYPE_all:
                    noHttp(Consts.POST_TYPE_API_getLessonList_date_grid, HttpPostParams.getLessonList_lang(MyApplication.userModel.userId, "", "" + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
                    break;
                default:
                    break;
            }
        } else {
            MyLog.d("reloadData :------條列區分日期\n日期：" + choseYear + "/" + choseMonth + "/" + choseDay);
            // List mode sends the three chosen date strings, a fixed "1" argument, the list page
            // index and the page size.
            noHttp(Consts.POST_TYPE_API_getLessonList_date_list, HttpPostParams.getLessonList_date(MyApplication.userModel.userId, choseYear, choseMonth, choseDay, "1", "" + nowPage_list, "" + MyApplication.DATA_limit), true, true);

        }

    }


    //*********************
    //*     顯示資料
    //*********************
    private void showData() {
        // Both modes switch visibility before binding, so only one adapter and one filter widget
        // is visible at a time.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            fragment_class_all_page_WeekView.setVisibility(View.GONE);
            fragment_class_all_page_LanguageTabNav.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassListAdapter_grid.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassListAdapter_list.setVisibility(View.GONE);
            //方格顯示
            fragment_class_all_page_ClassListAdapter_grid.initData(lessonModelPraise_grid.m_List, viewChannelViewType, myListener_LessonListView, new Listener_ViewRSloadData() {
                @Override
                public void onViewRSLoadMore() {
                    nowPage_grid++;
                    myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                }

                @Override
                public void onViewRSReload() {
                    nowPage_grid = 0;
                    myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                }

                @Override
                public void onItemClick(Object object) {

                }
            });
        } else {
            MyLog.d("條列顯示--->> " + lessonModelPraise_list.m_List.size());
            MyLog.d("顯示類型： " + viewChannelViewType + "(Grid = 1; List = 2)");
            fragment_class_all_page_WeekView.setVisibility(View.VISIBLE);
            fragment_class_all_page_LanguageTabNav.setVisibility(View.GONE);
            fragment_class_all_page_ClassListAdapter_grid.setVisibility(View.GONE);
            fragment_class_all_page_ClassListAdapter_list.setVisibility(View.VISIBLE);
            //條列顯示
            fragment_class_all_page_ClassListAdapter_list.initData(lessonModelPraise_list.m_List, viewChannelViewType, myListener_LessonListView, new Listener_ViewRSloadData() {
                @Override
                public void onViewRSLoadMore() {
                    nowPage_list++;
                    myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                }

                @Override
                public void onViewRSReload() {
                    nowPage_list = 0;
                    myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                }

                @Override
                public void onItemClick(Object object) {

                }
            });
        }
    }

    private Listener_LessonListView myListener_LessonListView = new Listener_LessonListView() {
        @Override
        public void onViewClick(LessonModel lessonModel) {
            // Opens the detail screen with the tapped lesson under the extra key "LessonModel";
            // putExtra accepts it only as a Serializable or Parcelable.
            Intent intent = new Intent(getContext(), ClassDetailActivity.class);
            intent.putExtra("LessonModel", lessonModel);
            startActivity(intent);
        }

        @Override
        public void onQrcodeClick(LessonModel lessonModel) {
            // Builds the QR image address from the lesson's LessonID and shows it in a dialog.
            String imgUrl = MyUtils.getClassQrcode(lessonModel.LessonID);
            showDialog(new QRcodePicDialog(getContext(), imgUrl));
        }
    };


    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("Resopne :---------" + what + "------------->\n" + result);
        switch (what) {
            case Consts.POST_TYPE_API_getLessonList_date_list://課表資訊分頁
                try {
                    switch (erroJsonCode(result)) {
                        case "0":
                            //--------------_set Data --------------------
                            if (nowPage_list == 0)
                                lessonModelPraise_list.m_List.clear();//第一頁清空
                            // Because the holder is emptied first on page 0, a refresh replaces
                            // the items; on later pages parser appends to them.
                            lessonModelPraise_list.parser(result);
                            //--------------_set Data --------------------
                            showData();
                            break;
                        case "999":
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // A reply that fails to parse is only logged, and showData is not called for
                    // it.
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
            case Consts.POST_TYPE_API_getLessonList_date_grid://課表資訊分頁

                try {
                    switch (erroJsonCode(result)) {
                        case "0":
                            //--------------_set Data --------------------
                            if (nowPage_grid == 0)
                                lessonModelPraise_grid.m_List.clear();//第一頁清空
                            // Grid counterpart of the list handling above, keyed on nowPage_grid.
                            lessonModelPraise_grid.parser(result);
                            //--------------_set Data --------------------
                            showData();
                            break;
                        case "999":
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
        }
    }

}
