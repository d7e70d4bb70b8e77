/*
 * Shows the user's point balance and a list of point transaction records fetched from the server.
 * The first onResume requests the records; their response is parsed into the model field and
 * rendered by showData, which also runs on every resume. showData rebuilds the list from scratch
 * each time and reads the balance from the shared MyApplication.userModel rather than from the
 * records response.
 */
package com.obridor.android.app.ui.self_person;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.model.BuyPointModel;
import com.obridor.android.app.model.BuyPointModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.yanzhenjie.nohttp.rest.Request;

public class ConsumeFragment extends BaseFragment {
    private LinearLayout fragment_consume_total_area, fragment_consume_list_area;
    private TextView fragment_consume_point2;
    private boolean firstIn = true;
    /**
     * The field shares its type's name. Its m_List is filled by parser from a successful records
     * response and walked by showData.
     */
    private BuyPointModelPraise BuyPointModelPraise = new BuyPointModelPraise();
    public ConsumeFragment() {
    }

    @SuppressLint("ValidFragment")
    public ConsumeFragment(String param1) {
    }

    public static ConsumeFragment newInstance(String param1) {
        return new ConsumeFragment(param1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        MyLog.e(".============>     .onCreate   --->   " + getClass().getName());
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
        // Inflate the layout
        View v = inflater.inflate(R.layout.fragment_consume, container, false);
        getResources();
        CommonTitleBar common_titleBar =v.findViewById(R.id.fragment_consume_CommonTitleBar);
        common_titleBar.setData(new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
            MyUtils.onBack();
            }

            @Override
            public void onRightClick() {
            }
        },getResources().getString(R.string.consume_1),R.drawable.back_1,0);

        fragment_consume_total_area = v.findViewById(R.id.fragment_consume_total_area);
        fragment_consume_list_area = v.findViewById(R.id.fragment_consume_list_area);
        fragment_consume_point2 = v.findViewById(R.id.fragment_consume_point2);
        // In cash-payment mode the total area is hidden, while the record list stays visible.
        if (MyApplication.PAY_BY_CASH) {
            fragment_consume_total_area.setVisibility(View.GONE);
        }
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        // The records are requested only on the first resume; later resumes redraw from what was
        // already parsed.
        if (firstIn) {
            firstIn = false;
            //----------------------------------------------------------取得點數紀錄
            Request<String> Json = HttpPostParams.Json_UserPointRecord(MyApplication.userModel.userId);
            noHttp(Consts.POST_TYPE_Json_UserPointRecord, Json, true, true);
        }
        showData();
    }

    private void showData() {
        // The balance comes from the shared user model, so it shows whatever that model last held
        // and is not refreshed by the records response.
        fragment_consume_point2.setText(MyApplication.userModel.point + "");
        // The old rows are cleared first so that repeated calls (each resume plus each successful
        // response) do not stack duplicate rows.
        fragment_consume_list_area.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (BuyPointModel buyPointModel : BuyPointModelPraise.m_List) {
            View view = inflater.inflate(R.layout.view_consume_item, null);
            TextView view_consume_item_1 = view.findViewById(R.id.view_consume_item_1);
            TextView view_consume_item_2 = view.findViewById(R.id.view_consume_item_2);
            TextView view_consume_item_3 = view.findViewById(R.id.view_consume_item_3);
            view_consume_item_1.setText(buyPointModel.TradeDate + "");
            // The amount is wrapped between two string resources: deposit_5, then TradeAmount,
            // then deposit_6.
            view_consume_item_2.setText(getString(R.string.deposit_5)+buyPointModel.TradeAmount+getString(R.string.deposit_6));
            // An empty lesson title is replaced by the deposit_8 text. A non-empty title is shown
            // as it is.
            if(buyPointModel.LessonTitle.length()==0){
                view_consume_item_3.setText(getString(R.string.deposit_8) );
            }else{
                view_consume_item_3.setText(buyPointModel.LessonTitle+"");
            }
            fragment_consume_list_area.addView(view);
        }



    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("onNoHttpDataFinish : ====what=====>" + what + "\n" + result);
        try {
            switch (what) {
                case Consts.POST_TYPE_Json_UserPointRecord: {
                    try {
                        String code = erroJsonCode(result);
                        // "0" parses the records and rebuilds the list; "999" shows the timeout
                        // dialog; other codes change nothing.
                        switch (code) {
                            case "0":
                                BuyPointModelPraise.parser(result);
                                showData();
                                break;
                            case "999":
                                showDialog(new MessageAutoDismissDialog(getContext(), getString(R.string.error_timeout), "", MyApplication.AutoDismissDialogShowTime, null));
                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception from handling a response is logged and stops here.
            MyLog.e("---ERROR--parse-> " + e.toString());
        }
    }
}
