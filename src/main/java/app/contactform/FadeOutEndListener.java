/*
 * When the fade started by AddRowClickListener ends, removes the card view through that listener's
 * page builder; the model removal has already happened.
 */
package app.contactform;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class FadeOutEndListener extends AnimatorListenerAdapter {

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
