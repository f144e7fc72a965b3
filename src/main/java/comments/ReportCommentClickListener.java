/*
 * Runs when the report dialog's OK button is pressed: it adds the comment id to the default
 * request JSON, starts ReportCommentTask against the report endpoint, and dismisses the dialog
 * even if building the request threw.
 */
package comments;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

import app.popup.AppAlertDialog;

import app.util.ApiConfig;
import app.util.AppConfig;

class ReportCommentClickListener implements View.OnClickListener {
    final CommentItem comment;
    final Context context;
    final AppAlertDialog dialog;

    @Override
    public void onClick(View v) {
        JSONObject data = AppConfig.buildDefaultJson(context);
        try {
            data.put("commentId", comment.commentId);
            new ReportCommentTask(this, ApiConfig.getCommentReportUrl()).execute(data);
        } catch (Exception ignored) {
        }
        dialog.dismiss();
    }


    ReportCommentClickListener(CommentItem comment, Context context, AppAlertDialog dialog) {
        this.comment = comment;
        this.context = context;
        this.dialog = dialog;
    }
}
