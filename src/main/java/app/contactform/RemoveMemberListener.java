/*
 * Completes saving a new contact after its card fades out. The card's name, phone and id are read
 * before the card is removed, then turned into a contact row. The add, import and footer views are
 * then put back below that row.
 */
package app.contactform;

import android.animation.Animator;

class RemoveMemberListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Read before removeView, while the card still holds the entered values.
        String name = parent.card.getName();
        String number = parent.card.getPhone();
        String id = parent.card.getMemberID();
        parent.owner.fragment.builder.removeView(parent.card);
        parent.owner.fragment.addContactRow(name, number, id, true);
        // The footer is detached and reattached so it follows the buttons, and the new row stays
        // above all three.
        parent.owner.fragment.builder.removeView(parent.owner.fragment.footerView);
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

    final SaveMemberClickListener parent;

    RemoveMemberListener(SaveMemberClickListener l) {
        parent = l;
    }
}
