/*
 * Shows one paged list of lessons fetched from the server, with an optional ad banner above it. On
 * the first resume after creation or after onStop, reloadData asks for page 0 of the list chosen
 * by showDataType, and also for the ads when showAdv is set. The replies arrive in
 * onNoHttpDataFinish, which parses them into lessonModelPraise or dmAdvModelPraise and calls
 * showData to push the whole list and a new banner into the list view. Taps on a lesson go through
 * myListener_LessonListView: it shows a status toast, asks for the stream of a lesson already
 * bought, or opens a purchase dialog. Success replies to the stream and purchase requests open the
 * live player. The shared nowPage decides whether a list reply replaces the rows or adds to them.
 */
package com.obridor.android.app.ui.hall;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.HallListAdapter;
import com.obridor.android.app.dialog.BuyClassDialog;
import com.obridor.android.app.dialog.GotoLiveDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.QRcodePicDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_BuyClassDialog;
import com.obridor.android.app.listener.Listener_GotoLiveDialog;
import com.obridor.android.app.listener.Listener_LessonListView;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.model.DmAdvModel;
import com.obridor.android.app.model.DmAdvModelPraise;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.model.LessonModelPraise;
import com.obridor.android.app.ui.main.MainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.main.WebViewFragment;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyAdvScrollView;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/*
 *   顯示課程列表頁面
 *   分 showDataType 用以顯示不同的列表頁面 【追蹤】【熱賣】【私人】【VIP】【搜尋】
 */

public class HallLessonPageFragment extends BaseFragment {

    /**
     * Picks the list request that reloadData sends, cases 1 to 5, and whether onCreateView shows
     * the search header (5 only). Any other value sends no list request.
     */
    private int showDataType;

    private boolean misVisibleToUser = false;
    /**
     * Starts true and is cleared on the first onResume, which then loads page 0. onStop sets it
     * back, so coming back after the page was stopped fetches page 0 again instead of only
     * redrawing the cached rows.
     */
    private boolean firstIN = true;
    /**
     * When true, every reloadData also requests the ads, and showData builds a banner view to pass
     * along with the list.
     */
    private boolean showAdv;

    /**
     * Despite its type name, this is the list view found by id in onCreateView. showData feeds it
     * through initData, so showData must not run before the view exists.
     */
    private HallListAdapter fragment_hall_lesson_page_HallListAdapter;


    /**
     * Passed unchanged to the list view on every initData call. Elsewhere it is only logged.
     */
    private int viewChannelViewType;
    /**
     * The query text for the search request (case 5) and the text shown in the search header. It
     * is empty on the other pages.
     */
    private String serach_keyword = "";

    /**
     * Holds the lesson last tapped that went on to a stream request or a purchase dialog.
     */
    private LessonModel nowLessonModel;


    /**
     * Page index of the latest list request, set before the request is sent. The list replies read
     * it: 0 clears the stored rows before parsing, and any other value keeps them. For example,
     * load-more after page 0 sends page 1, and its rows are added after the existing ones.
     */
    private int nowPage = 0;

    /**
     * Holds the rows from every page received since the last page-0 load, plus the moreData flag
     * that load-more checks.
     */
    private LessonModelPraise lessonModelPraise = new LessonModelPraise();
    /**
     * Holds the latest parsed ads. getDemoAdv turns them into banner pages.
     */
    private DmAdvModelPraise dmAdvModelPraise = new DmAdvModelPraise();

    public HallLessonPageFragment() {
    }




    /**
     * The settings are not put into fragment arguments. They survive re-creation only through
     * onSaveInstanceState and the restore in onCreate.
     */
    @SuppressLint("ValidFragment")
    public HallLessonPageFragment(int showDataType, boolean showAdv, int viewChannelViewType) {
        this.showDataType = showDataType;
        this.showAdv = showAdv;
        this.viewChannelViewType = viewChannelViewType;
        this.serach_keyword = "";
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：" + this.viewChannelViewType);
    }

    /**
     * Same as the constructor above, but also takes the search keyword shown in the header and
     * sent by the case 5 request.
     */
    @SuppressLint("ValidFragment")
    public HallLessonPageFragment(int showDataType, boolean showAdv, int viewChannelViewType, String serach_keyword) {
        this.showDataType = showDataType;
        this.showAdv = showAdv;
        this.viewChannelViewType = viewChannelViewType;
        this.serach_keyword = serach_keyword;
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：" + this.viewChannelViewType);
    }

    /**
     * Factory that forwards every setting, including the keyword, to the four-argument
     * constructor.
     */
    public static HallLessonPageFragment newInstance(int controllerType, boolean showAdv, int viewChannelViewType, String serach_keyword) {
        return new HallLessonPageFragment(controllerType, showAdv, viewChannelViewType, serach_keyword);
    }

    /**
     * Passes an empty keyword. On a showDataType 5 page, that sends an empty query and shows an
     * empty keyword in the header.
     */
    public static HallLessonPageFragment newInstance(int controllerType, boolean showAdv, int viewChannelViewType) {
        return new HallLessonPageFragment(controllerType, showAdv, viewChannelViewType, "");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getArguments();
        // A page the system re-creates (rotation, process restore) comes through the empty
        // constructor; its settings come back from onSaveInstanceState.
        if (savedInstanceState != null) {
            showDataType = savedInstanceState.getInt("showDataType");
            showAdv = savedInstanceState.getBoolean("showAdv");
            viewChannelViewType = savedInstanceState.getInt("viewChannelViewType");
            serach_keyword = savedInstanceState.getString("serach_keyword");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must stay identical to the ones read back in onCreate, or a re-created page
        // loses its type, banner flag and keyword.
        outState.putInt("showDataType", showDataType);
        outState.putBoolean("showAdv", showAdv);
        outState.putInt("viewChannelViewType", viewChannelViewType);
        outState.putString("serach_keyword", serach_keyword);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hall_lesson_page, container, false);



        LinearLayout fragment_hall_lesson_page_search_area = v.findViewById(R.id.fragment_hall_lesson_page_search_area);
        fragment_hall_lesson_page_HallListAdapter = v.findViewById(R.id.fragment_hall_lesson_page_ChannelListView);

        // Only the search page shows the header, with a back button and the text built from
        // serach_keyword. The other pages hide the header completely.
        if (showDataType == 5) {
            fragment_hall_lesson_page_search_area.setVisibility(View.VISIBLE);
            TextView fragment_hall_lesson_page_search_area_text = v.findViewById(R.id.fragment_hall_lesson_page_search_area_text);
            MyImageButton fragment_hall_lesson_page_search_area_back = v.findViewById(R.id.fragment_hall_lesson_page_search_area_back);
            fragment_hall_lesson_page_search_area_back.initData(R.drawable.back_b);
            // The click listener tells buttons apart by view id, so this button's id must stay the
            // one it matches.
            fragment_hall_lesson_page_search_area_back.setOnClickListener(m_Click_ProudcutListener);
            fragment_hall_lesson_page_search_area_text.setText("搜尋 " + serach_keyword + " 結果");


        } else {
            fragment_hall_lesson_page_search_area.setVisibility(View.GONE);
        }


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);
        // Fetches only on the first resume since creation or since onStop. Other resumes redraw
        // from the rows already parsed.
        if (firstIN) {
            firstIN = false;
            reloadData(0);
        }

        // Runs on every resume, even before any reply has arrived, so the list view starts with
        // whatever is cached, possibly nothing. Each later reply calls showData again.
        showData();

    }

    private void reloadData(int page) {
        MyLog.d("---reloadData  nowPage:" + page);
        // Must be set before the requests go out, because the reply handler compares nowPage with
        // 0 to choose between replacing and adding rows.
        nowPage = page;
        if (showAdv) {
            // The ad request is sent with every page, load-more included, so each page reply is
            // joined by an ad reply that rebuilds the banner.
            noHttp(Consts.POST_TYPE_API_Json_JedaDM, HttpPostParams.Json_JedaDM(), true, true);
        }
        // Each case sends the user id from MyApplication.userModel, the page number and
        // MyApplication.DATA_limit as strings. Cases 1 to 4 share one endpoint id and one reply
        // branch.
        switch (showDataType) {
            case 1:
                noHttp(Consts.POST_TYPE_API_Json_getLessonList, HttpPostParams.Json_getLessonList_trace(MyApplication.userModel.userId, "1", "2", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 2:
                noHttp(Consts.POST_TYPE_API_Json_getLessonList, HttpPostParams.Json_getLessonList_hot(MyApplication.userModel.userId, "2", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 3:
                noHttp(Consts.POST_TYPE_API_Json_getLessonList, HttpPostParams.Json_getLessonList_Private(MyApplication.userModel.userId, "1", "2", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 4:
                noHttp(Consts.POST_TYPE_API_Json_getLessonList, HttpPostParams.Json_getLessonList_VIP(MyApplication.userModel.userId, "1", "2", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 5:
                // The search goes to its own endpoint id. Its reply branch differs from the
                // others: an empty result shows a dialog instead of redrawing.
                noHttp(Consts.POST_TYPE_API_Json_getLessonList_search, HttpPostParams.Json_getLessonList_search(MyApplication.userModel.userId, serach_keyword, "2", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        firstIN = true;
    }

    /**
     * Builds a new banner from the current ads on each call. It then re-initialises the list view
     * with the full stored list, the lesson tap listener and the reload and load-more callbacks.
     */
    private void showData() {
        MyLog.d("showData..");
        MyAdvScrollView advScrollView =null;
        if (showAdv) {

             advScrollView = new MyAdvScrollView(getContext());
            ArrayList<MyScrollViewModel> pagelist = getDemoAdv();
            advScrollView.initValue(myScrollViewPage_Listener, pagelist);

        }
        MyLog.d("lessonModelPraise.m_List.size :  " + lessonModelPraise.m_List.size());
        // The whole list goes in every time, not only the new page, so each call redraws all
        // stored rows.
        fragment_hall_lesson_page_HallListAdapter.initData(lessonModelPraise.m_List, viewChannelViewType, myListener_LessonListView, new Listener_ViewRSloadData() {
            @Override
            public void onItemClick(Object item) {

            }

            @Override
            public void onViewRSReload() {
                MyLog.d("onViewRSArticleReload..");
                // Both callbacks post to the UI thread before reloading, so the request and the
                // nowPage update happen there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Pull-to-reload always restarts at page 0, which makes the reply clear
                        // the stored rows.
                        reloadData(0);
                    }
                });


            }

            @Override
            public void onViewRSLoadMore() {
                MyLog.d("rSLoadMore..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // moreData comes from the last parsed list reply. When it is false, no
                        // request is sent and a toast says there is nothing more.
                        if (lessonModelPraise.moreData) {
                            reloadData(nowPage + 1);
                        } else {
                            myToastString(R.string.text_no_more_data);
                        }
                    }
                });
            }
        },advScrollView);


    }


    /**
     * Turns each parsed ad into one banner page. The source model is kept in sourceModel, and an empty ad
     * list gives an empty page list.
     */
    private ArrayList<MyScrollViewModel> getDemoAdv() {
        ArrayList<MyScrollViewModel> m = new ArrayList<>();
        for (DmAdvModel model : dmAdvModelPraise.m_List) {
            MyScrollViewModel m1 = new MyScrollViewModel();
            m1.a_pic = model.JedaDMImg;
            m1.a_url=model.JedaDMUrl;
            m1.sourceModel = model;
            m.add(m1);
            MyLog.d("m1.a_pic:------" + m1.a_pic);
        }
        return m;
    }








    @Override
    public void onNoHttpDataFinish(int what, String response) {
        super.onNoHttpDataFinish(what, response);
        MyLog.d("Resopne :---------" + what + "------------->\n" + response);

        switch (what) {

            case Consts.POST_TYPE_API_Json_getLessonList:
                try {
                    final String code = erroJsonCode(response);
                    switch (code) {
                        case "0":
                            // Example: a page-0 reply clears the rows and then the parser fills
                            // them. A page-2 reply leaves the rows from pages 0 and 1 in place
                            // before parsing.
                            if (nowPage == 0) {
                                lessonModelPraise.m_List.clear();
                            }
                            lessonModelPraise.parser(response);
                            showData();
                            break;
                        case "999":
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception e1) {
                        MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e1.toString());
                    }
                }
                break;

            case Consts.POST_TYPE_API_Json_getLessonList_search:
                try {
                    final String code = erroJsonCode(response);
                    switch (code) {
                        case "0":
                            if (nowPage == 0) {
                                lessonModelPraise.m_List.clear();
                            }
                            lessonModelPraise.parser(response);
                            // When a search returns no rows, no redraw happens and an auto-closing
                            // dialog reports it. The list view keeps the data it was last given.
                            if(lessonModelPraise.m_List.size()>0){
                                showData();
                            }else {

                                showDialog(new MessageAutoDismissDialog(getContext(), "", getString(R.string.text_search_no_data), MyApplication.AutoDismissDialogShowTime, null));
                            }

                            break;
                        case "999":
                            // A "999" search reply shows a network-error dialog. "999" on the
                            // other list endpoint is silently ignored.
                            showDialog(new MessageAutoDismissDialog(getContext(), "", getString(R.string.text_net_error), MyApplication.AutoDismissDialogShowTime, null));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception e1) {
                        MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e1.toString());
                    }
                }
                break;


            // Reply to the purchase request sent from GotoLiveDialog. On success with a non-empty
            // Live_Url it opens the live player with the lesson and teacher ids. An empty URL or a
            // "999" reply shows the server's description as a toast.
            case Consts.POST_TYPE_API_Json_UserLiveBuyLesson:
                try {
                    final String code = erroJsonCode(response);
                    switch (code) {
                        case "0":
                            JSONObject T_0052 = new JSONObject(response);
                            // getString throws when a key is missing, which ends in the catch
                            // below with nothing shown to the user.
                            String Live_Url = T_0052.getString("Live_Url");
                            String _LessonID = T_0052.getString("LessonID");
                            String _LessonTeacherID = T_0052.getString("LessonTeacherID");
                            if (Live_Url.length() > 0) {
                                MyUtils.jumpLivePlayerActivity(getContext(), Live_Url, _LessonID, _LessonTeacherID);
                            } else {
                                MyUtils.toastString(getContext(), erroJsonDesc(response));
                            }
                            break;
                        case "999":
                            MyUtils.toastString(getContext(), erroJsonDesc(response));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception e1) {
                        MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e1.toString());
                    }
                }
                break;


            // Reply to the stream request for a lesson already bought. A non-empty LocalAddr opens
            // the live player; an empty one, or "999", shows the live_10 toast.
            case Consts.POST_TYPE_API_Json_getMyLessonData:
                try {
                    final String code = erroJsonCode(response);
                    switch (code) {
                        case "0":

                            JSONObject T_0054 = new JSONObject(response);

                            String LocalAddr = T_0054.getString("LocalAddr");
                            String _LessonID = T_0054.getString("LessonID");
                            String _LessonTeacherID = T_0054.getString("LessonTeacherID");
                            MyLog.d("得到播流地址：" + LocalAddr);

                            if (LocalAddr.length() > 0) {
                                MyUtils.jumpLivePlayerActivity(getContext(), LocalAddr, _LessonID, _LessonTeacherID);
                            } else {
                                MyUtils.toastString(getContext(), getResources().getString(R.string.live_10));
                            }

                            break;
                        case "999":
                            MyUtils.toastString(getContext(), getResources().getString(R.string.live_10));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception e1) {
                        MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e1.toString());
                    }
                }

                break;

            // An ad reply parses the ads and calls showData, so it redraws the lesson list too,
            // not only the banner.
            case Consts.POST_TYPE_API_Json_JedaDM:
                try {
                    final String code = erroJsonCode(response);
                    switch (code) {
                        case "0":
                            dmAdvModelPraise.parser(response);
                            showData();
                            break;
                        case "999":
                            MyUtils.toastString(getContext(), getResources().getString(R.string.live_10));
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    try {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    } catch (Exception e1) {
                        MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e1.toString());
                    }
                }
                break;

            default:

                break;

        }
    }



    /**
     * Handles taps on a list row and on its QR code icon.
     */
    private Listener_LessonListView myListener_LessonListView = new Listener_LessonListView() {

        @Override
        public void onViewClick(LessonModel _lessonModel) {
            // The status checks come before the purchase check, so a bought lesson that is closed
            // or cancelled still only gets a toast and sends no request.
            if (_lessonModel.LessonStatusNum == Consts.HallLesson_READY_close) {
                MyUtils.toastString(getContext(), getResources().getString(R.string.live_14));

            } else if (_lessonModel.LessonStatusNum == Consts.HallLesson_READY_cancel) {
                MyUtils.toastString(getContext(), getResources().getString(R.string.live_15));
            } else if (_lessonModel.Buy_To == 1) { // 如果已經購買
                MyLog.d("己購買過！！！！");
                // A lesson already bought skips every dialog and asks the server for its stream
                // address. That reply is handled by the getMyLessonData branch.
                nowLessonModel = _lessonModel;

                noHttp(Consts.POST_TYPE_API_Json_getMyLessonData, HttpPostParams.Json_getMyLessonData(MyApplication.userModel.userId, _lessonModel.LessonDetailID), true, true);

            } else {
                nowLessonModel = _lessonModel;
                // PAY_BY_CASH chooses the flow. When it is true, a dialog leads to a web payment
                // page; otherwise GotoLiveDialog sends a purchase request, answered in the
                // UserLiveBuyLesson branch.
                if(MyApplication.PAY_BY_CASH){
                    showDialog(new BuyClassDialog(getContext(),getString(R.string.live_8)+_lessonModel.LessonTeacher+getString(R.string.live_9),_lessonModel.LessonID,_lessonModel.point, new Listener_BuyClassDialog() {
                        @Override
                        public void onBuyClass(String lessonid) {
                              String urlPath=   HttpPostParams.Json_JedaOrderBuyLesson(MyApplication.userModel.userId,lessonid);
                             ((MainActivity) getContext()).showFragment(WebViewFragment.newInstance( getString(R.string.text_pay_cash), urlPath, ""));
                        }

                        @Override
                        public void onCancel() {

                        }
                    }));
                }else {
                    showDialog(new GotoLiveDialog(getContext(), _lessonModel, new Listener_GotoLiveDialog() {
                        @Override
                        public void onOkWatchLive(String _LessonID) {
                            MyLog.d("onOkWatchLive   LessonID ==>" + _LessonID);
                            noHttp(Consts.POST_TYPE_API_Json_UserLiveBuyLesson, HttpPostParams.Json_UserLiveBuyLesson(MyApplication.userModel.userId, _LessonID), true, true);
                        }
                    }));
                }

            }
        }

        @Override
        public void onQrcodeClick(final LessonModel _lessonModel) {
            // Builds the QR code text from the lesson id and shows it in a dialog. No request is
            // sent.
            String code = MyUtils.getClassQrcode(_lessonModel.LessonID);
            showDialog(new QRcodePicDialog(getContext(),code));

        }
    };

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // Only the search header's back button is handled; clicks from any other id fall
                // through with no effect.
                case R.id.fragment_hall_lesson_page_search_area_back:
                    MyUtils.onBack();
                    break;
            }

        }
    };

    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {
        @Override
        public void onPicClick(Object picInfo) {
            // The banner hands back the page model built in getDemoAdv, so the cast holds, and
            // a_url is the ad's link, opened in a web view activity.
            MyScrollViewModel m = (MyScrollViewModel) picInfo;
            MyLog.d("onPicClick :------"+m.a_url);
            MyUtils.jumpWebViewActivity(getContext(),m.a_url);
        }
    };


    /**
     * Handler bound to this fragment.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends android.os.Handler {
        /**
         * Refers to the fragment weakly, so queued messages do not keep a closed page in memory.
         * handleMessage stops when the fragment has already been collected.
         */
        private final WeakReference<HallLessonPageFragment> finalWeakObjct;

        public MyHandler(HallLessonPageFragment themeFragment) {
            finalWeakObjct = new WeakReference<HallLessonPageFragment>(themeFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            final HallLessonPageFragment themeFragment = finalWeakObjct.get();
            if (themeFragment == null) return;

            switch (msg.what) {
                default:
                    break;
            }

        }
    }

}
