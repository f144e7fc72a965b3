package app.menu2;

import android.view.View;

import app.ui.BaseModuleFragment;

import app.ui2.AboutFragment;

import app.template.TemplateLoader;

/**
 * Opens the About screen on the default template. Tablets pass 1000 as the animation value, but
 * showFragment ignores it.
 */
class OpenFragmentClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

    @Override
    public void onClick(View v) {
        BaseModuleFragment fragment = new AboutFragment();
        fragment.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, null);
        // TRUE adds the change to the back stack, so back returns to the menu.
        owner.getHostListener().showFragment(fragment, owner.getHostListener().isTablet() ? 1000 : 0, Boolean.TRUE);
    }

    OpenFragmentClickListener(MainMenuFragment owner) {
        this.owner = owner;
    }
}
