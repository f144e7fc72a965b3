package app.ui2;

import android.view.View;

import org.json.JSONException;

import app.popup.AppAlertDialog;
import app.ui.BaseActivity;
import app.util.AppLogger;

/**
 * Confirm-button handler that removes the attendance scan when the session is visited, else
 * records one with an empty access code, then always closes the dialog.
 */
class SubmitClickHandler implements View.OnClickListener {

    final AttendedClickListener owner;
    final AppAlertDialog dialog;

    SubmitClickHandler(AttendedClickListener owner, AppAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Submission happens only when the host is a BaseActivity; the dialog is dismissed either
        // way.
        if (owner.owner.getActivity() instanceof BaseActivity) {
            try {
                if (owner.owner.visitState.visited) {
                    ((BaseActivity) owner.owner.getActivity()).submitTemplate(owner.owner.getTemplateId(), owner.owner.getModuleId());
                } else {
                    ((BaseActivity) owner.owner.getActivity()).submitAccessCode("", owner.owner.getTemplateId(), owner.owner.getModuleId(), false);
                }
            } catch (JSONException e) {
                // A JSON failure is only logged, and the dialog still closes.
                AppLogger.logMessage(e.getMessage());
            }
        }
        dialog.dismiss();
    }
}
