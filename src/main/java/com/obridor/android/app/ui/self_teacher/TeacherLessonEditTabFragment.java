/*
 * Hosts a three-page pager of lesson-editing fragments (live, online and class) under a
 * MyClassAddTabView tab strip. Tabs are numbered from 1 and pages from 0, so a tab click moves the
 * pager to index-1 and a page change selects tab position+1. The pager's adapter and page listener
 * are built in showData, which runs once per created view on the first onResume after
 * onCreateView. pageIndex picks the opening page, and MyApplication.choseLessonDate is set to
 * VeDate.getFirstWeek() when it is still null.
 */
package com.obridor.android.app.ui.self_teacher;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MainNavView;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.MyClassAddTabView;
import com.obridor.android.app.view.isScrollViewPager;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.utils.VeDate;
import com.obridor.android.myhttplibrary.view.BaseFragment;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;

import java.lang.ref.WeakReference;

public class TeacherLessonEditTabFragment extends BaseFragment implements Listener_ViewRSloadData
{
	private MyClassAddTabView fragment_teacher_lesson_edit_tab_MyClassAddTabView;
	private isScrollViewPager fragment_teacher_lesson_edit_tab_isScrollViewPager;

	/**
	 * misVisibleToUser is only logged here. firstIN gates showData to one run per view.
	 */
	private boolean misVisibleToUser=false,firstIN=true;
	/**
	 * Page to open first: 0 live, 1 online, 2 class; the no-argument constructor leaves it at 0.
	 */
	private int pageIndex=0;
    /**
     * Holds the fragment weakly so queued messages do not keep it alive; no message type is
     * handled.
     */
    private final MyHandler myHandler =new MyHandler(this);

    /**
     * pageIndex lives only in a field, not in the arguments Bundle, so when the system recreates
     * the fragment through the no-argument constructor it opens page 0.
     */
    @SuppressLint("ValidFragment")
	public TeacherLessonEditTabFragment(int pageIndex)
    {
       	super();
       	this.pageIndex=pageIndex;
	}
    public TeacherLessonEditTabFragment()
    {
       	super();
	}
    
    
	public static TeacherLessonEditTabFragment newInstance(int pageIndex) 
	{
		return new TeacherLessonEditTabFragment(pageIndex);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setHasOptionsMenu(true); //if want to show Menu
		super.onCreate(savedInstanceState);
		Bundle listBundle = getArguments();
	}
	

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
    @Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) 
	{
    	MyLog.d("onCreateView   ProductTabFragment   主頁-我的-新增課程表-底板");
		View MView = inflater.inflate(R.layout.fragment_teacher_lesson_edit_tab, container, false);

		LinearLayout fragment_teacher_lesson_edit_tab_back_area=MView.findViewById(R.id.fragment_teacher_lesson_edit_tab_back_area);
		
		fragment_teacher_lesson_edit_tab_back_area.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				MyUtils.onBack();
			}
		});
	
		fragment_teacher_lesson_edit_tab_MyClassAddTabView=MView.findViewById(R.id.fragment_teacher_lesson_edit_tab_MyClassAddTabView);
		fragment_teacher_lesson_edit_tab_MyClassAddTabView.initValue(new Listener_MainNavView() {			
			@Override
			public void onTabClick(int index) {
							
				 switch (index) {
				 default:
					  
					 // Tab indices are 1-based; for example, tab 2 selects page 1, the online
					 // editor. The pager field is assigned further down in onCreateView, which is
					 // fine because clicks arrive only after the view is returned.
					 fragment_teacher_lesson_edit_tab_isScrollViewPager.setCurrentItem(index-1);
					  break;
					}


			}
		 }, 1);

		fragment_teacher_lesson_edit_tab_isScrollViewPager=MView.findViewById(R.id.fragment_teacher_lesson_edit_tab_isScrollViewPager);
		

		 return MView;
	}
	
	
	@Override
	public void onItemClick(Object MProduct) 
	{
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MyLog.d("    onResume ,"+this.misVisibleToUser+","+this.firstIN);
		
		if(this.firstIN){
			this.firstIN=false;
			showData();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MyLog.d("    onPause");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting the flag with the view makes showData run again for the next view only, so a
		// stop and resume keep the pager, its page, the forms' entries and its one page listener.
		this.firstIN=true;
	}
	
	@Override
	public void onViewRSLoadMore()
	{
   	  	this.getActivity().runOnUiThread(new Runnable() 
   	  	{
	   	     @Override
	   	     public void run()
	   		 {
	   	     }
  	   	});
		   
	}
	@Override
	public void onViewRSReload() {
		
		MyLog.d("onViewRSArticleReload..");
				
		this.getActivity().runOnUiThread(new Runnable() 
	   	{
		     @Override
		     public void run()
			 {
		     }
	  	});
		
		
	}
	
	

	private void showData(){
		// Sets a default week only when no lesson date has been chosen yet; a date already set
		// elsewhere is kept.
		if(MyApplication.choseLessonDate==null){
			MyApplication.choseLessonDate=VeDate.getFirstWeek();
		}

		// The tab strip is set explicitly because the initial setCurrentItem below runs before the
		// page listener is attached; for example, pageIndex 2 selects tab 3.
		fragment_teacher_lesson_edit_tab_MyClassAddTabView.changeTab(pageIndex+1);
		
		fragment_teacher_lesson_edit_tab_isScrollViewPager.setNoScroll(true);
        // Using the child fragment manager ties the three pages to this fragment's lifecycle
        // rather than the activity's.
        fragment_teacher_lesson_edit_tab_isScrollViewPager.setAdapter(new  myPagerAdapter(this.getChildFragmentManager()));
        // The jump to the opening page is made without animation.
        fragment_teacher_lesson_edit_tab_isScrollViewPager.setCurrentItem(pageIndex,false);

        
        // Added once per view because showData is gated by firstIN, so tab updates are not
        // duplicated.
        fragment_teacher_lesson_edit_tab_isScrollViewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() 
        {
			
			@Override
			public void onPageSelected(int position) 
			{
				fragment_teacher_lesson_edit_tab_MyClassAddTabView.changeTab(position+1);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}

		});
		
							         
	}
	
	@SuppressWarnings("deprecation")
	private class myPagerAdapter extends FragmentPagerAdapter{
		public myPagerAdapter(android.support.v4.app.FragmentManager childFragmentManager) {
			super(childFragmentManager );
		}
		/**
		 * These hold the last instance built for each position; FragmentPagerAdapter calls getItem
		 * only when its manager has no fragment for that position, so restored pages are not
		 * recorded here.
		 */
		TeacherLessonEditLiveFragment  liveFragment;
		TeacherLessonEditOnLineFragment   onLineFragment;
		TeacherLessonEditClassFragment    classFragment;
		
         @Override
		 public Fragment getItem(int position)
         {
        	 // Positions 0 to 2 match getCount; the null fallback is never reached, since the
        	 // pager asks only for those three positions.
        	 switch (position)
        	 {
        	    case 0:
        	    	liveFragment=new TeacherLessonEditLiveFragment(false,null);
        	    	return liveFragment;
        	    case 1:     
        	    	onLineFragment=new TeacherLessonEditOnLineFragment(false,null);
        	    	return onLineFragment;
               case 2:           	  	 
            	   classFragment=new TeacherLessonEditClassFragment(false,null);
            	   return classFragment;
        	 }
        	 
			return null;

         }
         @Override
         public int getCount() {
   	        return 3;//分頁
   	     }
         @Override
         public CharSequence getPageTitle(int position)
         {
       		// No page titles are supplied; the tab strip is driven separately through changeTab.
       		return null;
         }
   
		
	}
	

	private static class MyHandler extends Handler 
    {
		private final WeakReference<TeacherLessonEditTabFragment> finalWeakObjct;

		public MyHandler(TeacherLessonEditTabFragment obj) 
        {
			finalWeakObjct = new WeakReference<TeacherLessonEditTabFragment>(obj);
		}
		
		 @Override 
	     public void handleMessage(Message msg) 
		 {
			// Once the fragment has been collected, get() returns null and the message is dropped.
			TeacherLessonEditTabFragment finalObjct = finalWeakObjct.get();
	        if (finalObjct != null) 
	        {
				switch (msg.what) 
				{
					default:break;
				}	
	        } 
	     }
	}

	
}
