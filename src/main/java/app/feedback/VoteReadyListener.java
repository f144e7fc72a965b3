/*
 * Builds VoteWidget's vote button on the first answer input; buildVoteButton clears needsBuild, so
 * later inputs do nothing.
 */
package app.feedback;

class VoteReadyListener implements ReadyListener {

  final VoteWidget owner;
  VoteReadyListener(VoteWidget owner){ this.owner = owner; }

  @Override
  public void onReady() {
    if(owner.needsBuild)
      owner.buildVoteButton();
  }

}
