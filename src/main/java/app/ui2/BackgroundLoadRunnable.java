/*
 * Reloads the owner's sorted session groups on a background thread, then posts ShowResultRunnable
 * to the main looper with a flag saying whether a list already existed.
 */
package app.ui2;

import android.os.Handler;
import android.os.Looper;

import app.util.ModuleUtils;

class BackgroundLoadRunnable implements Runnable {

	final SessionGridFragment owner;

	@Override
	public void run() {

		boolean cached = owner.sessionList != null;

		// A refresh of an existing list waits 200 ms first; an interrupted sleep is ignored.
		if (cached) {
			try {
				Thread.sleep(200);
			} catch (Exception e) { }
		}

		owner.sessionList = ModuleUtils.getSortedGroups(owner.getActivity());
		new Handler(Looper.getMainLooper()).post(new ShowResultRunnable(this, cached));

	}

	BackgroundLoadRunnable(SessionGridFragment owner) {
		this.owner = owner;
	}

}
