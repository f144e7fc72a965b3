/*
 * On click, resets the category filter: every node goes to UNSELECTED, the current selected list
 * is emptied in place, and the list redraws, while the dialog stays open.
 */
package app.popup;

import android.view.View;

class ClearSelectionClickListener implements View.OnClickListener {
    final CategoryFilterDialog owner;
    final CategoryAdapter adapter;

    @Override
    public void onClick(View v) {
        // mark every node unselected
        for (SelectionNode m : owner.categoryNodes) {
            m.state = CheckState.UNSELECTED;
        }

        owner.selectedCategories.clear();

        adapter.notifyDataSetChanged();
    }

    ClearSelectionClickListener(CategoryFilterDialog owner, CategoryAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }
}
