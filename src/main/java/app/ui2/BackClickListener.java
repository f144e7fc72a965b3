/*
 * Sends each click to the owning QuestionFragment's submitQuestion, whatever view was clicked.
 */
package app.ui2;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
    final QuestionFragment owner;

    BackClickListener(QuestionFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.submitQuestion();
    }
}
