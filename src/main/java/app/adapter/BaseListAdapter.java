package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Base of the sectioned lists shown in a sticky-header list: every position is a row, and rows
 * with the same group id share one header, drawn above the first row of the group.
 */
public abstract class BaseListAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** The header of the group that the row at this position belongs to. */
    public abstract View getGroupView(int position, View convertView);

    /** The row at this position. */
    public abstract View getChildView(int position, View convertView);

    /** The group of the row at this position; rows of one group share a header. */
    public abstract long getGroupId(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getChildView(position, convertView);
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return getGroupView(position, convertView);
    }

    @Override
    public long getHeaderId(int position) {
        return getGroupId(position);
    }
}
