/*
 * Passes the clicked view's tag, which must be an Integer, to the fragment's handleTagAction.
 */
package app.ui;

import android.view.View;

class TagClickListener implements View.OnClickListener
{
    final BaseModuleFragment fragment;

    TagClickListener(BaseModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.handleTagAction((Integer) v.getTag());
    }
}
