// Stand-in for HeaderRecyclerView of HeaderViewAdapter (com.donkingliang.headerviewadapter 1.2.x):
// a RecyclerView that shows header views before the items of its adapter.
package com.donkingliang.headerviewadapter.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The adapter given to setAdapter is wrapped: headers take the first positions, each with a view
 * type of its own, and take the full width of a staggered grid.
 */
public class HeaderRecyclerView extends RecyclerView {

    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<Integer> headerTypes = new ArrayList<Integer>();
    private int nextHeaderType = Integer.MIN_VALUE;
    private HeaderAdapter wrapper;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        headerTypes.add(nextHeaderType++);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        int index = headers.indexOf(view);
        if (index < 0) return;
        headers.remove(index);
        headerTypes.remove(index);
        if (wrapper != null) wrapper.notifyDataSetChanged();
    }

    /**
     * Only headers are wrapped in this stub; there are no footer views, whereas
     * HeaderViewAdapter's HeaderRecyclerView can also add footer views after the items.
     */
    private class HeaderAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return headerTypes.get(position);
            return inner.getItemViewType(position - headers.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int index = headerTypes.indexOf(viewType);
            if (index < 0) return inner.onCreateViewHolder(parent, viewType);
            View header = headers.get(index);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                ViewGroup.LayoutParams old = header.getLayoutParams();
                StaggeredGridLayoutManager.LayoutParams lp = old == null
                        ? new StaggeredGridLayoutManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                        : new StaggeredGridLayoutManager.LayoutParams(old);
                lp.setFullSpan(true);
                header.setLayoutParams(lp);
            }
            return new ViewHolder(header) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headers.size()) inner.onBindViewHolder(holder, position - headers.size());
        }
    }
}
