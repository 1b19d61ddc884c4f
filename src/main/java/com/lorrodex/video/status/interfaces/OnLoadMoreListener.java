/*
 * Single callback with no arguments and no result; callers choose when to fire it.
 */
package com.lorrodex.video.status.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
