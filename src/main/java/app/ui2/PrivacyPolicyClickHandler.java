/*
 * Opens the privacy policy in the app's media viewer, titled with the PRIVACY_TITLE menu string,
 * at the owner's page number plus one.
 */
package app.ui2;

import android.text.TextUtils;
import android.view.View;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.LinkOpener;

class PrivacyPolicyClickHandler implements View.OnClickListener {

    final AboutFragment owner;

    PrivacyPolicyClickHandler(AboutFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {

        String url;
        String defaultUrl = System.getProperty("stmary.secure", "https://secure.example/") + "Privacy/";
        String customUrl = AppConfig.getInstance(owner.getAppContext()).getString(1, 1, 22);
        // The configured address (setting 22) is used only when non-empty and starting with "http"
        // in any case; otherwise the default is the stmary.secure system property, or its
        // fallback, plus "Privacy/".
        if (!TextUtils.isEmpty(customUrl) && customUrl.toLowerCase().startsWith("http")) {
            url = customUrl;
        } else {
            url = defaultUrl;
        }

        LinkOpener.openMedia(owner.getHostActivity(),
                AppConfig.getInstance(owner.getAppContext()).getMenuString(AppLogger.PRIVACY_TITLE),
                url,
                owner.pageNumber + 1);
    }
}
