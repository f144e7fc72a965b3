/*
 * On click, loads and shows a fixed template through TemplateLoader, passing the owning menu
 * fragment and its current page number.
 */
package app.ui2;

import android.view.View;

import app.template.TemplateLoader;

class DialogOpenListener implements View.OnClickListener {

    final MenuFragment owner;

    @Override
    public void onClick(View view) {
        TemplateLoader.loadAndShow(owner.getActivity(), owner.getHostActivity(),
                70, 1,
                null, owner, owner.pageNumber, 0);
    }

    DialogOpenListener(MenuFragment owner) {
        this.owner = owner;
    }
}
