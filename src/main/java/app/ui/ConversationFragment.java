package app.ui;

import android.content.Context;

import java.util.ArrayList;

import app.model.TreeNode;
import app.popup.CategoryFilterDialog;

/**
 * Category dialog of the filter bar; the chosen categories go back to the list.
 */
class ConversationFragment extends CategoryFilterDialog {
    final FilterableListFragment fragment;

    ConversationFragment(FilterableListFragment fragment, Context context, ArrayList<TreeNode> categories, String title) {
        super(context, categories, title);
        this.fragment = fragment;
    }

    @Override
    public void onFiltersApplied(ArrayList<TreeNode> selectedCategories) {
        fragment.updateCategoriesText(selectedCategories);
    }
}
