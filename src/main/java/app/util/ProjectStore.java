/*
 * Reads and writes rows of the SQLite table project, matched by project_id. Each method opens the
 * database through AppUtils.openDatabaseAt at the path from DatabasePaths.getDatabasePath, and
 * closes it at the end of the normal path, so no connection is held between calls. Instance fields
 * mirror one row: load fills them, and save or saveWithLastAccess write them back. Static helpers
 * act on a given project_id or on the current one from AppConfig.getInstance(context).projectId.
 * Query and update helpers turn an Exception into false or a silent return, while the two save
 * methods let failures reach the caller.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;

import java.util.Date;
import java.util.Locale;

public class ProjectStore {
    public String projectId;
    public String name;
    public String shortDescription;
    public String apiAddress;
    public String delegateId = "";
    public String languageCode = "";
    public int passwordAccess = 0;
    public String firstName = "";
    public String lastName = "";
    public String email = "";
    public String icon = "";

    /**
     * True when at least one row has this project_id. Any Exception during the query is reported
     * as false, so a failed query looks the same as an absent project.
     */
    public static boolean exists(Context context, String projectId) {
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        boolean found = false;
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM project WHERE project_id = ?", new String[]{projectId});
            if (cursor != null && cursor.moveToFirst()) {
                found = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return false;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
        return found;
    }

    public static void delete(Context context, String projectId) {
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        try {
            // A project_id that matches no row deletes nothing and raises no error.
            database.execSQL("DELETE FROM project WHERE project_id = ?", new Object[]{projectId});
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
    }

    public static void enablePasswordAccess(Context context) {
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        try {
            // Targets the project currently selected in AppConfig, not one passed in. The value 1
            // is what isCurrentPasswordProtected checks for.
            database.execSQL("UPDATE project SET password_access = 1 WHERE project_id = ?", new Object[]{AppConfig.getInstance(context).projectId});
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
    }

    public static void clearApiAddress(Context context, String projectId) {
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        try {
            // Stores an empty string rather than NULL, so load later reads "" back.
            database.execSQL("UPDATE project SET api_address = '' WHERE project_id = ?", new Object[]{projectId});
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
    }

    // Valid delegate ids are 36 characters long.
    public boolean isIdValid() {
        // With the "" default, a store that never loaded a row has length 0 and returns false.
        return this.delegateId.length() == 36;
    }

    /**
     * projectId is set before the query, so it stays set even when no row is found. Returns true
     * only when a row exists. Otherwise, or when the query throws an Exception, the other fields
     * keep whatever they held before the call.
     */
    public boolean load(Context context, String projectId) {
        this.projectId = projectId;
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        try {
            Cursor cursor = database.rawQuery("SELECT name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, icon FROM project WHERE project_id = ?", new String[]{projectId});
            if (cursor != null && cursor.moveToFirst()) {
                // Indexes 0 to 9 follow the order of the SELECT list above, so any change to that
                // list must shift these reads with it.
                this.name = cursor.getString(0);
                this.shortDescription = cursor.getString(1);
                this.apiAddress = cursor.getString(2);
                this.delegateId = cursor.getString(3);
                this.languageCode = cursor.getString(4);
                this.passwordAccess = cursor.getInt(5);
                this.firstName = cursor.getString(6);
                this.lastName = cursor.getString(7);
                this.email = cursor.getString(8);
                this.icon = cursor.getString(9);
                cursor.close();
                database.close();
                return true;
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return false;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
        return false;
    }

    /**
     * SQLite's REPLACE removes a row that conflicts on a unique key before inserting. Columns not
     * named here, last_access among them, therefore take their default rather than keeping the old
     * value. Nothing is caught, so a failure reaches the caller.
     */
    public void save(Context context) {
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        database.execSQL("REPLACE INTO project (project_id,name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, icon) VALUES (?,?,?,?,?,?,?,?,?,?,?)", new Object[]{this.projectId, this.name, this.shortDescription, this.apiAddress, this.delegateId, this.languageCode, Integer.valueOf(this.passwordAccess), this.firstName, this.lastName, this.email, this.icon});
        database.close();
    }

    public void saveWithLastAccess(Context context) {
        // Local device time with 24-hour HH, so the stored text sorts in time order when compared
        // as strings.
        String lastAccess = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        database.execSQL("REPLACE INTO project (project_id,name,short_description,api_address,delegate_id,language_code,password_access, first_name, last_name, email, last_access, icon) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{this.projectId, this.name, this.shortDescription, this.apiAddress, this.delegateId, this.languageCode, Integer.valueOf(this.passwordAccess), this.firstName, this.lastName, this.email, lastAccess, this.icon});
        database.close();
    }

    /**
     * The boolean from load is ignored. For an unknown project the fresh store's default "" is
     * returned, and a row whose delegate_id is NULL yields null.
     */
    public static String getDelegateId(Context context, String projectId) {
        ProjectStore projectStore = new ProjectStore();
        projectStore.load(context, projectId);
        return projectStore.delegateId;
    }

    public static String getCurrentDelegateId(Context context) {
        return getDelegateId(context, AppConfig.getInstance(context).projectId);
    }

    /**
     * Only the exact value 1 gives true. For example 0 or 2 give false, and so do a missing row
     * and a query that throws an Exception.
     */
    public static boolean isCurrentPasswordProtected(Context context) {
        boolean passwordProtected = false;
        SQLiteDatabase database = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        try {
            Cursor cursor = database.rawQuery("SELECT password_access FROM project WHERE project_id = ?", new String[]{AppConfig.getInstance(context).projectId});
            if (cursor != null && cursor.moveToFirst()) {
                if (cursor.getInt(0) == 1) {
                    passwordProtected = true;
                }
                cursor.close();
                database.close();
                return passwordProtected;
            }
        } catch (Exception e) {
            if (database != null) {
                database.close();
            }
            return false;
        } catch (Throwable throwable) {
            if (database != null) {
                database.close();
            }
            throw throwable;
        }
        database.close();
        return false;
    }
}
