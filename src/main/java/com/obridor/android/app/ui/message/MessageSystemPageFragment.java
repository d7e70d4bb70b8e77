/*
 * Fragment that lists the system message channels of the signed-in user. onResume requests the
 * list through noHttp the first time after creation or after each onStop, and binds whatever
 * systemMessageModelPraise currently holds to the list view. onNoHttpDataFinish parses the reply
 * into that same holder and binds it again. Tapping a channel starts MessageSystemDetailActivity
 * with the tapped SystemMessageModel as the Serializable extra "SystemMessageModel", which that
 * activity reads back in onCreate.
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
import com.obridor.android.app.adapter.SystemListAdapter;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.model.SystemMessageModel;
import com.obridor.android.app.model.SystemMessageModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MessageSystemPageFragment extends BaseFragment {
    private int showDataType;
    /**
     * 伴用finalWeakObjct 防止 memory leak 內存溢出導致崩潰
     */
    private final MyHandler myHandler = new MyHandler(MessageSystemPageFragment.this);
    private boolean showAdv;
    private boolean misVisibleToUser = false;
    /**
     * True at start and reset in onStop. Coming back after being hidden refetches page 0, while a
     * resume after only a pause just rebinds.
     */
    private boolean firstIN = true;
    private boolean isMyClass = false;
    /**
     * Set by reloadData; load-more requests nowPage + 1.
     */
    private int nowPage = 0;//要請求資料第幾頁
    /**
     * Shared by the reply handler and showData: parser fills m_List and moreData, and showData
     * binds m_List.
     */
    private SystemMessageModelPraise systemMessageModelPraise = new SystemMessageModelPraise();
    private SystemListAdapter fragment_message_system_page_SystemListAdapter;

    public MessageSystemPageFragment() {
    }

    /**
     * The platform recreates fragments through the public no-argument constructor. After a
     * recreation, showDataType is therefore the int default of 0.
     */
    @SuppressLint("ValidFragment")
    public MessageSystemPageFragment(int showDataType) {
        this.showDataType = showDataType;
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：");
    }

    public static MessageSystemPageFragment newInstance(int showDataType) {
        return new MessageSystemPageFragment(showDataType);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);//使用onCreateOptionsMenu
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_system_page, container, false);
        // The list view is looked up here, so showData depends on onCreateView having run first.
        // onResume comes after it in the fragment lifecycle.
        fragment_message_system_page_SystemListAdapter = view.findViewById(R.id.fragment_message_system_page_SystemListView);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);


        if (firstIN) {
            firstIN = false;
            reloadData(0);
        }

        // Binding happens on each resume, before the reply arrives, so the first time it binds an
        // empty list.
        showData();
    }

    private void reloadData(int nowPage) {
        MyLog.d("---reloadData  nowPage:" + nowPage);
        this.nowPage = nowPage;
        // The request is built from the user id alone. onNoHttpDataFinish matches the reply by
        // POST_TYPE_API_Json_getSystemList.
        noHttp(Consts.POST_TYPE_API_Json_getSystemList, HttpPostParams.Json_getSystemList(MyApplication.userModel.userId), true, true);
    }

    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {
        @Override
        public void onPicClick(Object o) {
            MyLog.d("onPicClick :------" + ((MyScrollViewModel) o).a_pic);
        }
    };
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {//物件監聽區
        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    };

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

    private void showData() {
        fragment_message_system_page_SystemListAdapter.initData(systemMessageModelPraise.m_List, new Listener_ViewRSloadData() {
            @Override
            public void onViewRSLoadMore() {
                MyLog.d("rSLoadMore..");
                // Both list callbacks run their work on the UI thread through the host activity.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The moreData flag from the last parse decides between fetching the next
                        // page and showing the no-more-data toast.
                        if (systemMessageModelPraise.moreData) {
                            reloadData(nowPage + 1);
                        } else {
                            myToastString(R.string.text_no_more_data);
                        }
                    }
                });


            }

            @Override
            public void onViewRSReload() {
                MyLog.d("onViewRSArticleReload..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadData(0);//重裝入
                    }
                });
            }

            @Override
            public void onItemClick(final Object o) {
                // The cast relies on the list view passing the SystemMessageModel of the tapped
                // row. putExtra stores it as Serializable under the key the detail screen reads.
                Intent it = new Intent(getContext(), MessageSystemDetailActivity.class);
                it.putExtra("SystemMessageModel", (SystemMessageModel) o);
                startActivity(it);
            }
        });

    }


    /**
     * 產生SA需要的資料
     */
    private ArrayList<SystemMessageModel> getDemo2() {
        // Builds two fixed entries in the shape the list shows, one with ReadNum "2" and one with
        // "0".
        ArrayList<SystemMessageModel> rsList = new ArrayList<>();

        SystemMessageModel am1 = new SystemMessageModel();
        am1.ReadNum = "2";
        am1.SystemName = "系統通知";
        am1.LastTime = "2019/05/15 12:12";
        am1.LastTxt = "今天由職人為您XXX";
        rsList.add(am1);

        SystemMessageModel am2 = new SystemMessageModel();
        am2.ReadNum = "0";
        am2.SystemName = "訂閱通知";
        am2.LastTime = "2019/05/12 12:12";
        am2.LastTxt = "訂閱日語課程成功";
        rsList.add(am2);
        return rsList;
    }



    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("Resopne :---------" + what + "------------->\n" + result);
        if (what == Consts.POST_TYPE_API_Json_getSystemList) {
            try {
                // Code "0" parses the reply and rebinds the list, while "999" and any other code
                // change nothing. A parse exception is caught below and only logged.
                switch (erroJsonCode(result)) {
                    case "0":
                        systemMessageModelPraise.parser(result);
                        showData();
                        break;
                    case "999":
                        break;

                }

            } catch (Exception e) {
                try {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                } catch (Exception ex) {
                    MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + ex.toString());
                }
            }
        }
    }


    //-------------------------- Handler使用函數區 ------------------------------------


    private static class MyHandler extends Handler {
        /**
         * A weak reference means queued messages do not keep the fragment alive. handleMessage has
         * no cases, so every message is ignored.
         */
        private final WeakReference<MessageSystemPageFragment> finalWeakObjct;

        public MyHandler(MessageSystemPageFragment finalObjct) {
            super();
            finalWeakObjct = new WeakReference(finalObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageSystemPageFragment objct = finalWeakObjct.get();
            if (objct != null) {
                switch (msg.what) {
                }

            }
        }
    }
}
