// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.rv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * RecyclerView of a paged list. When its last rows come on screen (by a scroll, or because the
 * rows do not fill it) it tells its {@link PageRecyclerViewAdapter}, whose page helper then loads
 * the next page.
 */
public class PageRecyclerView extends RecyclerView {
    /** How many rows before the end the next page is asked for. */
    private static final int NEAR_END_ROWS = 2;

    private PageRecyclerViewAdapter<?, ?> mPageAdapter;
    private boolean mAutoLoad;
    private boolean mNearEndPosted;

    public PageRecyclerView(Context context) {
        super(context);
        setUp();
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    public PageRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp();
    }

    private void setUp() {
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // also called with 0, 0 after a layout that changed the visible rows
                checkNearEnd();
            }
        });
    }

    /**
     * Sets the layout manager and the adapter. autoLoad: whether reaching the end of the list asks
     * for the next page.
     */
    public void init(LayoutManager layoutManager, boolean autoLoad,
                     PageRecyclerViewAdapter<?, ?> adapter) {
        mAutoLoad = autoLoad;
        mPageAdapter = adapter;
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    private void checkNearEnd() {
        if (!mAutoLoad || mPageAdapter == null || mNearEndPosted) {
            return;
        }
        int count = mPageAdapter.getItemCount();
        if (count == 0 || lastVisiblePosition() < count - 1 - NEAR_END_ROWS) {
            return;
        }
        // Not during the scroll or layout callback: loading may change the adapter.
        mNearEndPosted = true;
        post(new Runnable() {
            @Override
            public void run() {
                mNearEndPosted = false;
                if (mPageAdapter != null) {
                    mPageAdapter.onNearEnd();
                }
            }
        });
    }

    private int lastVisiblePosition() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
            return last;
        }
        int last = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, getChildAdapterPosition(getChildAt(i)));
        }
        return last;
    }
}
