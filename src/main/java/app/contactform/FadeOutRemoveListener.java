/*
 * When the fade begun by CardFadeClickListener ends, removes the card view through the builder of
 * the owner of the AddMemberAnimListener.
 */
package app.contactform;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class FadeOutRemoveListener extends AnimatorListenerAdapter {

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
