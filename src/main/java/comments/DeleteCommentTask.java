/*
 * Sends the delete request and, for any result, runs the listener's onDone callback without
 * inspecting the response.
 */
package comments;

import app.tasks.JsonObjectTask;

import org.json.JSONObject;

class DeleteCommentTask extends JsonObjectTask {
    final DeleteCommentClickListener owner;

    DeleteCommentTask(DeleteCommentClickListener owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject jsonResult) {
        owner.onDone.run();
    }
}
