// Stand-in for the paging RecyclerView library com.xzh.pagerv, written for this project.
package com.xzh.pagerv.helper;

/**
 * Asked by a page helper to load one page; the answer goes back through the helper's
 * loadSuccess / loadEmpty / loadFailed.
 *
 * @param <K> the page key (the page number for {@link IndexPageHelper})
 */
public interface OnPageListener<K> {
    void loadPage(K key);
}
