/*
 * A click listener that passes a fixed position, the clicked view's Integer tag and null to the
 * fragment's openAction.
 */
package app.util;

import android.view.View;

import app.ui.BaseModuleFragment;

public class TaggedClickListener implements View.OnClickListener {

    private BaseModuleFragment listener;
    private int position;

    public TaggedClickListener(BaseModuleFragment listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        listener.openAction(position,(Integer)v.getTag(),null);
    }
}
