/*
 * Displays one product passed in the launching Intent, refreshes it from the server on every
 * resume, and handles watching or buying it. onCreate reads the ProductModel extra; onResume draws
 * it at once and posts a getProductData request; onNoHttpDataFinish merges the reply into the same
 * model and redraws. The order button plays the video when Buy_To is 1. Otherwise it opens a
 * purchase dialog that depends on MyApplication.PAY_BY_CASH: cash payment opens a web page in
 * ContainActivity, and the other path posts a UserBuyProduct request whose success dialog offers
 * to play the video. Tapping the teacher photo opens a profile dialog.
 */
package com.obridor.android.app.ui.product;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.BuyClassDialog;
import com.obridor.android.app.dialog.MessageAutoDismissDialog;
import com.obridor.android.app.dialog.OrderBuyDialog;
import com.obridor.android.app.dialog.OrderProductSuccessDialog;
import com.obridor.android.app.dialog.TeacherProfileDialog;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_BuyClassDialog;
import com.obridor.android.app.listener.Listener_OrderLessonDialog;
import com.obridor.android.app.listener.Listener_OrderProductSuccessDialog;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.model.TeacherModel;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseActivity;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity {
    private TextView activity_product_detail_title, activity_product_detail_1, activity_product_detail_2, activity_product_detail_order;
    private TextView activity_product_detail_name;
    private MultiShapeView activity_product_detail_head;
    /**
     * Shared by showData, the click handlers and the response parser. The parser updates this same
     * object in place, so the click handlers see the refreshed values once a reply has arrived.
     */
    private ProductModel productModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLog.e(".============>     .onCreate   --->   " + this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        activity_product_detail_order = findViewById(R.id.activity_product_detail_order);
        MyImageButton activity_product_detail_back = findViewById(R.id.activity_product_detail_back);
        ImageView activity_product_detail_qrcode = findViewById(R.id.activity_product_detail_qrcode);
        activity_product_detail_back.initData(R.drawable.back_b);
        activity_product_detail_name = findViewById(R.id.activity_product_detail_name);
        activity_product_detail_head = findViewById(R.id.activity_product_detail_head);
        activity_product_detail_title = findViewById(R.id.activity_product_detail_title);
        activity_product_detail_1 = findViewById(R.id.activity_product_detail_1);
        activity_product_detail_2 = findViewById(R.id.activity_product_detail_2);
        activity_product_detail_head.setOnClickListener(m_Click_ProudcutListener);
        activity_product_detail_qrcode.setOnClickListener(m_Click_ProudcutListener);
        activity_product_detail_order.setOnClickListener(m_Click_ProudcutListener);
        activity_product_detail_back.setOnClickListener(m_Click_ProudcutListener);

        Bundle bundle = getIntent().getExtras();
        // Requires the Intent to carry extras. Without them getExtras returns null and this line
        // throws. A missing key leaves productModel null, which showData tolerates, but onResume
        // dereferences it to build its request.
        productModel = (ProductModel) bundle.getSerializable("ProductModel");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws the passed-in model first so the screen is filled while the request is in flight.
        // Every resume sends a fresh fetch, including the return from the payment page.
        showData();
        // The first argument is the request type that onNoHttpDataFinish switches on when the
        // reply comes back.
        noHttp(Consts.POST_TYPE_API_Json_getProductData, HttpPostParams.Json_getProductData(MyApplication.userModel.userId, productModel.ProductID), true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void showData() {
        // Returns early when no model was passed, which leaves the layout's default texts on
        // screen.
        if (productModel == null) return;
        activity_product_detail_head.setHeadUrl(productModel.Photo);
        activity_product_detail_name.setText(productModel.ProducTeacher);

        activity_product_detail_title.setText(productModel.ProductTitle);
        Resources res = getResources();
        String point = res.getString(R.string.prod_7);
        String buy_point = res.getString(R.string.prod_5);
        // Cash mode swaps both price labels, using prod_11 and prod_10 in place of prod_5 and
        // prod_7 around the same productModel.point value.
        if (MyApplication.PAY_BY_CASH) {
            buy_point = res.getString(R.string.prod_11);
            point = res.getString(R.string.prod_10);
        }
        // Builds six newline-separated lines from label strings and model fields. The point value
        // appears twice: once between the buy_point and point labels, and once between prod_6 and
        // lesson_8.
        activity_product_detail_1.setText(res.getString(R.string.prod_1) + productModel.ProductTitle + "\n" +
                res.getString(R.string.prod_2) + productModel.ProductMp4Time + "\n" + res.getString(R.string.prod_3) + productModel.ProductLevel + "\n"
        + res.getString(R.string.prod_4) + productModel.ProductLanguage + "\n" + buy_point + productModel.point + point + "\n" + res.getString(R.string.prod_6) + productModel.point +res.getString(R.string.lesson_8));
        activity_product_detail_2.setText("NO DATA");
        // A Buy_To of 1 selects the pr_7a label, and the click handler uses the same test to play
        // the video instead of buying. Any other value shows pr_7 and opens a purchase dialog.
        if (productModel.Buy_To == 1) {
            activity_product_detail_order.setText(getResources().getString(R.string.pr_7a));
        } else {
            activity_product_detail_order.setText(getResources().getString(R.string.pr_7));
        }
    }

    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("Resopne :---------" + what + "------------->\n" + result);
        switch (what) {
            case Consts.POST_TYPE_API_Json_getProductData:
                try {
                    // The code comes back as a String and is compared with "0" and "999". Any
                    // other code leaves the screen unchanged and shows no message.
                    String errorCode = erroJsonCode(result);
                    switch (errorCode) {
                        case "0":
                            JSONObject jObj = new JSONObject(result);
                            // Parses into the existing model rather than replacing it, then
                            // redraws from that model.
                            productModel.parser(jObj);
                            showData();
                            break;
                        case "999":
                            showDialog(new MessageAutoDismissDialog(ProductDetailActivity.this, "",
                                    getString(R.string.text_net_error), MyApplication.AutoDismissDialogShowTime, null));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
            // This is the reply to the order posted from OrderBuyDialog's onOrderLesson below.
            case Consts.POST_TYPE_API_Json_UserBuyProduct:
                try {
                    String errorCode = erroJsonCode(result);
                    switch (errorCode) {
                        case "0":
                            // The success dialog receives the current productModel and passes it
                            // back to onGotoWatch, which plays that model's ProductMP4.
                            showDialog(new OrderProductSuccessDialog(ProductDetailActivity.this, productModel, new Listener_OrderProductSuccessDialog() {
                                @Override
                                public void onGotoWatch(ProductModel mproductModel) {
                                    MyLog.d("--111 -Error parser ----: 直接觀看小課程： " + mproductModel.ProductTitle + "   ID:" + mproductModel.ProductID);
                                    MyUtils.playVideo(ProductDetailActivity.this, mproductModel.ProductMP4);
                                }
                            }));
                            break;
                        case "999":
                            showDialog(new MessageAutoDismissDialog(ProductDetailActivity.this, getString(R.string.text_net_error),
                                    getString(R.string.text_order_error), MyApplication.AutoDismissDialogShowTime, null));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    MyLog.e("--111 -Error parser ----: " + e.toString());
                }
                break;
            default:
                break;
        }
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.activity_product_detail_back:
                    MyUtils.onBack();
                    break;
                case R.id.activity_product_detail_head:
                    // The profile dialog gets a TeacherModel that holds only the name and photo
                    // already in the product, so no extra request is made.
                    TeacherModel teacherModel = new TeacherModel();
                    teacherModel.TeacherName = productModel.ProducTeacher;
                    teacherModel.Photo = productModel.Photo;
                    showDialog(new TeacherProfileDialog(ProductDetailActivity.this,teacherModel));
                    break;
                case R.id.activity_product_detail_order:
                    if (productModel.Buy_To == 1)
                        MyUtils.playVideo(ProductDetailActivity.this, productModel.ProductMP4);
                    else {
                        // PAY_BY_CASH is read at click time, so the dialog chosen here follows the
                        // flag's current value.
                        if (MyApplication.PAY_BY_CASH) {
                            showDialog(new BuyClassDialog(ProductDetailActivity.this, getString(R.string.class_add_12),
                                    productModel.ProductID, productModel.point + "", new Listener_BuyClassDialog() {
                                @Override
                                public void onBuyClass(String paytype) {
                                    // Payment happens in a web page. The URL built from the user
                                    // id and the chosen pay type opens in ContainActivity's
                                    // WebView fragment, started for a result with request code 0.
                                    // On return, onResume posts a fresh getProductData request.
                                    String url = HttpPostParams.Json_JedaOrderBuyProduct(MyApplication.userModel.userId, paytype);
                                    Intent intent = new Intent(ProductDetailActivity.this, ContainActivity.class);
                                    intent.putExtra("jumpFragment", Consts.jump_ContainActivity_WebViewFragment);
                                    intent.putExtra("title", getString(R.string.text_pay_cash));
                                    intent.putExtra("urlLink", url);
                                    intent.putExtra("htmlContent", "");
                                    startActivityForResult(intent, 0);
                                }

                                @Override
                                public void onCancel() {
                                }
                            }));
                        } else {
                            showDialog(new OrderBuyDialog(ProductDetailActivity.this, productModel.ProductTitle,
                                    getResources().getString(R.string.pr_8), productModel.ProductID,
                                    productModel.point + "", new Listener_OrderLessonDialog() {
                                @Override
                                public void onOrderLesson(String payType) {
                                    // Posts the purchase with the user id and the chosen pay type;
                                    // the reply lands in the Json_UserBuyProduct case of
                                    // onNoHttpDataFinish.
                                    noHttp(Consts.POST_TYPE_API_Json_UserBuyProduct, HttpPostParams.Json_UserBuyProduct(MyApplication.userModel.userId, payType), true, true);
                                }

                                @Override
                                public void onBuyPoint() {

                                }
                            }));

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
