/*
 * Screen that lists the messages of one system channel, received as the Serializable extra
 * "SystemMessageModel". onResume sets the title, requests the channel data through noHttp the
 * first time after creation or after each onStop, and binds the current list to the list view. The
 * reply arrives in onNoHttpDataFinish, which parses it into systemMessageModelPraise and binds
 * again. Load-more and reload callbacks from the list send new requests. The more button opens a
 * popup that flips MyApplication.userModel.alertON.
 */
package com.obridor.android.app.ui.message;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.adapter.MessageSystemDetailAdapter;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.model.SystemMessageModel;
import com.obridor.android.app.model.SystemMessageModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

public class MessageSystemDetailActivity extends BaseActivity {

    /**
     * Only logged in onResume; nothing in this class changes it.
     */
    private boolean misVisibleToUser = false;
    /**
     * Set true at start and again in onStop. A return after the screen was hidden therefore
     * refetches page 0, while a resume after only a pause just rebinds.
     */
    private boolean firstIN = true;
    private TextView activity_message_system_detail_title;
    private MyImageButton activity_message_system_detail_more;
    private MessageSystemDetailAdapter activity_message_system_detail_Message_SystemDetailAdapter;
    private SystemMessageModel systemMessageModel=null;
    /**
     * Written by reloadData; load-more asks for nowPage + 1, so after page 0 the next call passes
     * 1.
     */
    private int nowPage = 0;//要請求資料第幾頁
    /**
     * Holds the parsed list and the moreData flag; showData hands its m_List to the list view each
     * time it runs.
     */
    private SystemMessageModelPraise systemMessageModelPraise = new SystemMessageModelPraise();
    /**
     * One listener serves both header buttons and dispatches on the view id.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {//物件監聽區
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.activity_message_system_detail_back:
                    finish();
                    break;
                case R.id.activity_message_system_detail_more:
                    initPopWindow(activity_message_system_detail_more);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_system_detail);
        activity_message_system_detail_title = findViewById(R.id.activity_message_system_detail_title);
        activity_message_system_detail_more = findViewById(R.id.activity_message_system_detail_more);
        MyImageButton activity_message_system_detail_back = findViewById(R.id.activity_message_system_detail_back);

        activity_message_system_detail_back.initData(R.drawable.back_b);
        activity_message_system_detail_more.initData(R.drawable.dot_more);
        activity_message_system_detail_back.setOnClickListener(m_Click_ProudcutListener);
        activity_message_system_detail_more.setOnClickListener(m_Click_ProudcutListener);

        activity_message_system_detail_Message_SystemDetailAdapter = findViewById(R.id.activity_message_system_detail_SystemDetailAdapter);
        Bundle bundle = getIntent().getExtras();
        // MessageSystemPageFragment fills this key when a row is tapped. A null result makes
        // onResume return before any request is sent.
        systemMessageModel=  (SystemMessageModel) bundle.getSerializable("SystemMessageModel");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);

        // Without a model there is no title, no request and no binding.
        if(systemMessageModel==null){
            MyLog.d("    systemMessageModel null");
            return;
        }

        activity_message_system_detail_title.setText(systemMessageModel.SystemName);

        if (firstIN) {
            firstIN = false;
            reloadData(0);
        }

        // Runs on every resume, before the reply can arrive, so the first open binds the
        // still-empty list. The reply handler then binds again with the parsed data.
        showData();
    }

    /**
     * The parameter shadows the field and is copied into it before the request is sent.
     */
    private void reloadData(int nowPage) {
        MyLog.d("---reloadData  nowPage:" + nowPage);
        this.nowPage = nowPage;
        // The reply comes back in onNoHttpDataFinish tagged with the same POST_TYPE constant,
        // which is how this handler tells it apart.
        noHttp(Consts.POST_TYPE_API_Json_getSystemData, HttpPostParams.Json_getSystemData(MyApplication.userModel.userId,systemMessageModel.SystemID), true, true);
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

    private void showData() {
        // Each list callback posts its work through runOnUiThread before reading moreData, sending
        // a request or showing a toast.
        activity_message_system_detail_Message_SystemDetailAdapter.initData(systemMessageModelPraise.m_List, new Listener_ViewRSloadData() {
            @Override
            public void onViewRSLoadMore() {
                MyLog.d("rSLoadMore..");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The moreData flag from the last parse decides between requesting the
                        // next page and showing the no-more-data toast.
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
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reloadData(0);//重裝入
                    }
                });
            }

            @Override
            public void onItemClick(final Object o) {

            }
        });

    }



    /**
     * Shows only the option opposite to the current alertON, below the anchor. Picking it stores
     * the new value on the shared user model and closes the popup. For example, with alertON true
     * only the off option is visible, and tapping it sets the flag to false.
     */
    private void initPopWindow(final View anchorView) {
        final View popView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_message_system, null, false);
        final TextView dialog_pop_message_system_txt_on = popView.findViewById(R.id.dialog_pop_message_system_txt_on);
        final TextView dialog_pop_message_system_txt_off = popView.findViewById(R.id.dialog_pop_message_system_txt_off);
        if (MyApplication.userModel.alertON) {
            dialog_pop_message_system_txt_on.setVisibility(View.GONE);
            dialog_pop_message_system_txt_off.setVisibility(View.VISIBLE);
        } else {
            dialog_pop_message_system_txt_on.setVisibility(View.VISIBLE);
            dialog_pop_message_system_txt_off.setVisibility(View.GONE);
        }

        // The last argument makes the popup focusable, so it receives the back key and touches
        // outside it.
        final PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setAnimationStyle(R.anim.anim_pop);
        popWindow.setTouchable(true);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 這裡如果返回true的話，touch事件將被攔截
                // 拖動的時候也攔截的話將無法拖動
            }

        });

        // A non-null background is what lets a focusable popup close on an outside touch on older
        // platform versions.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWindow.showAsDropDown(anchorView, 0, 0);
        dialog_pop_message_system_txt_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("popWindow  onClick.  off.");
                // Only the in-memory field changes here; the next popup reads it to decide which
                // option to show.
                MyApplication.userModel.alertON = false;
                popWindow.dismiss();
            }
        });
        dialog_pop_message_system_txt_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyLog.d("popWindow  onClick.  on.");
                MyApplication.userModel.alertON = true;
                popWindow.dismiss();
            }
        });
    }



    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("Resopne :---------" + what + "------------->\n" + result);
        if (what == Consts.POST_TYPE_API_Json_getSystemData) {
            try {
                // Code "0" parses the reply and rebinds the list. "999" and any other code leave
                // the list untouched. A parse exception is caught below and only logged.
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
}
