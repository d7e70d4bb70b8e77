/*
 * Wraps a staggered-grid HeaderRecyclerView in a pull-to-refresh layout and reports two events to
 * a Listener_ViewRSloadData: a reload when the user pulls down, which runs on a new background
 * thread, and a load-more when scrolling stops with the last item in view. A scroll listener keeps
 * the last and top visible positions in fields. After an adapter swap, mySetAdapter replays the
 * saved top position through MyHandler so the list keeps its place. The scroll code casts to the
 * StaggeredGridLayoutManager that initRecycleView installs.
 */
package com.obridor.android.myhttplibrary.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.donkingliang.headerviewadapter.view.HeaderRecyclerView;
import com.obridor.android.app.R;
import com.obridor.android.myhttplibrary.utils.MyLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MyViewRecycleSliding extends FrameLayout {
    private Context context = null;
    /**
     * Set false by the first initRecycleView call, so the spacing decoration is added only once
     * however often the grid is re-initialised.
     */
    private boolean firstIN = true;
    /**
     * Headers currently attached, kept so the next mySetAdapter call can remove them before adding
     * new ones.
     */
    private View nowHeadView = null;
    private View nowHeadView2 = null;
    private SwipeRefreshLayout myViewRecycleSwipeRefreshLayout;

    //    RecyclerView
    private HeaderRecyclerView aRecycleView = null;
    /**
     * Receives the reload and load-more events; null until initRecycleView, and while null a
     * refresh only logs an error.
     */
    private Listener_ViewRSloadData listener_ViewRSArtcleLoadMore;
    /**
     * Binds to the looper of the thread that builds the view, so its messages run there; the
     * background reload thread goes through it to reach the UI.
     */
    private final MyHandler myHandler = new MyHandler(MyViewRecycleSliding.this);


    public MyViewRecycleSliding(Context context) {
        super(context);
        this.context = context;
        initView_sliding();
    }

    public MyViewRecycleSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView_sliding();
    }

    private void initView_sliding() {
        LayoutInflater.from(context).inflate(R.layout.view_recycle_sliding, this);
        aRecycleView = findViewById(R.id.view_recycle_sliding_recycle_view);

        myViewRecycleSwipeRefreshLayout = findViewById(R.id.view_recycle_sliding_swipeRefreshLayout);
        myViewRecycleSwipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);

        myViewRecycleSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyLog.d(".MyViewRecycle===>     .setOnRefreshListener    ");
                // Hides the spinner 500 ms after the pull whether or not the reload has finished,
                // because the listener's work is not awaited.
                myHandler.sendEmptyMessageDelayed(0, 500);

                // The reload runs off the main thread, so the listener must post any UI work
                // itself. If it throws, the error is logged and message 0 hides the spinner.
                new Thread() {
                    public void run() {
                        try {
                            if (listener_ViewRSArtcleLoadMore != null) {
                                listener_ViewRSArtcleLoadMore.onViewRSReload();
                            } else {
                                MyLog.e("Error Callback null");

                            }
                        } catch (Exception e) {
                            MyLog.e("Error onViewRSReload: " + e.toString());
                            myHandler.sendEmptyMessage(0);
                        }
                    }
                }.start();
            }
        });

        aRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // 通过LayoutManager找到当前显示的最后的item的position
                    StaggeredGridLayoutManager statggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    // The array is sized from the span count, again when initRecycleView changed it.
                    if (lastPositions == null || lastPositions.length != statggeredGridLayoutManager.getSpanCount()) {
                        lastPositions = new int[statggeredGridLayoutManager.getSpanCount()];
                    }
                    statggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    // Largest of the per-span last positions, e.g. spans ending at 17 and 19 give
                    // 19; onScrollStateChanged compares it with the item count to detect the
                    // bottom.
                    lastVItemPosition = findMax(lastPositions);

                    lastVisibleItemPosition = findTop(lastPositions);
                    lastVisibleItemPositionOffset = aRecycleView.computeVerticalScrollOffset();

                    // The saved restore point becomes the adapter position of the first attached
                    // child and its top edge in pixels, which is negative when that child is
                    // partly scrolled off; the findTop and scroll-offset values set just above are
                    // overwritten here.
                    View topView = layoutManager.getChildAt(0);
                    lastVisibleItemPositionOffset = topView.getTop();
                    lastVisibleItemPosition = layoutManager.getPosition(topView);

                } catch (Exception e) {
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    currentScrollState = newState;
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();

                    // Example: with 20 items and lastVItemPosition 19, 19 >= 19 holds and
                    // load-more fires; it fires again on every idle stop while the end stays in
                    // view, so the listener sees repeat calls.
                    if (visibleItemCount > 0 && currentScrollState == RecyclerView.SCROLL_STATE_IDLE && lastVItemPosition >= totalItemCount - 1) {
                        // 如果RecyclerView停止滑动，且lastVItemPosition >= (totalItemCount - 1),说明已经滚动到底部了
                        if (listener_ViewRSArtcleLoadMore != null) {
                            listener_ViewRSArtcleLoadMore.onViewRSLoadMore();
                        }
                    }
                } catch (Exception e) {
                    MyLog.e("Error onViewRSLoadMore: " + e.toString());
                }
            }
        });
    }


    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.view_recycle, this);
        aRecycleView = findViewById(R.id.view_recycle_sliding_recycle_view);

    }

    private void scrollLastPos(int top, int x) {
        ((StaggeredGridLayoutManager) aRecycleView.getLayoutManager()).scrollToPositionWithOffset(top, x);
    }

    private void scrollLastPos() {
        // Reads the fields at call time, unlike mySetAdapter, which copies them into a message
        // before posting it.
        int pos = lastVisibleItemPosition;
        int offs = lastVisibleItemPositionOffset;
        ((StaggeredGridLayoutManager) aRecycleView.getLayoutManager()).scrollToPositionWithOffset(pos, offs);
    }


    private int lastVItemPosition = 0;
    private int currentScrollState = 0;
    private int[] lastPositions;
    private int lastVisibleItemPosition = 0;
    private int lastVisibleItemPositionOffset = 0;

    /**
     * Needs a non-empty array, since index 0 is read first; returns the largest value.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Returns the smallest value, e.g. [17, 19] gives 17, and needs a non-empty array just as
     * findMax does.
     */
    private int findTop(int[] lastTop) {
        int top = lastTop[0];
        for (int valuet : lastTop) {
            if (valuet < top) {
                top = valuet;
            }
        }
        return top;
    }

    public void initRecycleView(Listener_ViewRSloadData listener_ViewRSArtcleLoadMore,
                                int spanCount, int spacing) {
        this.listener_ViewRSArtcleLoadMore = listener_ViewRSArtcleLoadMore;
        // A fresh manager is installed on every call, so spanCount can change; the scroll listener
        // resizes its position array to match.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        aRecycleView.setLayoutManager(layoutManager);

        // Only the first call's spanCount and spacing reach the decoration; later calls leave it
        // as it is.
        if (firstIN) {
            firstIN = false;
            aRecycleView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, true));
        }
    }

    public void mySetAdapter(RecyclerView.Adapter adapter, View head1, View head2) {
        try {
            aRecycleView.setAdapter(adapter);
        } catch (Exception e) {
            MyLog.e("Error setup aRecycleView.setAdapter:  " + e.toString());
        }

        // Position and offset are copied now, before the new adapter's layout and scroll events
        // overwrite the fields; the 10 ms delay runs the scroll after the adapter swap rather than
        // during it.
        final Message obtainHandlerMsgScroll = new Message();
        obtainHandlerMsgScroll.what = 2;
        obtainHandlerMsgScroll.arg1 = lastVisibleItemPosition;
        obtainHandlerMsgScroll.arg2 = lastVisibleItemPositionOffset;
        myHandler.sendMessageDelayed(obtainHandlerMsgScroll, 10);

        // Old headers are removed before new ones are added, so repeated calls don't stack
        // duplicates; a null argument leaves that slot with no header.
        if (nowHeadView != null) {
            aRecycleView.removeHeaderView(nowHeadView);
        }
        if (nowHeadView2 != null) {
            aRecycleView.removeHeaderView(nowHeadView2);
        }
        if (head1 != null) {
            nowHeadView = head1;
            aRecycleView.addHeaderView(nowHeadView);
        }
        if (head2 != null) {
            nowHeadView2 = head2;
            aRecycleView.addHeaderView(nowHeadView2);
        }
    }

    public void mySetAdapter(RecyclerView.Adapter adapter) {
        // Unlike the header overload, an exception from setAdapter reaches the caller here.
        aRecycleView.setAdapter(adapter);

        final Message obtainHandlerMsgScroll = new Message();
        obtainHandlerMsgScroll.what = 2;
        obtainHandlerMsgScroll.arg1 = lastVisibleItemPosition;
        obtainHandlerMsgScroll.arg2 = lastVisibleItemPositionOffset;
        myHandler.sendMessageDelayed(obtainHandlerMsgScroll, 10);
    }


    private void initAdapter(ArrayList<ViewRecyclePhotoModel> imgUrlList) {

    }

    /**
     * Static and holding only a weak reference, so pending messages don't keep the view alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MyViewRecycleSliding> finalWeakObjct;

        public MyHandler(MyViewRecycleSliding finalObjct) {
            finalWeakObjct = new WeakReference<MyViewRecycleSliding>(finalObjct);
        }

        @Override
        public void handleMessage(Message msg) {
            final MyViewRecycleSliding finalObjct = finalWeakObjct.get();
            if (finalObjct != null) {


                // 0 hides and 1 shows the refresh spinner; 2 scrolls to adapter position arg1 with
                // pixel offset arg2.
                switch (msg.what) {
                    case 0:
                        finalObjct.myViewRecycleSwipeRefreshLayout.setRefreshing(false);
                        break;
                    case 1:
                        finalObjct.myViewRecycleSwipeRefreshLayout.setRefreshing(true);

                        break;
                    case 2:
                        finalObjct.scrollLastPos(msg.arg1, msg.arg2);
                        break;


                    default:
                        break;

                }

            }
        }

    }
}
