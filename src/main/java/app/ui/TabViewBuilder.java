/*
 * Runnable that fills the fragment's content layout when it exists and logs any exception instead
 * of letting it escape. Unlike MainViewBuilder, it does not reveal the header or check remote
 * status.
 */
package app.ui;

import android.widget.RelativeLayout;

import app.util.AppLogger;

class TabViewBuilder implements Runnable
{
    final BaseModuleFragment fragment;

    TabViewBuilder(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        RelativeLayout target = fragment.contentLayout;

        if (target != null)
        {
            try
            {
                fragment.populateContent(target);
            }
            catch (Exception e)
            {
                AppLogger.logMessageIfNotEmpty("Unable to build Main View in Tab:" + e.getMessage());
            }
        }
    }
}
