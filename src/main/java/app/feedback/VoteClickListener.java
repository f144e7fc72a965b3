/*
 * Passes a tap on the vote button to VoteWidget.submitVote, which itself checks whether a vote can
 * be sent.
 */
package app.feedback;

import android.view.View;

class VoteClickListener implements View.OnClickListener {

  final VoteWidget owner;
  VoteClickListener(VoteWidget owner){
    this.owner = owner;
  }

  @Override
  public void onClick(View view) {
    owner.submitVote();
  }

}
