package app.ui2;

import android.view.View;

class RowTagClickListener implements View.OnClickListener {
    final FeedbackFormFragment fragment;

    @Override
    public void onClick(View v) {
        // The tag must be a boxed Integer key into mItemViewHolders; any other tag type throws
        // ClassCastException.
        ItemViewHolder holder = fragment.mItemViewHolders.get((Integer) v.getTag());
        holder.status.refresh();
    }

    RowTagClickListener(FeedbackFormFragment fragment) {
        this.fragment = fragment;
    }
}
