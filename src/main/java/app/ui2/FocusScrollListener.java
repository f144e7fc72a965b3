/*
 * On focus, smoothly scrolls the owner's webView to the field's top plus the heights of the header
 * view and the question field.
 */
package app.ui2;

import android.view.View;

class FocusScrollListener implements View.OnFocusChangeListener
{
    final QuestionFragment owner;

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
        {
            owner.webView.smoothScrollTo(0, v.getTop() + owner.headerFragment.getView().getHeight() + owner.questionField.getHeight());
        }
    }

    FocusScrollListener(QuestionFragment owner)
    {
        this.owner = owner;
    }
}
