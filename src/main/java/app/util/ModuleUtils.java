/*
 * Static helpers that read app enable-state from the local data store and flagged modules per
 * template from the module database. getSortedGroups builds on getModulesForTemplate to group
 * modules into sorted sections. isAppEnabled and setAppEnabled read and write the same type 8
 * entries, keyed with the "npb-" prefix, that getEnabledAppIds scans.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.model.Module;
import app.model.ModuleQueries;
import profile.BookmarkStore;
import profile.DataStore;
import profile.NoteRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

@SuppressLint("DefaultLocale")
public class ModuleUtils {

    /**
     * Collects ids from type 8 and type 6 entries whose value is "1", after stripping the "npb-"
     * or "pc-" prefix. Only ids that pass the UUID check are kept. Type 8 ids come first, and an
     * id enabled under both types appears twice.
     */
    public static ArrayList<String> getEnabledAppIds(Context context){
        ArrayList<String> enabledAppIds = new ArrayList<>();
        DataStore ds;

        ds = new DataStore(context);
        for(NoteRecord npbs: ds.getEntriesByType(8)){
            if(npbs.data.equals("1")){
                // replace strips every occurrence of the prefix, for example "npb-abc" becomes
                // "abc".
                String npbId = npbs.key.replace("npb-","");
                if(AppUtils.isUuid(npbId))
                    enabledAppIds.add(npbId);
            }
        }

        for(NoteRecord pcs: new DataStore(context).getEntriesByType(6)){
            if(pcs.data.equals("1")){
                String pcId = pcs.key.replace("pc-", "");
                if(AppUtils.isUuid(pcId))
                    enabledAppIds.add(pcId);
            }
        }



        return enabledAppIds;
    }

    /**
     * Returns modules of the given template whose ids are flagged in the bookmark store, in the
     * order the database returns them. The result is empty when nothing is flagged, and errors are
     * only logged, so whatever was read before the error is returned.
     */
    public static ArrayList<Module> getModulesForTemplate(Context context, int template_id) {
        ArrayList<Module> modules = new ArrayList<Module>();
        ArrayList<String> module_ids = new ArrayList<String>();
        SQLiteDatabase db1 = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        SQLiteDatabase db2 = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        Cursor c = null;

        try {
            for(Integer i: BookmarkStore.getFlaggedIds(context, template_id))
                module_ids.add(i.toString());

            if (module_ids.size()>0) {
                // The flagged integer ids are joined into the IN list. For example, flagged ids 3
                // and 7 with template 22 give "IN (3,7) and template_id = 22".
                String query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE module_id IN (%s) and template_id = %d", TextUtils.join(",", module_ids), template_id);
                c = db2.rawQuery(query, null);

                if (c.moveToFirst()) {
                    do {
                        Module m = new Module(c.getInt(0),template_id);
                        modules.add(m);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e("Database", "MSG: " + e.getMessage());
        } finally {
            // Closes the cursor and both handles even when the query throws.
            if (c != null) c.close();
            if (db1 != null) db1.close();
            if (db2 != null) db2.close();
        }

        return modules;
    }

    /**
     * Merges the flagged modules of templates 22, 101 and 24, then groups them by PageInfo date
     * into sections. The sections are sorted with ItemNameComparator, and the pages inside each
     * section are sorted too.
     */
    public static ArrayList<Section> getSortedGroups(Context context) {
        ArrayList<Module> modules = new ArrayList<Module>();
        ArrayList<Module> keptModules = new ArrayList<Module>();
        HashMap<String, Section> entries = new HashMap<String, Section>();
        HashMap<Integer, Module> moduleMap = new HashMap<Integer, Module>();
        HashSet<Integer> moduleIds22 = new HashSet<Integer>();

        // The order matters: 22 runs first, so moduleIds22 is filled before the template 24
        // modules are checked against it.
        int[] templateIDs = { 22, 101, 24 };
        for (int template_id : templateIDs) {
            ArrayList<Module> filtered = ModuleUtils.getModulesForTemplate(context, template_id);

            if (template_id == 22)
                for (Module module : filtered)
                    moduleIds22.add(module.getModuleId());

            // Example: a template 24 module whose ancestor is template 22 with id 5 is dropped if
            // 5 was flagged under 22 and kept otherwise. An ancestor with any template id other
            // than 0 or 22 also causes the module to be dropped.
            if (template_id == 24) {
                for (Module module : filtered) {
                    Module parentCell = ModuleQueries.findAncestorByTemplate(context, module, 22);
                    moduleMap.put(module.getModuleId(), parentCell);

                    // keep only entries whose parent is missing or was not already collected above
                    if (parentCell == null || parentCell.getTemplateId() == 0)
                        keptModules.add(module);
                    else if (parentCell.getTemplateId() == 22 && !moduleIds22.contains(parentCell.getModuleId()))
                        keptModules.add(module);
                }
            } else {
                keptModules.addAll(filtered);
            }
        }

        modules.addAll(keptModules);
        for (Module data : modules) {
            PageInfo pi = new PageInfo(context, data);

            String name = AppConfig.getInstance(context).getString(pi.getItem().getTemplateId(), pi.getItem().getModuleId(), 1);
            // Modules whose config string at key 1 is empty appear in no section.
            if(TextUtils.isEmpty(name)) continue;

            // Sections are keyed by the page's date string, so pages with an equal date share one
            // section.
            Section key = entries.get(pi.getDate());
            if(key == null) {
                key = new Section(pi.getDate());
                entries.put(pi.getDate(), key);
            }
            key.addPage(pi);
        }

        ArrayList<Section> listEntries = new ArrayList<Section>(entries.values());
        Collections.sort(listEntries, new ItemNameComparator());

        for(Section d : listEntries)
            d.sortPages(true);

        return listEntries;
    }
    /**
     * Same flow as getModulesForTemplate, but the rows come back ordered by sort_order.
     */
    public static ArrayList<Module> getOrderedModules(Context context, int template_id) {
        ArrayList<Module> modules = new ArrayList<Module>();
        ArrayList<String> module_ids = new ArrayList<String>();
        SQLiteDatabase db1 = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        SQLiteDatabase db2 = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
        Cursor c = null;

        try {
            for(Integer i: BookmarkStore.getFlaggedIds(context, template_id))
                module_ids.add(i.toString());

            if (module_ids.size()>0) {
                String query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE module_id IN (%s) and template_id = %d ORDER BY sort_order", TextUtils.join(",", module_ids), template_id);
                c = db2.rawQuery(query, null);

                if (c.moveToFirst()) {
                    do {
                        Module m = new Module(c.getInt(0),template_id);
                        modules.add(m);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e("Database", "MSG: " + e.getMessage());
        } finally {
            if (c != null) c.close();
            if (db1 != null) db1.close();
            if (db2 != null) db2.close();
        }

        return modules;
    }

    /**
     * Returns false when no type 8 "npb-" entry exists; otherwise returns true only for the value
     * "1".
     */
    public static boolean isAppEnabled(Context context, String app_id){
        DataStore ds = new DataStore(context);
        NoteRecord record = ds.getEntry("npb-" + app_id, 8);
        if(record == null)
            return false;

        return record.data.equals("1");
    }

    /**
     * Writes "1" or "0" to the synced entry, except that no new record is created just to store
     * "0". An app that was never enabled stays absent rather than being stored as disabled.
     */
    public static void setAppEnabled(Context context, String app_id, boolean enabled){
        String enabledStr = (enabled) ? "1" : "0";
        String app_key = "npb-"+app_id;
        DataStore ds = new DataStore(context);

        NoteRecord record = ds.getEntry(app_key, 8);
        if(record == null && enabled){
            DataStore.saveSyncedEntry(context, app_key, 8,enabledStr);
        }
        else if(record != null)
            DataStore.saveSyncedEntry(context, app_key, 8, enabledStr);

    }
}
