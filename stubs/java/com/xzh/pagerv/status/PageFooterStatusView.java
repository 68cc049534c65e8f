// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;

/**
 * The last row of a paged list: progress while the next page loads, the no-more message, or the
 * failed message (tap to load that page again). Hidden while the list waits for a scroll.
 */
public abstract class PageFooterStatusView extends PageStatusView {

    public PageFooterStatusView(Context context) {
        super(context);
    }
}
