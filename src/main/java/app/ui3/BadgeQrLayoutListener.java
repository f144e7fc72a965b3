/*
 * Once the badge view is laid out, reads the badge layout's width and starts a QrCodeTask sized to
 * it that draws into the badge QR image. A BadgeQrCallback carries the result back to the
 * fragment.
 */
package app.ui3;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import app.util.QrCodeTask;

class BadgeQrLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BadgeFragment owner;

    BadgeQrLayoutListener(BadgeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int size = owner.badgeView.findViewById(R.id.badge_relative_layout).getWidth();
        new QrCodeTask(owner.badgeView.getContext(), (ImageView) owner.badgeView.findViewById(R.id.badge_qr_code), size, new BadgeQrCallback(this)).execute(new View[]{owner.badgeView});
        // Removing itself keeps later layout passes from starting another task.
        owner.badgeView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
