/*
 * Callbacks for a view becoming ready and for a changed index.
 */
package app.listeners;

import android.view.View;

public interface ViewEventListener {
	public void onViewReady(View _v);
	public void onIndexChanged(int _index);
}
