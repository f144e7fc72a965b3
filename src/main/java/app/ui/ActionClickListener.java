/*
 * Forwards a click to the fragment's openAction with a fixed action code and the clicked view's
 * tag, which must be an Integer.
 */
package app.ui;

import android.view.View;

class ActionClickListener implements View.OnClickListener
{
    final BaseModuleFragment fragment;

    @Override
    public void onClick(View v)
    {
        fragment.openAction(550, (Integer) v.getTag(), null);
    }

    ActionClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }
}
