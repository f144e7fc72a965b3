package app.menu;

import android.view.View;

import app.template.TemplateLoader;
import app.ui.BaseModuleFragment;
import app.ui2.AboutFragment;

/**
 * Opens the About screen, built on the default template, through the host listener.
 */
class AboutListener implements View.OnClickListener {

	final MenuFragment host;

	AboutListener(MenuFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View view) {
		BaseModuleFragment aboutScreen = new AboutFragment();
		aboutScreen.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, null);
		host.getHostListener().showFragment(aboutScreen, 0, Boolean.TRUE);
	}
}
