/*
 * Routes clicks on a member card. A tap on the card's header image opens an alert whose title,
 * message and button labels come from configured menu strings; only its OK button, through
 * DeleteRowConfirmListener, removes the member, and cancel just closes it. A tap on any other view
 * is matched against the buttons of the card's menu holders, and a match opens the option picker
 * for that holder.
 */
package app.contactform;

import android.view.View;

import app.popup.AppAlertDialog;
import app.selberio.MenuItemHolder;
import app.selberio.RiskMemberFormView;
import app.util.AppConfig;
import app.util.AppLogger;

class CardItemClickListener implements View.OnClickListener {

    final AddMemberAnimListener owner;
    final RiskMemberFormView card;

    @Override
    public void onClick(View view) {

        if(view.equals(card.headerImage))
        {
            AppAlertDialog dialog = new AppAlertDialog(owner.owner.getContext());
            dialog.setTitle(AppConfig.getInstance(owner.owner.getContext()).getMenuString(AppLogger.CODE_602));
            dialog.setMessage(AppConfig.getInstance(owner.owner.getContext()).getMenuString(AppLogger.CODE_603));
            dialog.setOkButton(AppConfig.getInstance(owner.owner.getContext()).getMenuString(AppLogger.CODE_583),
                    new DeleteRowConfirmListener(this, dialog));
            dialog.setCancelButton(AppConfig.getInstance(owner.owner.getContext()).getMenuString(40),
                    null);
            dialog.show();
        } else {
            // Views that match no holder button are ignored.
            for (MenuItemHolder holder : card.menuHolders) {
                if (view.equals(holder.button)) {
                    card.showOptionPicker(holder);
                }
            }
        }
    }

    CardItemClickListener(AddMemberAnimListener owner, RiskMemberFormView card){
        super();
        this.owner = owner;
        this.card = card;
    }
}
