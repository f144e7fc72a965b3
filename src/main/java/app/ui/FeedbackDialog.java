/*
 * Camera dialog that treats each result as a deep link and passes it, with the dialog's context,
 * to the activity's handleDeepLink.
 */
package app.ui;

import android.content.Context;

import app.popup.CameraDialog;

class FeedbackDialog extends CameraDialog
{
    final BaseActivity activity;

    FeedbackDialog(BaseActivity activity, Context context, boolean scanOnly)
    {
        super(context, scanOnly);
        this.activity = activity;
    }

    @Override
    public void onResult(CameraDialog dialog, String result)
    {
        activity.handleDeepLink(getContext(), result);
    }
}
