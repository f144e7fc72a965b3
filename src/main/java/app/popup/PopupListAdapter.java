package app.popup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.fentelin.Place;

/**
 * Reads the owner's item lists directly, so the owner must call notifyDataSetChanged after
 * changing them.
 */
class PopupListAdapter extends BaseAdapter {
    final SearchDialog owner;

    /**
     * Set to indicate that the adapter is filtering the list of items.
     */
    protected boolean filtered = false;

    PopupListAdapter(SearchDialog owner) {
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;

        if (convertView == null) {
            // New views are styled once here; recycled views keep that styling.
            text = new TextView(this.owner.context);
            text.setTextColor(this.owner.textColor);
            text.setPadding(this.owner.padding, this.owner.padding, this.owner.padding, this.owner.padding);
        } else {
            text = (TextView) convertView;
        }

        Place item;

        // Use the filtered list if the list is filtered
        if (this.filtered) {
            item = this.owner.filteredItems.get(position);
        } else {
            item = this.owner.items.get(position);
        }

        text.setText(item.name);

        // The Place is stored as the tag because getItem returns null, so click listeners read the
        // tag instead.
        text.setTag(item);

        return text;
    }

    @Override
    public int getCount() {
        // Use the filtered list if the list is filtered
        if (this.filtered) {
            // Both lists are read from the owner, so getCount and getView agree on which list is
            // used.
            return this.owner.filteredItems.size();
        } else {
            return this.owner.items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
