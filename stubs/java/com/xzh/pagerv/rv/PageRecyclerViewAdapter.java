// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.rv;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a paged list: an optional header row, the data rows (one or more row layouts) and an
 * optional footer row (the page helper's footer status view, shown once the list has rows).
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

    public PageRecyclerViewAdapter(int layoutRes) {
        this(new int[]{layoutRes}, new int[]{0});
    }

    /** clickViewIds[i]: the view of layoutRes[i] whose tap calls onItemClick; 0 the whole row. */
    public PageRecyclerViewAdapter(int[] layoutRes, int[] clickViewIds) {
        mLayouts = layoutRes;
        mClickIds = clickViewIds;
    }

    protected abstract PageViewHolder getViewHolder(View view, int layoutId);

    /** position: index of obj in list(); index: the row's adapter position. */
    protected abstract void bindView(H holder, T obj, int position, int index);

    /** Index into the constructor's layouts of the layout used for obj. */
    public int getLayoutIndex(T obj) {
        return 0;
    }

    protected void onItemClick(View itemView, T obj, int position) {
    }

    public List<T> list() {
        return mList;
    }

    /** null removes the header row. */
    public void setHeader(PageViewHolder header) {
        if (mHeader != header) {
            mHeader = header;
            notifyDataSetChanged();
        }
    }

    public PageViewHolder getHeader() {
        return mHeader;
    }

    public void setFooterView(View footer) {
        mFooter = footer;
        notifyDataSetChanged();
    }

    /** items may be null. */
    public void replaceAll(List<? extends T> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendAll(List<? extends T> items) {
        int start = headers() + mList.size();
        boolean wasEmpty = mList.isEmpty();
        mList.addAll(items);
        if (wasEmpty) {
            notifyDataSetChanged(); // the footer row appears with the first rows
        } else {
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void setOnNearEndListener(Runnable listener) {
        mNearEndListener = listener;
    }

    void onNearEnd() {
        mNearEndListener.run();
    }

    private int headers() {
        return mHeader == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headers() + mList.size() + (mFooter != null && !mList.isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int i = position - headers();
        return i < 0 ? TYPE_HEADER : i >= mList.size() ? TYPE_FOOTER : getLayoutIndex(mList.get(i));
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            // the header and footer views are moved into a fresh box each time, so the
            // RecyclerView may hold several holders of these rows
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new PageViewHolder(box);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayouts[viewType], parent, false);
        PageViewHolder h = getViewHolder(view, mLayouts[viewType]);
        View click = mClickIds[viewType] == 0 ? view : view.findViewById(mClickIds[viewType]);
        click.setOnClickListener(v -> {
            int i = h.getAdapterPosition() - headers();
            if (i >= 0 && i < mList.size()) {
                onItemClick(h.itemView, mList.get(i), i);
            }
        });
        return h;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        int i = position - headers();
        if (i >= 0 && i < mList.size()) {
            bindView((H) holder, mList.get(i), i, position);
            return;
        }
        FrameLayout box = (FrameLayout) holder.itemView;
        View content = i < 0 ? mHeader.itemView : mFooter;
        if (content.getParent() != box) {
            box.removeAllViews();
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            box.addView(content, lp == null ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new FrameLayout.LayoutParams(lp.width, lp.height));
        }
    }
}
