package app.ui2;

import android.view.View;

import app.template.PageTemplate;
import app.template.TemplateLoader;
import app.ui.BaseModuleFragment;

/**
 * opens an image page with the default template
 */
class NewQuestionClickListener implements View.OnClickListener {
    final AboutFragment parent;

    /**
     * constructor
     *
     * @param parent parent fragment
     */
    NewQuestionClickListener(AboutFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // open image page with the default template
        PageTemplate pageTemplate = TemplateLoader.createDefaultTemplate();
        BaseModuleFragment moduleFragment = new ImageFragment();
        moduleFragment.setPageTemplate(pageTemplate, 0, null);
        moduleFragment.setPageNumber(parent.pageNumber + 1);
        parent.getHostActivity().showFragment(moduleFragment,
                parent.pageNumber + 1, true);
    }
}
