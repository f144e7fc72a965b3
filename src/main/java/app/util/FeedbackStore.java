package app.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import profile.DataStore;
import profile.NoteRecord;

/**
 * The user's own records: which feedback forms were answered (table feedback: a form, and the
 * page it was answered from) and the export of the user's notes.
 */
public class FeedbackStore {

    /**
     * True when the form was answered from the given page. Errors count as not answered.
     */
    public static boolean isAnswered(Context context, int feedbackTemplateId, int feedbackModuleId, int callerTemplateId, int callerModuleId) {
        SQLiteDatabase db = null;
        try {
            db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM feedback WHERE feedback_template_id = ? AND feedback_module_id = ? AND caller_template_id = ? AND caller_module_id = ?",
                    new String[]{String.valueOf(feedbackTemplateId), String.valueOf(feedbackModuleId), String.valueOf(callerTemplateId), String.valueOf(callerModuleId)});
            boolean answered = cursor.moveToFirst() && cursor.getInt(0) > 0;
            cursor.close();
            return answered;
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("FeedbackStore.isAnswered: " + e.getMessage());
            return false;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Records that the form was answered from the given page.
     */
    public static void markAnswered(Context context, int feedbackTemplateId, int feedbackModuleId, int callerTemplateId, int callerModuleId) {
        if (isAnswered(context, feedbackTemplateId, feedbackModuleId, callerTemplateId, callerModuleId)) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
            ContentValues values = new ContentValues();
            values.put("feedback_template_id", feedbackTemplateId);
            values.put("feedback_module_id", feedbackModuleId);
            values.put("caller_template_id", callerTemplateId);
            values.put("caller_module_id", callerModuleId);
            db.insert("feedback", null, values);
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("FeedbackStore.markAnswered: " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * The Email/Notes request: a document of the user's notes (sync_data type 2, keys
     * "nn-template-module"), each under the name of the page it belongs to, to be sent to the
     * given address. Returns null when it can't be built.
     */
    public static JSONObject buildExport(Context context, String email) {
        AppConfig config = AppConfig.getInstance(context);
        ExportBuilder builder = new ExportBuilder(context);
        try {
            builder.setFilename("notes.pdf");
            builder.addItem(DataStore.typeLabel(2, context) + " " + config.getString(2, 1, 1), 0);
            builder.addItem("", 4);

            for (NoteRecord note : new DataStore(context).getEntriesByType(2)) {
                if (TextUtils.isEmpty(note.data)) {
                    continue;
                }
                String[] parts = note.key.split("-");
                String pageName = "";
                if (parts.length == 3) {
                    pageName = config.getString(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), 1);
                }
                builder.addItem("", 3);
                builder.addItem(pageName, 2);
                builder.addItem("", 6);
                builder.addItem(note.data, 8);
            }

            JSONObject json = builder.build();
            json.put("email", email);
            return json;
        } catch (JSONException | NumberFormatException e) {
            AppLogger.logMessageIfNotEmpty("FeedbackStore.buildExport: " + e.getMessage());
            return null;
        }
    }
}
