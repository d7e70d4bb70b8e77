/*
 * Lists SystemMessageModel summaries in a MyViewRecycleSliding that this FrameLayout inflates from
 * view_message_list. initData stores one owner Listener_ViewRSloadData, configures the sliding
 * view with an internal forwarder, and installs a private adapter over the list. That single owner
 * listener receives load-more and reload requests through the forwarder, and it receives tapped
 * rows directly from the holder through onItemClick. Each row shows SystemName, LastTime, LastTxt
 * and a ReadNum badge that is visible only when the count is above zero.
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
import com.obridor.android.myhttplibrary.utils.MyUtils;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class SystemListAdapter extends FrameLayout {

    private ArrayList<SystemMessageModel> m_List = null;
    private DataAdapter dataAdapter = null;
    private MyViewRecycleSliding view_message_list_recycle_view = null;
    /**
     * Set only by initData. The forwarder and the row click handler both call it without a null
     * check, so initData must run before scrolling or tapping.
     */
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;

    /**
     * onItemClick stays empty because row taps bypass this forwarder: ViewHolderBlog.onClick calls
     * the owner's listener directly.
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

    public SystemListAdapter(Context context) {
        super(context);
        init();
    }

    public SystemListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so the sliding view is found whether the view is built in code
     * or from XML.
     */
    private void init() {
        View.inflate(getContext(), R.layout.view_message_list, this);

        view_message_list_recycle_view = findViewById(R.id.view_message_list_recycle_view);
    }

    /**
     * The sliding view is configured with the forwarder before the new DataAdapter over the passed
     * list is installed. A repeat call replaces both the owner listener and the adapter.
     */
    public void initData(ArrayList<SystemMessageModel> m_List, Listener_ViewRSloadData mListener_ViewRSloadData) {
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        view_message_list_recycle_view.initRecycleView(myScrollViewPage_Listener, 1, 0);
        dataAdapter = new DataAdapter(this.m_List);
        view_message_list_recycle_view.mySetAdapter(dataAdapter);
    }


    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView layout_message_column_title;
        public TextView layout_message_column_datetime;
        public TextView layout_message_column_message;
        public TextView layout_message_column_num;


        public ViewHolderBlog(View itemView) {
            super(itemView);
            layout_message_column_title = itemView.findViewById(R.id.layout_message_column_title);
            layout_message_column_datetime = itemView.findViewById(R.id.layout_message_column_datetime);
            layout_message_column_message = itemView.findViewById(R.id.layout_message_column_message);
            layout_message_column_num = itemView.findViewById(R.id.layout_message_column_num);


            itemView.setOnClickListener(this);
        }

        /**
         * The clicked view is the row view itself, because the holder registered on itemView. Its
         * tag is therefore the SystemMessageModel that onBindViewHolder stored last.
         */
        @Override
        public void onClick(View view) {
            Context mGContext = view.getContext();
            SystemMessageModel info = (SystemMessageModel) view.getTag();
            mListener_ViewRSloadData.onItemClick(info);
        }

    }

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<SystemMessageModel> m_List = null;

        /**
         * Replaces the adapter's list reference and rebinds every visible row through
         * notifyDataSetChanged.
         */
        public void reflashData(ArrayList<SystemMessageModel> m_List) {
            this.m_List = m_List;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<SystemMessageModel> m_List) {
            this.m_List = m_List;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {

            final View itemView = LayoutInflater.from(SystemListAdapter.this.getContext()).inflate(R.layout.layout_system_message_column, parent, false);

            return new ViewHolderBlog(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holder, int position) {
            SystemMessageModel info = m_List.get(position);
            holder.itemView.setTag(info);

            holder.layout_message_column_title.setText(info.SystemName);
            holder.layout_message_column_datetime.setText(info.LastTime);
            holder.layout_message_column_message.setText(info.LastTxt);
            // Appending "" turns ReadNum into text whatever its type, so the badge text is always
            // set, including "0".
            holder.layout_message_column_num.setText(info.ReadNum + "");
            // Visibility is decided from the same text. For example, ReadNum 3 shows "3", while
            // ReadNum 0 keeps "0" set but hides it. INVISIBLE, unlike GONE, keeps the badge's
            // space in the layout. Both branches set visibility because a reused holder may carry
            // the previous row's state.
            if (MyUtils.str2int(info.ReadNum + "") > 0) {
                holder.layout_message_column_num.setVisibility(View.VISIBLE);
            } else {
                holder.layout_message_column_num.setVisibility(View.INVISIBLE);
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
