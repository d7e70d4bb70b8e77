/*
 * Shows products as rows of MyProductGridView inside a MyViewRecycleSliding that this FrameLayout
 * inflates from its own layout. initData stores two owner callbacks and the isMy flag, configures
 * the sliding view with an internal listener that forwards load-more and reload requests, and
 * installs a private adapter along with the owner's header and footer views. Each row is filled
 * from one ProductModel plus isMy, and tapping a row passes that model to
 * Listener_ProductListView.onViewClick. Row height is fixed when the row is created, from
 * MyApplication.DisplayMetrics_widthPixels.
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
import com.obridor.android.app.listener.Listener_MyRowEditView;
import com.obridor.android.app.listener.Listener_ProductListView;
import com.obridor.android.app.model.ProductModel;
import com.obridor.android.app.ui.main.MyApplication;
import com.obridor.android.app.view.MyProductGridView;
import com.obridor.android.myhttplibrary.view.Listener_ViewRSloadData;
import com.obridor.android.myhttplibrary.view.MyViewRecycleSliding;

import java.util.ArrayList;

public class ProductListAdapter extends FrameLayout {

    private ArrayList<ProductModel> m_List = null;
    private DataAdapter dataAdapter = null;
    private MyViewRecycleSliding adapter_product_list_MyViewRecycleSliding = null;
    private Listener_ProductListView mListener_ProductListView = null;
    private Listener_ViewRSloadData mListener_ViewRSloadData = null;
    /**
     * Read at bind time, not at row creation, so the value set by initData applies to every row
     * bound afterwards.
     */
    private boolean isMy = false;//是不是我自己的产品

    /**
     * Relays load-more and reload requests to mListener_ViewRSloadData, which initData must set
     * before the sliding view can fire them. Row taps do not pass through here; they go to
     * mListener_ProductListView from the holder.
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

    public ProductListAdapter(Context context) {
        super(context);
        init();
    }

    public ProductListAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors run this, so the sliding view is found whether the view is built in code
     * or from XML.
     */
    private void init() {
        View.inflate(getContext(), R.layout.adapter_product_list, this);

        adapter_product_list_MyViewRecycleSliding = findViewById(R.id.adapter_product_list_MyViewRecycleSliding);

    }


    /**
     * headView and footView are handed to the sliding view together with the adapter. The sliding
     * view is configured before the adapter is installed. Calling this again replaces both
     * listeners and isMy, and builds a new adapter.
     */
    public void initData(ArrayList<ProductModel> m_List, Listener_ProductListView mListener_ProductListView, Listener_ViewRSloadData mListener_ViewRSloadData, boolean isMy, View headView, View footView) {
        this.mListener_ProductListView = mListener_ProductListView;
        this.mListener_ViewRSloadData = mListener_ViewRSloadData;
        this.m_List = m_List;
        this.isMy = isMy;
        adapter_product_list_MyViewRecycleSliding.initRecycleView(myScrollViewPage_Listener, 2, 0);
        dataAdapter = new DataAdapter(this.m_List);

        adapter_product_list_MyViewRecycleSliding.mySetAdapter(dataAdapter, headView, footView);
    }


    /**
     * The holder is the click listener of its own row view. onClick reads the tag set in
     * onBindViewHolder, so a tap reports the model most recently bound to that row.
     */
    private class ViewHolderBlog extends RecyclerView.ViewHolder implements View.OnClickListener {
        public MyProductGridView layout_product_grid_MyProductGridView;

        public ViewHolderBlog(View itemView) {
            super(itemView);
            layout_product_grid_MyProductGridView = itemView.findViewById(R.id.layout_product_grid_MyProductGridView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Context mGContext = view.getContext();
            ProductModel info = (ProductModel) view.getTag();
            // mListener_ProductListView must be set by initData before any tap, because it is
            // called without a null check.
            mListener_ProductListView.onViewClick(info);
        }
    }

    private class DataAdapter extends RecyclerView.Adapter<ViewHolderBlog> {
        private ArrayList<ProductModel> m_List = null;

        public void reflashData(ArrayList<ProductModel> m_List) {
            this.m_List = m_List;
            notifyDataSetChanged();
        }

        public DataAdapter(ArrayList<ProductModel> m_List) {
            this.m_List = m_List;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of an exception.
            return m_List != null ? m_List.size() : 0;
        }

        @Override
        public ViewHolderBlog onCreateViewHolder(ViewGroup parent, int viewType) {

            final View itemView = LayoutInflater.from(ProductListAdapter.this.getContext()).inflate(R.layout.layout_product_grid, parent, false);

            // Works because inflating with the parent gives the row non-null layout params. The
            // cast truncates: a value of 1080 gives 720, and 1000 gives 666 (from 666.67).
            itemView.getLayoutParams().height = (int) (MyApplication.DisplayMetrics_widthPixels / 1.5F);

            return new ViewHolderBlog(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderBlog holder, int position) {
            ProductModel info = m_List.get(position);
            // The tag is what ViewHolderBlog.onClick reads back to find the tapped product.
            holder.itemView.setTag(info);

            // Every bind passes the current model and isMy to initValue, so a recycled grid view
            // is refilled for its new position rather than keeping the previous product.
            holder.layout_product_grid_MyProductGridView.initValue(new Listener_MyRowEditView() {
                @Override
                public void onRightIconClick() {

                }
            }, info, isMy);
        }
    }

    private View.OnClickListener m_Click_ProudcutListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vid = view.getId();

        }
    };


}
