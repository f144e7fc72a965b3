/*
 * Gives a LinearLayout a rounded, filled background once its height is known. The listener runs on
 * the first pre-draw pass, unregisters itself, and sets the corner radius from the measured
 * height.
 */
package app.template;

import android.graphics.drawable.GradientDrawable;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.util.AppConfig;
import app.util.AppLogger;

class BackgroundPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final LinearLayout layout;
    final ArticleContentBuilder builder;

    @Override
    public boolean onPreDraw() {
        // Removed first so the background is built only once, even if the try block throws.
        layout.getViewTreeObserver().removeOnPreDrawListener(this);
        try {
            GradientDrawable background = new GradientDrawable();
            // Integer division: a 90px-tall layout gets a 30px radius, and a 100px one gets 33px.
            background.setCornerRadius(layout.getHeight() / 3);
            background.setColor(AppConfig.getInstance(builder.context).getColor(29));
            background.invalidateSelf();
            layout.setBackgroundDrawable(background);
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        }
        // Returning false cancels this frame's draw, so the next pass draws with the new
        // background.
        return false;
    }

    BackgroundPreDrawListener(ArticleContentBuilder builder, LinearLayout layout) {
        this.builder = builder;
        this.layout = layout;
    }
}
