// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;

/** The last row of a paged list. */
public abstract class PageFooterStatusView extends PageStatusView {

    public PageFooterStatusView(Context context) {
        super(context, null);
    }
}
