package app.ui;

import android.view.ViewGroup;

class ViewAttacher implements Runnable
{
    final BaseActivity activity;
    final ViewGroup group;

    @Override
    public void run()
    {
        // A null group means there is no message to fade out.
        if (group != null)
        {
            activity.fadeOutView(group);
        }
    }

    ViewAttacher(BaseActivity activity, ViewGroup group) {
        this.activity = activity;
        this.group = group;
    }
}
