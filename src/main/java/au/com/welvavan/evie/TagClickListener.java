/*
 * Opens the project for the event stored as the clicked view's tag, passing the event's title to
 * openProject.
 */
package au.com.welvavan.evie;

import android.view.View;
import android.widget.TextView;

import app.util.Event;

import com.bugsnag.android.Bugsnag;

class TagClickListener implements View.OnClickListener {

    final Loader loader;
    final TextView titleView;

    TagClickListener(final Loader loader, final TextView titleView) {
        this.loader = loader;
        this.titleView = titleView;
    }

    @Override
    public void onClick(final View v) {
        // Concatenating the view puts the TextView's toString in the breadcrumb, not its displayed
        // text.
        Bugsnag.leaveBreadcrumb(titleView + " clicked.");
        // The tag must hold an Event, or the cast throws.
        final Event event = (Event) v.getTag();
        loader.openProject(event.title);
    }
}
