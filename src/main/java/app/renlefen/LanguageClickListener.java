/*
 * Asks the host activity to restart with a language change; MenuFragment wires it only when
 * setting 4 is enabled.
 */
package app.renlefen;

import android.view.View;

class LanguageClickListener implements View.OnClickListener
{
    final MenuFragment fragment;

    LanguageClickListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        fragment.getHostActivity().restartWithLanguage();
    }
}
