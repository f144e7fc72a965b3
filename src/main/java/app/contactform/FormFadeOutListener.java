/*
 * Runs when the form's fade-out ends. It clears itself as the form's animator listener,
 * re-attaches the empty-state rows through the builder if no contacts remain, and then removes the
 * form.
 */
package app.contactform;

import android.animation.Animator;

import android.animation.AnimatorListenerAdapter;

class FormFadeOutListener extends AnimatorListenerAdapter
{
    final ContactSubmitClickListener parent;

    FormFadeOutListener(ContactSubmitClickListener contactSubmitClickListener)
    {
        parent = contactSubmitClickListener;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // A view's animate() returns the same animator on later calls, so the listener is cleared
        // to keep this handler from running at the end of future animations.
        parent.form.animate().setListener(null).start();

        // With no contacts left, rebuild the empty-state rows in order
        if (parent.owner.storedContacts.length() == 0)
        {
            parent.owner.builder.removeView(parent.owner.addContactButton);
            parent.owner.builder.removeView(parent.owner.importButton);
            parent.owner.builder.removeView(parent.owner.footerView);

            parent.owner.builder.attachView(parent.owner.headerView);
            parent.owner.builder.attachView(parent.owner.addContactButton);
            parent.owner.builder.attachView(parent.owner.importButton);
            parent.owner.builder.attachView(parent.owner.footerView);
        }

        parent.owner.builder.removeView(parent.form);
    }
}
