/*
 * JSON request that submits a vote to the given URL and hands its result to
 * VoteWidget.onVoteResponse, which checks the response code.
 */
package app.feedback;

import app.tasks.JsonObjectTask;

import org.json.JSONObject;

class VoteRequestTask extends JsonObjectTask {

  final VoteWidget owner;

  VoteRequestTask(VoteWidget owner, String url){
    super(url);
    this.owner = owner;
  }

  @Override
  public void onResult(JSONObject result) {
    owner.onVoteResponse(result);
  }
}
