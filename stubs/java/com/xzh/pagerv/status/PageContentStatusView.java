// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The status shown over the whole list (usually declared in XML above it): progress while the
 * first page loads, the empty message, or the failed message (tap to load the first page again).
 * Hidden while the list has rows.
 */
public abstract class PageContentStatusView extends PageStatusView {

    public PageContentStatusView(Context context) {
        super(context);
    }

    public PageContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
