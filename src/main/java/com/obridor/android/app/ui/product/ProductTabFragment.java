/*
 * Hosts the product area: a ProductTitleNav bar above a two-page pager. The first page is a
 * ProductClassPageFragment and the second a ProductClassTabFragment. The bar's tab, search and
 * order callbacks move the pager, open a search screen in ContainActivity, or set the sort choice
 * stored in MyApplication.productOrderType. The pager's adapter and page listener are attached in
 * showData, which runs on the first resume after creation and after every stop and reopens the
 * page held in pageIndex. The nested tab fragment reports through mListener_showOrder whether the
 * bar should show its order button.
 */
package com.obridor.android.app.ui.product;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obridor.android.app.R;
import com.obridor.android.app.dialog.ChoseProductOrderTypeDialog;
import com.obridor.android.app.listener.Listener_ChoseItemView;
import com.obridor.android.app.listener.Listener_ProductTitleBar;
import com.obridor.android.app.listener.Listener_showOrder;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.ProductTitleNav;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

public class ProductTabFragment extends BaseFragment implements Listener_ViewRSloadData {

    private isScrollViewPager fragment_product_tab_viewPager;
    private ProductTitleNav fragment_product_tab_ProductTitleNav;
    private boolean misVisibleToUser = false;
    /**
     * Stays true until showData runs; onStop sets it back so the pager is rebuilt on the next
     * resume.
     */
    private boolean firstIN = true;
    /**
     * The 0-based pager page to show. The constructor and tab clicks set it, and showData reuses
     * it when it rebuilds the pager; the title nav is given pageIndex + 1.
     */
    private int pageIndex = 0;

    @SuppressLint("ValidFragment")
    public ProductTabFragment(int pageIndex) {
        super();
        this.pageIndex = pageIndex;
    }

    /**
     * Passes the starting page through the constructor rather than an arguments Bundle, so a
     * fragment recreated with the no-arg constructor starts at page 0.
     */
    public static ProductTabFragment newInstance(int _pageIndex) {
        return new ProductTabFragment(_pageIndex);
    }

    public ProductTabFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d("onCreateView   ProductTabFragment   主頁-小課表-底板主頁");
        View view = inflater.inflate(R.layout.fragment_product_tab, container, false);
        //初始化titleBar
        fragment_product_tab_ProductTitleNav = view.findViewById(R.id.fragment_product_tab_ProductTitleNav);
        fragment_product_tab_ProductTitleNav.initData(new Listener_ProductTitleBar() {
            @Override
            public void onTabClick(int tabposition) {
                // Tab 2 opens page 1 and records pageIndex 1, so the next rebuild in showData
                // returns to that page.
                fragment_product_tab_viewPager.setCurrentItem(tabposition-1);
                pageIndex= tabposition-1;
            }

            @Override
            public void onSearchClick(String str) {
                // Hands the typed text to ContainActivity's product search fragment under the key
                // searchTxt.
                Intent intent = new Intent(getContext(), ContainActivity.class);
                intent.putExtra("jumpFragment", Consts.jump_ContainActivity_ProductSearch);
                intent.putExtra("searchTxt", str);
                startActivityForResult(intent,0);
            }

            @Override
            public void onOrderClick() {
                // Opens the dialog with the current global order type preselected; a choice
                // overwrites that global value.
                showDialog(new ChoseProductOrderTypeDialog(getContext(), new Listener_ChoseItemView() {
                    @Override
                    public void onItemChose(int i) {
                        MyApplication.productOrderType=i;
                    }
                }, MyApplication.productOrderType));
            }
        }, false);
        // The pager is only looked up here; its adapter and page listener are attached later in
        // showData, once onResume runs.
        fragment_product_tab_viewPager = view.findViewById(R.id.fragment_product_tab_viewPager);
        return view;
    }
    /**
     * Page 0 is a ProductClassPageFragment with its own arguments. Page 1 is the language tab
     * fragment, which gets mListener_showOrder so it can toggle this bar's order button.
     */
    private class myPagerAdapter extends FragmentPagerAdapter {
        public myPagerAdapter(FragmentManager fm) { super(fm); }
        ProductClassTabFragment productClassTabFragment;
        ProductClassPageFragment productClassPageFragment;
        @Override
        public int getCount() { return 2; }
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    productClassPageFragment = new ProductClassPageFragment(6,false,true);
                    return productClassPageFragment;
                case 1:
                    productClassTabFragment = new ProductClassTabFragment(mListener_showOrder);
                    return productClassTabFragment;
                default:
                    break;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
                return null;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);

        if(firstIN) {
            firstIN = false;
            showData();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MyLog.d("    onPause");
    }
    @Override
    public void onStop(){
        super.onStop();
        firstIN = true;
    }
    @Override
    public void onViewRSLoadMore() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onViewRSReload() {
        MyLog.d("onViewRSArticleReload..");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void showData(){
        // Gives the shared lesson date a default from VeDate.getFirstWeek only when none is set,
        // so an earlier selection survives rebuilds.
        if (MyApplication.choseLessonDate==null){
            MyApplication.choseLessonDate= VeDate.getFirstWeek();
        }
        // Highlights the tab for the saved page; changeTab takes the 1-based tab number.
        fragment_product_tab_ProductTitleNav.changeTab(pageIndex+1);
        fragment_product_tab_viewPager.setNoScroll(true);
        // A new adapter is made on each rebuild. FragmentPagerAdapter looks up existing children
        // in the child fragment manager before calling getItem, so pages already present are
        // reused.
        myPagerAdapter adapter = new myPagerAdapter(this.getChildFragmentManager());
        fragment_product_tab_viewPager.setAdapter(adapter);
        // Jumps to the saved page without animation before the page listener is added, so this
        // jump does not call changeTab a second time.
        fragment_product_tab_viewPager.setCurrentItem(pageIndex, false);
        // Clearing first keeps repeated showData calls from stacking one extra listener per
        // rebuild.
        fragment_product_tab_viewPager.clearOnPageChangeListeners();
        fragment_product_tab_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Page 0 highlights tab 1 and page 1 highlights tab 2.
                fragment_product_tab_ProductTitleNav.changeTab(position+1);
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onNoHttpDataFinish(int what, String result) {
        super.onNoHttpDataFinish(what, result);
        MyLog.d("Resopne :---------"+what+"------------->\n" + result);
        switch (what){
            default:
                break;
        }
    }

    @Override
    public void onItemClick(Object item) {

    }

    /**
     * Package-visible so that a recreated ProductClassTabFragment can read it from its parent in
     * onCreate. It forwards show/hide requests to the title bar, which exists only after
     * onCreateView.
     */
    Listener_showOrder mListener_showOrder=new Listener_showOrder() {
        @Override
        public void onShowOrderBtn(boolean isShow) {
            fragment_product_tab_ProductTitleNav.showOrder(isShow);
        }
    };
    // #########  listener
    private static class MyHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding a destroyed fragment in memory;
         * handleMessage checks it for null before acting.
         */
        private final WeakReference<ProductTabFragment> finalWeakObjct;
        public MyHandler(ProductTabFragment mObject) {
            super();
            finalWeakObjct = new WeakReference<ProductTabFragment>(mObject);
        }
        @Override
        public void handleMessage(Message msg) {
            ProductTabFragment finalClass = finalWeakObjct.get();
            if (finalClass != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }
    private final MyHandler myHandler = new MyHandler(this);
}
