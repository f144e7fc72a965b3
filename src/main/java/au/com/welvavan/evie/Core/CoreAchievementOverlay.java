/*
 * Activity that shows an achievement for the module id passed in the intent. onCreate fills the
 * title and message from AppConfig strings, and Picasso loads the icon from a configured base URL
 * plus a per-module path. AchievementLayoutListener then sizes the images and calls
 * startAnimation, which posts AchievementAnimationTask 300 ms later. AchievementEnableTask runs
 * one second after onCreate and sets canDismiss, so AchievementOverlayClickListener ignores taps
 * until then. The helper classes reach the views and flags through package-private fields.
 */
package au.com.welvavan.evie.Core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.welvavan.stmary.R;

import com.squareup.picasso.Picasso;

import app.util.ApiConfig;
import app.util.AlertBroadcastRegistrar;
import app.util.AppConfig;
import app.util.AppLogger;

public class CoreAchievementOverlay extends Activity {
    ImageView iconView;
    ImageView backgroundView;
    ImageView starsView;
    AppConfig settings;
    AlertBroadcastRegistrar tracker;

    /**
     * Stays false until AchievementEnableTask runs, about one second after onCreate.
     * AchievementOverlayClickListener reads it to decide whether a tap closes the overlay.
     */
    boolean canDismiss = false;

    final void startAnimation() {
        // new Handler() binds to the calling thread's looper, here the UI thread the layout
        // listener runs on, so the animation task also runs there.
        new Handler().postDelayed(new AchievementAnimationTask(this), 300L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_page_achievement_overlay);
        settings = AppConfig.getInstance(this);
        iconView = (ImageView)findViewById(R.id.achievement_icon);
        backgroundView = (ImageView)findViewById(R.id.achievement_icon_background);
        starsView = (ImageView)findViewById(R.id.achievement_icon_background_stars);
        TextView titleView = (TextView)findViewById(R.id.achievement_title);
        TextView messageView = (TextView)findViewById(R.id.achievement_message);
        RelativeLayout bgLayout = (RelativeLayout)findViewById(R.id.achievement_overlay);

        bgLayout.setOnClickListener(new AchievementOverlayClickListener(this));

        iconView.getViewTreeObserver().addOnGlobalLayoutListener(new AchievementLayoutListener(this));

        try {
            int modId = getIntent().getIntExtra("moduleId", 0);
            // A missing moduleId extra reads as the default 0, which closes the overlay.
            if (modId == 0) {
                onBackPressed();
            }

            String title = settings.getMenuString(202);
            titleView.setText(title);
            // Message and icon path are both looked up for the same modId, in different fields.
            String message = settings.getString(236, modId, 1);
            messageView.setText(message);

            String rawUrl = settings.getString(236, modId, 6);
            // Picasso loads asynchronously, so the icon may appear after the animation has
            // started.
            Picasso.get().load(ApiConfig.achievementIconsUrl + rawUrl).into(iconView);
        } catch (Exception ex) {
            AppLogger.logMessage(ex.getMessage());
        }

        // Taps are ignored until this task sets canDismiss one second from now.
        new Handler().postDelayed(new AchievementEnableTask(this), 1000L);
        tracker = new AlertBroadcastRegistrar(this);
    }

    /**
     * Reads the is_tablet boolean resource, which chooses the sizing ratios in
     * AchievementLayoutListener.
     */
    final boolean isTablet() {
        return (getResources().getBoolean(R.bool.is_tablet));
    }
}
