/*
 * Click listener that opens the info dialog of the MenuFragment it was built with.
 */
package app.ui2;

import android.view.View;

class ScreenClickListener implements View.OnClickListener {
   final MenuFragment menuFragment;

   ScreenClickListener(MenuFragment menuFragment) {
      this.menuFragment = menuFragment;
   }

   @Override
   public void onClick(View v) {
      menuFragment.showInfoDialog();
   }
}
