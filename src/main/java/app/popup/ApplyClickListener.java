/*
 * On click, commits the category dialog's pending state. Each current node takes the check state
 * of the saved node at the same index, the saved selection replaces the current one, and the list
 * redraws before the dialog closes.
 */
package app.popup;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    final CategoryFilterDialog owner;
    final CategoryAdapter adapter;

    @Override
    public void onClick(View v) {
        // copy the saved states onto the current nodes
        for (int i = 0; i < owner.categoryNodes.size(); i++) {
            owner.categoryNodes.get(i).state = owner.savedNodes.get(i).state;
        }

        // The saved list object itself is assigned, so both fields then refer to one list.
        owner.selectedCategories = owner.savedSelected;

        adapter.notifyDataSetChanged();
        owner.dismiss();
    }

    ApplyClickListener(CategoryFilterDialog owner, CategoryAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }
}
