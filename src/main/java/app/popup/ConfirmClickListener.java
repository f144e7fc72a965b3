/*
 * Applies the category dialog's current selection through onFiltersApplied and then dismisses the
 * dialog, in that order.
 */
package app.popup;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final CategoryFilterDialog host;

    @Override
    public void onClick(View view) {
        host.onFiltersApplied(host.selectedCategories);
        host.dismiss();
    }

    ConfirmClickListener(CategoryFilterDialog host) {
        this.host = host;
    }
}
