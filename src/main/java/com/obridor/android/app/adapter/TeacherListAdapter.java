/*
 * Lists TeacherMessageModel conversation summaries in a MyViewRecycleSliding inflated from
 * view_message_list, the same layout SystemListAdapter uses. initData stores one owner
 * Listener_ViewRSloadData, configures the sliding view with an internal forwarder for load-more
 * and reload, and installs a private adapter over the list. A row tap sends the tapped
 * TeacherMessageModel straight to the owner's onItemClick. Each row shows TalkName, LastTime,
 * LastTxt, an avatar from Photo, and a ReadNum badge shown only when the count is positive.
 */
package com.obridor.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obridor.android.app.R;
import com.obridor.android.app.model.TeacherMessageModel;
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MultiShapeView;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class TeacherListAdapter extends FrameLayout {

    private ArrayList<TeacherMessageModel> m_List = null;
    private DataAdapter dataAdapter = null;
    private MyViewRecycleSliding view_message_list_recycle_view = null;
    /**
     * Set only by initData. The forwarder and the holder's onClick both call it without a check,
     * so initData must come before any scroll event or tap.
     */
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;

    /**
     * Its onItemClick is empty because row taps skip this forwarder and reach the owner's listener
     * from ViewHolderBlog.onClick.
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

    public TeacherListAdapter(Context context) {
        super(context);
        init();
    }

    public TeacherListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so the sliding view is located whether the view is built in code
     * or inflated from XML.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_message_list, this);

        view_message_list_recycle_view = findViewById(R.id.view_message_list_recycle_view);
    }

    /**
     * The sliding view is configured before the adapter is installed. Each call builds a new
     * DataAdapter around the passed list reference and replaces the owner listener.
     */
    public void initData(ArrayList<TeacherMessageModel> m_List, Listener_ViewRSloadData mListener_ViewRSloadData) {
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        view_message_list_recycle_view.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        view_message_list_recycle_view.mySetAdapter(dataAdapter);
    }


    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MultiShapeView layout_teacher_message_column_pic;
        public TextView layout_teacher_message_column_title;
        public TextView layout_teacher_message_column_datetime;
        public TextView layout_teacher_message_column_message;
        public TextView layout_teacher_message_column_num;


        public ViewHolderBlog(View itemView) {
            super(itemView);
            layout_teacher_message_column_pic = itemView.findViewById(R.id.layout_teacher_message_column_pic);
            layout_teacher_message_column_title = itemView.findViewById(R.id.layout_teacher_message_column_title);
            layout_teacher_message_column_datetime = itemView.findViewById(R.id.layout_teacher_message_column_datetime);
            layout_teacher_message_column_message = itemView.findViewById(R.id.layout_teacher_message_column_message);
            layout_teacher_message_column_num = itemView.findViewById(R.id.layout_teacher_message_column_num);


            itemView.setOnClickListener(this);
        }

        /**
         * view is the row view the holder registered on, so getTag returns the model set by the
         * most recent onBindViewHolder for this holder.
         */
        @Override
        public void onClick(View view) {
            Context mGContext = view.getContext();
            TeacherMessageModel info = (TeacherMessageModel) view.getTag();
            mListener_ViewRSloadData.onItemClick(info);
        }

    }

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<TeacherMessageModel> m_List = null;

        /**
         * Replaces the list reference and calls notifyDataSetChanged, so every visible row is
         * rebound from the new list.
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
            // A null list gives zero rows, so the list appears empty rather than failing.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflated with the parent but not attached, so RecyclerView can attach the row itself
            // while the row still gets the parent's layout params.
            final View itemView = LayoutInflater.from(TeacherListAdapter.this.getContext()).inflate(R.layout.layout_teacher_message_column, parent, false);

            return new ViewHolderBlog(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holder, int position) {
            TeacherMessageModel info = m_List.get(position);
            holder.itemView.setTag(info);

            holder.layout_teacher_message_column_title.setText(info.TalkName);
            holder.layout_teacher_message_column_datetime.setText(info.LastTime);
            holder.layout_teacher_message_column_message.setText(info.LastTxt);
            // ReadNum + "" converts the count to text, and the badge text is set on every bind,
            // even when it is "0".
            holder.layout_teacher_message_column_num.setText(info.ReadNum + "");
            // The badge is visible only when str2int of that same text is above zero. For example,
            // 5 shows "5", while 0 leaves "0" in place but hidden. INVISIBLE keeps the badge's
            // space, and both branches run so that a recycled holder never keeps the previous
            // row's visibility.
            if (MyUtils.str2int(info.ReadNum + "") > 0) {
                holder.layout_teacher_message_column_num.setVisibility(View.VISIBLE);
            } else {
                holder.layout_teacher_message_column_num.setVisibility(View.INVISIBLE);
            }

            // The avatar is set on every bind, so a reused row shows the current conversation's
            // Photo rather than the one from its earlier position.
            holder.layout_teacher_message_column_pic.setHeadUrl(info.Photo);
        }
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vid = view.getId();

        }
    };


}
