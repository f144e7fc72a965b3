/*
 * Routes the dropdown menu's choices on the interactive session menu to navigation, reaching the
 * host activity and host listener through the fragment it holds. Changing events is the only
 * choice that asks first: a dialog whose OK handler dismisses it and restarts the host activity at
 * project selection, while cancel only dismisses it.
 */
package app.menu2;

import android.view.View;

import app.popup.AppAlertDialog;
import app.session.InteractiveSessionDropdownClickListener;
import app.template.TemplateLoader;
import app.ui.BaseModuleFragment;
import app.ui2.AboutFragment;

class DropdownClickListener implements InteractiveSessionDropdownClickListener {

    final InteractiveSessionMenuFragment fragment;

    private void confirmChangeEvent(AppAlertDialog dialog, View view) {
        dialog.dismiss();
        // Dismisses the dialog first, then restarts the host activity with the project-selection
        // key, so the user goes back to choosing an event.
        fragment.getHostActivity().restartToLoader("KEY_SELECT_PROJECT");
    }

    @Override
    public void onAbout() {
        BaseModuleFragment aboutFragment = new AboutFragment();
        aboutFragment.setPageTemplate(TemplateLoader.createDefaultTemplate(),
                0, null);
        // The about page gets the default template before it is shown through the host listener.
        fragment.getHostListener().showFragment(aboutFragment, 1, Boolean.TRUE);
    }

    @Override
    public void onUpdate() {
        fragment.dispatchResult(46, 1);
    }

    @Override
    public void onProfile() {
        // Closes the dropdown before leaving so it is not still open when the fragment exits to
        // the loader.
        fragment.dropdownMenu.closeMenu();
        fragment.exitToLoader();
    }

    @Override
    public void onChangeEvent() {
        AppAlertDialog appAlertDialog = new AppAlertDialog(fragment.getContext());
        // The title and the OK label use the same menu string 28.
        appAlertDialog.setTitle(fragment.appConfig.getMenuString(28));
        String body = "Changing events will require you to re-enter the event code of this event"
                + " to access it again. Are you sure you want to change events?";
        appAlertDialog.setMessage(body);

        appAlertDialog.setOkButton(fragment.appConfig.getMenuString(28), view ->
                confirmChangeEvent(appAlertDialog, view));
        appAlertDialog.setCancelButton(fragment.appConfig.getMenuString(40), view ->
                dismissDialog(appAlertDialog, view));

        appAlertDialog.show();
    }

    private static void dismissDialog(AppAlertDialog appAlertDialog, View view) {
        appAlertDialog.dismiss();
    }

    DropdownClickListener(InteractiveSessionMenuFragment fragment) {
        this.fragment = fragment;
    }
}
