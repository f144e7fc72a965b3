/*
 * Shows each option of the question as a numbered, tappable row below the base headings. A tap
 * goes to one shared OptionClickListener, which highlights that row and stores its option id as
 * the answer.
 */
package app.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.interactive.Option;
import app.interactive.Question;
import app.util.AppUtils;
import app.util.ViewFactory;

import java.util.ArrayList;

/**
 * ButtonChoice.java
 *
 * Basic option choice in the Voting Widget
 *
 **/
public class ButtonChoice extends AnswerChoice {

  /**
   * Rows in option order, rebuilt on each populate, so the click listener can reset every row.
   */
  ArrayList<ViewGroup> optionRows;
  /**
   * -1 means nothing is chosen; hasAnswer treats any id of 0 or more as an answer.
   */
  int selectedId = -1;

  // shared click handler for every option row
  private final View.OnClickListener rowClick = new OptionClickListener(this);

  @Override
  public void populate(Context context, LinearLayout container, int foregroundColour, Question question) {

    super.populate(context, container, foregroundColour, question);

    optionRows = new ArrayList<ViewGroup>();

    int p = AppUtils.dpToPx(2, context);

    LayoutInflater inflater = LayoutInflater.from(context);
    // Labels start at 1, so the third option is shown as "3".
    int counter = 1;
    for(Option option : question.options){
      ViewGroup bullet = ViewFactory.inflateBullet(inflater, option.text, Integer.toString(counter));
      // The option id is stored as the row's tag, and the click listener reads it back as the
      // answer.
      bullet.setTag(option.optionId);
      bullet.setOnClickListener(rowClick);
      optionRows.add(bullet);
      container.addView(bullet);
      // A 2dp divider follows every row, including the last.
      container.addView(ViewFactory.createDivider(context, p));
      counter++;
    }

  }

  @Override
  public int getAnswer() {
    return selectedId;
  }

  @Override
  public boolean hasAnswer() {
    return selectedId > -1;
  }

}
