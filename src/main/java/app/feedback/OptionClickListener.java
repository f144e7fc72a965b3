/*
 * Handles a tap on an option row from ButtonChoice. It signals the owner's ready listener, resets
 * the first two text views of every row to dark text on no background, paints the tapped row white
 * on the owner's selected colour and stores the row's Integer tag as the owner's selected id. Each
 * row must have TextViews as its first two children.
 */
package app.feedback;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * OptionClickListener.java
 *
 * Provides the basic click listener for an option in a ButtonChoice.
 *
 **/
class OptionClickListener implements View.OnClickListener {

  final ButtonChoice owner;

  OptionClickListener(ButtonChoice owner){
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {

    // Runs on every tap, not only the first; the ready listener decides whether to act.
    owner.readyListener.onReady();

    // deselect all rows
    for(ViewGroup parent : owner.optionRows){
      ((TextView) parent.getChildAt(0)).setTextColor(0xFF2D2D2D);
      ((TextView) parent.getChildAt(1)).setTextColor(0xFF2D2D2D);
      ((TextView) parent.getChildAt(0)).setBackgroundColor(0);
      ((TextView) parent.getChildAt(1)).setBackgroundColor(0);
    }

    ViewGroup row = (ViewGroup) view;
    ((TextView) row.getChildAt(0)).setTextColor(0xFFFFFFFF);
    ((TextView) row.getChildAt(1)).setTextColor(0xFFFFFFFF);
    ((TextView) row.getChildAt(0)).setBackgroundColor(owner.selectedColour);
    ((TextView) row.getChildAt(1)).setBackgroundColor(owner.selectedColour);

    // The tag set in ButtonChoice.populate is the option id.
    owner.selectedId = (Integer) view.getTag();

  }

}
