/*
 * Shows LessonModel items in a MyViewRecycleSliding, inflated from adapter_list into this
 * FrameLayout. Every item is drawn with the layout_channel_grid layout as a MyGridHallView.
 * Callers construct the view and then call initData. The five-argument overload builds the adapter
 * through the four-argument one and then attaches it to the sliding view together with a header
 * view. Reload and load-more events are relayed to the caller's listener, and item taps reach
 * Listener_LessonListView through the model tagged on each item view.
 */
package com.obridor.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obridor.android.app.R;
import com.obridor.android.app.listener.Listener_LessonListView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyGridHallView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class HallListAdapter extends FrameLayout {
    private boolean haveAdvView = true;
    /**
     * Only decides whether initRecycleView receives 2 or 1; the item layout is the same whatever
     * its value.
     */
    private int viewLessonType = Consts.Channel_View_Type_Grid;
    private ArrayList<LessonModel> m_List = null;
    private HallListAdapter.DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_list_MyViewRecycleSliding = null;
    private Listener_LessonListView mListener_LessonListView = null;
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;
    /**
     * Handed to the sliding view in place of the caller's listener. It forwards reload and
     * load-more to mListener_ViewRSloadData, which is null until initData runs. Item clicks
     * arriving here are dropped, since taps are handled by ViewHolderBlog.
     */
    private Listener_ViewRSloadData myScrollViewPage_Listener = new Listener_ViewRSloadData() {

        @Override
        public void onItemClick(Object obj) {
        }

        @Override
        public void onViewRSReload() {
            mListener_ViewRSloadData.onViewRSReload();
        }

        @Override
        public void onViewRSLoadMore() {
            mListener_ViewRSloadData.onViewRSLoadMore();
        }
    };

    public HallListAdapter(Context context) {
        super(context);
        init();
    }

    public HallListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Both constructors call this. The layout is inflated into this view first so that the lookup
     * can find the sliding view.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.adapter_list, this);
        adapter_list_MyViewRecycleSliding = findViewById(R.id.adapter_list_MyViewRecycleSliding);
    }

    /**
     * The parameter name hides the field, so the caller's listener becomes
     * mListener_ViewRSloadData while the forwarding field goes to the sliding view. This overload
     * is the one that passes dataAdapter, together with headerView, to the sliding view.
     */
    public void initData(ArrayList<LessonModel> m_List, int viewLessonType,Listener_LessonListView mListener_LessonListView, Listener_ViewRSloadData myScrollViewPage_Listener, View headerView){
        initData( m_List, viewLessonType,mListener_LessonListView,  myScrollViewPage_Listener);
        adapter_list_MyViewRecycleSliding.mySetAdapter(dataAdapter, headerView, null);
    }
    /**
     * Stores the listeners and the list and sets up the sliding view, with 2 for the grid type and
     * 1 otherwise. It then creates dataAdapter but leaves attaching it to the five-argument
     * overload.
     */
    public void initData(ArrayList<LessonModel> m_List, int viewLessonType,Listener_LessonListView mListener_LessonListView, Listener_ViewRSloadData mListener_ViewRSloadData){
        this.mListener_LessonListView = mListener_LessonListView;
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        this.viewLessonType = viewLessonType;
        if(viewLessonType == Consts.Channel_View_Type_Grid)adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 2, 0);
        else  adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
    }

    private OnClickListener m_Click_ProudcutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int productId = v.getId();
        }
    };

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<LessonModel> m_List = null;
        /**
         * Swaps in a new list and redraws all rows. The outer m_List field still holds the list
         * given to initData.
         */
        public void reflashData(ArrayList<LessonModel> list) {
            this.m_List = list;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<LessonModel> list) {
            this.m_List = list;
        }

        /**
         * A null list yields 0 items, so onBindViewHolder is never called with it.
         */
        public int getItemCount() {
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            MyLog.d("---- ViewHolderType:" + viewType);

            // Every item uses the grid layout whatever the type, with its height set to half the
            // display width; for example, 540 px on a 1080 px wide display.
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_channel_grid, parent, false);
            view.getLayoutParams().height = MyApplication.DisplayMetrics_widthPixels/2;

            return new ViewHolderBlog(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holderBlog, int position) {
            MyLog.d("---33333- onBindViewHolder:" + position);

            if (position == 0 && haveAdvView) {
            }

            // The tag set here is what ViewHolderBlog.onClick casts back to LessonModel when the
            // item is tapped.
            final LessonModel dtModel = m_List.get(position);
            holderBlog.itemView.setTag(dtModel);
            holderBlog.layout_channel_grid_MyGridHallView.initValue(dtModel);
        }
    }


    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public MyGridHallView layout_channel_grid_MyGridHallView;

        /**
         * Finds the MyGridHallView in each inflated item and makes the whole item view clickable.
         */
        public ViewHolderBlog(View itemView) {
            super(itemView);
            layout_channel_grid_MyGridHallView = itemView.findViewById(R.id.layout_channel_grid_MyGridHallView);

            itemView.setOnClickListener(this);
        }

        /**
         * Passes the tapped item's model to mListener_LessonListView, so initData must have run
         * before any tap.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            LessonModel dtModel = (LessonModel) v.getTag();

            mListener_LessonListView.onViewClick(dtModel);
        }
    }

}
