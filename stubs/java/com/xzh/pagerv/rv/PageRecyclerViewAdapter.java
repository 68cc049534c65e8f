// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: an optional header row, the data rows (one or more row layouts) and an
 * optional footer row (the page helper's footer status view, shown once the list has rows).
 * <p>
 * A subclass makes the holders ({@link #getViewHolder}), fills them ({@link #bindView}), picks the
 * layout of a row when there are several ({@link #getLayoutIndex}) and hears row taps
 * ({@link #onItemClick}).
 *
 * @param <T> the row data
 * @param <H> the holder the subclass makes for the data rows
 */
public abstract class PageRecyclerViewAdapter<T, H extends PageViewHolder>
        extends RecyclerView.Adapter<PageViewHolder> {
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private final int[] mLayouts;
    private final int[] mClickIds;
    private final List<T> mList = new ArrayList<>();
    private PageViewHolder mHeader;
    private View mFooter;
    private Runnable mNearEndListener;

    /** One row layout; a tap anywhere on a row calls {@link #onItemClick}. */
    public PageRecyclerViewAdapter(int layoutRes) {
        this(new int[]{layoutRes}, new int[]{0});
    }

    /**
     * Several row layouts, chosen per row by {@link #getLayoutIndex}. clickViewIds[i] is the id of
     * the view of layoutRes[i] whose tap calls {@link #onItemClick}; 0 means the whole row.
     */
    public PageRecyclerViewAdapter(int[] layoutRes, int[] clickViewIds) {
        mLayouts = layoutRes.clone();
        mClickIds = new int[mLayouts.length];
        if (clickViewIds != null) {
            System.arraycopy(clickViewIds, 0, mClickIds, 0,
                    Math.min(clickViewIds.length, mClickIds.length));
        }
    }

    /** Makes the holder of a row inflated from the layout layoutId. */
    protected abstract PageViewHolder getViewHolder(View view, int layoutId);

    /**
     * Fills a data row: position is the index of obj in {@link #list()}, index the row's adapter
     * position (which counts the header).
     */
    protected abstract void bindView(H holder, T obj, int position, int index);

    /** Index (into the constructor's layout array) of the layout used for obj. */
    public int getLayoutIndex(T obj) {
        return 0;
    }

    /** A data row was tapped; position is the index of obj in {@link #list()}. */
    protected void onItemClick(View itemView, T obj, int position) {
    }

    /** The rows' data; change it only followed by a notify call. */
    public List<T> list() {
        return mList;
    }

    /** Shows a header row above the data rows, or removes it with null. */
    public void setHeader(PageViewHolder header) {
        if (mHeader != header) {
            mHeader = header;
            notifyDataSetChanged();
        }
    }

    public PageViewHolder getHeader() {
        return mHeader;
    }

    /** The footer row's view (the page helper's footer status view), or null for none. */
    public void setFooterView(View footer) {
        if (mFooter != footer) {
            mFooter = footer;
            notifyDataSetChanged();
        }
    }

    /** Replaces all rows. */
    public void replaceAll(List<? extends T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** Adds rows at the end. */
    public void appendAll(List<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        boolean wasEmpty = mList.isEmpty();
        int start = getHeaderCount() + mList.size();
        mList.addAll(items);
        if (wasEmpty) {
            // the footer row appears with the first rows
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, items.size());
        }
    }

    /** Called (by the page helper) when the list is scrolled near its end. */
    public void setOnNearEndListener(Runnable listener) {
        mNearEndListener = listener;
    }

    /** Told by {@link PageRecyclerView} that its last rows are on screen. */
    void onNearEnd() {
        if (mNearEndListener != null) {
            mNearEndListener.run();
        }
    }

    private int getHeaderCount() {
        return mHeader == null ? 0 : 1;
    }

    private boolean isFooterShown() {
        return mFooter != null && !mList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + mList.size() + (isFooterShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int i = position - getHeaderCount();
        if (i >= mList.size()) {
            return TYPE_FOOTER;
        }
        int layoutIndex = getLayoutIndex(mList.get(i));
        if (layoutIndex < 0 || layoutIndex >= mLayouts.length) {
            throw new IllegalStateException("getLayoutIndex gave " + layoutIndex + " for "
                    + mLayouts.length + " layouts");
        }
        return layoutIndex;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // The header and footer views are moved into a fresh box each time, so the
            // RecyclerView may hold several holders of these rows.
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BoxHolder(box);
        }
        int layoutId = mLayouts[viewType];
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        PageViewHolder holder = getViewHolder(view, layoutId);
        if (holder == null) {
            holder = new PageViewHolder(view);
        }
        final PageViewHolder h = holder;
        View clickView = mClickIds[viewType] == 0 ? view : view.findViewById(mClickIds[viewType]);
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = h.getAdapterPosition() - getHeaderCount();
                    if (i >= 0 && i < mList.size()) {
                        onItemClick(h.itemView, mList.get(i), i);
                    }
                }
            });
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        if (holder instanceof BoxHolder) {
            View content = position < getHeaderCount() ? mHeader.itemView : mFooter;
            ((BoxHolder) holder).show(content);
            return;
        }
        int i = position - getHeaderCount();
        bindView((H) holder, mList.get(i), i, position);
    }

    /** Holder of the header or footer row: a box the row's view is moved into. */
    private static final class BoxHolder extends PageViewHolder {
        BoxHolder(FrameLayout box) {
            super(box);
        }

        void show(View content) {
            FrameLayout box = (FrameLayout) itemView;
            if (content == null || content.getParent() == box) {
                return;
            }
            box.removeAllViews();
            ViewParent parent = content.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(content);
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            box.addView(content, lp == null
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(lp.width, lp.height));
        }
    }
}
