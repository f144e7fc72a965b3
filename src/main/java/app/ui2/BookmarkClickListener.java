package app.ui2;

import android.view.View;

/**
 * Toggles the bookmark whose id is stored as the view's Integer tag.
 */
class BookmarkClickListener implements View.OnClickListener
{
    final SessionDetailFragment owner;

    @Override
    public void onClick(View v)
    {
        try
        {
            owner.toggleBookmark(((Integer) v.getTag()));
        }
        catch (Exception ignored){}
    }

    BookmarkClickListener(SessionDetailFragment owner)
    {
        this.owner = owner;
    }
}
