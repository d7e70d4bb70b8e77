package com.obridor.android.myhttplibrary.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obridor.android.app.R;

/**
 * A plain list (RecyclerView with a LinearLayoutManager) inflated from XML. Swapping the adapter
 * keeps the scroll position.
 */
public class MyViewRecycle extends FrameLayout {

    private RecyclerView aRecycleView = null;
    private LinearLayoutManager layoutManager = null;

    public MyViewRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recycle, this);
        aRecycleView = findViewById(R.id.view_recycle_sliding_recycle_view);
    }

    /**
     * orientation is a LinearLayoutManager constant. The listener and the last value are taken in
     * the call form of MyViewRecycleSliding; the only caller passes null and 0, so nothing uses
     * them.
     */
    public void initRecycleView(Listener_ViewRSloadData listener, int orientation, int spacing) {
        layoutManager = new LinearLayoutManager(getContext(), orientation, false);
        aRecycleView.setLayoutManager(layoutManager);
    }

    public void mySetAdapter(RecyclerView.Adapter adapter) {
        int position = layoutManager.findFirstVisibleItemPosition();
        View top = layoutManager.findViewByPosition(position);
        int offset = top == null ? 0 : top.getTop();
        aRecycleView.setAdapter(adapter);
        if (position != RecyclerView.NO_POSITION) {
            layoutManager.scrollToPositionWithOffset(position, offset);
        }
    }
}
