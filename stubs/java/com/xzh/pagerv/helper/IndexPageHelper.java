// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.helper;

import com.xzh.pagerv.refresh.PageSwipeRefreshLayout;
import com.xzh.pagerv.rv.PageRecyclerViewAdapter;
import com.xzh.pagerv.rv.PageViewHolder;
import com.xzh.pagerv.status.PageContentStatusView;
import com.xzh.pagerv.status.PageFooterStatusView;

import java.util.List;

import static com.xzh.pagerv.status.PageStatusView.*;

/**
 * Drives a paged list whose pages are numbered: asks the {@link OnPageListener} for a page, puts
 * the answer into the adapter and shows the states in the content and footer status views.
 * Pulling the swipe layout asks for the first page again; scrolling near the end asks for the
 * page after the last one loaded (only with a footer view). The first page replaces the rows, a
 * later page adds to them. An empty page, or a page shorter than the longest page seen so far,
 * means there is no more. A tap on a failed status asks for the failed page again.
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
    /** The page asked for and not answered yet; the last page in the list; a later page that failed. */
    private int mLoadingPage = NONE, mLastPage = NONE, mFailedPage = NONE;
    private boolean mNoMore;
    /** The longest page seen: a later page with fewer rows is the last one. */
    private int mPageSize;

    /** footer may be null (then the list is not paged by scrolling). */
    public void init(PageRecyclerViewAdapter<T, H> adapter, PageContentStatusView content,
                     PageSwipeRefreshLayout swipe, PageFooterStatusView footer,
                     OnPageListener<Integer> listener) {
        mAdapter = adapter;
        mContent = content;
        mSwipe = swipe;
        mFooter = footer;
        mListener = listener;
        adapter.setFooterView(footer);
        adapter.setOnNearEndListener(this::loadNextPage);
        content.setOnRetryListener(() -> {
            content.setStatus(STATUS_PROGRESS, mProgressMsg);
            request(mFirstPage);
        });
        if (footer != null) {
            footer.setOnRetryListener(() -> {
                if (mFailedPage != NONE && mLoadingPage == NONE) {
                    int page = mFailedPage;
                    mFailedPage = NONE;
                    footer.setStatus(STATUS_PROGRESS, mNextPageMsg);
                    request(page);
                }
            });
        }
        swipe.setOnRefreshListener(() -> request(mFirstPage));
    }

    /** progressMsg shows now; the others while a later page loads, on an empty first page, at the end. */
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
        footer(STATUS_HIDE, null);
        if (mAdapter.list().isEmpty()) {
            mContent.setStatus(STATUS_PROGRESS, progressMsg);
        }
        request(page);
    }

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
        mContent.setStatus(STATUS_HIDE, null);
        footer(mNoMore ? STATUS_NO_MORE : STATUS_HIDE, mNoMore ? mNoMoreMsg : null);
    }

    /** An empty first page empties the list, a later page ends it. */
    public void loadEmpty(int page) {
        if (isStale(page)) {
            return;
        }
        finishLoading(page);
        mNoMore = true;
        if (page <= mFirstPage) {
            mAdapter.replaceAll(null);
            mLastPage = page;
            mContent.setStatus(STATUS_EMPTY, mEmptyMsg);
        }
        footer(STATUS_NO_MORE, mNoMoreMsg);
    }

    /**
     * A failed first page shows failedMsg over an empty list (a list with rows is kept); a later
     * page shows failedMsg in the footer, or noMoreMsg when the list is known to have no more.
     * Both failed states retry on a tap.
     */
    public void loadFailed(int page, String failedMsg, String noMoreMsg) {
        if (noMoreMsg != null) {
            mNoMoreMsg = noMoreMsg;
        }
        if (isStale(page)) {
            // e.g. the failure reported right after loadEmpty for the same page
            if (mNoMore) {
                footer(STATUS_NO_MORE, mNoMoreMsg);
            }
            return;
        }
        finishLoading(page);
        if (page <= mFirstPage) {
            if (mAdapter.list().isEmpty()) {
                mContent.setStatus(STATUS_FAILED, failedMsg);
            }
        } else if (mNoMore) {
            footer(STATUS_NO_MORE, mNoMoreMsg);
        } else {
            mFailedPage = page;
            footer(STATUS_FAILED, failedMsg);
        }
    }

    private void loadNextPage() {
        if (mFooter == null || mLoadingPage != NONE || mNoMore || mFailedPage != NONE
                || mLastPage == NONE || mAdapter.list().isEmpty()) {
            return;
        }
        footer(STATUS_PROGRESS, mNextPageMsg);
        request(mLastPage + 1);
    }

    private void request(int page) {
        mLoadingPage = page;
        if (page <= mFirstPage) {
            mFailedPage = NONE;
        }
        mListener.loadPage(page);
    }

    /** A later page not awaited: answered already, or asked before the first page was reloaded. */
    private boolean isStale(int page) {
        return page > mFirstPage && page != mLoadingPage;
    }

    private void finishLoading(int page) {
        mLoadingPage = NONE;
        if (page <= mFirstPage) {
            mSwipe.setRefreshing(false);
        }
    }

    private void footer(int status, String msg) {
        if (mFooter != null) {
            mFooter.setStatus(status, msg);
        }
    }
}
