/*
 * Shows the class section as a two-page pager below a title bar, with the user's own classes at
 * position 0 and all classes at position 1, while the bar's tabs are numbered from 1. Tab clicks
 * move the pager and record pageIndex, and page selections move the tab back, each side converting
 * by one. On the first onResume after creation and after each onStop, showData sets a default
 * lesson date, installs a fresh adapter and jumps to pageIndex. Grid and list clicks write the
 * shared MyApplication.viewChannelViewType and push it to whichever page fragments exist, while a
 * search click hands the keyword to ContainActivity.
 */
package com.obridor.android.app.ui._class;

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
import com.obridor.android.app.listener.Listener_ClassTitleBar;
import com.obridor.android.app.ui.main.ContainActivity;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.ClassTitleNav;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

public class ClassTabFragment extends BaseFragment
        implements Listener_ViewRSloadData
{

    private boolean misVisibleToUser = false;
    private boolean firstIN = true;

    /**
     * Zero-based pager position of the page to show, which tab clicks keep current so a rebuild
     * after a stop returns to the last clicked tab; for example, clicking tab 2 gives pageIndex 1,
     * and the next showData calls changeTab(2) and setCurrentItem(1).
     */
    private int pageIndex = 0;


    /**
     * Holds the fragment only weakly, so a message still queued after the fragment is gone does
     * not keep it reachable.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private static class MyHandler extends Handler
    {
        private final WeakReference<ClassTabFragment> finalWeakObjct;

        public MyHandler(ClassTabFragment fragment)
        {
            this.finalWeakObjct = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final ClassTabFragment fragment = finalWeakObjct.get();

            // get() returns null once the fragment has been collected, and the message is then
            // dropped.
            if (fragment!=null) {
                int id = msg.what;

            }
        }
    }

    private isScrollViewPager fragment_class_tab_viewPager;

    /**
     * Both page references are filled by the adapter, through getItem for new pages and
     * instantiateItem for pages the child FragmentManager already holds; they stay null until the
     * pager builds each page, hence the null checks before the view type is pushed.
     */
    private ClassAllPageFragment classAllPageFragment;
    private ClassMyPageFragment classMyPageFragment;
    private ClassTitleNav fragment_class_tab_ClassTitleBar;

    private Listener_ClassTitleBar mListener_classTabTitleBar = new Listener_ClassTitleBar() {
        @Override
        public void onTabClick(int tabPostion) {
            // Tabs are numbered from 1 and pages from 0, so tab 1 shows page 0 and tab 2 shows
            // page 1.
            fragment_class_tab_viewPager.setCurrentItem(tabPostion-1 ) ;
            pageIndex = tabPostion-1;
        }

        @Override
        public void onSearchClick(String keyword) {
            // ContainActivity reads these two extras in its first onResume and, for this jump
            // code, shows ClassMyPageFragment with the keyword.
            Intent intent = new Intent(getContext(), ContainActivity.class);
            intent.putExtra("jumpFragment", Consts.jump_ContainActivity_ClassSearch);
            intent.putExtra("searchTxt", keyword);
            startActivityForResult(intent, 0);

        }

        @Override
        public void onGridTypeClick() {
            // The shared field is also read when getItem builds a page, so pages created later
            // start in the same mode, while pages that already exist are told directly below.
            MyApplication.viewChannelViewType = Consts.Channel_View_Type_Grid;
            if(classAllPageFragment !=null)
                classAllPageFragment.setViewChannelViewType(MyApplication.viewChannelViewType);
            if(classMyPageFragment !=null)
                classMyPageFragment.setViewChannelViewType(MyApplication.viewChannelViewType);

        }

        @Override
        public void onListTypeClick() {
            MyApplication.viewChannelViewType = Consts.Channel_View_Type_List;

            if(classAllPageFragment !=null)
                classAllPageFragment.setViewChannelViewType(MyApplication.viewChannelViewType);
            if(classMyPageFragment !=null)
                classMyPageFragment.setViewChannelViewType(MyApplication.viewChannelViewType);
        }
    };

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
        }
    };



    public ClassTabFragment() {}



    /**
     * The system re-creates a fragment through the no-argument constructor, which leaves pageIndex
     * at 0, so a re-created instance starts on the first page whatever index was passed here.
     */
    @SuppressLint("ValidFragment")
    public ClassTabFragment(int startIndex) {
        pageIndex = startIndex;
    }

    public static ClassTabFragment newInstance(int pageChageIndex)
    {
        return new ClassTabFragment(pageChageIndex);
    }




    @Override  //第一個執行
    public void onCreate(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }


    @Override   //fragment destory時
    public void onDestroy() {
        super.onDestroy();
    }



    @Override  //第二個執行
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {

        MyLog.d("onCreateView   ClassTabFragment   主頁-課表-底板主頁");

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_class_tab, container, false);

        fragment_class_tab_ClassTitleBar = view.findViewById(R.id.fragment_class_tab_ClassTitleBar);
        fragment_class_tab_ClassTitleBar.setListener(mListener_classTabTitleBar);

        fragment_class_tab_viewPager = view.findViewById(R.id.fragment_class_tab_viewPager);
        return view;
    }

    @Override  //第三個執行
    public void onResume() {
        super.onResume();
        MyLog.d("    onResume ,"+ misVisibleToUser+","+ firstIN);

        // firstIN is reset in onStop. After every stop and restart this block runs again: it
        // forces the list view type and sets a fresh adapter and page listener.
        if (firstIN) {
            firstIN = false;

            MyApplication.viewChannelViewType = Consts.Channel_View_Type_List;//預設值為list type
            // showData then calls changeTab(pageIndex + 1), so the tab finally shown matches
            // pageIndex.
            fragment_class_tab_ClassTitleBar.changeTab(2);

            showData();
        }
    }

    @Override  //fragment 消失時
    public void onPause() {
        super.onPause();
        MyLog.d("    onPause");
    }

    @Override
    public void onStop() {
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


    /**
     * Builds the pager state, and it runs from onResume only while firstIN is set, after
     * onCreateView has found both views.
     */
    private void showData() {
        if(MyApplication.choseLessonDate==null){//此值為空時表示尚未由之前的fragment 選中特定日曆，此時預設為預帶入今日
            MyApplication.choseLessonDate = VeDate.getNowDateTime(); //預設為今日
            MyLog.d(" MyApplication.choseLessonDate 設定 為今天  : ");
        }
        fragment_class_tab_ClassTitleBar.changeTab(pageIndex+1);
        fragment_class_tab_viewPager.setNoScroll(true);//滑動是否啟動
        // A new adapter is made on each rebuild, but the child FragmentManager still holds the
        // page fragments from before, and instantiateItem picks those up instead of creating new
        // ones.
        fragment_class_tab_viewPager.setAdapter(new myPagerAdapter(getChildFragmentManager()));
        // Passing false jumps straight to the page without a scroll animation.
        fragment_class_tab_viewPager.setCurrentItem(pageIndex ,false) ;
        // Removes the listener added by an earlier showData, so repeated rebuilds do not stack
        // listeners that each call changeTab.
        fragment_class_tab_viewPager.clearOnPageChangeListeners();
        fragment_class_tab_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                //設定title
                fragment_class_tab_ClassTitleBar.changeTab(i+1);
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private class myPagerAdapter extends FragmentPagerAdapter {

        public myPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls getItem only for a page not yet held by the child
         * FragmentManager, so a page the system restored never passes here; instantiateItem sets
         * the two fields for those as well.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position){
                case 0:
                    // Each page is built with the view type that is current at that moment.
                    classMyPageFragment = new ClassMyPageFragment(MyApplication.viewChannelViewType,true,"",false);
                    return classMyPageFragment;
                case 1:
                    classAllPageFragment = new ClassAllPageFragment(MyApplication.viewChannelViewType);
                    return classAllPageFragment;
            }
            // Positions other than 0 and 1 are not requested while getCount returns 2.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            // Any position other than 0 is cast to the all-classes page, which holds because
            // getCount limits positions to 0 and 1.
            if (position == 0)
                classMyPageFragment = (ClassMyPageFragment) page;
            else
                classAllPageFragment = (ClassAllPageFragment) page;
            return page;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no titles, since the visible tab state is driven through the title bar's
            // changeTab.
            return null;
        }
    }




    /**
     * Lets the base class handle the response first, then logs the request code and the raw JSON.
     */
    @Override
    public void onNoHttpDataFinish(int requestCode, String responseJson) {
        super.onNoHttpDataFinish(requestCode,responseJson);
        MyLog.d("Resopne :---------"+requestCode+"------------->\n"+responseJson);
    }


    @Override
    public void onItemClick(Object objItem) {

    }
}
