/*
 * Dismisses the owning BottomSheet's dialog when a touch ends. Returning false leaves the event to
 * the view's own handling.
 */
package app.popup;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

    final BottomSheet owner;

    @Override
    public boolean onTouch(View view, MotionEvent event){

        if(event.getAction() == MotionEvent.ACTION_UP){
            this.owner.dialog.dismiss();
        }
        return false;
    }


    DismissTouchListener(BottomSheet owner){
        this.owner = owner;
    }

}
