/*
 * Opens the about screen: a new AboutFragment is given the default page template and handed to the
 * host's listener to show.
 */
package app.menu;

import android.view.View;

import app.ui2.AboutFragment;
import app.template.TemplateLoader;
import app.ui.BaseDashboardFragment;
import app.ui.BaseModuleFragment;

class OpenScreenListener implements View.OnClickListener {

	final BaseDashboardFragment host;

	@Override
	public void onClick(View v) {
		BaseModuleFragment about_screen = new AboutFragment();
		about_screen.setPageTemplate(TemplateLoader.createDefaultTemplate(), 0, null);
		host.getHostListener().showFragment(about_screen, 0, Boolean.TRUE);
	}

	OpenScreenListener(BaseDashboardFragment host) {
		this.host = host;
	}
}
