/*
 * Wraps a MyViewRecycleSliding, inflated from adapter_list into this FrameLayout, to show
 * LessonModel items either as a grid or as a list. Callers construct the view and then call one of
 * the initData overloads. initData stores the data and listeners, sets up the sliding view for the
 * chosen layout type, and attaches an inner RecyclerView adapter. Reload and load-more events go
 * through a forwarding listener to the caller's listener. Item taps reach Listener_LessonListView
 * through the view holder, which reads the LessonModel tagged onto each item view during binding.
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
import com.obridor.android.app.listener.Listener_ClassView;
import com.obridor.android.app.listener.Listener_LessonListView;
import com.obridor.android.app.model.LessonModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.utils.Consts;
import com.obridor.android.app.view.MyGridTeacherClasssView;
import com.obridor.android.app.view.MyListClassView;
import com.obridor.android.myhttplibrary.utils.MyLog;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class ClassListAdapter extends FrameLayout {
    private boolean haveAdvView = true;
    /**
     * Chooses grid or list. It is read by onCreateViewHolder, the holder constructor and
     * onBindViewHolder, so it must not change while existing holders are still bound. Otherwise
     * binding would use the child view that the holder never looked up and left null.
     */
    private int viewLessonType = Consts.Channel_View_Type_Grid;
    private ArrayList<LessonModel> m_List = null;
    private ClassListAdapter.DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_list_MyViewRecycleSliding = null;
    private Listener_LessonListView mListener_LessonListView = null;
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;
    /**
     * This listener, not the caller's, is handed to the sliding view. It relays reload and
     * load-more to mListener_ViewRSloadData, which stays null until initData runs, so these events
     * must not fire before then. Item clicks that arrive here are ignored; item taps travel
     * through ViewHolderBlog instead.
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

    public ClassListAdapter(Context context) {
        super(context);
        init();
    }

    public ClassListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Runs from both constructors. Inflating adapter_list into this view must come first so that
     * findViewById can find the sliding view among the new children.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.adapter_list, this);
        adapter_list_MyViewRecycleSliding = findViewById(R.id.adapter_list_MyViewRecycleSliding);
    }

    /**
     * The parameter hides the field of the same name. The caller's listener is therefore stored as
     * mListener_ViewRSloadData, while the sliding view still receives the forwarding field. After
     * the four-argument overload has attached the adapter, mySetAdapter is called again, this time
     * with the header view.
     */
    public void initData(ArrayList<LessonModel> m_List, int viewLessonType,Listener_LessonListView mListener_LessonListView, Listener_ViewRSloadData myScrollViewPage_Listener, View headerView){
        initData( m_List, viewLessonType,mListener_LessonListView,  myScrollViewPage_Listener);
        adapter_list_MyViewRecycleSliding.mySetAdapter(dataAdapter, headerView, null);
    }
    public void initData(ArrayList<LessonModel> m_List, int viewLessonType,Listener_LessonListView mListener_LessonListView, Listener_ViewRSloadData mListener_ViewRSloadData){
        this.mListener_LessonListView = mListener_LessonListView;
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        this.viewLessonType = viewLessonType;
        // The second argument is 2 for the grid type and 1 for any other value.
        if(viewLessonType == Consts.Channel_View_Type_Grid)adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 2, 0);
        else  adapter_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        adapter_list_MyViewRecycleSliding.mySetAdapter(dataAdapter);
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
         * Replaces only this adapter's list reference and redraws every row. The outer m_List
         * field keeps the list passed to initData.
         */
        public void reflashData(ArrayList<LessonModel> list) {
            this.m_List = list;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<LessonModel> list) {
            this.m_List = list;
        }

        /**
         * A null list counts as empty, so no row is bound and m_List.get is never reached.
         */
        public int getItemCount() {
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            MyLog.d("---- ViewHolderType:" + viewType);

            if(viewLessonType == Consts.Channel_View_Type_Grid){
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_class, parent, false);
                // Each grid cell's height is set to half the display width; for example, a 1080 px
                // wide display gives cells 540 px tall.
                view.getLayoutParams().height = MyApplication.DisplayMetrics_widthPixels/2;
            }
            else  view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_class, parent, false);

            return new ViewHolderBlog(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holderBlog, int position) {
            MyLog.d("---33333- onBindViewHolder:" + position);

            if (position == 0 && haveAdvView) {
            }

            // Tags the item view with its model before the view can be tapped.
            // ViewHolderBlog.onClick casts this tag back to LessonModel.
            final LessonModel dtModel = m_List.get(position);
            holderBlog.itemView.setTag(dtModel);
            // Grid cells get no callback listener. List rows pass QR-code taps, with the row's
            // model, to mListener_LessonListView.onQrcodeClick.
            if(viewLessonType == Consts.Channel_View_Type_Grid){
                holderBlog.layout_grid_class_item.initValue(null, dtModel);
            }
            else  holderBlog.layout_list_class_item.initValue(new Listener_ClassView() {
                @Override
                public void onEditClick() {

                }

                @Override
                public void onQrCodeClick(LessonModel dtModel) {
                    mListener_LessonListView.onQrcodeClick(dtModel);
                }
            }, dtModel);
        }
    }


    /**
     * Looks up only the child view that matches the current layout type; the other field stays
     * null.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public MyGridTeacherClasssView layout_grid_class_item;
        public MyListClassView layout_list_class_item;

        public ViewHolderBlog(View itemView) {
            super(itemView);
            if(viewLessonType == Consts.Channel_View_Type_Grid){
                layout_grid_class_item = itemView.findViewById(R.id.layout_grid_class_item);
            }
            else layout_list_class_item = itemView.findViewById(R.id.layout_list_class_item);
            itemView.setOnClickListener(this);
        }

        /**
         * Sends the tagged model to mListener_LessonListView, which initData sets, so taps rely on
         * initData having been called.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            LessonModel dtModel = (LessonModel) v.getTag();

            mListener_LessonListView.onViewClick(dtModel);
        }
    }

}
