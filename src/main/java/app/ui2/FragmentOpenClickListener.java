/*
 * Opens a new image page, built from the default page template, one level deeper than the host
 * menu fragment when clicked.
 */
package app.ui2;

import android.view.View;

import app.template.PageTemplate;
import app.template.TemplateLoader;

// ----------------------------------------------------------
// fragment open listener

class FragmentOpenClickListener implements View.OnClickListener {

    final MenuFragment host;

    FragmentOpenClickListener(MenuFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        PageTemplate template = TemplateLoader.createDefaultTemplate();
        ImageFragment fragment = new ImageFragment();
        fragment.setPageTemplate(template, 0, null);
        // The new fragment is given the same page number that showFragment receives, one past the
        // host's.
        fragment.setPageNumber(this.host.pageNumber + 1);
        host.getHostActivity().showFragment(fragment, this.host.pageNumber + 1, true);
    }
}
