package app.feedback;

import app.popup.RatingInputListener;

/**
 * StarSelectionListener.java
 *
 * Notifies the StarChoice's ready listener when a rating is input.
 *
 **/
class StarSelectionListener implements RatingInputListener {

  final StarChoice owner;
  StarSelectionListener(StarChoice owner){ this.owner = owner; }

  @Override
  public void onAction() {
    // Called on every rating input; the widget builds its button only once.
    owner.readyListener.onReady();
  }

}
