/*
 * Attaches a fresh ListItemAdapter to the host's list once the host still has an activity. When
 * there are no posts it also shows a configured no-data message.
 */
package app.ui2;

import android.view.ViewGroup;

import au.com.welvavan.stmary.R;

import app.util.AppConfig;
import app.util.AppLogger;

class SetAdapterRunnable implements Runnable {

    final NewsListFragment host;

    SetAdapterRunnable(NewsListFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.getActivity() == null)
            return;

        if (host.posts.size() == 0) {
            // The adapter is set even when the list is empty.
            host.showMessageView((ViewGroup) host.rootView, AppConfig.getInstance(host.getContext()).getMenuString(AppLogger.CODE_662), R.drawable.no_data);
        }

        // set the adapter
        host.listView.setAdapter(new ListItemAdapter(host));
    }
}
