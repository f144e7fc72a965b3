/*
 * Stores module and template access events in the local s_stat table and uploads them in batches.
 * A row with job_id 0 is pending. submitStats gives every pending row a fresh random job id,
 * builds a JSON request from them and hands it to RequestTask on the thread pool.
 * deleteStatsForJob removes a batch, and clearJobIds resets every row to 0 so the next submit
 * sends it again. Each database method opens its own handle, closes it in finally, and ignores
 * errors.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class StatTracker {

    private Context context;

    public StatTracker(Context context){
        this.context = context;
    }

    /**
     * Each call inserts one row and then runs submitStats for all pending rows.
     */
    public static void recordStat(Context context, int templateId, int moduleId){
        StatTracker tracker = new StatTracker(context);
        tracker.insertStat(templateId, moduleId);
        tracker.submitStats();
    }

    public static void resetStats(Context context){
        if(context == null) return;
        StatTracker stats = new StatTracker(context);
        stats.clearJobIds();
    }

    public void insertStat(int templateId, int moduleId){
        SQLiteDatabase dbh = null;
        try {
            // Formats the current time in UTC as year-month-day hours:minutes:seconds; the English
            // locale keeps the digits ASCII.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String date = format.format(new Date());
            // New rows get job_id 0, the pending marker.
            String qry = String.format(Locale.ENGLISH, "INSERT INTO s_stat (job_id, module_id, template_id, access_time) VALUES(0, %d, %d, '%s')", moduleId, templateId, date);
            dbh = AppUtils.getDatabase(context);
            dbh.execSQL(qry);
            dbh.close();
        } catch (Exception exe){

        } finally {
            if(dbh != null) dbh.close();
        }
    }

    public void deleteStatsForJob(int jobId){
        SQLiteDatabase dbh = null;
        try {
            String qry = String.format(Locale.ENGLISH, "DELETE FROM s_stat WHERE job_id = %d", jobId);
            dbh = AppUtils.getDatabase(context);
            dbh.execSQL(qry);
        } catch (Exception exe){

        } finally {
            if(dbh != null) dbh.close();
        }
    }

    public int newJobId(){
        Random random = new Random();
        // nextInt(999999999) gives 0 to 999999998, so ids run from 1 to 999999999 and never equal
        // the pending marker.
        return random.nextInt(999999999) + 1;
    }

    /**
     * Returns null when the job has no rows. Otherwise it returns AppConfig.buildDefaultJson with
     * a data array of entries holding moduleId, templateId and accessedTime.
     */
    public JSONObject loadStatsJson(int jobId){
        AppConfig.getInstance(context);
        JSONArray dataArray = new JSONArray();
        String qry = "SELECT module_id, template_id, access_time FROM s_stat WHERE job_id = "+jobId;
        SQLiteDatabase dbh = null;
        try {
            dbh = AppUtils.getDatabase(context);
            Cursor cursor = dbh.rawQuery(qry, null);
            if(cursor != null && cursor.moveToFirst()){
                do {
                    JSONObject obj = new JSONObject();
                    obj.put("moduleId", cursor.getInt(0));
                    obj.put("templateId", cursor.getInt(1));
                    obj.put("accessedTime", cursor.getString(2));
                    dataArray.put(obj);
                }while (cursor.moveToNext());
                cursor.close();
            }

            if(dataArray.length() == 0){
                return null;
            }

            JSONObject queryObject = AppConfig.buildDefaultJson(context);
            queryObject.put("data", dataArray);
            return queryObject;
        }
        catch (Exception exe){

        } finally {
            if(dbh != null) dbh.close();
        }
        return null;
    }

    public void clearJobIds(){
        SQLiteDatabase dbh = null;
        try {
            dbh = AppUtils.getDatabase(context);
            dbh.execSQL("UPDATE s_stat SET job_id = 0");
        } catch (Exception exe){

        } finally {
            if(dbh != null) dbh.close();
        }
    }

    public void submitStats(){
        try {
            // Reassigning before loading fixes the batch, so rows inserted afterwards keep job_id
            // 0 for the next submit. Example: three pending rows become job 42, and those three
            // are loaded and sent, while a fourth inserted meanwhile stays 0.
            int jobId = newJobId();
            reassignJobId(0, jobId);
            JSONObject query = loadStatsJson(jobId);
            if (query != null) {
                new RequestTask(this, context, jobId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
            }
        } catch (Exception exe){

        }
    }

    public void reassignJobId(int oldId, int newId){
        SQLiteDatabase dbh = null;
        try {
            String qry = String.format(Locale.ENGLISH, "UPDATE s_stat SET job_id = %d WHERE job_id = %d", newId, oldId);
            dbh = AppUtils.getDatabase(context);
            dbh.execSQL(qry);
        } catch (Exception exe){

        } finally {
            if(dbh != null) dbh.close();
        }
    }
}
