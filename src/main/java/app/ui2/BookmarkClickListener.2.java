package app.ui2;

import android.view.View;
import android.widget.ImageView;

import au.com.welvavan.stmary.R;

import app.util.ImageLoader;
import app.util.ModuleUtils;

/**
 * Toggles the profile's enabled flag and updates the bookmark icon to match.
 */
class BookmarkClickListener implements View.OnClickListener {

	final ProfileFragment owner;

	@Override
	public void onClick(View v) {
		boolean isEnabled = ModuleUtils.isAppEnabled(owner.w0(), owner.profileId);

		// The icon is picked from the old state, so it shows the new one: plain when turned off,
		// tinted when turned on.
		if (isEnabled) {
			((ImageView) owner.favouritesContainer.getChildAt(0))
					.setImageResource(R.drawable.actionbar_bookmark);
		} else {
			((ImageView) owner.favouritesContainer.getChildAt(0))
					.setImageBitmap(ImageLoader.tintResource(
							owner.w0(),
							R.drawable.actionbar_bookmark,
							owner.userSession.getColor(11)));
		}

		ModuleUtils.setAppEnabled(owner.w0(), owner.profileId, !isEnabled);
	}

	BookmarkClickListener(ProfileFragment owner) {
		this.owner = owner;
	}

}
