/*
 * Holds one module choice row and turns a click anywhere on it into a toggle on the owning dialog,
 * keyed by the row's adapter position.
 */
package app.popup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

public class FeedbackChoiceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView label;
    public CheckBox checkBox;
    final FeedbackAdapter adapter;

    public FeedbackChoiceHolder(FeedbackAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        label = (TextView) view.findViewById(R.id.feedback_recycler_text);
        checkBox = (CheckBox) view.findViewById(R.id.feedback_recycler_check);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition returns NO_POSITION (-1) while the adapter is mid-update, and the
        // value is passed on unchanged.
        adapter.owner.toggleItem(getAdapterPosition());
    }
}
