/*
 * Forwards any click on the view it is attached to into the owning NotificationDialog's
 * sendAction.
 */
package app.popup;

import android.view.View;

class ForwardClickListener implements View.OnClickListener {

    final NotificationDialog owner;

    @Override
    public void onClick(View view){
        this.owner.sendAction();
    }

    ForwardClickListener(NotificationDialog owner){
        this.owner = owner;

    }
}
