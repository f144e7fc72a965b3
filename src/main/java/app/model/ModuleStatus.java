/*
 * Mirrors one row of the module_status table, keyed by template and module id. load selects the
 * row for a resource and fills the fields from it; when there is no row it sets only the ids and
 * empties notes and comment. save writes the fields back through the REPLACE statement built by
 * toSql. Each call opens the database at the DatabasePaths location and closes it in finally, and
 * a failure is logged and reported as false.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Locale;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.DatabasePaths;

public class ModuleStatus {
  public int moduleId;
  public int templateId;
  public boolean viewed;
  public boolean bookmarked;
  public int rating;
  public int flags;
  public String notes;
  public String comment;
  public boolean visited;

  /**
   * Booleans become 1 or 0, a null comment becomes SQL NULL, and notes is always quoted; for
   * example template 22, module 7, viewed and with no comment gives "VALUES(22, 7, 1, NULL, ...".
   */
  public String toSql() {
    return String.format(
        Locale.ENGLISH,
        "REPLACE INTO module_status (template_id, module_id, viewed, latest_comment, rating, bookmarked, notes, flags, visited) VALUES(%d, %d, %d, %s, %d, %d, '%s', %d, %d);",
        this.templateId,
        this.moduleId,
        this.viewed ? 1 : 0,
        this.comment != null ? "'" + DatabasePaths.escape(this.comment) + "'" : "NULL",
        this.rating,
        this.bookmarked ? 1 : 0,
        DatabasePaths.escape(notes),
        this.flags,
        this.visited ? 1 : 0);
  }

  /**
   * Expects a cursor already placed on a row that has all nine columns; any integer column other
   * than zero reads as true.
   */
  public void readFrom(Cursor tableObject) {
    this.templateId = tableObject.getInt(tableObject.getColumnIndex("template_id"));
    this.moduleId = tableObject.getInt(tableObject.getColumnIndex("module_id"));
    this.viewed = tableObject.getInt(tableObject.getColumnIndex("viewed")) != 0;
    this.comment = tableObject.getString(tableObject.getColumnIndex("latest_comment"));
    this.rating = tableObject.getInt(tableObject.getColumnIndex("rating"));
    this.bookmarked = tableObject.getInt(tableObject.getColumnIndex("bookmarked")) != 0;
    this.notes = tableObject.getString(tableObject.getColumnIndex("notes"));
    this.flags = tableObject.getInt(tableObject.getColumnIndex("flags"));
    this.visited = tableObject.getInt(tableObject.getColumnIndex("visited")) != 0;
  }

  /**
   * Works like readFrom but never reads latest_comment and sets comment to an empty string.
   */
  public void readFromNoComment(Cursor tableObject) {
    this.templateId = tableObject.getInt(tableObject.getColumnIndex("template_id"));
    this.moduleId = tableObject.getInt(tableObject.getColumnIndex("module_id"));
    this.viewed = tableObject.getInt(tableObject.getColumnIndex("viewed")) != 0;
    this.comment = "";
    this.rating = tableObject.getInt(tableObject.getColumnIndex("rating"));
    this.bookmarked = tableObject.getInt(tableObject.getColumnIndex("bookmarked")) != 0;
    this.notes = tableObject.getString(tableObject.getColumnIndex("notes"));
    this.flags = tableObject.getInt(tableObject.getColumnIndex("flags"));
    this.visited = tableObject.getInt(tableObject.getColumnIndex("visited")) != 0;
  }

  /**
   * Returns true only when a row was found; on a miss the ids come from the resource, so a later
   * save writes a row for that resource.
   */
  public boolean load(Context context, Identifiable resource) {
    SQLiteDatabase db = null;
    String query =
        String.format(
            Locale.ENGLISH,
            "SELECT * FROM module_status WHERE template_id = %d AND module_id = %d",
            resource.getTemplateId(),
            resource.getModuleId());
    try {
      db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
      Cursor cursor = db.rawQuery(query, null);
      boolean found = false;
      if ((cursor != null) && (cursor.moveToFirst())) {
        this.readFrom(cursor);
        found = true;
      } else {
        this.templateId = resource.getTemplateId();
        this.moduleId = resource.getModuleId();
        this.notes = "";
        this.comment = "";
        found = false;
      }
      cursor.close();
      return found;
    } catch (Exception e) {
      AppLogger.logMessageIfNotEmpty("ModuleStatusManager.getMapForTemplate: " + e.getMessage());
      return false;
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }

  /**
   * Returns true when execSQL completes without throwing.
   */
  public boolean save(Context context) {
    SQLiteDatabase db = null;
    String query = this.toSql();
    try {
      db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
      db.execSQL(query);
      return true;
    } catch (Exception e) {
      AppLogger.logMessageIfNotEmpty("ModuleStatusManager.save: " + e.getMessage());
      return false;
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }
}
