/*
 * Star rating used as a vote answer. Below the base headings it adds a 100dp StarRatingBar whose
 * plain and selected star images use the foreground colour and a light grey. Each rating input is
 * passed to the ready listener through StarSelectionListener.
 */
package app.feedback;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.interactive.Question;
import app.util.AppUtils;
import au.com.welvavan.evie.Views.StarRatingBar;
import au.com.welvavan.stmary.R;

/**
 * StarChoice.java
 *
 * Star ratings choice for the Vote Widget.
 *
 **/
public class StarChoice extends AnswerChoice {

  private StarRatingBar ratingBar;

  @Override
  public void populate(Context context, LinearLayout container, int foregroundColour, Question question) {

    super.populate(context, container, foregroundColour, question);

    ratingBar = new StarRatingBar(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(100, context));
    ratingBar.setOnInputListener(new StarSelectionListener(this));
    ratingBar.setLayoutParams(params);
    ratingBar.setStarBitmaps(R.drawable.feedback_star, R.drawable.feedback_star_selected, foregroundColour, 0xFFEEEEEE);
    ratingBar.refresh();
    container.addView(ratingBar);

  }

  @Override
  public int getAnswer() {
    return ratingBar.getAnswer();
  }

  @Override
  public boolean hasAnswer() {
    // A selected index of 0 counts as no answer, so only an index above 0 lets a vote be sent.
    return ratingBar.getSelectedIndex() > 0;
  }

}
