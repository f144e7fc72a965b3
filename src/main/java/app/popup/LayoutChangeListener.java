/*
 * Receives a laid-out child view together with its four edge offsets.
 */
package app.popup;

import android.view.View;

public interface LayoutChangeListener {
	public void onChildLayout(View child, int leftOffset, int topOffset, int rightOffset, int bottomOffset);
}
