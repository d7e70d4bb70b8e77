/*
 * Shows the signed-in user's lessons in one of two layouts: a grid filtered by status tabs or by a
 * search term, or a list for one day picked on a WeekView. onResume sets which views are visible
 * and, on the first resume after creation or after each onStop, calls reloadData, which posts a
 * noHttp request tagged with a request code. onNoHttpDataFinish uses that code to parse the reply
 * into the grid or list container and calls showData, which hands the rows to the visible
 * ClassListAdapter. The adapter's refresh and load-more callbacks change nowPage_grid or
 * nowPage_list and post MESSAGE_reload, so another reloadData follows. onCreateView must run
 * before onResume, showData or setViewChannelViewType, because those read the view fields it
 * fills.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.ClassListAdapter;
import com.obridor.android.app.dialog.QRcodePicDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.listener.Listener_LessonListView;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.listener.Listener_WeekView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LessonModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.ClassOrderTypeTabNav;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.app.view.WeekView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class ClassMyPageFragment extends BaseFragment {


    /**
     * The view fields stay null until onCreateView looks them up, so any method that touches them
     * needs the view to have been created.
     */
    private ClassListAdapter fragment_class_my_page_ClassListAdapter_grid;
    private ClassListAdapter fragment_class_my_page_ClassListAdapter_list;
    private LinearLayout fragment_class_my_page_search_area;
    private ClassOrderTypeTabNav fragment_class_all_page_ClassOrderTypeTabNav;
    private WeekView fragment_class_my_page_WeekView;


    //**********************************************************

    private boolean misVisibleToUser = false;          //判斷Fragment是否有顯示
    /**
     * Set back to true in onStop and cleared in onResume, so the next resume fetches page 0 again.
     */
    private boolean firstIN = true;                     //是否為第一次進入
    private int nowPage = 0;//當前資料頁 ，第幾頁
    /**
     * Zero-based page sent with the grid request; 0 also tells onNoHttpDataFinish to replace the
     * cached grid rows instead of appending to them.
     */
    private int nowPage_grid = 0;//當前資料頁 ，第幾頁
    /**
     * Same role for the list request; it is reset to 0 whenever a new day is picked.
     */
    private int nowPage_list = 0;//當前資料頁 ，第幾頁

    //*****************************************************
    //固定變數

    private int viewChannelViewType = 0;//排列形式  1 橫列2行 2 枚列1行
    /**
     * Controls whether the status tabs are shown and whether showData filters the grid rows by
     * dataTypeTabNav or shows them all.
     */
    private boolean showOrderType = true;//是否要顯示表單的排序切換功能
    /**
     * Must not be null, because reloadData and onCreateView call length() on it; a non-empty value
     * also fills the back area's caption.
     */
    private String searchTxt = "";//是否為查詢頁
    private boolean showBackArea = false;//是否要顯示列表的返回區塊

    //間抽排程
    private String choseYear, choseMonth, choseDay;


    // ********  資料容器區***********

    //方格顯示時，切換的排序類型
    private int dataTypeTabNav = 1;//1 未來 2己結束  3 全部

    //資料容器
    private LessonModelPraise lessonModelPraise_gird = new LessonModelPraise();
    private LessonModelPraise lessonModelPraise_list = new LessonModelPraise();


    /**
     * Used by the system when it re-creates the fragment; the fields then keep their defaults
     * until onCreate reads the saved state.
     */
    public ClassMyPageFragment() {
    }

    /**
     * The settings are kept in fields, not in the arguments Bundle. A fragment re-created by the
     * system goes through the empty constructor and takes them back in onCreate from what
     * onSaveInstanceState kept.
     */
    @SuppressLint("ValidFragment")
    public ClassMyPageFragment(int viewChannelViewType, boolean showOrderType, String searchTxt, boolean showBackArea) {
        this.viewChannelViewType = viewChannelViewType;
        this.showOrderType = showOrderType;
        this.searchTxt = searchTxt;
        this.showBackArea = showBackArea;
    }


    /**
     * Defaults: order tabs shown, no search term and no back area.
     */
    public static ClassMyPageFragment newInstance(int viewChannelViewType) {
        return new ClassMyPageFragment(viewChannelViewType, true, "", false);
    }

    public static ClassMyPageFragment newInstance(int viewChannelViewType, boolean showOrderType, String searchTxt, boolean showBackArea) {
        return new ClassMyPageFragment(viewChannelViewType, showOrderType, searchTxt, showBackArea);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate; this only marks that the fragment takes part in the
        // options menu.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getArguments();
        // savedInstanceState is non-null only when the fragment is being re-created, and the keys
        // here must match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            viewChannelViewType = savedInstanceState.getInt("viewChannelViewType");
            showOrderType = savedInstanceState.getBoolean("showOrderType");
            searchTxt = savedInstanceState.getString("searchTxt");
            showBackArea = savedInstanceState.getBoolean("showBackArea");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("viewChannelViewType", viewChannelViewType);
        outState.putBoolean("showOrderType", showOrderType);
        outState.putString("searchTxt", searchTxt);
        outState.putBoolean("showBackArea", showBackArea);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        MyLog.d(" onCreateView ClassMyPageFragment " + "    主頁-課表-子頁-我的");
        //XML介面
        View rootView = inflater.inflate(R.layout.fragment_class_my_page, container, false);

        fragment_class_my_page_ClassListAdapter_grid = rootView.findViewById(R.id.fragment_class_my_page_ClassListAdapter_grid);
        fragment_class_my_page_ClassListAdapter_list = rootView.findViewById(R.id.fragment_class_my_page_ClassListAdapter_list);
        fragment_class_my_page_search_area = rootView.findViewById(R.id.fragment_class_my_page_search_area);

        //**********************************************************

        //以上直方格表單的排序
        fragment_class_all_page_ClassOrderTypeTabNav = rootView.findViewById(R.id.fragment_class_all_page_ClassOrderTypeTabNav);
        // A tab click only refilters the cached grid rows in showData; it sends no new request.
        fragment_class_all_page_ClassOrderTypeTabNav.setListener(new Listener_CommTabchose() {
            @Override
            public void onSearchClick(String searchTxtInput) {

            }

            @Override
            public void onTabClick(int serial) {
                dataTypeTabNav = serial;
                showData();
            }
        });

        // onResume and showData set this visibility again later, so this call only decides how the
        // view looks before the first resume.
        if (showOrderType) {
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.VISIBLE);
        } else {
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.GONE);
        }


        // The back button and caption are looked up and wired only when the back area is shown;
        // otherwise the whole search area is GONE.
        if (showBackArea) {
            MyImageButton fragment_class_my_page_search_area_back = rootView.findViewById(R.id.fragment_class_my_page_search_area_back);
            fragment_class_my_page_search_area_back.setOnClickListener(m_Click_ProudcutListener);
            fragment_class_my_page_search_area_back.initData(R.drawable.back_b);

            TextView fragment_class_my_page_search_area_text = rootView.findViewById(R.id.fragment_class_my_page_search_area_text);

            // With no search term the caption is INVISIBLE, not GONE, so it still takes up its
            // space in the search area.
            if (searchTxt.length() > 0) {
                fragment_class_my_page_search_area_text.setVisibility(View.VISIBLE);
                fragment_class_my_page_search_area_text.setText("搜尋 " + searchTxt + " 結果");
            } else {
                fragment_class_my_page_search_area_text.setVisibility(View.INVISIBLE);
            }

            fragment_class_my_page_search_area.setVisibility(View.VISIBLE);
        } else {
            fragment_class_my_page_search_area.setVisibility(View.GONE);
        }


        //*************************

        fragment_class_my_page_WeekView = rootView.findViewById(R.id.fragment_class_my_page_WeekView);
        // The WeekView starts on the application-wide MyApplication.choseLessonDate, and
        // onDayClick writes the picked day back to it, so a view created again later opens on that
        // day.
        fragment_class_my_page_WeekView.initData(MyApplication.choseLessonDate, new Listener_WeekView() {
            @Override
            public void onDayClick(Date d) {
                MyLog.d("    onDayClick: " + VeDate.getDateShort(d));
                MyApplication.choseLessonDate = d;
                myToastString("查詢 " + VeDate.getDateShort(d));
                // The date parts are kept as strings for the list request. Only the list page is
                // reset, because the grid request never sends a date.
                choseYear = "" + VeDate.getWhatDateShort_year(d);
                choseMonth = "" + VeDate.getWhatDateShort_month(d);
                choseDay = "" + VeDate.getWhatDateShort_day(d);
                nowPage_list = 0;
                reloadData();
            }
        });

        return rootView;
    }

    /**
     * Only the search area's back button is wired to this listener, and it triggers
     * MyUtils.onBack.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.fragment_class_my_page_search_area_back) {
                MyUtils.onBack();
            }
        }
    };

    /**
     * Resets both pages, asks for page 0 of the new layout and redraws at once from the cached
     * rows; the reply replaces them when it arrives.
     */
    public void setViewChannelViewType(int viewChannelViewType) {
        this.viewChannelViewType = viewChannelViewType;
        MyLog.d("   變換顯示類型： setViewChannelViewType ," + viewChannelViewType + "(Grid = 1; List = 2)");
        nowPage_grid = 0;
        nowPage_list = 0;
        reloadData();
        showData();
    }


    // ********  E N D  資料容器區*******************************************

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);

        // The grid hides the WeekView and the list hides the tabs. The showData call at the end of
        // this method applies the same visibility again, so its result is what the user sees.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            fragment_class_my_page_WeekView.setVisibility(View.GONE);
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.VISIBLE);
            fragment_class_my_page_ClassListAdapter_grid.setVisibility(View.VISIBLE);
            fragment_class_my_page_ClassListAdapter_list.setVisibility(View.GONE);

        } else {
            fragment_class_my_page_WeekView.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.GONE);
            fragment_class_my_page_ClassListAdapter_grid.setVisibility(View.GONE);
            fragment_class_my_page_ClassListAdapter_list.setVisibility(View.VISIBLE);
        }


        if (showOrderType) {
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.VISIBLE);
        } else {
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.GONE);
        }


        // Runs on the first resume after creation and after every onStop. It takes the date shown
        // by the WeekView and requests the first page afresh.
        if (firstIN) {
            firstIN = false;

            // The first request of a visit uses the day the WeekView currently shows, not one
            // picked earlier in this visit.
            choseYear = fragment_class_my_page_WeekView.getYear();
            choseMonth = fragment_class_my_page_WeekView.getMonth();
            choseDay = fragment_class_my_page_WeekView.getDay();

            nowPage_grid = 0;
            nowPage_list = 0;
            reloadData();
        }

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
        firstIN = true;
    }

    // ********  D a t a  資料區***********

    private void reloadData() {
        // The branch follows the layout at the moment of the call, so a reload posted through the
        // handler after a layout change requests data for the new layout.
        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            MyLog.d("reloadData :------方格不區分日期，區分排序系\n" +
                    "類型：" + dataTypeTabNav + "---(1 未來 2己結束  3 全部)");

            // Grid mode ignores the chosen date. A non-empty searchTxt sends the search request
            // 1036, otherwise 1051 with empty date parts; both with page nowPage_grid.
            if (searchTxt.length() > 0) {
                noHttp(Consts.POST_TYPE_API_Json_getLessonList_search, HttpPostParams.Json_getLessonList_search(MyApplication.userModel.userId
                                , searchTxt, "1", ""
                                + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
            } else {
                noHttp(Consts.POST_TYPE_API_Json_getMyLesson_grid, HttpPostParams.Json_getMyLesson(MyApplication.userModel.userId
                        , ""
                        , ""
                        , ""
                        , ""
                        + nowPage_grid, "" + MyApplication.DATA_limit), true, true);
            }
        } else {
            MyLog.d("reloadData :------條列區分日期\n" +
                    "日期：" + choseYear + "/" + choseMonth + "/" + choseDay);

            // The list request sends the chosen day split into year, month and day strings, along
            // with nowPage_list and the shared page size.
            noHttp(Consts.POST_TYPE_API_Json_getMyLesson_list, HttpPostParams.Json_getMyLesson(MyApplication.userModel.userId
                    , choseYear
                    , choseMonth
                    , choseDay
                    , ""
                    + nowPage_list, "" + MyApplication.DATA_limit), true, true);
        }
    }

    /**
     * Redraws from the cached containers only; it never sends a request, so it is cheap to call
     * after a tab change or a reply.
     */
    private void showData() {

        if (viewChannelViewType == Consts.Channel_View_Type_Grid) {
            fragment_class_my_page_WeekView.setVisibility(View.GONE);

            // The filtered rows go into a new list, so switching tabs never removes rows from the
            // cached grid container.
            ArrayList<LessonModel> tempModel = new ArrayList<LessonModel>();
            if (showOrderType) {
                fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.VISIBLE);
                tempModel.clear();

                switch (dataTypeTabNav) {
                    case 1:
                        for (LessonModel model : lessonModelPraise_gird.m_List) {
                            // Tab 1 keeps lessons whose status is opening or prepare, and tab 2
                            // keeps close or cancel. A lesson with any other status appears only
                            // under tab 3.
                            if (model.LessonStatusNum == Consts.HallLesson_READY_opeining || model.LessonStatusNum == Consts.HallLesson_READY_prepare) {
                                tempModel.add(model);
                            }
                        }
                        break;

                    case 2:
                        for (LessonModel model : lessonModelPraise_gird.m_List) {
                            if (model.LessonStatusNum == Consts.HallLesson_READY_close || model.LessonStatusNum == Consts.HallLesson_READY_cancel) {
                                tempModel.add(model);
                            }
                        }
                        break;

                    case 3:
                        tempModel.addAll(lessonModelPraise_gird.m_List);
                        break;
                }
            } else {
                tempModel.addAll(lessonModelPraise_gird.m_List);
                fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.GONE);
            }


            fragment_class_my_page_ClassListAdapter_grid.setVisibility(View.VISIBLE);
            fragment_class_my_page_ClassListAdapter_list.setVisibility(View.GONE);
            // The callbacks share nowPage_grid with reloadData. After page 0 and two load-mores
            // the counter is 2, so the next reply is appended after the rows of pages 0 and 1.
            fragment_class_my_page_ClassListAdapter_grid.initData(tempModel,
                    viewChannelViewType,
                    myListener_LessonListView,
                    new Listener_ViewRSloadData() {
                        @Override
                        public void onViewRSReload() {
                            nowPage_grid = 0;
                            // The reload goes through MESSAGE_reload instead of calling reloadData
                            // directly, so it runs after this callback has returned.
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onViewRSLoadMore() {
                            nowPage_grid = nowPage_grid + 1;
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onItemClick(Object m) {

                        }
                    });
        }


        // Written as a separate check, but it is the exact opposite of the grid branch above, so
        // exactly one adapter is filled on each call.
        if (viewChannelViewType != Consts.Channel_View_Type_Grid) {
            MyLog.d("條列顯示--->> " + lessonModelPraise_list.m_List.size());
            MyLog.d("顯示類型： " + viewChannelViewType + "(Grid = 1; List = 2)");

            fragment_class_my_page_WeekView.setVisibility(View.VISIBLE);
            fragment_class_all_page_ClassOrderTypeTabNav.setVisibility(View.GONE);
            fragment_class_my_page_ClassListAdapter_grid.setVisibility(View.GONE);
            fragment_class_my_page_ClassListAdapter_list.setVisibility(View.VISIBLE);
            // The list adapter is given the container's own list, not a filtered copy, so the list
            // always shows every cached row.
            fragment_class_my_page_ClassListAdapter_list.initData(lessonModelPraise_list.m_List,
                    viewChannelViewType,
                    myListener_LessonListView,
                    new Listener_ViewRSloadData() {
                        @Override
                        public void onViewRSReload() {
                            nowPage_list = 0;
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onViewRSLoadMore() {
                            // Load-more moves to the next page; because the page is not 0, the
                            // reply is appended to the rows already cached.
                            nowPage_list = nowPage_list + 1;
                            myHandler.sendEmptyMessage(Consts.MESSAGE_reload);
                        }

                        @Override
                        public void onItemClick(Object m) {

                        }
                    });
        }
    }

    // ******** E N D A t a  資料區*************************

    @Override
    public void onNoHttpDataFinish(int httpRequestWhat, String Response) {
        // The request code picks the container and page counter. Both grid codes share
        // nowPage_grid and the grid container, so a search reply and a plain grid reply overwrite
        // each other's rows.
        super.onNoHttpDataFinish(httpRequestWhat, Response);
        MyLog.d("Resopne :---------" + httpRequestWhat + "------------->\n" + Response);

        switch (httpRequestWhat) {
            //Grid
            case Consts.POST_TYPE_API_Json_getMyLesson_grid:
            case Consts.POST_TYPE_API_Json_getLessonList_search:
                try {
                    // only the "0" result code carries data to show
                    switch (erroJsonCode(Response)) {
                        case "0":
                            // The first page replaces the cached list, later pages are appended. If
                            // parser throws after this clear, the list stays empty but showData is
                            // not called, so the grid keeps its old rows until the next showData.
                            if (nowPage_grid == 0)
                                lessonModelPraise_gird.m_List.clear();
                            lessonModelPraise_gird.parser(Response);
                            showData();
                            break;
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; the request is not retried and the page
                    // counter keeps its value.
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;


            //List
            case Consts.POST_TYPE_API_Json_getMyLesson_list:
                try {
                    switch (erroJsonCode(Response)) {
                        case "0":
                            // Same rule as the grid: page 0 replaces the cached list and any later
                            // page is appended to it.
                            if (nowPage_list == 0)
                                lessonModelPraise_list.m_List.clear();
                            lessonModelPraise_list.parser(Response);
                            showData();
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
        }
    }

    /**
     * Shared by both adapters, so grid and list rows react to clicks in the same way.
     */
    private Listener_LessonListView myListener_LessonListView = new Listener_LessonListView() {

        @Override
        public void onViewClick(LessonModel model) {
            // The whole LessonModel goes in as an extra, which Intent.putExtra accepts only if the
            // model is Serializable or Parcelable.
            Intent intent = new Intent(getContext(), ClassDetailActivity.class);
            intent.putExtra("LessonModel", model);
            startActivity(intent);
        }

        @Override
        public void onQrcodeClick(LessonModel model) {
            // The QR code address is built from the lesson's ID alone and then shown in a dialog.
            String url = MyUtils.getClassQrcode(model.LessonID);
            showDialog(new QRcodePicDialog(getContext(),url));

        }

    };

    //***************************************************************************
    private static class MyHandler extends Handler {
        /**
         * Cleared once the fragment is garbage-collected, and handleMessage then drops the
         * message.
         */
        private final WeakReference<ClassMyPageFragment> finalWeakObjct;

        public MyHandler(ClassMyPageFragment mFragment) {
            finalWeakObjct = new WeakReference<ClassMyPageFragment>(mFragment);
        }

        /**
         * Only MESSAGE_reload is acted on, and it calls reloadData with whatever layout and page
         * counters are current when the message runs; any other message is ignored.
         */
        @Override
        public void handleMessage(Message msg) {
            ClassMyPageFragment mFragment = finalWeakObjct.get();
            if (mFragment != null) {
                switch (msg.what) {
                    case Consts.MESSAGE_reload:
                        mFragment.reloadData();
                        break;
                }
            }
        }
    }

    /**
     * Held only through a weak reference, so a queued MESSAGE_reload does not keep a destroyed
     * fragment alive. Messages go to the looper of the thread that builds the fragment.
     */
    private final MyHandler myHandler = new MyHandler(this);
    //***************************************************************************


    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {
        // The argument is cast to MyScrollViewModel, so passing any other type throws
        // ClassCastException.
        @Override
        public void onPicClick(Object model) {
            MyLog.d("onPicClick :------" + ((MyScrollViewModel) model).a_pic);
        }
    };
}
