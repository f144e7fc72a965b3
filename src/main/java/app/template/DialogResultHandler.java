/*
 * Handles a LoginDialog result for one module page. Selecting an item is not consumed, because it
 * returns false. Any change, whatever its success flag, dismisses the dialog, marks the page
 * viewed, saves it with the owner's context and sends the owner's listener to onFallback.
 */
package app.template;

import app.popup.ItemActionHandler;
import app.popup.LoginDialog;

import app.model.ModuleStatus;

class DialogResultHandler implements ItemActionHandler {
    /* default */ final ActionHandler owner;
    /* default */ final ModuleStatus page;

    DialogResultHandler(ActionHandler o, ModuleStatus pg) {
        owner = o;
        page = pg;
    }

    @Override
    public boolean onItemSelect(LoginDialog dialog, int itemIndex) {
        return false;
    }

    @Override
    public void onItemChanged(LoginDialog dialog, int itemIndex, boolean success) {
        dialog.dismiss();
        page.viewed = true;
        page.save(owner.context);
        owner.listener.onFallback();
    }
}
