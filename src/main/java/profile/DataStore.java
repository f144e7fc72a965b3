/*
 * Keeps key, type and data records in a local sync_data table and sends changed ones to a server.
 * A write stores the row with synced 0 and job_id 0. syncWithServer then claims such rows under a
 * random job id and posts them with the last sync time, and SyncResponseCallback returns the reply
 * to handleSyncResponse on the same instance. A successful reply stores the server's records as
 * synced and marks the claimed rows synced; any other reply puts the rows back on job 0 for a
 * later round. The jobId field carries the round from send to reply.
 */
package profile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Identifiable;
import app.util.ApiConfig;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.DatabasePaths;

public class DataStore {
    /**
     * Job id claimed by the last syncWithServer on this instance, 0 before that. markJobSynced and
     * releaseJob filter on it, so they only make sense on the instance that started the round.
     */
    private int jobId;
    private Context context;

    public DataStore(Context context) {
        this.context = context;
    }

    /**
     * An empty or null value keeps the previous time, which getLastSyncTime keeps returning.
     */
    private void saveLastSyncTime(String lastSynced) {
        if (TextUtils.isEmpty(lastSynced)) {
            return;
        }
        AppUtils.putPrefString(context, syncPrefKey(), lastSynced);
        Bugsnag.leaveBreadcrumb("Added last sync time to SharedPref. ");
    }

    /**
     * The sync runs on the same new instance as the insert, so its jobId is the one the reply
     * later settles.
     */
    public static void saveAndSync(Context context, NoteRecord noteRecord, boolean sync) {
        DataStore dataStore = new DataStore(context);
        dataStore.insertEntry(noteRecord, false);
        if (sync) {
            dataStore.syncWithServer();
        }
    }

    /**
     * The current UTC time becomes clientUpdated, which is what syncWithServer sends for the
     * record.
     */
    public static void saveEntry(Context context, String key, int type, String data, boolean sync) {
        NoteRecord noteRecord = new NoteRecord();
        noteRecord.key = key;
        noteRecord.type = type;
        noteRecord.data = data;
        noteRecord.clientUpdated = AppUtils.currentUtcTimestamp();
        saveAndSync(context, noteRecord, sync);
    }

    /**
     * A null record or an empty key is ignored, and database errors are swallowed, so callers are
     * not told of a failed write.
     */
    private void insertEntry(NoteRecord noteRecord, boolean synced) {
        if (noteRecord == null || TextUtils.isEmpty(noteRecord.key)) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            // Values are escaped because they are formatted into the SQL text. synced sets synced.
            // job_id is always 0, so a row rewritten during a sync waits for the next one.
            String sql = String.format(Locale.ENGLISH, "REPLACE INTO sync_data (sync_key, type, data, client_updated, synced, job_id) VALUES('%s', %d, '%s', '%s', %d, 0);", DatabasePaths.escape(noteRecord.key), Integer.valueOf(noteRecord.type), DatabasePaths.escape(noteRecord.data), DatabasePaths.escape(noteRecord.clientUpdated), Integer.valueOf(synced ? 1 : 0));
            database = AppUtils.getDatabase(context);
            database.execSQL(sql);
            database.close();
        } catch (Exception unused) {
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            throw th;
        }
        database.close();
    }

    /**
     * Finishes a successful round: rows still on this instance's jobId return to job 0 with synced
     * 1. It needs jobId to have been set by syncWithServer; with 0 the filter would match every
     * idle row.
     */
    private void markJobSynced() {
        SQLiteDatabase database = null;
        try {
            String sql = "UPDATE sync_data SET job_id = 0, synced = 1 WHERE job_id = " + jobId;
            database = AppUtils.getDatabase(context);
            database.execSQL(sql);
        } catch (Exception unused) {
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            throw th;
        }
        database.close();
    }

    private ArrayList<NoteRecord> getUnsyncedForJob(int job) {
        return queryEntries("SELECT sync_key, type, data, client_updated FROM sync_data WHERE synced = 0 AND job_id = " + job);
    }

    /**
     * Rows are read by position, so each SELECT must list sync_key, type, data and client_updated
     * first and in that order. No rows give an empty list; on an exception the rows read so far
     * are returned.
     */
    private ArrayList<NoteRecord> queryEntries(String sql) {
        ArrayList<NoteRecord> records = new ArrayList<>(); // 조회된 모든 노트 기록
        SQLiteDatabase database = null;
        try {
            database = AppUtils.getDatabase(context);
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NoteRecord noteRecord = new NoteRecord();
                    noteRecord.key = cursor.getString(0);
                    noteRecord.type = cursor.getInt(1);
                    noteRecord.data = cursor.getString(2);
                    noteRecord.clientUpdated = cursor.getString(3);
                    records.add(noteRecord);
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception unused) {
            if (database != null) {
                database.close();
            }
            return records;
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            throw th;
        }
        database.close();
        return records;
    }

    /**
     * Each project and profile keeps its own last sync time. A profileKey that is not a UUID
     * shares one fixed UUID string in the key.
     */
    private String syncPrefKey() {
        AppConfig config = AppConfig.getInstance(context);
        return String.format(Locale.ENGLISH, "profile_sync_%s_%s", config.projectId, AppUtils.isUuid(config.profileKey) ? config.profileKey : "00000000-0000-0000-0000-000000000000");
    }

    /**
     * Types 1 to 8 map to fixed menu strings. Any other value, including 0 or a negative, gets the
     * CODE_532 string.
     */
    public static String typeLabel(int type, Context context) {
        if (type == 1) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_550);
        }
        if (type == 2) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_551);
        }
        if (type == 3) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_552);
        }
        if (type == 4) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_553);
        }
        if (type == 5) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_412);
        }
        if (type == 6) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_413);
        }
        if (type == 7) {
            return AppConfig.getInstance(context).getMenuString(AppLogger.CODE_414);
        }
        return type == 8 ? AppConfig.getInstance(context).getMenuString(AppLogger.CODE_416) : AppConfig.getInstance(context).getMenuString(AppLogger.CODE_532);
    }

    /**
     * Only a reply whose response field is 200 counts as success. A null reply, a missing field,
     * another code or any JSONException releases the job. For example, a 200 reply without
     * lastSynced throws in getString before storedData is read, so nothing is applied. If a later
     * storedData item is malformed, the items before it stay saved while the job is still
     * released.
     */
    final void handleSyncResponse(JSONObject response) {
        try {
            if (response == null || !response.has("response") || response.getInt("response") != 200) {
                releaseJob();
                return;
            }
            saveLastSyncTime(response.getString("lastSynced"));
            AppLogger.logMessage("Sync Complete");
            if (response.has("storedData")) {
                JSONArray storedData = response.getJSONArray("storedData");
                if (storedData != null && storedData.length() > 0) {
                    AppLogger.logMessage("Synced Items: " + storedData.length());
                    for (int i = 0; i < storedData.length(); i++) {
                        JSONObject item = storedData.getJSONObject(i);
                        NoteRecord noteRecord = new NoteRecord();
                        noteRecord.key = item.getString("key");
                        noteRecord.type = item.getInt("type");
                        noteRecord.data = item.getString("data");
                        noteRecord.clientUpdated = item.getString("clientUpdated");
                        // Server records are stored as synced, so they are not sent back in the
                        // next round.
                        insertEntry(noteRecord, true);
                    }
                }
            }
            markJobSynced();
        } catch (JSONException unused) {
            releaseJob();
        }
    }

    /**
     * Nothing is sent unless the profile key is a UUID and the config value at (2, 1, 24) is "1".
     * The claim moves only unsynced rows on job 0, so rows still held by another running round are
     * not picked up again.
     */
    private void syncWithServer() {
        if (!AppUtils.isUuid(AppConfig.getInstance(context).profileKey)) {
            return;
        }
        if (!AppConfig.getInstance(context).getString(2, 1, 24).equals("1")) {
            return;
        }
        JSONObject request = AppConfig.buildDefaultJson(context);
        int newJobId = newJobId();
        jobId = newJobId;
        reassignJob(0, newJobId, true);
        ArrayList<NoteRecord> unsynced = getUnsyncedForJob(jobId);
        try {
            request.put("lastSynced", getLastSyncTime());
            JSONArray unsyncedData = new JSONArray();
            for (NoteRecord record : unsynced) {
                JSONObject item = new JSONObject();
                item.put("key", record.key);
                item.put("type", record.type);
                item.put("data", record.data);
                item.put("clientUpdated", record.clientUpdated);
                unsyncedData.put(item);
            }
            request.put("unsyncedData", unsyncedData);
        } catch (Exception unused) {
            return;
        }
        new SyncResponseCallback(this, ApiConfig.getProfileStorageSyncUrl()).execute(new JSONObject[]{request});
    }

    public ArrayList<NoteRecord> getEntriesByType(int type) {
        return queryEntries("SELECT sync_key, type, data, client_updated FROM sync_data WHERE type = " + type);
    }

    /**
     * The escaped prefix gets a % wildcard, so any key of the given type that starts with the
     * prefix matches.
     */
    public ArrayList<NoteRecord> getEntriesByKeyPrefix(String keyPrefix, int type) {
        return queryEntries("SELECT sync_key, type, data, client_updated FROM sync_data WHERE sync_key LIKE '" + DatabasePaths.escape(keyPrefix) + "%' AND type = " + type);
    }

    /**
     * Gives 0 both when no row has the type and when the query throws; in the second case the
     * message is logged first.
     */
    public int countByType(int type) {
        String sql = "SELECT COUNT(*) FROM sync_data WHERE type = " + type;
        try {
            Cursor cursor = AppUtils.getDatabase(context).rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
            return 0;
        }
    }

    /**
     * Builds one "<count> <label>" string per type present, for example "3 " plus the type 1 label
     * for three type 1 rows. On an error the message is logged and the strings built so far are
     * returned.
     */
    public ArrayList<String> getTypeCounts() {
        ArrayList<String> counts = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = AppUtils.getDatabase(context);
            Cursor cursor = database.rawQuery("SELECT type, count(*) FROM sync_data GROUP BY type", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int count = cursor.getInt(1);
                    if (count > 0) {
                        counts.add(String.format(Locale.ENGLISH, "%d %s", Integer.valueOf(count), typeLabel(cursor.getInt(0), context)));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return counts;
    }

    public NoteRecord getEntry(String key, int type) {
        return queryEntry(String.format(Locale.ENGLISH, "SELECT sync_key, type, data, client_updated FROM sync_data WHERE sync_key = '%s' AND type = %d", DatabasePaths.escape(key), Integer.valueOf(type)));
    }

    /**
     * Returns only the first row of a four-column query of the kind queryEntries reads. Returns
     * null when there is no row or on error.
     */
    public NoteRecord queryEntry(String sql) {
        SQLiteDatabase database = null;
        try {
            database = AppUtils.getDatabase(context);
            Cursor cursor = database.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                NoteRecord noteRecord = new NoteRecord();
                noteRecord.key = cursor.getString(0);
                noteRecord.type = cursor.getInt(1);
                noteRecord.data = cursor.getString(2);
                noteRecord.clientUpdated = cursor.getString(3);
                cursor.close();
                return noteRecord;
            }
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return null;
    }

    /**
     * nextInt(999999999) yields 0 to 999999998, so the id is 1 to 999999999 and never the idle job
     * 0.
     */
    public int newJobId() {
        return new Random().nextInt(999999999) + 1;
    }

    /**
     * Errors are swallowed. If the claim in syncWithServer fails, getUnsyncedForJob finds no rows
     * and an empty unsyncedData list is sent.
     */
    public void reassignJob(int fromJobId, int toJobId, boolean unsyncedOnly) {
        SQLiteDatabase database = null;
        try {
            // With unsyncedOnly set, only unsynced rows move. releaseJob passes false so that every row of
            // the job returns.
            String sql = String.format(Locale.ENGLISH, "UPDATE sync_data SET job_id = %d WHERE job_id = %d%s", Integer.valueOf(toJobId), Integer.valueOf(fromJobId), unsyncedOnly ? " AND synced = 0" : "");
            database = AppUtils.getDatabase(context);
            database.execSQL(sql);
        } catch (Exception unused) {
            if (database == null) {
                return;
            }
        } catch (Throwable th) {
            if (database != null) {
                database.close();
            }
            throw th;
        }
        database.close();
    }

    /**
     * Same as saveEntry with sync true: the row is stored with synced 0 and a round starts at
     * once.
     */
    public static void saveSyncedEntry(Context context, String key, int type, String data) {
        saveEntry(context, key, type, data, true);
    }

    /**
     * Kind 1 gives "nb-", kind 2 "nn-", and any other kind "key-". For example, buildKey(12, 34,
     * 1) is "nb-12-34".
     */
    public static String buildKey(int templateId, int moduleId, int kind) {
        String prefix;
        if (kind == 1) {
            prefix = "nb-";
        } else if (kind == 2) {
            prefix = "nn-";
        } else {
            prefix = "key-";
        }
        return String.format("%s%s-%s", prefix, Integer.valueOf(templateId), Integer.valueOf(moduleId));
    }

    public static String buildKeyFor(Identifiable identifiable, int kind) {
        return buildKey(identifiable.getTemplateId(), identifiable.getModuleId(), kind);
    }

    /**
     * Falls back to "2000-01-01 00:00" until saveLastSyncTime has stored a time under this key.
     */
    private String getLastSyncTime() {
        return AppUtils.getPrefStringOrDefault(context, syncPrefKey(), "2000-01-01 00:00");
    }

    public static void triggerSync(Context context) {
        new DataStore(context).syncWithServer();
    }

    /**
     * Undoes the claim after a failed reply, so the next syncWithServer can claim these rows
     * again.
     */
    private void releaseJob() {
        reassignJob(jobId, 0, false);
    }

    /**
     * True only when no row has synced 0, whichever job holds it; rows claimed by a running round
     * still count.
     */
    public boolean hasNoUnsynced() {
        return queryEntries("SELECT sync_key, type, data, client_updated FROM sync_data WHERE synced = 0").size() == 0;
    }
}
