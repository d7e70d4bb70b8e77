/*
 * Loads a paged list of teacher entries from the server and shows them in a list view that
 * supports pull-to-refresh, load-more and item taps. reloadData records the page in nowPage and
 * sends the request through the inherited noHttp. The reply comes back in onNoHttpDataFinish,
 * which clears the shared teacherMessageModelPraise list on page 0, parses into it and calls
 * showData to rebind the view. The firstIN flag ties fetching to the lifecycle: onStop sets it, so
 * the next onResume fetches page 0 again, while showData runs on every resume with whatever rows
 * are already held.
 */
package com.obridor.android.app.ui.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.TeacherListAdapter;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.model.TeacherMessageModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

/**
 * A simple {@link Fragment} subclass.
 */
public class MessageTeacherPageFragment extends BaseFragment {

    // 執行緒異動檔
    private final MyHandler myHandler = new MyHandler(this);
    private int showDataType;
    private boolean showAdv;
    private boolean misVisibleToUser = false;
    /**
     * True means the next onResume starts over from page 0; onResume clears it and onStop sets it
     * again, so coming back after the fragment was stopped, for example from the detail screen,
     * fetches the list again.
     */
    private boolean firstIN = true;//只執行一次
    private boolean isMyClass = false;//是否顯示 我的課程
    /**
     * Page of the latest request, counted from 0; the reply handler reads it to choose between
     * clearing and appending, and load-more asks for nowPage + 1.
     */
    private int nowPage = 0;

    private TeacherListAdapter fragment_message_system_page_SystemListAdapter;

    /**
     * Holds the accumulated rows in m_List and the moreData flag from the last parsed reply;
     * showData hands this same list to the view each time.
     */
    private TeacherMessageModelPraise teacherMessageModelPraise = new TeacherMessageModelPraise();

    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {

        @Override
        public void onPicClick(Object picInfo) {
            MyScrollViewModel picModel = (MyScrollViewModel) picInfo;
            MyLog.d("onPicClick :------" + picModel.a_pic);
        }

    };

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        public void onClick(View v) {
            v.getId();
        }
    };

    /**
     * showDataType is kept only in the field, not in arguments or saved state, so an instance the
     * system rebuilds through the empty constructor has it at 0.
     */
    @SuppressLint("ValidFragment")
    public MessageTeacherPageFragment(int showDataType) {
        this.showDataType = showDataType;
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：" + "");
    }

    public MessageTeacherPageFragment() {

    }

    public static MessageTeacherPageFragment newInstance(int showDataType) {
        return new MessageTeacherPageFragment(showDataType);
    }

    //加载menu
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        View view = inflater.inflate(R.layout.fragment_message_teacher_page, container, false);
        fragment_message_system_page_SystemListAdapter = view.findViewById(R.id.fragment_message_system_page_SystemListView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN + "");

        if (firstIN) {
            firstIN = false;
            reloadData(0);
        }
        // Runs on every resume, before any reply, so rows already fetched show at once; the reply
        // calls showData again with the updated list.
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
        firstIN = true;//onResume時的reloadData();
    }

    /**
     * nowPage is stored before the request because the response handler reads it to decide between
     * clearing and appending. The request carries the page and the page size.
     */
    private void reloadData(int nowPage) {
        MyLog.d("---reloadData  nowPage:" + nowPage);
        this.nowPage = nowPage;
        // Page and page size go out as strings along with the user id from
        // MyApplication.userModel, so that model must be set before this fragment loads.
        noHttp(Consts.POST_TYPE_API_Json_getSystemTeacherList, HttpPostParams.Json_getSystemTeacherList(MyApplication.userModel.userId, nowPage + "", MyApplication.DATA_limit + ""), true, true);


    }

    private void showData() {
        fragment_message_system_page_SystemListAdapter.initData(teacherMessageModelPraise.m_List, new Listener_ViewRSloadData() {

            @Override
            public void onViewRSLoadMore() {//loadMore,上拉加载更多
                MyLog.d("rSLoadMore..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (teacherMessageModelPraise.moreData) {
                            // Example: with pages 0 and 1 loaded, nowPage is 1, so this asks for
                            // page 2, and the reply is appended because nowPage is no longer 0.
                            reloadData(nowPage + 1);
                        } else {
                            myToastString(R.string.text_no_more_data);
                        }
                    }
                });
            }

            @Override
            public void onViewRSReload() {//reload,下拉刷新
                MyLog.d("onViewRSArticleReload..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadData(0);

                    }
                });
            }

            @Override
            public void onItemClick(Object item) {
                TeacherMessageModel teacherMessageModel = (TeacherMessageModel) item;
                Intent intent = new Intent(getContext(), MessageTeacherDetailActivity.class);
                // The tapped model travels as an extra under the key "TeacherMessageModel"; the
                // receiving screen must read it with the same key.
                intent.putExtra("TeacherMessageModel", teacherMessageModel);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onNoHttpDataFinish(int nowRequestCode, String myReponseData) {
        super.onNoHttpDataFinish(nowRequestCode, myReponseData);
        MyLog.d("Resopne :---------" + nowRequestCode + "------------->\n" + myReponseData);

        if (nowRequestCode == Consts.POST_TYPE_API_Json_getSystemTeacherList) {
            try {
                // Only status "0" changes the list; "999" and every other code leave the rows and
                // the view as they were.
                String code = erroJsonCode(myReponseData);
                switch (code) {
                    case "0":
                        //reload Last Data
                        if (nowPage == 0) {
                            teacherMessageModelPraise.m_List.clear();
                        }
                        teacherMessageModelPraise.parser(myReponseData);
                        showData();
                        break;
                    case "999":
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                try {
                    MyLog.e("--111 -Error parser ----: " + ex.toString());

                } catch (Exception exa) {
                    MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + exa.toString());
                }

            }
        }
    }

    /**
     * Holds the fragment through a WeakReference so queued messages do not keep it alive;
     * handleMessage checks for null and its switch has no cases, so each message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MessageTeacherPageFragment> finalWeakObjct;

        //獲取實體參考
        public MyHandler(MessageTeacherPageFragment fragment) {
            finalWeakObjct = new WeakReference<MessageTeacherPageFragment>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            MessageTeacherPageFragment fragment = finalWeakObjct.get();
            if (fragment != null) {
                switch (msg.what) {
                }
            }
        }
    }
}
