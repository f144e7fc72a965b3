package app.ui2;

import android.view.View;

class RowTagClickListener implements View.OnClickListener {
    final FeedbackFormFragment fragment;

    @Override
    public void onClick(View v) {
        // The tag must be a boxed Integer key into questionHolders; any other tag type throws
        // ClassCastException.
        RowHolder holder = fragment.questionHolders.get((Integer) v.getTag());
        holder.status.refreshTextColor();
    }

    RowTagClickListener(FeedbackFormFragment fragment) {
        this.fragment = fragment;
    }
}
