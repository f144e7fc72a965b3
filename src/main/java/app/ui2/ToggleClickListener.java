/*
 * On click, sets the menu fragment's pendingLoad and starts its sync task; while pendingLoad stays
 * true, further clicks do nothing.
 */
package app.ui2;

import android.view.View;

class ToggleClickListener implements View.OnClickListener
{
    final MenuFragment owner;

    @Override
    public void onClick(View v)
    {
        if (!owner.pendingLoad)
        {
            owner.pendingLoad = true;
            owner.startSyncTask();
        }
    }

    ToggleClickListener(MenuFragment owner)
    {
        this.owner = owner;
    }
}
