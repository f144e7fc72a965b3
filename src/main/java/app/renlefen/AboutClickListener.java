/*
 * Opens the about page: it builds an AboutFragment with the default template and hands it to the
 * host listener to show, then toggles the settings bar and clears menu highlights.
 */
package app.renlefen;

import android.view.View;

import app.template.TemplateLoader;

import app.ui.BaseModuleFragment;

import app.ui2.AboutFragment;

class AboutClickListener implements View.OnClickListener
{
    final MenuFragment fragment;

    AboutClickListener(MenuFragment menuFragment)
    {
        fragment = menuFragment;
    }

    @Override
    public void onClick(View view)
    {
        BaseModuleFragment module = new AboutFragment();
        module.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, null);

        fragment.getHostListener().showFragment(module, 1000, true);
        fragment.toggleSettingsBar();
        fragment.clearHighlights();
    }
}
