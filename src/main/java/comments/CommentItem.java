/*
 * Holds one comment parsed from a server JSON object and offers the two confirmation dialogs that
 * act on it. parseFromJson fills the fields, including a relative time text computed once from the
 * creation date. The delete and report dialogs each hand this item to a click listener, which
 * sends its commentId to the server when OK is pressed.
 */
package comments;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.popup.AppAlertDialog;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.FormatUtils;

public class CommentItem {
    public String commentId;
    public String displayName;
    public String displayImage;
    public String comment;
    public int flags;
    public String created;
    public String createdText;
    public String publicProfileId;
    public String mediaLocation;
    public int mediaType;

    /**
     * The OK listener receives the dialog so it can dismiss it, and onDone, which runs only after
     * the delete request returns a result.
     */
    public void showDeleteDialog(Context context, Runnable onDone) {
        AppAlertDialog alertDialog = new AppAlertDialog(context);
        alertDialog.setTitle(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_339));
        alertDialog.setMessage(AppConfig.getInstance(context).getMenuString(AppLogger.CODE_555));
        alertDialog.setCancelButton(AppConfig.getInstance(context).getMenuString(40), null);
        alertDialog.setOkButton(AppConfig.getInstance(context).getMenuString(34), new DeleteCommentClickListener(this, context, onDone, alertDialog));
        alertDialog.show();
    }

    public void showReportDialog(Context context) {
        AppConfig config = AppConfig.getInstance(context);
        AppAlertDialog alertDialog = new AppAlertDialog(context);
        alertDialog.setTitle(config.getMenuString(AppLogger.CODE_360));
        alertDialog.setMessage(config.getMenuString(AppLogger.CODE_554));
        alertDialog.setCancelButton(config.getMenuString(40), null);
        alertDialog.setOkButton(config.getMenuString(34), new ReportCommentClickListener(this, context, alertDialog));
        alertDialog.show();
    }

    /**
     * A missing key makes org.json throw JSONException. An unparsable date throws ParseException
     * after the earlier fields are already set, which leaves the item partly filled.
     */
    public void parseFromJson(JSONObject obj, SimpleDateFormat sdf) throws ParseException, JSONException {
        this.commentId = obj.getString("commentId");
        this.publicProfileId = obj.getString("publicProfileId");
        this.displayName = obj.getString("displayName");
        this.displayImage = obj.getString("displayImage");
        this.flags = obj.getInt("flags");
        this.mediaType = obj.getInt("mediaType");
        this.mediaLocation = obj.getString("mediaLocation");
        // org.json returns a JSON null from getString as the text "null", so it is mapped to an
        // empty string; the adapter then treats the comment as having no media.
        if (this.mediaLocation != null && this.mediaLocation.equals("null")) {
            this.mediaLocation = "";
        }

        this.created = obj.getString("created");
        Date d = sdf.parse(this.created);
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // createdText is fixed at parse time and does not change as time passes.
        this.createdText = FormatUtils.formatRelativeTime(c);
        this.comment = obj.getString("comment");
    }


}
