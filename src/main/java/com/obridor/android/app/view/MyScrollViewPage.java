/*
 * Shows a row of image pages in a ViewPager that turn on their own, with one dot per page marking
 * the current page. setData builds one page per model, each loading its picture through
 * MultiShapeView.setHeadUrl, then builds the dots and binds the adapter and the page listener. A
 * single-thread scheduled executor ticks every TIME_CHANGE_PAGES seconds, moves currentItem on by
 * one modulo the page count, and sends CHANGE_PAGE to myHandler, which turns the page on the
 * thread that built the view. onPageSelected writes the shown index back into currentItem and
 * recolours the dots, so after a swipe the next tick continues from the page swiped to. The
 * executor is shut down on detach and rebuilt on reattach.
 */
package com.obridor.android.app.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_MyScrollViewPage;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.MultiShapeView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyScrollViewPage extends LinearLayout {
	/**
	 * Seconds between automatic page turns, read only when a schedule is started.
	 */
	public int TIME_CHANGE_PAGES = 5;
	private Context context = null;

	private ViewPager viewPager;

	private ArrayList<View> pageview;

	private ImageView imageView;

	private ImageView[] imageViews;

	private ViewGroup group;

	private ScheduledExecutorService scheduledExecutorService;

	/**
	 * Shared by two threads: the executor thread advances it, and the main thread sets it on page
	 * selection and reads it in the handler.
	 */
	private int currentItem;

	/**
	 * Index of the shown page as reported by onPageSelected, reset to 0 by each setData; unlike
	 * currentItem, the timer never writes it.
	 */
	public int nowCurrentPage;

	/**
	 * Only a message code that MyHandler matches on; the delay itself comes from
	 * TIME_CHANGE_PAGES.
	 */
	private static final int CHANGE_PAGE = 5000;

	private Listener_MyScrollViewPage mListener_MyScrollViewPage = null;

	private void init() {
		inflate(getContext(), R.layout.view_myscrollview_page, this);
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The interval is read here and when the view is attached again, so changing
		// TIME_CHANGE_PAGES takes effect only then. The task runs on the executor's thread and
		// only computes the next index; the page change itself goes through myHandler.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), TIME_CHANGE_PAGES, TIME_CHANGE_PAGES,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A view detached and attached again gets a new executor in place of the one shut down.
		if (scheduledExecutorService.isShutdown()) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), TIME_CHANGE_PAGES, TIME_CHANGE_PAGES,
					TimeUnit.SECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// shutdownNow stops further ticks so a detached view is not paged, and onAttachedToWindow
		// checks for this shut-down state to restart.
		scheduledExecutorService.shutdownNow();
	}

	public MyScrollViewPage(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyScrollViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();

	}

	/**
	 * Replaces every page and dot. currentItem is not reset, so the next tick moves on from the
	 * old index modulo the new size: with currentItem 4 and three new models it goes to (4 + 1) %
	 * 3 = 2.
	 */
	public void setData(Listener_MyScrollViewPage lis, ArrayList<MyScrollViewModel> scrollViewModels) {
		mListener_MyScrollViewPage = lis;
		// 幻灯片播放删除，重新加载
		nowCurrentPage = 0;
		// Old pages are taken out of the pager before the list that holds them is replaced.
		if (viewPager != null)
			viewPager.removeAllViews();
		viewPager = findViewById(R.id.view_myscrollview_page_viewPager);
		if (pageview != null)
			pageview.clear();
		pageview = new ArrayList<View>();
		try {
			for (MyScrollViewModel myScrollViewModel : scrollViewModels) {

				// Each model gets its own page. The derived fileName is stored back on the model,
				// and img.payload carries that model to onPicClick.
				View view = inflate(getContext(), R.layout.view_myscrillviewpage_item, null);

				String downUrl = myScrollViewModel.a_pic;
				myScrollViewModel.fileName = MyUtils.myGetFileMianName(downUrl);

				MultiShapeView img = view.findViewById(R.id.imgage1);
				img.setOnClickListener(m_ViewClickListener);
				img.payload = myScrollViewModel;

				img.setHeadUrl(downUrl);
				pageview.add(view);
			}
		} catch (Exception ex) {
			// An exception ends the loop early and keeps only the pages built so far; the dots
			// below are sized from that count.
			MyLog.d("-MyViewPage--Error = --3333--: " + ex.toString());
		}
		MyLog.v("33333 ");
		// 点图标

		if (group != null)
			group.removeAllViews();
		group = findViewById(R.id.view_myscrollview_page_dot_circle);
		// One dot per page actually built. Each dot is followed by an invisible 20 by 20 spacer,
		// so page i's dot is child 2 × i of group.
		imageViews = new ImageView[pageview.size()];
		for (int i = 0; i < pageview.size(); i++) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			imageViews[i] = imageView;
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.bg_shape_circle_bule);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.bg_shape_circle_white);
			}
			group.addView(imageViews[i]);

			ImageView imageView1 = new ImageView(context);
			imageView1.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView1.setVisibility(INVISIBLE);
			group.addView(imageView1);
		}

		// The adapter reads the pageview field on each call, so setting it again makes the pager
		// use the new list.
		viewPager.setAdapter(mPagerAdapter);

		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

	}

	/**
	 * Pages are built ahead of time in pageview, and the pager only attaches and detaches them by
	 * position. Each page view is its own key, compared by identity in isViewFromObject.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return pageview.size();
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			// A failed removal, such as a position past the end after setData swapped the list, is
			// ignored.
			try {
				((ViewPager) arg0).removeView(pageview.get(arg1));
			} catch (Exception e) {
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageview.get(arg1));
			return pageview.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	};

	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			nowCurrentPage = arg0;
			currentItem = arg0;
			// The selected dot ends blue and every other dot white, so one dot is blue after each
			// selection.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.bg_shape_circle_bule);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.bg_shape_circle_white);
				}
			}
		}
	}

	/**
	 * Sets currentItem first so the timer's next step counts from this index.
	 */
	public void setCurrentItem(int index) {
		currentItem = index;
		viewPager.setCurrentItem(index);
	}

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// 没有数据时跳过，异常会终止定时任务
			// The size is read once, as setData may clear the list on the main thread meanwhile.
			int size = pageview == null ? 0 : pageview.size();
			if (size == 0)
				return;
			// With 3 pages, index 2 steps to (2 + 1) % 3 = 0 and wraps back to the first page.
			currentItem = (currentItem + 1) % size;
			myHandler.sendEmptyMessage(CHANGE_PAGE);
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so its messages run on the Looper of the
	 * thread that created this view.
	 */
	MyHandler myHandler = new MyHandler(this);

	static class MyHandler extends Handler {
		/**
		 * A weak reference keeps queued messages from holding a removed view in memory; once the
		 * view is gone, get returns null and the resulting exception is caught and logged below.
		 */
		WeakReference<MyScrollViewPage> mView;

		MyHandler(MyScrollViewPage view) {
			mView = new WeakReference<MyScrollViewPage>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			MyScrollViewPage theTarget = mView.get();
			try {
				switch (msg.what) {
				case CHANGE_PAGE:
					theTarget.setCurrentItem(theTarget.currentItem);
					break;
				}
			} catch (Exception ex) {
				MyLog.e("MapStoreFragment ERROR handler : " + msg.what);
			}
		}
	}

	// 图片点击
	private View.OnClickListener m_ViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			MultiShapeView v1 = (MultiShapeView) paramView;
			// payload holds the MyScrollViewModel stored in setData, and the listener is the one
			// passed to that same call, which also creates every clickable image.
			mListener_MyScrollViewPage.onPicClick(v1.payload);
		}
	};

}
