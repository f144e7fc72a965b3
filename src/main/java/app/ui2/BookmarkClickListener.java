package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import app.util.ImageLoader;
import app.util.ModuleUtils;

/**
 * On the session detail page: toggles the bookmark whose id is stored as the view's Integer tag.
 * On the profile page: toggles the profile's enabled flag and updates the bookmark icon to match.
 */
class BookmarkClickListener implements View.OnClickListener
{
    final SessionDetailFragment owner;

    final ProfileFragment profileOwner;

    @Override
    public void onClick(View v)
    {
        if (profileOwner != null) {
            toggleProfile();
            return;
        }

        try
        {
            owner.toggleBookmark(((Integer) v.getTag()));
        }
        catch (Exception ignored){}
    }

    private void toggleProfile() {
		boolean isEnabled = ModuleUtils.isAppEnabled(profileOwner.getActivity(), profileOwner.profileId);

		// The icon is picked from the old state, so it shows the new one: plain when turned off,
		// tinted when turned on.
		if (isEnabled) {
			((ImageView) profileOwner.favouritesContainer.getChildAt(0))
					.setImageResource(R.drawable.actionbar_bookmark);
		} else {
			((ImageView) profileOwner.favouritesContainer.getChildAt(0))
					.setImageBitmap(ImageLoader.tintResource(
							profileOwner.getActivity(),
							R.drawable.actionbar_bookmark,
							profileOwner.userSession.getColor(11)));
		}

		ModuleUtils.setAppEnabled(profileOwner.getActivity(), profileOwner.profileId, !isEnabled);
    }

    BookmarkClickListener(SessionDetailFragment owner)
    {
        this.owner = owner;
        this.profileOwner = null;
    }

	BookmarkClickListener(ProfileFragment owner) {
		this.owner = null;
		this.profileOwner = owner;
	}
}
