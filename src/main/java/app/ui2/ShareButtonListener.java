/*
 * On click, opens the notification categories page through LinkOpener. The page is titled with a
 * menu string, its URL gets the app's query string, and the page number passed is one past the
 * owner's.
 */
package app.ui2;

import android.view.View;

import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.LinkOpener;

class ShareButtonListener implements View.OnClickListener {

    final MenuFragment owner;

    @Override
    public void onClick(View view) {
        AppConfig config = AppConfig.getInstance(owner.getContext());
        LinkOpener.openMedia(owner.getHostActivity(),
                config.getMenuString(AppLogger.CODE_625),
                ApiConfig.getProfileEditNotificationCategoriesUrl() + AppConfig.buildQueryString(owner.getActivity()),
                owner.pageNumber + 1);
    }

    ShareButtonListener(MenuFragment owner) {
        this.owner = owner;
    }
}
