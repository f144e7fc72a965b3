/*
 * Brings the content database in line with each module's eel file on a background thread. For
 * every module it reads an eel name and a delete list from AppConfig, hashes the cached eel file
 * and the delete list, and compares both hashes with ones saved in preferences under
 * project-specific keys. When either differs, it executes the file's JSON array of statements plus
 * DELETE statements for each listed template and module pair, then stores the new hashes. If any
 * module was applied, AppConfig is reset; afterwards onSyncFinished runs on the main thread.
 */
package app.model;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.bugsnag.android.Bugsnag;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import app.util.AppConfig;
import app.util.AppUtils;
import app.util.ContentDbUtils;
import app.util.Md5Util;

/**
 * Applies the SQL statements stored in each module's eel file to the content
 * database when the file or its delete list changed since the last run.
 */
public abstract class ContentSyncTask extends AsyncTask<Void, Void, Void> {

  private ArrayList<Module> modules;
  private Context context;
  private HashMap<String, String> hashes;

  /**
   * @param context The application's context.
   * @param modules The modules whose eel files are checked.
   */
  public ContentSyncTask(
      Context context, ArrayList<Module> modules, HashMap<String, String> hashes) {
    this.context = context;
    this.modules = modules;
    this.hashes = hashes;
  }

  /**
   * Appends six DELETE statements that remove one module's rows from the string, module, image and
   * link tables and from both sides of its multilink rows. For type 26 and id 5 the first one
   * reads "DELETE FROM res_string WHERE module_template_id = 26 AND module_id = 5".
   */
  protected void addDeleteStatements(
      ArrayList<String> statements, int resourceType, int identifier) {
    Locale L = Locale.ENGLISH;
    statements.add(
        String.format(
            L,
            "DELETE FROM res_string WHERE module_template_id = %d AND module_id = %d",
            resourceType,
            identifier));
    statements.add(
        String.format(
            L,
            "DELETE FROM res_module WHERE template_id = %d AND module_id = %d",
            resourceType,
            identifier));
    statements.add(
        String.format(
            L,
            "DELETE FROM res_image WHERE template_id = %d AND module_id = %d",
            resourceType,
            identifier));
    statements.add(
        String.format(
            L,
            "DELETE FROM res_link WHERE module_template_id = %d AND module_id = %d",
            resourceType,
            identifier));
    statements.add(
        String.format(
            L,
            "DELETE FROM res_multilink WHERE parent_template_id = %d AND parent_module_id = %d",
            resourceType,
            identifier));
    statements.add(
        String.format(
            L,
            "DELETE FROM res_multilink WHERE child_template_id = %d AND child_module_id = %d",
            resourceType,
            identifier));
  }

  @Override
  protected Void doInBackground(Void... voids) {
    // Set once any module's statements execute successfully, and decides whether AppConfig is
    // reset at the end.
    boolean success = false;
    String projectId = AppUtils.getProjectId(context);

    for (Module m : this.modules) {
      File eel = null;
      String eelName = null;
      String eelMd5 = null;
      String deleteMd5 = null;
      // Any failure for one module is swallowed, and the loop goes on with the next module.
      try {
        eelName = AppConfig.queryString(context, m.getTemplateId(), m.getModuleId(), 190);
        String modulesToDelete = AppConfig.queryString(context, m.getTemplateId(), m.getModuleId(), 191);
        // Only names that AppUtils.isUuid accepts are looked up as cached "<name>.eel" files;
        // other modules are skipped.
        if (AppUtils.isUuid(eelName)) {
          String eelFileName = String.format(Locale.ENGLISH, "%s.eel", eelName);
          eel = AppUtils.getCachedFile(context, eelFileName);
          if (eel != null && eel.exists()) {
            String eelKey = KeyNames.eelKey(projectId, eelName);
            String deleteKey = KeyNames.hashKey(projectId, eelName);
            String prefEelMd5 = AppUtils.getPrefString(context, eelKey);
            String prefDeleteMd5 = AppUtils.getPrefString(context, deleteKey);
            eelMd5 = Md5Util.md5File(eel);
            deleteMd5 = Md5Util.md5String(modulesToDelete);
            // Re-applies the module when either the file hash or the delete-list hash differs from
            // the stored one, comparing without regard to case.
            if (!prefEelMd5.equalsIgnoreCase(eelMd5) || !prefDeleteMd5.equalsIgnoreCase(deleteMd5)) {
              FileInputStream is = new FileInputStream(eel);
              int size = is.available();
              byte[] buffer = new byte[size];
              is.read(buffer);
              is.close();
              // The file is decoded as UTF-8 text holding a JSON array whose string elements are
              // run as statements in array order.
              String json = new String(buffer, "UTF-8");
              JSONArray array = new JSONArray(json);
              ArrayList<String> statements = new ArrayList<>();
              for (int i = 0; i < array.length(); i++) {
                statements.add(array.getString(i));
              }
              if (!TextUtils.isEmpty(modulesToDelete)) {
                // The list is split into lines: a line such as "22,7" adds deletes for template 22
                // and module 7, while a line without exactly two fields or with a non-numeric
                // field is skipped.
                String[] pairs = modulesToDelete.split("\\r?\\n");
                for (String pair : pairs) {
                  // each line is "templateId,moduleId"
                  String[] fields = pair.split(",");
                  if (fields.length == 2) {
                    try {
                      int resourceType = Integer.parseInt(fields[0]);
                      int identifier = Integer.parseInt(fields[1]);
                      addDeleteStatements(statements, resourceType, identifier);
                    } catch (Exception ignored) {
                    }
                  }
                }
              }
              // The hashes are stored only after the statements succeed, so after a failed run
              // they still differ and the module is tried again on the next run.
              if (ContentDbUtils.executeStatements(context, statements)) {
                try {
                  AppUtils.putPrefString(context, eelKey, eelMd5);
                  AppUtils.putPrefString(context, deleteKey, deleteMd5);
                  Bugsnag.leaveBreadcrumb("Added store the Hash of the latest applied content against the project to SharedPref. ");
                } catch (Exception ignored) {
                }
                success = true;
              }
            }
          }
        }
      } catch (Exception ignored) {
      }
    }
    // The reset happens only when at least one module's content was applied.
    if (success) {
      AppConfig.reset();
    }
    return null;
  }

  public abstract void onSyncFinished();

  @Override
  protected void onPostExecute(Void aVoid) {
    // AsyncTask calls this on the main thread after doInBackground returns, which hands control to
    // the subclass.
    this.onSyncFinished();
  }
}
