/*
 * Runs when the delete dialog's OK button is pressed: it adds the comment id to the default
 * request JSON and sends it to the delete endpoint through DeleteCommentTask, which later calls
 * onDone.
 */
package comments;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import app.popup.AppAlertDialog;

import app.util.ApiConfig;
import app.util.AppConfig;

class DeleteCommentClickListener implements View.OnClickListener {
    final CommentItem comment;
    final Context context;
    final Runnable onDone;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View v) {
        JSONObject data = AppConfig.buildDefaultJson(context);
        try {
            data.put("commentId", comment.commentId);
            new DeleteCommentTask(this, ApiConfig.getCommentDeleteUrl()).execute(data);
        } catch (Exception ignored) {
        }
        // Dismissal happens whether or not the request could be started, since any exception while
        // building it is swallowed.
        dialog.dismiss();
    }


    DeleteCommentClickListener(CommentItem comment, Context context, Runnable onDone, AppAlertDialog dialog) {
        this.comment = comment;
        this.context = context;
        this.onDone = onDone;
        this.dialog = dialog;
    }
}
