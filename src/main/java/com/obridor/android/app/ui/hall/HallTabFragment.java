/*
 * Hosts four lesson list pages in a pager and keeps it in step with a title bar whose tabs are
 * numbered from 1, while pager pages are numbered from 0. A tab tap moves the pager to tab minus
 * one, and each page change moves the title bar to page plus one, so tab 2 and page 1 name the
 * same page. The second page is the only one built with a true flag, and it is the starting page.
 * It is selected again on the first resume after each stop. The title bar's search action opens
 * ContainActivity on the search screen with the typed text.
 */
package com.obridor.android.app.ui.hall;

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
import com.obridor.android.app.listener.Listener_CommTabchose;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.HallTitleNav;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

/**
 * J 一堂課 - 主頁面內 左滑 選課 tab , 
 */
public class HallTabFragment extends BaseFragment implements Listener_ViewRSloadData {


    private HallTitleNav fragment_hall_tab_HallTitleNav;
    private isScrollViewPager fragment_hall_tab_viewPager;

    private boolean misVisibleToUser = false;

    /**
     * True until the first onResume after creation or after onStop; onResume uses it to reselect
     * the starting page once per visible session, and onStop sets it back.
     */
    private boolean firstIN = true;

    public HallTabFragment() {

    }

    @SuppressLint("ValidFragment")
    public HallTabFragment(String str) {

    }

    public static HallTabFragment newInstance(String str) {
        return new HallTabFragment(str);
    }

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_hall_tab, container, false);

        fragment_hall_tab_HallTitleNav = view.findViewById(R.id.fragment_hall_tab_HallTitleNav);

        fragment_hall_tab_HallTitleNav.setListener(mListener_HallTitleBar);

        fragment_hall_tab_viewPager = view.findViewById(R.id.fragment_hall_tab_viewPager);

        // The pager is set to no-scroll, so page changes are expected to come from the title bar's
        // tab taps, which call setCurrentItem.
        fragment_hall_tab_viewPager.setNoScroll(true);

        fragment_hall_tab_viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));

        // Opens on page 1, the second of four, without animation; the matching title tab, 2, is
        // set in onResume.
        fragment_hall_tab_viewPager.setCurrentItem(1, false);

        fragment_hall_tab_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                // Pager pages start at 0 and title tabs at 1, so selecting page 2 highlights tab
                // 3.
                fragment_hall_tab_HallTitleNav.changeTab(position + 1);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);
        // Runs on the first resume and again after any onStop, such as when another activity
        // covered this one, so the pager goes back to page 1 and the title bar to tab 2 before
        // data is shown.
        if (firstIN) {
            firstIN = false;

            fragment_hall_tab_viewPager.setCurrentItem(1);
            fragment_hall_tab_HallTitleNav.changeTab(2);

            showData();
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        MyLog.d("    onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Re-arms the reset in onResume for the next time the fragment becomes visible.
        firstIN = true;
    }


    //加入 RecycleView 底部載入時 呼叫
    @Override
    public void onViewRSLoadMore() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    //加入 RecycleView 重整刷新時 呼叫
    @Override
    public void onViewRSReload() {
        MyLog.d("onViewRSArticleReload..");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    /**
     * 詢問完伺服器後的回應
     */
    @Override
    public void onNoHttpDataFinish(int what, String response) {
        super.onNoHttpDataFinish(what, response);
        // Logs the request code and raw response after the base class has handled them.
        MyLog.d("Resopne :---------" + what + "------------->\n" + response);


    }

    private void showData() {


    }


    private Listener_CommTabchose mListener_HallTitleBar = new Listener_CommTabchose() {
        @Override
        public void onTabClick(int index) {
            // Tab indices are 1-based: tapping tab 1 shows page 0, and tab 4 shows page 3.
            fragment_hall_tab_viewPager.setCurrentItem(index - 1);
        }

        @Override
        public void onSearchClick(String Txt) {
            MyLog.d("    onSearchClick ===>" + Txt);

            // The jumpFragment extra tells ContainActivity which screen to show, and searchTxt
            // carries the typed text; the request code is 0.
            Intent intent = new Intent(HallTabFragment.this.getContext(), ContainActivity.class);
            intent.putExtra("jumpFragment", Consts.jump_ContainActivity_HallLessonLiveSearch);
            intent.putExtra("searchTxt", Txt);
            startActivityForResult(intent, 0);
        }
    };


    //通用 點擊處理
    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {


            }
        }
    };

    @Override
    public void onItemClick(Object rowData) {

    }


    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * child fragment manager. The newly created instance is then kept in the field for that
     * position.
     */
    private class myPagerAdapter extends FragmentPagerAdapter {


        HallLessonPageFragment noteValuePageFragment_1;
        HallLessonPageFragment noteValuePageFragment_2;
        HallLessonPageFragment noteValuePageFragment_3;
        HallLessonPageFragment noteValuePageFragment_4;

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int postion) {
            switch (postion) {
                case 0:


                    noteValuePageFragment_1 = new HallLessonPageFragment(1, false, 1);

                    return noteValuePageFragment_1;

                case 1:

                    // Page 1 is the only page created with the true flag, and it is the page the
                    // pager opens on.
                    noteValuePageFragment_2 = new HallLessonPageFragment(2, true, 1);
                    return noteValuePageFragment_2;


                case 2:
                    noteValuePageFragment_3 = new HallLessonPageFragment(3, false, 1);

                    return noteValuePageFragment_3;

                case 3:
                    noteValuePageFragment_4 = new HallLessonPageFragment(4, false, 1);

                    return noteValuePageFragment_4;

            }
            // Not reached while getCount returns 4, since the pager only asks for positions 0 to
            // 3.
            return null;
        }

        @Override
        public int getCount() {
            return 4;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // No page titles; the title bar above the pager supplies the labels.
            return null;
        }
    }


    private final MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the fragment weakly so queued messages do not keep it in memory; messages that arrive
     * after the fragment is collected are dropped by the null check.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HallTabFragment> finalWeakObjct;


        public MyHandler(HallTabFragment objct) {
            finalWeakObjct = new WeakReference<HallTabFragment>(objct);
        }


        @Override
        public void handleMessage(Message msg) {


            HallTabFragment fragment = finalWeakObjct.get();

            if (fragment != null) {
                switch (msg.what) {
                    case 1:


                        break;

                }
            }


        }
    }


}
