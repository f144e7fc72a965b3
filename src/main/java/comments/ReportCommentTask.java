/*
 * Sends the report request; the result is ignored, so nothing on screen changes after reporting.
 */
package comments;

import app.tasks.JsonObjectTask;

import org.json.JSONObject;

class ReportCommentTask extends JsonObjectTask {
    final ReportCommentClickListener owner;

    ReportCommentTask(ReportCommentClickListener owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void onResult(JSONObject jsonResult) {
    }
}
