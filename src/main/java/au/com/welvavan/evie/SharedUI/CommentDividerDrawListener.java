/*
 * Adds a divider line one dp high to the comment header once its children are laid out, placing it
 * 16 dp below whichever of the image or subtitle view ends lower.
 */
package au.com.welvavan.evie.SharedUI;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import au.com.welvavan.stmary.R;

import app.util.AppUtils;

class CommentDividerDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final CommentActivity activity;

	CommentDividerDrawListener(CommentActivity commentActivity) {
		activity = commentActivity;
	}

	@Override
	public boolean onPreDraw() {
		// Unregisters first so the divider is added only once; without this, every later pre-draw
		// pass would add another line.
		activity.headerView.getViewTreeObserver().removeOnPreDrawListener(this);
		View line = new View(activity.getBaseContext());

		line.setBackgroundColor(activity.getResources().getColor(R.color.divider));

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1, activity.getBaseContext()));

		View imageView = activity.headerView.findViewById(R.id.list_image);
		View titleView = activity.headerView.findViewById(R.id.list_subtitle);

		// Compares bottom edges: an image ending at 120 px and a subtitle ending at 90 px puts the
		// line's top margin at 120 px plus 16 dp.
		if (imageView.getY() + imageView.getHeight() > titleView.getY() + titleView.getHeight()) {
			lp.setMargins(0, (int) imageView.getY() + imageView.getHeight() + AppUtils.dpToPx(16, activity.getBaseContext()), 0, 0);
			line.setLayoutParams(lp);
			activity.headerView.addView(line);
		} else {
			lp.setMargins(0, (int) titleView.getY() + titleView.getHeight() + AppUtils.dpToPx(16, activity.getBaseContext()), 0, 0);
			line.setLayoutParams(lp);
			activity.headerView.addView(line);
		}

		// Returning false cancels this one draw pass, so the frame is drawn again with the new
		// line in place.
		return false;
	}
}
