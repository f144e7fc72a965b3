/*
 * Positive-button handler for the calendar permission dialog that asks, through the owning
 * fragment, for write-calendar access.
 */
package app.ui;

import android.content.DialogInterface;

class CalendarRequestListener implements DialogInterface.OnClickListener {
    final CalendarPermissionClickListener handler;

    CalendarRequestListener(CalendarPermissionClickListener handler)
    {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String[] permissionList = new String[]{"android.permission.WRITE_CALENDAR"};
        // Request code 16 (0x10); the fragment's permission result callback must check for this
        // same value.
        int PERMISSION_REQUEST_CALENDAR = 0x00000010;
        this.handler.fragment.requestPermissions(permissionList, PERMISSION_REQUEST_CALENDAR);
    }
}
