/*
 * Camera dialog whose result first dismisses and clears the activity's current dialog, if there is
 * one, then hands the result text to the feedback listener when one was given.
 */
package app.ui;

import android.content.Context;

import app.popup.CameraDialog;
import app.popup.FeedbackListener;

class DismissingDialogCallback extends CameraDialog
{
    final BaseActivity activity;
    final app.popup.FeedbackListener callback;

    @Override
    public void onResult(CameraDialog dialog, String result)
    {
        if (activity.dialog != null)
        {
            activity.dialog.dismiss();
            // Clearing the field stops a later result from dismissing the same dialog again.
            activity.dialog = null;
        }
        if (this.callback != null)
        {
            this.callback.onFeedback(result);
        }
    }

    DismissingDialogCallback(BaseActivity activity, Context builder, boolean scanOnly, app.popup.FeedbackListener listener) {
        super(builder, scanOnly);
        this.activity = activity;
        callback = listener;
    }
}
