/*
 * Base list adapter that keeps a Context and a busy flag, and makes subclasses track scroll status
 * and react when scrolling stops.
 */
package com.talbetix.audiolist;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public abstract class AbstactListAdapter extends BaseAdapter{
    protected Context context;
    protected boolean busy;
    public AbstactListAdapter(Context context) {
        super();
        this.context = context;
    }
    public abstract void setScrollStatus(boolean scroll);
	public abstract void scrollIdle(AbsListView view);

}
