package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Takes the faded view out of its parent once the fade-out animation ends.
 */
class FadeOutListener extends AnimatorListenerAdapter {
    final BaseActivity activity;
    final View view;

    FadeOutListener(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.removeFromParent(view);
    }
}
