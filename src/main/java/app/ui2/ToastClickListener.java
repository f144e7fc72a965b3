/*
 * Dialog button handler that shows a short toast with a menu string from AppConfig in the
 * fragment's context; which button was pressed is not checked.
 */
package app.ui2;

import android.content.DialogInterface;
import android.widget.Toast;

import app.util.AppConfig;
import app.util.AppLogger;

class ToastClickListener implements DialogInterface.OnClickListener {

    final FeedbackFormFragment fragment;
    final AppConfig resources;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // getContext() returns null once the fragment is detached, so this needs the fragment
        // still attached when the dialog is clicked.
        Toast.makeText(fragment.getContext(), resources.getMenuString(AppLogger.CODE_773), Toast.LENGTH_SHORT).show();
    }
    ToastClickListener(FeedbackFormFragment fragment, AppConfig resources) {
        this.fragment = fragment;
        this.resources = resources;
    }
}
