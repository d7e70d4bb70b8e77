/*
 * Shows one of six product listings, chosen by showDataType, in a list view that can carry an ad
 * strip and a top-five strip as headers, plus an optional back bar showing the search term.
 * reloadData sends the list request and, depending on flags and page, the ad and top-five
 * requests. Every reply lands in onNoHttpDataFinish, which fills one of three models and calls
 * showData. showData builds new header views from those models each time and rebinds the list, so
 * replies can arrive in any order. Constructor values are written in onSaveInstanceState and read
 * back in onCreate, and firstIN reloads page 0 on the first resume after each stop.
 */
package com.obridor.android.app.ui.product;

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
import com.obridor.android.app.adapter.ProductListAdapter;
import com.obridor.android.app.http.HttpPostParams;
import com.obridor.android.app.listener.Listener_ChoseItemOOView;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.app.listener.Listener_ProductListView;
import com.obridor.android.app.model.DmAdvModel;
import com.obridor.android.app.model.DmAdvModelPraise;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.model.ProductModelPraise;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyAdvScrollView;
import com.obridor.android.app.view.MyImageButton;
import com.obridor.android.app.view.MyScrollViewModel;
import com.obridor.android.app.view.MyStar5View;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class ProductClassPageFragment extends BaseFragment {

    // 執行緒異動檔
    private final MyHandler myHandler = new MyHandler(this);
    /**
     * Picks the list request in reloadData: 1 is the featured list plus top five, 2 to 4 are
     * language lists with fixed codes, 5 is a search by searchTxt with
     * MyApplication.productOrderType, and 6 is the user's own list; any other value sends no list
     * request.
     */
    private int showDataType;
    /**
     * When true, each reloadData also requests ads, including load-more calls, and showData builds
     * an ad header from them.
     */
    private boolean showAdv;
    private boolean misVisibleToUser = false;
    private boolean firstIN = true;//只執行一次
    private boolean isMyClass = false;//是否顯示 我的課程
    /**
     * Zero-based page of the latest list request; the list reply clears the rows only when it is
     * 0, and load-more asks for nowPage + 1.
     */
    private int nowPage = 0;
    /**
     * Sent only in mode 5 and shown in the back bar; it must not be null when showBackArea is
     * true, since onCreateView calls length() on it.
     */
    private String searchTxt = "";
    private boolean showBackArea = false;
    private ProductListAdapter fragment_product_class_page_ProductListAdapter;

    private ProductModelPraise productModelPraise = new ProductModelPraise();
    /**
     * Top-five rows, kept apart from the main list and fully replaced by each top-five reply;
     * showData adds the star header only while it is non-empty.
     */
    private ProductModelPraise productModelPraise_star5 = new ProductModelPraise();
    private DmAdvModelPraise dmAdvModelPraise = new DmAdvModelPraise();

    /**
     * Row callbacks handed to the adapter: a view tap opens the product detail screen with the
     * model as the "ProductModel" extra, and the QR callback does nothing.
     */
    private Listener_ProductListView myListener_LessonListView = new Listener_ProductListView() {

        @Override
        public void onViewClick(ProductModel productModel) {
            Intent intent = new Intent(getContext(), ProductDetailActivity.class);
            intent.putExtra("ProductModel", productModel);
            startActivity(intent);
        }

        @Override
        public void onQrcodeClick(ProductModel productModel) {
        }
    };
    private Listener_MyScrollViewPage myScrollViewPage_Listener = new Listener_MyScrollViewPage() {

        @Override
        public void onPicClick(Object picInfo) {
            MyScrollViewModel picModel = (MyScrollViewModel) picInfo;
            MyLog.d("onPicClick :------");
            MyLog.d("a_pic" + "-" + picModel.a_pic);

        }

    };
    /**
     * Only the back button in the search bar is handled; any other id falls to default.
     */
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        public void onClick(View v) {
            int v_id = v.getId();
            switch (v_id) {
                case R.id.fragment_product_class_page_search_area_back:
                    MyUtils.onBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These values live in fields. A fragment the system rebuilds through the empty constructor
     * takes them back in onCreate from what onSaveInstanceState kept.
     */
    @SuppressLint("ValidFragment")
    public ProductClassPageFragment(int showDataType, boolean showAdv, boolean isMyClass) {
        this.showDataType = showDataType;
        this.showAdv = showAdv;
        this.isMyClass = isMyClass;
        this.searchTxt = "";
        this.showBackArea = false;
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：" + "");
    }
    /**
     * Used for search results: the term and the back bar flag are kept along with the three list
     * settings.
     */
    @SuppressLint("ValidFragment")
    public ProductClassPageFragment(int showDataType, boolean showAdv, boolean isMyClass,String searchTxt,boolean showBackArea) {
        this.showDataType = showDataType;
        this.showAdv = showAdv;
        this.isMyClass = isMyClass;
        this.searchTxt = searchTxt;
        this.showBackArea = showBackArea;
        MyLog.d("   HallLessonPageFragment  viewChannelViewType ：" + "");
    }

    public ProductClassPageFragment() {

    }

    public static ProductClassPageFragment newInstance(int showDataType, boolean showAdv, boolean isMyClass, String searchTxt, boolean showBackArea) {
        return new ProductClassPageFragment(showDataType, showAdv, isMyClass,searchTxt,showBackArea);
    }

    //加载menu
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        getArguments();
        // A bundle is present only when the system rebuilds the fragment; on first creation the
        // constructor values stay, and the keys here must match those in onSaveInstanceState.
        if (savedInstanceState != null) {
            showDataType = savedInstanceState.getInt("showDataType");
            showAdv = savedInstanceState.getBoolean("showAdv");
            isMyClass = savedInstanceState.getBoolean("isMyClass");
            searchTxt = savedInstanceState.getString("searchTxt");
            showBackArea = savedInstanceState.getBoolean("showBackArea");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("showDataType", showDataType);
        outState.putBoolean("showAdv", showAdv);
        outState.putBoolean("isMyClass", isMyClass);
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
        View view = inflater.inflate(R.layout.fragment_product_class_page, container, false);
        // The list widget is looked up and kept here; showData binds through it, so showData
        // depends on onCreateView having run first.
        fragment_product_class_page_ProductListAdapter = view.findViewById(R.id.fragment_product_class_page_ProductListView);
        LinearLayout fragment_product_class_page_search_area = view.findViewById(R.id.fragment_product_class_page_search_area);
        // The back bar is wired only when shown; otherwise it is removed from the layout with GONE
        // and its button gets no listener.
        if (showBackArea) {
            MyImageButton fragment_product_class_page_search_area_back = view.findViewById(R.id.fragment_product_class_page_search_area_back);
            fragment_product_class_page_search_area_back.setOnClickListener(m_Click_ProudcutListener);
            fragment_product_class_page_search_area_back.initData(R.drawable.back_b);
            TextView fragment_product_class_page_search_area_text = view.findViewById(R.id.fragment_product_class_page_search_area_text);
            // Example: searchTxt "abc" shows the text with abc between the two fixed words; an
            // empty term hides the text with INVISIBLE, which keeps its space in the bar.
            if (searchTxt.length() > 0) {
                fragment_product_class_page_search_area_text.setVisibility(View.VISIBLE);
                fragment_product_class_page_search_area_text.setText("搜尋 " + searchTxt + " 結果");
            } else {
                fragment_product_class_page_search_area_text.setVisibility(View.INVISIBLE);
            }
            fragment_product_class_page_search_area.setVisibility(View.VISIBLE);
        }else{
            fragment_product_class_page_search_area.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN + "");

        // Page 0 is fetched on the first resume and again after every stop, since onStop sets
        // firstIN back to true.
        if (firstIN) {
            firstIN = false;
            reloadData(0);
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
        firstIN = true;//onResume時的reloadData();
    }

    private void reloadData(int nowPage) {
        MyLog.d("---reloadData  nowPage:" + nowPage);
        this.nowPage = nowPage;
        if (showAdv) {
            noHttp(Consts.POST_TYPE_API_Json_JedaDM, HttpPostParams.Json_JedaDM(), true, true);
        }
        // Example: mode 3 with nowPage 2 sends the language request with code "4", page "2" and
        // MyApplication.DATA_limit; all six modes share one request code, so one reply branch
        // handles them.
        switch (showDataType) {
            case 1:
                MyLog.d("列出職人主打星");
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getProductList_star(MyApplication.userModel.userId, nowPage + "", MyApplication.DATA_limit + ""), true, true);
                // Top five is fetched only with the first page, so load-more leaves the star
                // header as it was.
                if ((nowPage == 0)) {
                    MyLog.d("列出前五");
                    noHttp(Consts.POST_TYPE_API_Json_getProductList_star5
                            , HttpPostParams.Json_getProductList_top5(MyApplication.userModel.userId), true, true);
                }
                break;
            case 2:
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getProductList_lang(MyApplication.userModel.userId, "12", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 3:
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getProductList_lang(MyApplication.userModel.userId, "4", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 4:
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getProductList_lang(MyApplication.userModel.userId, "5", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 5:
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getProductList(MyApplication.userModel.userId,
                                MyApplication.productOrderType + "", searchTxt, nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
            case 6:
                noHttp(Consts.POST_TYPE_API_Json_getProductList
                        , HttpPostParams.Json_getMyProductList(MyApplication.userModel.userId,
                                MyApplication.productOrderType + "", nowPage + "", MyApplication.DATA_limit + ""), true, true);
                break;
        }
    }

    private void showData() {
        // Both header views are created fresh on every call and passed as null when not wanted:
        // the ad view only when showAdv is set, the star view only while top-five rows exist.
        MyAdvScrollView fragment_product_class_page_AdvScrollView = (this.showAdv) ? new MyAdvScrollView(getContext()) : null;
        if (showAdv) {
            ArrayList<MyScrollViewModel> imageIdList = getDemoAdv();
            fragment_product_class_page_AdvScrollView.initValue(myScrollViewPage_Listener, imageIdList);
        }
        // Example: before the top-five reply the list has 0 rows, so null is passed and no star
        // header shows; after a reply with 5 rows, a new header is built on the next showData.
        MyStar5View fragment_product_class_page_star5View = (productModelPraise_star5.m_List.size() > 0) ? new MyStar5View(getContext()) : null;

        if (productModelPraise_star5.m_List.size() > 0) {
            // Picking a star item opens the same detail screen as a row tap, with the same extra
            // key.
            fragment_product_class_page_star5View.initValue(productModelPraise_star5.m_List, new Listener_ChoseItemOOView() {
                @Override
                public void onItemChose(String title, Object obj) {
                    ProductModel productModel = (ProductModel) obj;
                    Intent in = new Intent(getContext(), ProductDetailActivity.class);
                    in.putExtra("ProductModel", productModel);
                    startActivity(in);
                }
            });
        }

        // The same productModelPraise list object is passed each time, together with isMyClass and
        // the two header views, which may be null.
        fragment_product_class_page_ProductListAdapter.initData(productModelPraise.m_List, myListener_LessonListView, new Listener_ViewRSloadData() {
            @Override
            public void onViewRSLoadMore() {//loadMore,上拉加载更多
                MyLog.d("rSLoadMore..");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // moreData comes from the last parsed list reply; when it is false, no
                        // request is sent and a no-more-data toast shows.
                        if (productModelPraise.moreData) {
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
                        // Page 0 makes the list reply clear the rows before parsing; in mode 1 it
                        // also fetches the top five again.
                        reloadData(0);
                    }
                });
            }

            @Override
            public void onItemClick(Object item) {

            }
        }, isMyClass, fragment_product_class_page_AdvScrollView, fragment_product_class_page_star5View);
    }

    /**
     * This maps the parsed ad entries to scroll models and keeps the source model in sourceModel. Before
     * the ad reply arrives, it returns an empty list.
     */
    private ArrayList<MyScrollViewModel> getDemoAdv() {
        ArrayList<MyScrollViewModel> imageIdList = new ArrayList<>();
        for (DmAdvModel model : dmAdvModelPraise.m_List) {
            MyScrollViewModel m1 = new MyScrollViewModel();
            m1.a_pic = model.JedaDMImg;
            m1.a_url = model.JedaDMUrl;
            m1.sourceModel = model;
            imageIdList.add(m1);
            MyLog.d("m1.a_pic:------" + m1.a_pic);
        }
        return imageIdList;
    }

    @Override
    public void onNoHttpDataFinish(int nowRequestCode, String myReponseData) {
        super.onNoHttpDataFinish(nowRequestCode, myReponseData);
        MyLog.d("Resopne :---------" + nowRequestCode + "------------->\n" + myReponseData);

        // Each branch fills one model and calls showData, so the screen is rebuilt once per reply;
        // only status "0" changes data, and a thrown exception is only logged.
        if (nowRequestCode == Consts.POST_TYPE_API_Json_getProductList) {
            try {
                String code = erroJsonCode(myReponseData);
                switch (code) {
                    case "0":
                        //reload Last Data
                        if (nowPage == 0) {
                            productModelPraise.m_List.clear();
                        }
                        productModelPraise.parser(myReponseData);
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
        } else if (nowRequestCode == Consts.POST_TYPE_API_Json_getProductList_star5) {
            try {
                String code = erroJsonCode(myReponseData);
                switch (code) {
                    case "0":
                        //reload Last Data
                        productModelPraise_star5.m_List.clear();
                        // The clear above runs on every reply because top five is only requested
                        // with page 0, so each reply replaces the strip whole.
                        productModelPraise_star5.parser(myReponseData);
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
        } else if (Consts.POST_TYPE_API_Json_JedaDM == nowRequestCode) {
            try {
                String code = erroJsonCode(myReponseData);
                switch (code) {
                    // A "0" reply fills the ad model, and showData turns it into a new ad header
                    // through getDemoAdv.
                    case "0":
                        dmAdvModelPraise.parser(myReponseData);
                        showData();
                        break;
                    case "999":
                        // show nodata
                        MyUtils.toastString(getContext(), getResources().getString(R.string.live_10));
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
     * Holds the fragment through a WeakReference so queued messages do not keep it alive; its
     * switch has no cases, so every message is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ProductClassPageFragment> finalWeakObjct;

        //獲取實體參考
        public MyHandler(ProductClassPageFragment fragment) {
            finalWeakObjct = new WeakReference<ProductClassPageFragment>(fragment);

        }

        @Override
        public void handleMessage(Message msg) {
            ProductClassPageFragment fragment = finalWeakObjct.get();
            if (fragment != null) {
                switch (msg.what) {
                }
            }
        }
    }
}
