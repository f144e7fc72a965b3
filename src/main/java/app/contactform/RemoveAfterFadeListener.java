/*
 * Finishes cancelling a new contact card after its fade-out. The card and footer are removed, and
 * the add, import and footer views are reattached in that order. The header is restored only when
 * no contacts are stored.
 */
package app.contactform;

import android.animation.Animator;

class RemoveAfterFadeListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        parent.owner.fragment.builder.removeView(parent.card);
        // The footer is detached here and reattached last so it stays below the buttons.
        parent.owner.fragment.builder.removeView(parent.owner.fragment.footerView);
        // The header is shown only for an empty list, the same rule SaveSelectedClickListener
        // applies.
        if (parent.owner.fragment.storedContacts.length() == 0) {
            parent.owner.fragment.builder.attachView(parent.owner.fragment.headerView);
        }
        parent.owner.fragment.builder.attachView(parent.owner.fragment.addContactButton);
        parent.owner.fragment.builder.attachView(parent.owner.fragment.importButton);
        parent.owner.fragment.builder.attachView(parent.owner.fragment.footerView);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    final FadeOutClickListener parent;

    RemoveAfterFadeListener(FadeOutClickListener l) {
        parent = l;
    }
}
