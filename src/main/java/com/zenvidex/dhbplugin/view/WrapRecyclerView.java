/*
 * Lets a RecyclerView show fixed header views above any adapter. setAdapter wraps the given
 * adapter in a private adapter that reports the headers as the first positions and shifts every
 * other position by the header count before delegating. A data observer on the inner adapter
 * shifts that adapter's change notifications in the same way. The view and each wrapper share the
 * same header list, so headers added later appear in the current adapter. Replacing the adapter
 * first unregisters the old wrapper's observer.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部 View 的 RecyclerView。setAdapter 时把列表适配器包进一个在前面放头部的适配器，
 * 列表适配器看到的位置不含头部，它发出的刷新通知也会按头部个数移位后转给列表。
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * The same list instance is handed to every wrapper, and its order is the order of the header
     * positions.
     */
    private final List<View> headerViews = new ArrayList<>();
    private HeaderWrapAdapter wrapAdapter;

    public WrapRecyclerView(@NonNull Context context) {
        super(context);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        // Null and duplicate views are ignored, so one view never fills two positions.
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            // The new header is the last header, so it is inserted just ahead of the first inner
            // item. For example, with two headers already present, the new one lands at position
            // 2.
            wrapAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // This detaches the old wrapper's observer, so the previous adapter stops forwarding
        // notifications into this view.
        if (wrapAdapter != null) {
            wrapAdapter.release();
            wrapAdapter = null;
        }
        if (adapter == null) {
            // A null adapter clears the list without wrapping, and the recorded headers are kept
            // for the next adapter.
            super.setAdapter(null);
            return;
        }
        wrapAdapter = new HeaderWrapAdapter(headerViews, adapter);
        super.setAdapter(wrapAdapter);
    }

    private static class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class HeaderWrapAdapter extends Adapter<ViewHolder> {

        /** 头部的 viewType 从这里往上数，避开列表自己的类型 */
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

        private final List<View> headers;
        private final Adapter inner;
        // Every inner notification is shifted by the header count at the time it arrives. For
        // example, with one header, an inner insert at 0 becomes a wrapper insert at 1.
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are forwarded one position at a time, with itemCount calls in all.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headers.size() + i, toPosition + headers.size() + i);
                }
            }
        };

        HeaderWrapAdapter(List<View> headers, Adapter inner) {
            this.headers = headers;
            this.inner = inner;
            // The wrapper listens from the moment it is built, and release() is what stops it;
            // setAdapter calls release() before dropping a wrapper.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Each header gets its own view type, so its holder is never reused for another
                // header. Header 0 is Integer.MIN_VALUE and header 1 is MIN_VALUE + 1.
                return HEADER_TYPE_BASE + position;
            }
            return inner.getItemViewType(position - headers.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // This undoes the offset from getItemViewType. For inner types the subtraction falls
            // outside 0..size-1: type 0 overflows to Integer.MIN_VALUE and type -1 becomes
            // Integer.MAX_VALUE, so they go to the inner adapter.
            int headerIndex = viewType - HEADER_TYPE_BASE;
            if (headerIndex >= 0 && headerIndex < headers.size()) {
                View header = headers.get(headerIndex);
                // A view can have only one parent, so a header still attached elsewhere is
                // detached before it becomes an item view.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // A header without layout params gets the full width and its own height.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new HeaderViewHolder(header);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders already carry their finished view, so nothing is bound for header
            // positions.
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size());
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position >= headers.size()) {
                inner.onBindViewHolder(holder, position - headers.size(), payloads);
            }
        }

        @Override
        public int getItemCount() {
            // For example, two headers and ten inner items give twelve positions.
            return headers.size() + inner.getItemCount();
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // The inner adapter did not create header holders, so recycle and window callbacks for
            // them are not forwarded.
            if (!(holder instanceof HeaderViewHolder)) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderViewHolder)) {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HeaderViewHolder)) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
