// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.helper;

import android.support.v4.widget.SwipeRefreshLayout;

import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerViewAdapter;
import com.xzh.pagerv.rv.PageViewHolder;
import com.xzh.pagerv.status.PageContentStatusView;
import com.xzh.pagerv.status.PageFooterStatusView;
import com.xzh.pagerv.status.PageStatusView;

import java.util.List;

/**
 * Drives a paged list whose pages are numbered: asks the {@link OnPageListener} for a page, puts
 * the answer into the adapter and shows the states in the content and footer status views.
 * <ul>
 * <li>{@link #start} shows the progress message and asks for the first page.</li>
 * <li>Pulling the swipe layout asks for the first page again.</li>
 * <li>Scrolling near the end of the list asks for the page after the last one loaded, with the
 * next-page message in the footer. Without a footer view the list stays on the pages the caller
 * loads itself.</li>
 * <li>The first page replaces the rows, a later page adds to them. An empty page, or a page shorter
 * than the longest page seen so far, means there is no more.</li>
 * <li>A tap on a failed status asks for the failed page again.</li>
 * </ul>
 */
public class IndexPageHelper<T, H extends PageViewHolder> {
    private static final int NONE = Integer.MIN_VALUE;

    private PageRecyclerViewAdapter<T, H> mAdapter;
    private PageContentStatusView mContent;
    private PageSwipeRefreshLayout mSwipe;
    private PageFooterStatusView mFooter;
    private OnPageListener<Integer> mListener;

    private int mFirstPage = 1;
    private String mProgressMsg, mNextPageMsg, mEmptyMsg, mNoMoreMsg;

    /** The page asked for and not answered yet, or NONE. */
    private int mLoadingPage = NONE;
    /** The last page whose rows are in the list, or NONE. */
    private int mLastPage = NONE;
    /** The later page that failed (waits for a tap on the footer), or NONE. */
    private int mFailedPage = NONE;
    private boolean mNoMore;
    /** The longest page seen: a later page with fewer rows is the last one. */
    private int mPageSize;

    /**
     * Connects the parts. footer may be null (then the list is not paged by scrolling); swipe may
     * be null (no pull-to-refresh).
     */
    public void init(PageRecyclerViewAdapter<T, H> adapter, PageContentStatusView content,
                     PageSwipeRefreshLayout swipe, PageFooterStatusView footer,
                     OnPageListener<Integer> listener) {
        mAdapter = adapter;
        mContent = content;
        mSwipe = swipe;
        mFooter = footer;
        mListener = listener;

        adapter.setFooterView(footer);
        adapter.setOnNearEndListener(new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        });
        if (content != null) {
            content.setOnRetryListener(new Runnable() {
                @Override
                public void run() {
                    setStatus(mContent, PageStatusView.STATUS_PROGRESS, mProgressMsg);
                    request(mFirstPage);
                }
            });
        }
        if (footer != null) {
            footer.setOnRetryListener(new Runnable() {
                @Override
                public void run() {
                    if (mFailedPage != NONE && mLoadingPage == NONE) {
                        int page = mFailedPage;
                        mFailedPage = NONE;
                        setStatus(mFooter, PageStatusView.STATUS_PROGRESS, mNextPageMsg);
                        request(page);
                    }
                }
            });
        }
        if (swipe != null) {
            swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    request(mFirstPage);
                }
            });
        }
    }

    /**
     * Starts from page: shows progressMsg and asks for the page. The other messages are shown
     * while a later page loads, when the first page is empty, and when there is no more.
     */
    public void start(int page, String progressMsg, String nextPageMsg, String emptyMsg,
                      String noMoreMsg) {
        mFirstPage = page;
        mProgressMsg = progressMsg;
        mNextPageMsg = nextPageMsg;
        mEmptyMsg = emptyMsg;
        mNoMoreMsg = noMoreMsg;
        mLastPage = NONE;
        mFailedPage = NONE;
        mNoMore = false;
        mPageSize = 0;
        setStatus(mFooter, PageStatusView.STATUS_HIDE, null);
        if (mAdapter == null || mAdapter.list().isEmpty()) {
            setStatus(mContent, PageStatusView.STATUS_PROGRESS, progressMsg);
        }
        request(page);
    }

    /** The rows of page; an empty list is the same as {@link #loadEmpty}. */
    public void loadSuccess(int page, List<T> list) {
        if (list == null || list.isEmpty()) {
            loadEmpty(page);
            return;
        }
        if (isStale(page)) {
            return;
        }
        finishLoading(page);
        if (page <= mFirstPage) {
            mAdapter.replaceAll(list);
            mPageSize = list.size();
            mNoMore = false;
        } else {
            mAdapter.appendAll(list);
            mNoMore = list.size() < mPageSize;
            mPageSize = Math.max(mPageSize, list.size());
        }
        mLastPage = page;
        setStatus(mContent, PageStatusView.STATUS_HIDE, null);
        setStatus(mFooter, mNoMore ? PageStatusView.STATUS_NO_MORE : PageStatusView.STATUS_HIDE,
                mNoMore ? mNoMoreMsg : null);
    }

    /** page has no rows: an empty first page empties the list, a later page ends it. */
    public void loadEmpty(int page) {
        if (isStale(page)) {
            return;
        }
        finishLoading(page);
        mNoMore = true;
        if (page <= mFirstPage) {
            mAdapter.replaceAll(null);
            mLastPage = page;
            setStatus(mContent, PageStatusView.STATUS_EMPTY, mEmptyMsg);
        }
        setStatus(mFooter, PageStatusView.STATUS_NO_MORE, mNoMoreMsg);
    }

    /**
     * page could not be loaded. The first page shows failedMsg over an empty list (tap to try
     * again; a list that still has rows is kept as it is). A later page shows failedMsg in the
     * footer (tap to try again), or noMoreMsg when the list is already known to have no more.
     */
    public void loadFailed(int page, String failedMsg, String noMoreMsg) {
        if (noMoreMsg != null) {
            mNoMoreMsg = noMoreMsg;
        }
        if (isStale(page)) {
            // e.g. the failure reported right after loadEmpty for the same page
            if (mNoMore) {
                setStatus(mFooter, PageStatusView.STATUS_NO_MORE, mNoMoreMsg);
            }
            return;
        }
        finishLoading(page);
        if (page <= mFirstPage) {
            if (mAdapter.list().isEmpty()) {
                setStatus(mContent, PageStatusView.STATUS_FAILED, failedMsg);
            }
        } else if (mNoMore) {
            setStatus(mFooter, PageStatusView.STATUS_NO_MORE, mNoMoreMsg);
        } else {
            mFailedPage = page;
            setStatus(mFooter, PageStatusView.STATUS_FAILED, failedMsg);
        }
    }

    private void loadNextPage() {
        if (mFooter == null || mListener == null || mLoadingPage != NONE || mNoMore
                || mFailedPage != NONE || mLastPage == NONE || mAdapter.list().isEmpty()) {
            return;
        }
        setStatus(mFooter, PageStatusView.STATUS_PROGRESS, mNextPageMsg);
        request(mLastPage + 1);
    }

    private void request(int page) {
        mLoadingPage = page;
        if (page <= mFirstPage) {
            mFailedPage = NONE;
        }
        if (mListener != null) {
            mListener.loadPage(page);
        }
    }

    /**
     * A later page that is not awaited: the first page was loaded again since it was asked for
     * (its rows would not belong to the new list), or it was answered already.
     */
    private boolean isStale(int page) {
        return page > mFirstPage && page != mLoadingPage;
    }

    private void finishLoading(int page) {
        mLoadingPage = NONE;
        if (mSwipe != null && page <= mFirstPage) {
            mSwipe.setRefreshing(false);
        }
    }

    private static void setStatus(PageStatusView view, int status, String msg) {
        if (view != null) {
            view.setStatus(status, msg);
        }
    }
}
