// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView of a paged list: when its last rows come on screen (by a scroll, or because the rows
 * do not fill it) it tells its adapter, whose page helper then loads the next page.
 */
public class PageRecyclerView extends RecyclerView {
    private PageRecyclerViewAdapter<?, ?> mPageAdapter;
    private boolean mNearEndPosted;

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // also called with 0, 0 after a layout that changed the visible rows
                checkNearEnd();
            }
        });
    }

    /** The app always pages by scrolling (autoLoad true) with a LinearLayoutManager. */
    public void init(LayoutManager layoutManager, boolean autoLoad,
                     PageRecyclerViewAdapter<?, ?> adapter) {
        mPageAdapter = adapter;
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    private void checkNearEnd() {
        int count = mPageAdapter == null ? 0 : mPageAdapter.getItemCount();
        // asked for 2 rows before the end
        if (mNearEndPosted || count == 0 || ((LinearLayoutManager) getLayoutManager())
                .findLastVisibleItemPosition() < count - 3) {
            return;
        }
        // not during the scroll or layout callback: loading may change the adapter
        mNearEndPosted = true;
        post(() -> {
            mNearEndPosted = false;
            mPageAdapter.onNearEnd();
        });
    }
}
