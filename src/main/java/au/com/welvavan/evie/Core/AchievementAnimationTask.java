/*
 * Runnable that CoreAchievementOverlay.startAnimation posts 300 ms after layout. It makes the
 * three achievement images opaque, starts an animation loaded from resources on each one, and
 * plays the achievement sound when a settings flag allows it.
 */
package au.com.welvavan.evie.Core;

import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;

class AchievementAnimationTask implements Runnable {
    final CoreAchievementOverlay overlay;

    AchievementAnimationTask(CoreAchievementOverlay achievementOverlay) {
        this.overlay = achievementOverlay;
    }

    @Override
    public void run() {
        // All three views are set fully opaque in the same step that starts their animations.
        overlay.backgroundView.setAlpha(1f);
        overlay.iconView.setAlpha(1f);
        overlay.starsView.setAlpha(1f);

        Animation animationBadge = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_base);
        animationBadge.setInterpolator(new OvershootInterpolator(10));
        // Each view gets its own Animation instance, so setting an interpolator on one never
        // changes the other, even though both load the same resource.
        Animation animationEmoji = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_base);
        // OvershootInterpolator with tension 10 runs past the end value and then settles back; a
        // higher tension gives a larger overshoot.
        animationEmoji.setInterpolator(new OvershootInterpolator(10));
        Animation animationStars = AnimationUtils.loadAnimation(overlay.getBaseContext(), R.anim.achievement_stars);
        animationBadge.setInterpolator(new DecelerateInterpolator());

        overlay.backgroundView.startAnimation(animationBadge);
        overlay.iconView.startAnimation(animationEmoji);
        overlay.starsView.startAnimation(animationStars);

        AppConfig settings = AppConfig.getInstance(overlay.getBaseContext());
        // The sound plays only when this AppConfig flag is set. Otherwise the animation runs
        // silently.
        if (settings.isFlagSet(235, 1, 5)) {
            MediaPlayer mp = MediaPlayer.create(overlay.getBaseContext(), R.raw.achievement);
            mp.start();
        }
    }
}
