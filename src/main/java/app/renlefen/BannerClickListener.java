/*
 * Forwards taps on the banner image to checkAndRequestPoints; MenuFragment attaches it only when a
 * banner image is configured.
 */
package app.renlefen;

import android.view.View;

class BannerClickListener implements View.OnClickListener
{
    final MenuFragment fragment;

    BannerClickListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.checkAndRequestPoints();
    }
}
