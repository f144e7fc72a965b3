package app.contactform;

import android.animation.Animator;

import app.util.AnimationEndListener;

/**
 * Removes the faded card from the owner's builder.
 */
class FadeOutRemoveListener extends AnimationEndListener {

    final CardFadeClickListener owner;

    @Override
    public void onAnimationEnd(Animator animator)
    {
        owner.owner.builder.removeView(owner.card);
    }

    FadeOutRemoveListener(CardFadeClickListener owner) {
        this.owner = owner;
    }
}
