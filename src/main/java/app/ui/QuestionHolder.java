package app.ui;

import android.view.View;

/**
 * A tap on the category part of the filter bar opens the category dialog.
 */
class QuestionHolder implements View.OnClickListener {
    final FilterableListFragment fragment;

    QuestionHolder(FilterableListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showFilterDialog();
    }
}
