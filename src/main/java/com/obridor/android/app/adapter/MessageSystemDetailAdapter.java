/*
 * Lists SystemMessageModel entries in a MyViewRecycleSliding inflated from
 * adapter_message_system_detail. initData stores the caller's listener and list, sets up the
 * sliding view, and attaches an inner adapter. Each row of that adapter shows the message's name,
 * time and notes in three text views. The one Listener_ViewRSloadData serves two roles: a
 * forwarding listener relays reload and load-more to it, and a tap on a row calls its onItemClick
 * with the row's model. The holder reads that model back from the tag set during binding.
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
import com.obridor.android.app.model.SystemMessageModel;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class MessageSystemDetailAdapter extends FrameLayout {
    private ArrayList<SystemMessageModel> m_List = null;
    private MessageSystemDetailAdapter.DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_message_system_detail_MyViewRecycleSliding = null;
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;
    /**
     * Relays reload and load-more to mListener_ViewRSloadData, which is null until initData runs.
     * Item clicks reported by the sliding view are ignored here; row taps reach the caller only
     * through ViewHolderBlog.onClick.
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

    public MessageSystemDetailAdapter(Context context) {
        super(context);
        init();
    }

    public MessageSystemDetailAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Runs from both constructors. The layout is inflated into this view before the lookup so that
     * the sliding view can be found.
     */
    private void init() {
        View view = inflate(getContext(), R.layout.adapter_message_system_detail, this);
        adapter_message_system_detail_MyViewRecycleSliding = findViewById(R.id.adapter_message_system_detail_MyViewRecycleSliding);
    }
    /**
     * Must run before rows are tapped or the list is scrolled, since both paths call
     * mListener_ViewRSloadData. initRecycleView always receives 1 here, as there is no grid
     * variant.
     */
    public void initData(ArrayList<SystemMessageModel> m_List, Listener_ViewRSloadData mListener_ViewRSloadData){
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        adapter_message_system_detail_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        adapter_message_system_detail_MyViewRecycleSliding.mySetAdapter(dataAdapter);
    }

    private OnClickListener m_Click_ProudcutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int productId = v.getId();
        }
    };

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<SystemMessageModel> m_List = null;
        /**
         * Replaces only the inner adapter's list reference and redraws every row.
         */
        public void reflashData(ArrayList<SystemMessageModel> list) {
            this.m_List = list;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<SystemMessageModel> list) {
            this.m_List = list;
        }

        /**
         * A null list counts as zero rows, so binding never calls get on it.
         */
        public int getItemCount() {
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_message_system_detail_column, parent, false);

            return new ViewHolderBlog(view);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holderBlog, int position) {
            // SystemName fills the title, LastTime the date-time and SystemDataNotes the message.
            // Tagging the item view lets onClick recover the model without tracking a position.
            final SystemMessageModel dtModel = m_List.get(position);
            holderBlog.itemView.setTag(dtModel);

            holderBlog.layout_message_system_detail_column_title.setText(dtModel.SystemName);
            holderBlog.layout_message_system_detail_column_datetime.setText(dtModel.LastTime);
            holderBlog.layout_message_system_detail_column_message.setText(dtModel.SystemDataNotes);
        }
    }


    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener  {
        public TextView layout_message_system_detail_column_title;
        public TextView layout_message_system_detail_column_datetime;
        public TextView layout_message_system_detail_column_message;

        /**
         * Looks up the three text views once per holder, so binding only sets their text.
         */
        public ViewHolderBlog(View itemView) {
            super(itemView);
            layout_message_system_detail_column_title = itemView.findViewById(R.id.layout_message_system_detail_column_title);
            layout_message_system_detail_column_datetime = itemView.findViewById(R.id.layout_message_system_detail_column_datetime);
            layout_message_system_detail_column_message = itemView.findViewById(R.id.layout_message_system_detail_column_message);

            itemView.setOnClickListener(this);
        }

        /**
         * The cast holds because onBindViewHolder tags each row with a SystemMessageModel before
         * it is shown. The model goes to onItemClick on the same listener that receives reload and
         * load-more.
         */
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            SystemMessageModel dtModel = (SystemMessageModel) v.getTag();

            mListener_ViewRSloadData.onItemClick(dtModel);
        }
    }

}
