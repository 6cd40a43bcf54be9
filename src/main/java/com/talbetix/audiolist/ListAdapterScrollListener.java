/*
 * Forwards list scroll events to an adapter: each onScroll call, fling or touch scroll marks it as
 * scrolling, and the idle state passes the view to the adapter's scrollIdle.
 */
package com.talbetix.audiolist;

import android.widget.AbsListView;

public class ListAdapterScrollListener implements AbsListView.OnScrollListener {

    private final AbstactListAdapter adapter;

    public ListAdapterScrollListener(AbstactListAdapter adapter) {
        this.adapter = adapter;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    	adapter.setScrollStatus(true);
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            	//滑动停止
            	adapter.scrollIdle(view);
                break;
            case SCROLL_STATE_FLING:
                // list is still scrolling
            	adapter.setScrollStatus(true);
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                // list is still scrolling
            	 adapter.setScrollStatus(true);
                break;
            default:
                break;
        }
    }
}
