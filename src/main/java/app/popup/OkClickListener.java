/*
 * Ties a choice id and group to a popup's OK button. A click leaves a Bugsnag breadcrumb, then
 * hands both values to submitSelection.
 */
package app.popup;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final GenericPopupDialog dialog;
    final int choiceId;
    final int choiceGroup;

    OkClickListener(GenericPopupDialog d, int choiceId, int choiceGroup) {
        dialog = d;
        this.choiceId = choiceId;
        this.choiceGroup = choiceGroup;
    }

    @Override
    public void onClick(View v) {
        com.bugsnag.android.Bugsnag.leaveBreadcrumb("Popup OK button clicked.");
        dialog.submitSelection(choiceId, choiceGroup);
    }
}
