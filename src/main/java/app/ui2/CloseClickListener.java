/*
 * Click handler that finishes the activity hosting its full-screen web fragment when the close
 * view is tapped.
 */
package app.ui2;

import android.view.View;

/**
 * close button click
 */
class CloseClickListener implements View.OnClickListener {
    final FullScreenWebFragment parent;

    CloseClickListener(FullScreenWebFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        // close activity on tap
        parent.getActivity().finish();
    }
}
