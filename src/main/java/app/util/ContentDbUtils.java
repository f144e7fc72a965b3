/*
 * Helpers for the SQLite database from AppUtils.getDatabase: reading and resetting version numbers
 * in the control table, running batches of SQL in one transaction, and saving GMT timestamps to
 * preferences. Every method that opens or receives a database closes it in a finally block, so the
 * handle is unusable afterwards. Failures are logged and either swallowed or turned into return
 * values.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;

public class ContentDbUtils {

    public static int[] loadVersions(Context context) {

        SQLiteDatabase db = null;
        try {
            db = AppUtils.getDatabase(context);
            Cursor c = db.rawQuery("SELECT * FROM control",null);

            if (c.moveToFirst()) {
                // Only the first three columns of the first control row are read; an empty table
                // or any failure gives {-1, -1, -1}.
                return new int[]{c.getInt(0),c.getInt(1),c.getInt(2)} ;
            }

            return new int[]{-1,-1,-1} ;

        } catch (Exception ex) {
            AppLogger.logMessageIfNotEmpty("Loading versions failed "+ex.getMessage());
            return new int[]{-1,-1,-1} ;
        } finally {
            if (db!=null)db.close();
        }
    }

    public static void resetLanguage(Context context) {
        SQLiteDatabase db = null;
        try {
            db = AppUtils.getDatabase(context);
            // These two statements run outside a transaction, so a failing DELETE leaves the
            // version already zeroed.
            db.execSQL("UPDATE control SET current_version_translation = 0");
            db.execSQL("DELETE FROM res_string_translation");
        } catch (Exception ex) {
            AppLogger.logMessageIfNotEmpty("Reseting Language Failed: "+ex.getMessage());

        } finally {
            if (db!=null)db.close();
        }

    }


    /**
     * All-or-nothing: the first failing statement skips setTransactionSuccessful, so
     * endTransaction rolls back the earlier statements and false is returned. A null db also gives
     * false.
     */
    public static boolean executeInTransaction(SQLiteDatabase db,ArrayList<String> sqlList) {
        if (db==null)return false;
        try {
            db.beginTransaction();
            try {
                for (String statement:sqlList) {
                    db.execSQL(statement);
                }
                db.setTransactionSuccessful();
                AppLogger.logMessageIfNotEmpty("Successful Transaction");

            } catch (Exception e) {
                AppLogger.logMessageIfNotEmpty(e.getMessage());
                return false;
            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {

            return false;
        } finally {
            if (db!=null)db.close();
        }
        return true;
    }


    public static boolean executeStatements(Context context,ArrayList<String> sqlList) {
        SQLiteDatabase db = AppUtils.getDatabase(context);
        return executeInTransaction(db,sqlList);
    }




    public static void saveTimestamp(Context context,String key) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // English locale and GMT make the stored text independent of device language and timezone.
        df.setTimeZone(TimeZone.getTimeZone("GMT"));
        String currentDateTimeStr = df.format(new Date());
        AppUtils.putPrefString(context,key,currentDateTimeStr);
        try {
            com.bugsnag.android.Bugsnag.leaveBreadcrumb("Added store latest action to SharedPref. ");
        } catch (Exception ex) {

        }
    }


    /**
     * Uses the same transaction pattern as executeInTransaction, but over a JSON array of SQL
     * strings. AppConfig.reset() runs only after the whole batch succeeds, still before
     * endTransaction commits; a failure rolls back and is only logged.
     */
    public static void runJsonStatements(Context context,JSONArray jStmts) {
        SQLiteDatabase db = AppUtils.getDatabase(context);
        try {
            db.beginTransaction();
            try {
                for (int i=0;i<jStmts.length();i++) {
                    String stmt = jStmts.getString(i);
                    db.execSQL(stmt);
                }

                db.setTransactionSuccessful();
                Log.i("EVENTAPP", "Successful");
                AppConfig.reset();

            } catch (Exception e) {
                Log.e("EVENTAPP", e.getMessage());

            } finally {
                db.endTransaction();
            }
        } catch (Exception ex) {


        } finally {
            if (db!=null)db.close();
        }

    }

    public static void saveLatestUpdate(Context context) {
        saveTimestamp(context,"KEY_LATEST_UPDATE");
    }

}
