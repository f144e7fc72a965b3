package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.Locale;

import app.migration.DatabaseUpgrader;

/**
 * Where the app's database lives and what it holds. One file (version 3) keeps the downloaded
 * content (res_*, control), the user's own state (module_status, sync_data, s_stat, fav_attendee,
 * feedback) and the list of opened projects (project). The version 2 file is carried over once.
 */
public class DatabasePaths {

    public static final int DATABASE_VERSION = 3;

    // Column order matters: several readers use SELECT * and read the columns by position.
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS control (current_version INTEGER NOT NULL DEFAULT 0, schema_version INTEGER NOT NULL DEFAULT 3, current_version_translation INTEGER NOT NULL DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS res_string (module_template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, string_id INTEGER NOT NULL, string_value TEXT, PRIMARY KEY (module_template_id, module_id, string_id))",
            "CREATE TABLE IF NOT EXISTS res_string_translation (module_template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, string_id INTEGER NOT NULL, string_value TEXT, PRIMARY KEY (module_template_id, module_id, string_id))",
            "CREATE TABLE IF NOT EXISTS res_image (template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, image_id INTEGER NOT NULL, file_name TEXT, PRIMARY KEY (template_id, module_id, image_id))",
            "CREATE TABLE IF NOT EXISTS res_link (module_template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, link_id INTEGER NOT NULL, linked_module_id INTEGER, PRIMARY KEY (module_template_id, module_id, link_id))",
            "CREATE TABLE IF NOT EXISTS res_module (template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, parent_template_id INTEGER NOT NULL DEFAULT 0, parent_module_id INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0, flags INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (template_id, module_id))",
            "CREATE TABLE IF NOT EXISTS res_multilink (parent_template_id INTEGER NOT NULL, parent_module_id INTEGER NOT NULL, child_template_id INTEGER NOT NULL, child_module_id INTEGER NOT NULL, sort_order INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (parent_template_id, parent_module_id, child_template_id, child_module_id))",
            "CREATE TABLE IF NOT EXISTS module_status (template_id INTEGER NOT NULL, module_id INTEGER NOT NULL, viewed INTEGER NOT NULL DEFAULT 0, latest_comment TEXT, rating INTEGER NOT NULL DEFAULT 0, bookmarked INTEGER NOT NULL DEFAULT 0, notes TEXT, flags INTEGER NOT NULL DEFAULT 0, visited INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (template_id, module_id))",
            "CREATE TABLE IF NOT EXISTS s_stat (job_id INTEGER NOT NULL DEFAULT 0, module_id INTEGER NOT NULL, template_id INTEGER NOT NULL, access_time TEXT)",
            "CREATE TABLE IF NOT EXISTS project (project_id TEXT PRIMARY KEY, name TEXT, short_description TEXT, api_address TEXT, delegate_id TEXT, language_code TEXT, password_access INTEGER NOT NULL DEFAULT 0, first_name TEXT, last_name TEXT, email TEXT, last_access TEXT, icon TEXT)",
            "CREATE TABLE IF NOT EXISTS sync_data (sync_key TEXT NOT NULL, type INTEGER NOT NULL, data TEXT, client_updated TEXT, synced INTEGER NOT NULL DEFAULT 0, job_id INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (sync_key, type))",
            "CREATE TABLE IF NOT EXISTS fav_attendee (attendee_id TEXT PRIMARY KEY)",
            "CREATE TABLE IF NOT EXISTS feedback (feedback_template_id INTEGER NOT NULL, feedback_module_id INTEGER NOT NULL, caller_template_id INTEGER NOT NULL, caller_module_id INTEGER NOT NULL)"
    };

    // Lookups the content queries make by template and module.
    private static final String[] INDEXES = {
            "CREATE INDEX IF NOT EXISTS res_module_parent ON res_module (parent_template_id, parent_module_id)",
            "CREATE INDEX IF NOT EXISTS res_multilink_child ON res_multilink (child_template_id, child_module_id)",
            "CREATE INDEX IF NOT EXISTS s_stat_job ON s_stat (job_id)",
            "CREATE INDEX IF NOT EXISTS sync_data_job ON sync_data (job_id, synced)"
    };

    /**
     * Full path of the database file of the given version.
     */
    public static String getDatabaseFileName(Context context, int version) {
        return AppUtils.getDatabasesPath(context) + String.format(Locale.ENGLISH, "evie_v%d.db", version);
    }

    /**
     * Full path of the current database file.
     */
    public static String getDatabasePath(Context context) {
        return getDatabaseFileName(context, DATABASE_VERSION);
    }

    /**
     * Creates the file and any missing table. A new file gets its control row with version 0, so
     * the first update asks the server for all content.
     */
    public static void ensureDatabase(Context context, String path) {
        new File(path).getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        try {
            for (String statement : SCHEMA) {
                db.execSQL(statement);
            }
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM control", null);
            int rows = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            cursor.close();
            if (rows == 0) {
                db.execSQL("INSERT INTO control (current_version, schema_version, current_version_translation) VALUES (?, ?, ?)",
                        new Object[]{0, DATABASE_VERSION, 0});
            }
        } finally {
            db.close();
        }
    }

    /**
     * Adds the lookup indexes to the database at path.
     */
    public static void ensureIndex(Context context, String path) {
        SQLiteDatabase db = AppUtils.openDatabaseAt(path);
        if (db == null) return;
        try {
            for (String statement : INDEXES) {
                db.execSQL(statement);
            }
        } finally {
            db.close();
        }
    }

    /**
     * Carries the user's state (attendees, feedback, module status) of an older database file
     * over to the new one, then removes the older file so it is done once.
     */
    public static void copyDatabase(Context context, String fromPath, String toPath) {
        File from = new File(fromPath);
        if (!from.exists() || fromPath.equals(toPath)) return;

        DatabaseUpgrader.upgrade(fromPath, toPath);
        from.delete();
    }

    /**
     * Doubles single quotes so the value can stand inside a quoted SQL string; null gives "".
     */
    public static String escape(String value) {
        if (value == null) return "";
        return value.replace("'", "''");
    }
}
