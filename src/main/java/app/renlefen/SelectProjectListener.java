/*
 * Restarts the host activity into the loader with "KEY_SELECT_PROJECT"; it is bound only when the
 * KEY_BUILD_TYPE preference is not 1.
 */
package app.renlefen;

import android.view.View;

class SelectProjectListener implements View.OnClickListener
{
    final MenuFragment fragment;

    SelectProjectListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
    }
}
