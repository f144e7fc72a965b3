package app.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ContentDbUtils;

/**
 * Reads and writes the module_status rows (viewed, visited/scanned, bookmarked, rating, notes)
 * as ModuleStatus objects.
 */
public class BoothRepository {

  /**
   * The stored status of the module; a module without a row gets a fresh status with its ids.
   */
  public static ModuleStatus getStatus(Context context, Identifiable module) {
    ModuleStatus status = new ModuleStatus();
    status.load(context, module);
    return status;
  }

  /**
   * Scan tracking (visited/attended) is on for a template when the project's feature setting of
   * that template id is set.
   */
  public static boolean isTracked(Context context, int templateId) {
    return AppConfig.getInstance(context).isFeatureEnabled(templateId);
  }

  /**
   * The template's statuses by module id; empty when there are none or the read fails.
   */
  public static HashMap<Integer, ModuleStatus> loadStatuses(Context context, int templateId) {
    HashMap<Integer, ModuleStatus> statuses = new HashMap<>();
    for (ModuleStatus status : query(context, "SELECT * FROM module_status WHERE template_id = ?",
        new String[] {String.valueOf(templateId)})) {
      statuses.put(status.moduleId, status);
    }
    return statuses;
  }

  /**
   * Every status, keyed "<templateId>M<moduleId>".
   */
  public static HashMap<String, ModuleStatus> loadModuleStatusMap(Context context) {
    HashMap<String, ModuleStatus> statuses = new HashMap<>();
    for (ModuleStatus status : query(context, "SELECT * FROM module_status", null)) {
      statuses.put(String.format(Locale.ENGLISH, "%dM%d", status.templateId, status.moduleId), status);
    }
    return statuses;
  }

  /**
   * Writes all statuses in one transaction; false when none could be written.
   */
  public static boolean saveModuleStatuses(Context context, List<ModuleStatus> statuses) {
    ArrayList<String> statements = new ArrayList<>();
    for (ModuleStatus status : statuses) {
      statements.add(status.toSql());
    }
    return ContentDbUtils.executeStatements(context, statements);
  }

  /**
   * Removes the statuses of every module of the template.
   */
  public static void clearEntries(Context context, int templateId) {
    SQLiteDatabase db = null;
    try {
      db = AppUtils.getDatabase(context);
      db.execSQL("DELETE FROM module_status WHERE template_id = ?", new Object[] {templateId});
    } catch (Exception e) {
      AppLogger.logMessageIfNotEmpty("BoothRepository.clearEntries: " + e.getMessage());
    } finally {
      if (db != null) {
        db.close();
      }
    }
  }

  private static ArrayList<ModuleStatus> query(Context context, String sql, String[] args) {
    ArrayList<ModuleStatus> statuses = new ArrayList<>();
    SQLiteDatabase db = null;
    try {
      db = AppUtils.getDatabase(context);
      Cursor cursor = db.rawQuery(sql, args);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          ModuleStatus status = new ModuleStatus();
          status.readFrom(cursor);
          statuses.add(status);
        } while (cursor.moveToNext());
      }
      if (cursor != null) {
        cursor.close();
      }
    } catch (Exception e) {
      AppLogger.logMessageIfNotEmpty("BoothRepository: " + e.getMessage());
    } finally {
      if (db != null) {
        db.close();
      }
    }
    return statuses;
  }
}
