/*
 * Builds the messages screen from a title bar, a two-tab navigation strip and a view pager holding
 * a system-message page and a teacher-message page. Tabs are numbered 1 and 2 and pager positions
 * 0 and 1, so each hand-off between them adds or subtracts one. onCreateView binds the views, but
 * the pager gets its adapter and page-change listener only in showData, which onResume calls on
 * the first resume and again after each onStop. Tab clicks move the pager and switch the title-bar
 * icons, and page selections move the tab highlight back.
 */
package com.obridor.android.app.ui.message;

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
import com.obridor.android.app.listener.Listener_CommonTitleBar;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.ui.self_person.UserDataEditActivity;
import com.obridor.android.app.view.CommonTitleBar;
import com.obridor.android.app.view.Tab2NavView;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

/**
 * The constructor argument picks the page that opens first. Android recreates fragments through
 * the empty constructor, so a recreated instance starts with pageIndex 0.
 */
@SuppressLint("ValidFragment")
public class MessageTabFragment extends BaseFragment implements Listener_ViewRSloadData {
    private CommonTitleBar fragment_message_tab_CommonTitleBar;
    private Tab2NavView fragment_message_tab_Tab2NavView;
    private isScrollViewPager fragment_message_tab_isScrollViewPager;
    private boolean misVisibleToUser = false;
    /**
     * True means the next onResume must rebuild the pager. onResume sets it false and onStop sets
     * it true again.
     */
    private boolean firstIN = true;
    /**
     * Zero-based pager position to open on; the matching tab number is pageIndex + 1, so 1 opens
     * the teacher page with tab 2 highlighted.
     */
    private int pageIndex = 0;

    public MessageTabFragment() {
    }

    public MessageTabFragment(int pi) {
        pageIndex = pi;
    }

    public static MessageTabFragment newInstance(int pi) {
        return new MessageTabFragment(pi);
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
        MyLog.d("onCreateView   ProductTabFragment   主頁-小課表-底板主頁");
        View view = inflater.inflate(R.layout.fragment_message_tab, container, false);

        fragment_message_tab_CommonTitleBar = view.findViewById(R.id.fragment_message_tab_CommonTitleBar);
        // The left action goes back through MyUtils.onBack and the right action opens
        // UserDataEditActivity. The title text is R.string.mess_1 and the right icon is
        // R.drawable.search_1.
        fragment_message_tab_CommonTitleBar.setData(new Listener_CommonTitleBar() {
                                                        @Override
                                                        public void onLeftClick() {
                                                            MyUtils.onBack();
                                                        }

                                                        @Override
                                                        public void onRightClick() {
                                                            Intent intent = new Intent(getContext(), UserDataEditActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    }
                , getResources().getString(R.string.mess_1), 0, R.drawable.search_1);
        // Both icons start hidden, which is the state tab 1 uses.
        fragment_message_tab_CommonTitleBar.showIcon(false, false);

        fragment_message_tab_Tab2NavView = view.findViewById(R.id.fragment_message_tab_Tab2NavView);
        fragment_message_tab_Tab2NavView.setListener(getResources().getString(R.string.pro_3), getResources().getString(R.string.pro_2), new Listener_CommTabchose() {
            @Override
            public void onTabClick(int pn) {
                // Only tab 2 turns on the second icon flag. Tab 1 hides both icons, and any other
                // number leaves them as they were.
                switch (pn) {
                    case 1:
                        fragment_message_tab_CommonTitleBar.showIcon(false, false);
                        break;
                    case 2:
                        fragment_message_tab_CommonTitleBar.showIcon(false, true);
                        break;
                }
                // Converts the 1-based tab to a pager position, so pn 2 selects page 1.
                fragment_message_tab_isScrollViewPager.setCurrentItem(pn - 1);
            }

            @Override
            public void onSearchClick(String searchText) {

            }
        });
        fragment_message_tab_Tab2NavView.changeTab(1);


        fragment_message_tab_isScrollViewPager = view.findViewById(R.id.fragment_message_tab_isScrollViewPager);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ," + misVisibleToUser + "," + firstIN);
        // showData runs on the first resume after creation and again after every onStop, which
        // resets firstIN. Each run installs a new adapter and page-change listener.
        if (firstIN) {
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
    public void onStop() {
        super.onStop();
        // Re-arms the rebuild so that returning to this screen runs showData again.
        firstIN = true;
    }

    private final MyHandler myHandler = new MyHandler(this);

    public void onViewRSLoadMore() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }


    public void onViewRSReload() {
        MyLog.d("onViewRSArticleReload..");
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }


    @Override
    public void onItemClick(Object model) {

    }

    private void showData() {
        // Gives the shared MyApplication.choseLessonDate the default VeDate.getFirstWeek() only
        // when nothing has set it yet, so a date chosen elsewhere is kept.
        if (MyApplication.choseLessonDate == null)
            MyApplication.choseLessonDate = VeDate.getFirstWeek();
        fragment_message_tab_Tab2NavView.changeTab(pageIndex + 1);
        fragment_message_tab_isScrollViewPager.setNoScroll( true );
        // A new adapter is built on each call and uses the child fragment manager, so the pages
        // belong to this fragment rather than to the activity.
        fragment_message_tab_isScrollViewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        fragment_message_tab_isScrollViewPager.setCurrentItem(pageIndex, false);
        // Removing the earlier listeners first leaves exactly one listener. showData runs again
        // after each onStop, so without this every stop and resume would add another callback.
        fragment_message_tab_isScrollViewPager.clearOnPageChangeListeners();
        fragment_message_tab_isScrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the pager onto the strip, so position 1 highlights tab 2.
                fragment_message_tab_Tab2NavView.changeTab(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position that has no fragment in the manager
     * yet, so the two fields hold the most recently created instances.
     */
    private class myPagerAdapter extends FragmentPagerAdapter {
        MessageSystemPageFragment fragment0;//系統
        MessageTeacherPageFragment fragment1;//老師課務

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Both pages are created with argument 0. getCount limits positions to 0 and 1, so the
            // pager never reaches the null return.
            switch (position) {
                case 0:    //系統
                    fragment0 = new MessageSystemPageFragment(0);
                    return fragment0;
                case 1:    //老師課務
                    fragment1 = new MessageTeacherPageFragment(0);
                    return fragment1;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }
    }

    @Override
    public void onNoHttpDataFinish(int what, String response) {
        // The base class handles the response first, then the request code and the raw body are
        // logged.
        super.onNoHttpDataFinish(what, response);
        MyLog.d("Resopne :---------" + what + "------------->\n" + response);
    }

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep a destroyed
     * fragment in memory. A message that arrives after the fragment has been collected is dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MessageTabFragment> finalWeakObjct;

        public MyHandler(MessageTabFragment finalWeakObjct) {
            this.finalWeakObjct = new WeakReference<MessageTabFragment>(finalWeakObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            MessageTabFragment object = finalWeakObjct.get();
            if (object == null) {
                return;
            }
            switch (msg.what) {
            }
        }
    }
}
