/*
 * Toggles the settings bar from its cancel control; because toggling flips visibility, the same
 * call opens or closes it.
 */
package app.renlefen;

import android.view.View;

class SettingsCancelListener implements View.OnClickListener
{
    final MenuFragment fragment;

    SettingsCancelListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.toggleSettingsBar();
    }
}
