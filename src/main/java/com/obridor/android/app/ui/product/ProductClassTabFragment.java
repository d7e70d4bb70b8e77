/*
 * Shows a row of language tabs above a five-page pager of ProductClassPageFragment children and
 * keeps the two in step. A tab tap moves the pager, and a page change highlights the matching tab.
 * Tabs are numbered from 1 and pages from 0, so each direction shifts the index by one. Each page
 * change also tells the Listener_showOrder whether the order button should show, and it is hidden
 * only on the first page. The listener comes from the constructor or, when that left it null, from
 * the enclosing ProductTabFragment, so this fragment has to be nested inside one.
 */
package com.obridor.android.app.ui.product;

import android.annotation.SuppressLint;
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
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.listener.Listener_showOrder;
import com.obridor.android.app.view.LanguageTabNav;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

public class ProductClassTabFragment extends BaseFragment implements Listener_ViewRSloadData {
    private isScrollViewPager fragment_product_class_tab_viewPager;
    private LanguageTabNav fragment_product_class_tab_LanguageTabNav;
    private boolean misVisibleToUser = false;
    /**
     * Stays true until the first onResume after creation or after each onStop, so showData runs
     * once per start rather than on every resume that follows a pause.
     */
    private boolean firstIN = true;
    /**
     * Receives the show/hide calls for the order button from the page listener; onCreate fills it
     * from the parent when the constructor left it null.
     */
    private Listener_showOrder mListener_showOrder;

    @SuppressLint("ValidFragment")
    public ProductClassTabFragment(Listener_showOrder mListener_showOrder) {
        super();
        this.mListener_showOrder = mListener_showOrder;
    }
    /**
     * Passes no arguments Bundle; the listener travels through the constructor, and a fragment the
     * system rebuilds takes it from its ProductTabFragment in onCreate.
     */
    public static ProductClassTabFragment newInstance(Listener_showOrder mListener_showOrder) {
        return new ProductClassTabFragment(mListener_showOrder);
    }
    /**
     * The system uses this no-arg constructor when it recreates the fragment, so the listener
     * stays null until onCreate.
     */
    public ProductClassTabFragment() { super(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The cast requires the parent fragment to be a ProductTabFragment; with another parent,
        // or with none, this line throws instead of leaving the listener null.
        if (mListener_showOrder == null)
            mListener_showOrder = ((ProductTabFragment) getParentFragment()).mListener_showOrder;
    }
    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_class_tab, container, false);
        fragment_product_class_tab_LanguageTabNav = view.findViewById(R.id.fragment_product_class_tab_LanguageTabNav);
        fragment_product_class_tab_LanguageTabNav.setListener(mListener_Language_tab);
        fragment_product_class_tab_viewPager = view.findViewById(R.id.fragment_product_class_tab_viewPager);
        fragment_product_class_tab_viewPager.setNoScroll(false);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        myPagerAdapter adapter = new myPagerAdapter(this.getChildFragmentManager());
        fragment_product_class_tab_viewPager.setAdapter(adapter);
        // Opens page 0 without animation. The page listener is added only after this call, so this
        // first selection never reaches onShowOrderBtn.
        fragment_product_class_tab_viewPager.setCurrentItem(0, false);
        fragment_product_class_tab_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Pages are 0-based and the tab nav is 1-based, so selecting page 2 highlights tab
                // 3.
                fragment_product_class_tab_LanguageTabNav.changeTab(position+1);
                // The order button shows on pages 1 to 4 and hides on page 0; for example, swiping
                // from page 0 to page 1 calls onShowOrderBtn(true).
                if(position > 0) mListener_showOrder.onShowOrderBtn(true);
                else mListener_showOrder.onShowOrderBtn(false);
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });


        return view;
    }
    /**
     * FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment for that
     * position, so each field keeps the latest instance created for its page, which after a
     * restore may not be the one on screen.
     */
    private class myPagerAdapter extends FragmentPagerAdapter {
        ProductClassPageFragment noteValuePageFragment_all;
        ProductClassPageFragment noteValuePageFragment_hot;
        ProductClassPageFragment noteValuePageFragment_englisth;
        ProductClassPageFragment noteValuePageFragment_japan;
        ProductClassPageFragment noteValuePageFragment_korea;
        public myPagerAdapter(FragmentManager fm) { super(fm); }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions do not follow the field order: page 0 fills the _hot field and page 4 the
            // _all field. Each page gets its own first argument from 1 to 5, and only page 0
            // passes true as the second.
            switch (position) {
                case 0:
                    noteValuePageFragment_hot = new ProductClassPageFragment(1,true,false);
                    return noteValuePageFragment_hot;
                case 1:
                    noteValuePageFragment_englisth = new ProductClassPageFragment(2,false,false);
                    return noteValuePageFragment_englisth;
                case 2:
                    noteValuePageFragment_japan = new ProductClassPageFragment(3,false,false);
                    return  noteValuePageFragment_japan;
                case 3:
                    noteValuePageFragment_korea = new ProductClassPageFragment(4,false,false);
                    return noteValuePageFragment_korea;
                case 4:
                    noteValuePageFragment_all = new ProductClassPageFragment(5,false,false);
                    return noteValuePageFragment_all;
                default:
                    break;
            }
            // Reached only for positions outside 0..4, which getCount never exposes.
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
        // Resetting the flag makes the next onResume after a stop call showData again.
        firstIN = true;
    }
    private void showData(){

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
    @Override
    public void onItemClick(Object item) {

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
    // #########  listener
    private Listener_CommTabchose mListener_Language_tab = new Listener_CommTabchose(){

        @Override
        public void onTabClick(int tabposition) {
            // Converts the nav's 1-based tab to a 0-based page, so tab 1 opens page 0. When the
            // page actually changes, onPageSelected then highlights the same tab and updates the
            // order button.
            fragment_product_class_tab_viewPager.setCurrentItem(tabposition-1);
        }

        @Override
        public void onSearchClick(String str) {

        }
    };
    /**
     * Holds the fragment only through a WeakReference so that queued messages do not keep a
     * destroyed fragment in memory; handleMessage checks for null before acting.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ProductClassTabFragment> finalWeakObjct;
        public MyHandler(ProductClassTabFragment mObject) {
            super();
            finalWeakObjct = new WeakReference<ProductClassTabFragment>(mObject);
        }
        @Override
        public void handleMessage(Message msg) {
            ProductClassTabFragment finalClass = finalWeakObjct.get();
            if (finalClass != null) {
                switch (msg.what) {
                    default:
                        break;
                }
            }
        }
    }
    private final MyHandler myHandler = new MyHandler(this);
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                default:
                    break;
            }
        }
    };
}
