/*
 * Passes a finished segment input on to the owning SegmentChoice's ready listener, which must
 * already be set.
 */
package app.feedback;

import app.popup.ActionCallback;

class SegmentSelectionListener implements ActionCallback {

  final SegmentChoice owner;

  SegmentSelectionListener(SegmentChoice owner){
    this.owner = owner;
  }

  @Override
  public void onDone() {
    owner.readyListener.onReady();
  }

}
