/*
 * Forwards a finished result to the badge fragment behind the layout listener by calling its
 * notifyReady, ignoring the boolean flag.
 */
package app.ui3;

import app.util.ResultCallback;

class BadgeQrCallback implements ResultCallback {

    final BadgeQrLayoutListener owner;

    BadgeQrCallback(BadgeQrLayoutListener listener) {
        owner = listener;
    }
    @Override
    public void onResult(boolean crop) {
        owner.owner.notifyReady();
    }
}
