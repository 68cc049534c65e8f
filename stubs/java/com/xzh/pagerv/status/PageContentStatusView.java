// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.status;

import android.content.Context;
import android.util.AttributeSet;

/** The status shown over the whole list (declared in XML above it). */
public abstract class PageContentStatusView extends PageStatusView {

    public PageContentStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
