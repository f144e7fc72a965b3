/*
 * Drives the attended item on a session detail screen. onItemClick tints the item's icon from the
 * owner's visited state. A click asks the user to confirm in a dialog whose title and message
 * depend on that state. Both dialog buttons hand off to handlers that get this listener and the
 * dialog.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.popup.AppAlertDialog;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.ImageLoader;
import app.util.ItemClickListener;

class AttendedClickListener implements ItemClickListener {

    final SessionDetailFragment owner;

    @Override
    public void onItemClick(View parentView) {
        ImageView icon = (ImageView) parentView.findViewById(R.id.session_item_icon);
        // The accent colour marks a visited session and grey an unvisited one. The icon is found
        // by the id that SessionItemHolder gives it.
        icon.setImageBitmap(ImageLoader.tintResource(owner.getContext(), R.drawable.icon_attended, owner.visitState.visited ? owner.accentColor : owner.greyColor));
    }

    @Override
    public void onClick(View parentView) {
        // Clicks do nothing unless the owner's showTitle flag is set.
        if (!owner.showTitle) return;
        AppAlertDialog dialog = new AppAlertDialog(owner.getContext());

        // The visited and not-visited cases show different text pairs. The OK and Cancel labels
        // are shared menu strings.
        if (owner.visitState.visited) {
            dialog.setTitle(owner.stringProvider.getMenuString(AppLogger.CODE_457));
            dialog.setMessage(owner.stringProvider.getMenuString(AppLogger.CODE_459));
        } else {
            dialog.setTitle(owner.stringProvider.getMenuString(AppLogger.CODE_468));
            dialog.setMessage(owner.stringProvider.getMenuString(AppLogger.CODE_458));
        }

        dialog.setOkButton(AppConfig.getInstance(owner.getContext()).getMenuString(34),
                new SubmitClickHandler(this, dialog));

        dialog.setCancelButton(AppConfig.getInstance(owner.getContext()).getMenuString(40),
                new DialogDismissHandler(this, dialog));

        dialog.show();
    }

    AttendedClickListener(SessionDetailFragment owner) {
        this.owner = owner;
    }
}
