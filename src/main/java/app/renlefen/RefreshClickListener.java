/*
 * Toggles the settings bar and then leaves the menu through the fragment's exitToLoader.
 */
package app.renlefen;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final MenuFragment fragment;

    RefreshClickListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleSettingsBar();
        fragment.exitToLoader();
    }
}
