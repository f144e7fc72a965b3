/*
 * Opens a link when a view is clicked. The action type fixed at construction picks which
 * LinkOpener method gets the stored argument and the clicked view's context. Types 4 to 7 go to
 * the service-specific openers and type 8 goes to openUrl; any other type does nothing.
 */
package app.util;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    private int actionType;
    private String argument;

    public ActionClickListener(int actionType, String argument ) {
        this.actionType = actionType;
        this.argument = argument;
    }

    @Override
    public void onClick(View view) {

        try {
            switch (this.actionType) {
                case 4:
                    // The context is read from the clicked view on each click, so the listener
                    // holds no context of its own.
                    LinkOpener.openFacebook(view.getContext(), argument);
                    break;
                case 5:
                    LinkOpener.openTwitter(view.getContext(), argument);
                    break;
                case 6:
                    LinkOpener.openLinkedIn(view.getContext(), argument);
                    break;
                case 7:
                    LinkOpener.openInstagram(view.getContext(), argument);
                    break;
                case 8:
                    LinkOpener.openUrl(view.getContext(), argument);
                    break;
                default:
                    break;
            }
        } catch(Exception x){

        }
    }
}
