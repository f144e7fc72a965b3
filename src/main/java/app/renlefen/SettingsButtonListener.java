/*
 * Toggles the settings bar when the settings icon is tapped, which also spins that icon.
 */
package app.renlefen;

import android.view.View;

class SettingsButtonListener implements View.OnClickListener
{
    final MenuFragment fragment;

    SettingsButtonListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleSettingsBar();
    }
}
