/*
 * Handles a click that adds a calendar event for the config's template and module, after making
 * sure WRITE_CALENDAR is granted. It dismisses the dialog first. If the permission is missing, it
 * either shows an explanation dialog whose buttons go to CalendarRequestListener or
 * CalendarDeniedListener, or asks the system directly. The event is added here only when the
 * permission is already held.
 */
package app.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model.Identifiable;
import app.popup.AppAlertDialog;
import app.util.CalendarEventHelper;
import au.com.welvavan.stmary.R;

class CalendarPermissionClickListener implements View.OnClickListener
{
    final BaseModuleFragment fragment;
    final AppAlertDialog dialog;
    final Identifiable config;

    @Override
    public void onClick(View v)
    {
        // Dismissing before any branch closes the dialog whether the event is added, an
        // explanation appears or the system prompt is shown.
        dialog.dismiss();

        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED)
        {
            // This is true after the user has refused once, so an explanation is shown instead of
            // prompting again right away.
            if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR))
            {
                AlertDialog.Builder b = new AlertDialog.Builder(fragment.getActivity());
                b.setTitle(R.string.permission_denied)
                        .setMessage(R.string.permission_calendar)
                        .setPositiveButton(R.string.permission_yes, new CalendarRequestListener(this))
                        .setNegativeButton(R.string.permission_no, new CalendarDeniedListener(this));
                b.create().show();
            }
            else
            {
                // The grant result goes back to the fragment under request code 16, so this path
                // does not add the event itself.
                fragment.requestPermissions(
                        new String[]{Manifest.permission.WRITE_CALENDAR},
                        16);
            }
        }
        else
        {
            CalendarEventHelper.addCalendarEvent(fragment.getActivity(), config.getTemplateId(), config.getModuleId());
        }
    }

    CalendarPermissionClickListener(BaseModuleFragment fragment, AppAlertDialog dialog, Identifiable config) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.config = config;
    }
}
