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
                BaseModuleFragment gridFragment = new SessionGridFragment();
                // Every branch passes the parent's template, sets the page one deeper, and pushes
                // with the parent's page number.
                gridFragment.setPageTemplate(parent.pageTemplate, 0, null);
                gridFragment.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(gridFragment, parent.pageNumber, true);
                break;
            case 125:
                // show profile list
                BaseModuleFragment profileListFragment = new ProfileListFragment();
                profileListFragment.setPageTemplate(parent.pageTemplate, 0, null);
                profileListFragment.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(profileListFragment, parent.pageNumber, true);
                break;
            default:
                // show list of items for the module type
                BaseModuleFragment itemListFragment = new SessionItemListFragment();
                itemListFragment.setPageTemplate(parent.pageTemplate, moduleType, null);
                itemListFragment.setPageNumber(parent.pageNumber + 1);
                parent.getHostActivity().showFragment(itemListFragment, parent.pageNumber, true);
                break;
        }
    }
}
