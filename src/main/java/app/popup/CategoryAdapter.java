/*
 * Binds the category dialog's SelectionNode list into rows, one per node, and redraws whenever the
 * dialog's listeners call notifyDataSetChanged. For each row it first decides from the ancestor
 * chain whether to shrink the row to nothing. It then sets the arrow angle, a title with an
 * optional child count, an indent by depth, a tinted checkbox for the CheckState, and whether the
 * arrow shows.
 */
package app.popup;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppConfig;
import app.util.AppUtils;

import au.com.welvavan.stmary.R;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    final CategoryFilterDialog dialog;
    private AppConfig styles;
    private ArrayList<SelectionNode> items;
    /**
     * The list is expected to hold SelectionNode items and is kept by reference, so changes the
     * dialog makes to it appear on the next redraw.
     */
    public CategoryAdapter(CategoryFilterDialog dialog, ArrayList categories) {
        this.dialog = dialog;
        styles = AppConfig.getInstance(dialog.getContext());
        this.items = categories;
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final SelectionNode item = items.get(position);

        // Walks up the parent chain through findNode. The row is hidden as soon as any ancestor
        // has expanded set, and the walk ends when findNode returns null.
        boolean isHidden = false;
        SelectionNode n = item.findNode(item.category.parent);
        while (n != null && !isHidden) {
            if (n.expanded) {
                isHidden = true;
            } else {
                n = item.findNode(n.category.parent);
            }
        }

        if (isHidden) {
            // A hidden row stays in the list at zero size, so adapter positions still match items.
            // The early return leaves its checkbox and arrow as last bound.
            holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
            return;
        } else {
            // The arrow turns to 90 degrees when expanded is false and to 0 when true. Duration 0
            // makes it snap with no visible animation.
            if (!item.expanded) {
                holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder.collapseView.animate().rotation(90).setDuration(0).start();
            } else {
                holder.rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                holder.collapseView.animate().rotation(0).setDuration(0).start();
            }

            // The node with id 0 is the root row, titled with the dialog's title and drawn without
            // an indent.
            if (item.id == 0) {
                String categoriesTitle = dialog.title;
                holder.titleView.setText(categoriesTitle);
                holder.rootView.setPadding(0, 0, 0, 0);
            } else {
                String title = styles.getString(5, item.id, 1);
                // With expanded set and children present, the count is appended, giving "Sports
                // (3)" for a title with three children.
                if (item.expanded && item.category.children.size() > 0) {
                    holder.titleView.setText(String.format(Locale.ENGLISH, "%s (%s)", title, item.category.children.size()));
                } else {
                    holder.titleView.setText(title);
                }
                // The indent is 16 dp per depth level, so depth 2 is 32 dp converted to pixels.
                int paddingLeft = AppUtils.dpToPx(16, dialog.getContext()) * item.depth;
                holder.rootView.setPadding(paddingLeft, 0, 0, 0);
            }
        }


        CheckState state = item.state;

        // Each state picks its own drawable. All three are tinted with the same AppConfig color
        // using SRC_IN, which recolors only the drawn shape and keeps transparency.
        if (state == CheckState.SELECTED) {
            holder.checkboxView.setBackground(dialog.getContext().getResources().getDrawable(R.drawable.checkbox_checked));
            Drawable background = holder.checkboxView.getBackground();
            background.setColorFilter(AppConfig.getInstance(dialog.getContext()).getColor(8), PorterDuff.Mode.SRC_IN);
            holder.checkboxView.setBackground(background);
        }
        else if (state == CheckState.PARTIAL) {
            holder.checkboxView.setBackground(dialog.getContext().getResources().getDrawable(R.drawable.checkbox_indeterminate));
            Drawable background = holder.checkboxView.getBackground();
            background.setColorFilter(AppConfig.getInstance(dialog.getContext()).getColor(8), PorterDuff.Mode.SRC_IN);
            holder.checkboxView.setBackground(background);
        }
        else {
            holder.checkboxView.setBackground(dialog.getContext().getResources().getDrawable(R.drawable.checkbox_unchecked));
            Drawable background = holder.checkboxView.getBackground();
            background.setColorFilter(AppConfig.getInstance(dialog.getContext()).getColor(8), PorterDuff.Mode.SRC_IN);
            holder.checkboxView.setBackground(background);
        }

        if (item.category.children.size() == 0) {
            // INVISIBLE rather than GONE keeps the arrow's space, so leaf titles line up with
            // parent titles.
            holder.collapseView.setVisibility(View.INVISIBLE);
        }
        else {
            holder.collapseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_dialog_item, parent, false);

        View expandToggleView = itemView.findViewById(R.id.collapse);
        expandToggleView.setTag("collapse");

        return new CategoryViewHolder(this, itemView);
    }

    @Override
    public int getItemCount() {return items.size();}
}
