/*
 * Holds the views of one category row. The adapter reuses these views across bindings and swaps
 * the root view's layout params to show or hide the row.
 */
package app.popup;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.welvavan.stmary.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    final CategoryAdapter adapter;

    /**
     * This is the whole item view, whose layout params and padding the adapter replaces on each
     * bind.
     */
    View rootView;
    TextView titleView;
    ImageView collapseView;
    ImageView checkboxView;

    public CategoryViewHolder(CategoryAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.rootView = itemView;
        titleView = (TextView) itemView.findViewById(R.id.title);
        checkboxView = (ImageView) itemView.findViewById(R.id.checkbox);
        collapseView = (ImageView) itemView.findViewById(R.id.collapse);
    }
}
