/*
 * Key listener for the menu screen: the back key empties the owner's whole fragment back stack,
 * clears its pendingLoad flag and consumes the event, while any other key passes through
 * unhandled.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

class BackKeyHandler implements View.OnKeyListener {

    final MenuFragment owner;

    BackKeyHandler(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.getParentFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            owner.pendingLoad = false;
            return true;
        }
        return false;
    }
}
