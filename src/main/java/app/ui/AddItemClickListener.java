/*
 * Click handler that opens a new web page built from template 220 one page deeper than the owning
 * module fragment. It then hands that page to the hosting activity to display.
 */
package app.ui;

import android.view.View;

import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui2.WebPageFragment;
import app.util.ContentHost;

class AddItemClickListener implements View.OnClickListener {
    final BaseModuleFragment fragment;

    AddItemClickListener(BaseModuleFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WebPageFragment pageFragment = new WebPageFragment();
        PageTemplate pageTemplate = TemplateLoader.loadTemplate(this.fragment.getContext(), 220);
        // The owning fragment is passed along so the new page can refer back to it.
        pageFragment.setPageTemplate(pageTemplate, 1, this.fragment);
        pageFragment.setPageNumber(this.fragment.pageNumber + 1);
        // The host activity must implement ContentHost, or this cast throws ClassCastException.
        ContentHost host = (ContentHost) this.fragment.getActivity();
        host.showFragment(pageFragment, this.fragment.pageNumber, Boolean.TRUE);
    }
}
