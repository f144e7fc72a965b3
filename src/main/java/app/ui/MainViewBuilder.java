/*
 * Runnable that fills the fragment's content layout. If they are still invisible and circular
 * reveal is supported, it reveals the header and fades in the subheader. It then checks remote
 * status. A failure while building is logged and does not stop the later steps.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.util.AppLogger;
import app.util.AppUtils;

class MainViewBuilder implements Runnable
{
    final BaseModuleFragment fragment;

    MainViewBuilder(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        RelativeLayout target = fragment.contentLayout;

        // A null layout skips building, but the reveal and status steps still run.
        if (target != null)
        {
            try
            {
                fragment.populateContent(target);
            }
            catch (Exception e)
            {
                AppLogger.logMessageIfNotEmpty("Unable to build Main View:" + e.getMessage());
            }
        }

        if (fragment.headerFragment != null && fragment.headerFragment.getView().getVisibility() == View.INVISIBLE)
        {
            if (AppUtils.supportsCircularReveal())
            {
                AppUtils.revealView(fragment.headerFragment.getView());
            }
        }

        if (fragment.subheaderLayout != null && fragment.subheaderLayout.getVisibility() == View.INVISIBLE)
        {
            if (AppUtils.supportsCircularReveal())
            {
                AppUtils.fadeInView(fragment.subheaderLayout);
            }
        }

        // Runs on every pass, even when building threw.
        fragment.checkRemoteStatus();
    }
}
