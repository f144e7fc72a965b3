/*
 * Passes every click to the profile fragment's openReport, whatever view was clicked.
 */
package app.ui2;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
    final ProfileFragment owner;

    RefreshClickListener(ProfileFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.openReport();
    }
}
