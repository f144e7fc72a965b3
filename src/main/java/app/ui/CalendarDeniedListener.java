/*
 * Negative-button handler for the calendar permission dialog. It only shows a short toast with the
 * permission_unable_calendar string taken from the owning fragment's resources.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

class CalendarDeniedListener implements DialogInterface.OnClickListener {
    final CalendarPermissionClickListener handler;

    CalendarDeniedListener(CalendarPermissionClickListener handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast.makeText(
                this.handler.fragment.getActivity(),
                this.handler.fragment.getResources().getString(R.string.permission_unable_calendar),
                Toast.LENGTH_SHORT)
                .show();
    }
}
