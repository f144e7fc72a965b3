package app.ui2;

import android.view.View;

import app.ui.BaseModuleFragment;

/**
 * sends notifications of menu clicks
 */
class MenuClickListener implements View.OnClickListener {
    // parent fragment
    final MenuFragment parent;

    /**
     * constructor
     *
     * @param parent parent fragment
     */
    MenuClickListener(MenuFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // identify item type and vector to correct function
        int moduleType = (int) view.getTag();
        switch (moduleType) {
            case 22:
                // show session grid
                BaseModuleFragment oFragment1 = new SessionGridFragment();
                // Every branch passes the parent's template, sets the page one deeper, and pushes
                // with the parent's page number.
                oFragment1.setPageTemplate(parent.pageTemplate, 0, null);
                oFragment1.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(oFragment1, parent.pageNumber, true);
                break;
            case 125:
                // show profile list
                BaseModuleFragment oFragment = new ProfileListFragment();
                oFragment.setPageTemplate(parent.pageTemplate, 0, null);
                oFragment.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(oFragment, parent.pageNumber, true);
                break;
            default:
                // show list of items for the module type
                BaseModuleFragment oFragment2 = new SessionItemListFragment();
                oFragment2.setPageTemplate(parent.pageTemplate, moduleType, null);
                oFragment2.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(oFragment2, parent.pageNumber, true);
                break;
        }
    }
}
