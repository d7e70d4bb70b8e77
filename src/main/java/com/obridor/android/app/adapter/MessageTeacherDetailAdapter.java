/*
 * Shows one conversation as a vertical list of chat rows: the FrameLayout inflates its own layout,
 * finds a MyViewRecycleSliding in it, and waits for initData. initData stores the owner's
 * Listener_ViewRSloadData, configures the sliding view with myScrollViewPage_Listener, and
 * installs a private DataAdapter over the given list. Load-more and reload requests from the
 * sliding view pass through that internal listener to the owner's listener, while item clicks stop
 * there. Each row is drawn on the right or the left, depending on whether its Speak_ID equals
 * MyApplication.userModel.userId.
 */
package com.obridor.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MultiShapeView;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class MessageTeacherDetailAdapter extends FrameLayout {

    /**
     * initData passes this same list reference into DataAdapter, so the outer field and the
     * adapter's field point to one list object.
     */
    private ArrayList<TeacherMessageModel> m_List = null;
    private DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_message_teacher_detail_MyViewRecycleSliding = null;
    /**
     * Set only by initData and null until then; the forwarding listener below calls it without a
     * check.
     */
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;

    /**
     * Relays the sliding view's load-more and reload requests to mListener_ViewRSloadData, so
     * initData must run before the sliding view can fire either one. onItemClick is left empty, so
     * item clicks end here.
     */
    private Listener_ViewRSloadData myScrollViewPage_Listener = new Listener_ViewRSloadData() {
        @Override
        public void onViewRSLoadMore() {
            mListener_ViewRSloadData.onViewRSLoadMore();
        }

        @Override
        public void onViewRSReload() {
            mListener_ViewRSloadData.onViewRSReload();
        }

        @Override
        public void onItemClick(Object obj) {
        }
    };

    public MessageTeacherDetailAdapter(Context context) {
        super(context);
        init();
    }

    public MessageTeacherDetailAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so the child layout exists whether the view is built in code or
     * from XML. Because the layout is inflated attached to this FrameLayout, findViewById on this
     * can reach the sliding view.
     */
    private void init() {
        View.inflate(getContext(), R.layout.adapter_message_teacher_detail, this);

        adapter_message_teacher_detail_MyViewRecycleSliding = findViewById(R.id.adapter_message_teacher_detail_MyViewRecycleSliding);
    }

    /**
     * The order matters: the sliding view is configured with the forwarding listener first, and
     * only then receives a new DataAdapter over the passed list. Calling this again replaces the
     * owner listener and builds a fresh adapter over the new list.
     */
    public void initData(ArrayList<TeacherMessageModel> m_List, Listener_ViewRSloadData mListener_ViewRSloadData) {
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        adapter_message_teacher_detail_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        adapter_message_teacher_detail_MyViewRecycleSliding.mySetAdapter(dataAdapter);
    }


    /**
     * Caches both halves of a chat row. The right container holds only time and text. The left
     * container adds an avatar and a sender name. The holder itself is the row's click listener.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout layout_message_teacher_detail_cloumn_right;
        public RelativeLayout layout_message_teacher_detail_cloumn_left;
        public MultiShapeView layout_message_teacher_detail_cloumn_head_left;
        public TextView layout_message_teacher_detail_cloumn_name_left;
        public TextView layout_message_teacher_detail_cloumn_message_left;
        public TextView layout_message_teacher_detail_cloumn_time_left;
        public TextView layout_message_teacher_detail_cloumn_time_right;
        public TextView layout_message_teacher_detail_cloumn_message_right;

        public ViewHolderBlog(View itemView) {
            super(itemView);

            layout_message_teacher_detail_cloumn_right = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_right);
            layout_message_teacher_detail_cloumn_left = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_left);
            layout_message_teacher_detail_cloumn_head_left = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_head_left);
            layout_message_teacher_detail_cloumn_name_left = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_name_left);
            layout_message_teacher_detail_cloumn_message_left = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_message_left);
            layout_message_teacher_detail_cloumn_time_left = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_time_left);

            layout_message_teacher_detail_cloumn_time_right = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_time_right);
            layout_message_teacher_detail_cloumn_message_right = itemView.findViewById(R.id.layout_message_teacher_detail_cloumn_message_right);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }

    }

    /**
     * Reads rows through its own reference to the list, so size and content are looked up live
     * each time RecyclerView asks.
     */
    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<TeacherMessageModel> m_List = null;

        /**
         * Swaps the list and calls notifyDataSetChanged, so every visible row is rebound from the
         * new list.
         */
        public void reflashData(ArrayList<TeacherMessageModel> m_List) {
            this.m_List = m_List;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<TeacherMessageModel> m_List) {
            this.m_List = m_List;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows, so initData with null shows an empty list instead
            // of failing here.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {

            // The row is inflated with the parent but not attached: RecyclerView attaches rows
            // itself, and passing the parent gives the row layout params generated by that parent.
            final View itemView = LayoutInflater.from(MessageTeacherDetailAdapter.this.getContext()).inflate(R.layout.layout_message_teacher_detail_cloumn, parent, false);

            return new ViewHolderBlog(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holder, int position) {
            TeacherMessageModel info = m_List.get(position);
            // Stores the bound model on the row view, so code holding only the view can recover
            // which message it shows.
            holder.itemView.setTag(info);

            // equals is called on Speak_ID, so it must be non-null for every model. Both branches
            // set the visibility of both containers because holders are reused. For example, a
            // holder last bound to another sender's message (left VISIBLE) and now bound to one of
            // the user's own gets left GONE and right VISIBLE; if only one side were set, both
            // sides could show.
            if (info.Speak_ID.equals(MyApplication.userModel.userId)) {//判断是不是自己发的消息
                holder.layout_message_teacher_detail_cloumn_right.setVisibility(View.VISIBLE);
                holder.layout_message_teacher_detail_cloumn_left.setVisibility(View.GONE);
                holder.layout_message_teacher_detail_cloumn_time_right.setText(info.LastTime);
                holder.layout_message_teacher_detail_cloumn_message_right.setText(info.PushDataNotes);
            } else {
                holder.layout_message_teacher_detail_cloumn_right.setVisibility(View.GONE);
                holder.layout_message_teacher_detail_cloumn_left.setVisibility(View.VISIBLE);
                // Only the left branch sets the avatar and name, because the right container has
                // no views for them.
                holder.layout_message_teacher_detail_cloumn_head_left.setHeadUrl(info.Photo);
                holder.layout_message_teacher_detail_cloumn_name_left.setText(info.Speak_Name);
                holder.layout_message_teacher_detail_cloumn_message_left.setText(info.PushDataNotes);
                holder.layout_message_teacher_detail_cloumn_time_left.setText(info.LastTime);
            }
        }
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vid = view.getId();

        }
    };


}
