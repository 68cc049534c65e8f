// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.helper;

/** Asked by a page helper to load one page; the answer goes back through the helper. */
public interface OnPageListener<K> {
    void loadPage(K key);
}
