/*
 * Runs a JSON task for an endpoint; unless the fragment has detached, the result clears the
 * question fragment's progress bar and goes to handleSubmitResult.
 */
package app.ui2;

import org.json.JSONObject;

import app.tasks.JsonObjectTask;

class JsonCallback extends JsonObjectTask
{
    final QuestionFragment owner;

    @Override
    public void onResult(JSONObject response)
    {
        if (owner.getActivity() == null) return;
        owner.removeProgressBar();
        owner.handleSubmitResult(response);
    }

    JsonCallback(QuestionFragment owner, String endpoint)
    {
        super(endpoint);
        this.owner = owner;
    }
}
