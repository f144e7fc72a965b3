package app.contactform;

import android.animation.Animator;

import app.util.AnimationEndListener;

/**
 * Removes the card from the page once its fade-out ends.
 */
class FadeOutEndListener extends AnimationEndListener {

    final AddRowClickListener owner;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.pageBuilder.removeView(owner.card);
    }

    FadeOutEndListener(AddRowClickListener owner) {
        this.owner = owner;
    }
}
