/*
 * Toggles the bookmark icon in a clicked session row with the owner's accent and grey colours,
 * then has the owner update its bookmark icons; onItemClick does nothing.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;
import app.util.ItemClickListener;

class SessionItemClickListener implements ItemClickListener
{
    final SessionDetailFragment owner;

    @Override
    public void onItemClick(View v)
    {
    }

    SessionItemClickListener(SessionDetailFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.applyBookmarkToggle(
                (ImageView) v.findViewById(R.id.session_item_icon),
                owner,
                owner.accentColor,
                owner.greyColor
        );
        owner.updateBookmarkIcons();
    }
}
