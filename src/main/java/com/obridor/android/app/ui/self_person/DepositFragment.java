/*
 * Shows the user's point balance and a list of point packages that can be bought. On the first
 * resume it requests the package list, and on every resume it requests the user profile. The
 * numeric codes 1020 and 1071 passed to noHttp are the same values onNoHttpDataFinish switches on
 * to parse each reply. Package replies fill orderPointModelPraise, while profile replies update
 * the shared MyApplication.userModel, whose point value showData prints. Tapping a package row
 * builds a purchase payload for that package and opens it in a web view.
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
import com.obridor.android.app.model.OrderPointModel;
import com.obridor.android.app.model.OrderPointModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.yanzhenjie.nohttp.rest.Request;

public class DepositFragment extends BaseFragment {
    private LinearLayout fragment_deposit_list_area;
    private TextView fragment_deposit_point2;
    private boolean firstIn = true;
    /**
     * Filled by parser from a successful 1020 reply and walked by showData to build one clickable
     * row per package.
     */
    private OrderPointModelPraise orderPointModelPraise = new OrderPointModelPraise();

    public DepositFragment() {
    }

    @SuppressLint("ValidFragment")
    public DepositFragment(String param1) {
    }

    public static DepositFragment newInstance(String param1) {
        return new DepositFragment(param1);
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
        View v = inflater.inflate(R.layout.fragment_deposit, container, false);
        getResources();
        CommonTitleBar common_titleBar = v.findViewById(R.id.fragment_deposit_CommonTitleBar);
        common_titleBar.setData(new Listener_CommonTitleBar() {
            @Override
            public void onLeftClick() {
                MyUtils.onBack();
            }

            @Override
            public void onRightClick() {
            }
        }, getResources().getString(R.string.deposit_1), R.drawable.back_1, 0);
        fragment_deposit_list_area = v.findViewById(R.id.fragment_deposit_list_area);
        fragment_deposit_point2 = v.findViewById(R.id.fragment_deposit_point2);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstIn) {
            // The package list is fetched once per fragment instance.
            firstIn = false;
            //----------------------------------------------------------取得產品列表
            Request<String> Json = HttpPostParams.Json_getOrderPointList(MyApplication.userModel.userId);
            noHttp(1020, Json, true, true);

        }
        //----------------------------------------------------------取得用戶資料
        Request<String> Json = HttpPostParams.Json_UserProfileQuery(MyApplication.userModel.userId);
        // Unlike the package list, the profile is fetched on every resume, so the balance is
        // requested again each time the screen comes back into view.
        noHttp(1071, Json, true, true);

        // This draws at once with the current data; each successful reply calls showData again to
        // redraw.
        showData();
    }

    private void showData() {
        fragment_deposit_point2.setText(MyApplication.userModel.point + "");
        // The list is cleared first because showData runs several times per resume and would
        // otherwise repeat rows.
        fragment_deposit_list_area.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (OrderPointModel orderPointModel : orderPointModelPraise.m_List) {
            View view = inflater.inflate(R.layout.view_deposit_item, null);
            TextView view_deposit_item_1 = view.findViewById(R.id.view_deposit_item_1);
            TextView view_deposit_item_2 = view.findViewById(R.id.view_deposit_item_2);
            view_deposit_item_1.setText(orderPointModel.PointNum + "");
            view_deposit_item_2.setText(orderPointModel.PointPrice+"");
            fragment_deposit_list_area.addView(view);
            // The package is stored on the row so the click handler reads it back from the clicked
            // view instead of from the loop variable.
            view.setTag(orderPointModel);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderPointModel tag = (OrderPointModel) v.getTag();
                    // The payload is built from the user id and the tapped package's PointID and
                    // passed to the web view activity.
                    String Json = HttpPostParams.Json_JedaOrderBuyPoint(MyApplication.userModel.userId, tag.PointID);
                     MyUtils.jumpWebViewActivity(getContext(),Json);
                }
            });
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
        MyLog.d("Resopne :---------" + what + "------------->\n" + result);
        try {
            switch (what) {
                case 1020: {
                    try {
                        String code = erroJsonCode(result);
                        // "0" parses the package list and redraws; every other code, "999"
                        // included, changes nothing.
                        switch (code) {
                            case "0":
                                orderPointModelPraise.parser(result);
                                showData();
                                break;
                            case "999":

                                break;
                        }
                    } catch (Exception e) {
                        MyLog.e("--111 -Error parser ----: " + e.toString());
                    }
                    break;
                }


                case 1071: {//抓取用戶資料
                    try {
                        String code = erroJsonCode(result);
                        switch (code) {
                            case "0":
                                // The reply is parsed into the shared user model, so other screens
                                // reading it see the new values too.
                                MyApplication.userModel.parser(result);
                                // The account is saved and the screen redrawn only when the parsed
                                // user id is non-empty. With an empty id the model keeps its
                                // parsed values, but nothing is saved or drawn.
                                if (MyApplication.userModel.userId.length() > 0) {
                                    MyApplication.saveAccount(getContext());
                                    showData();
                                }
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
            // Exceptions from either reply are logged here and stop here.
            MyLog.e("---ERROR--onNoHttpDataFinish---> \n" + e.toString());
        }
    }

}
