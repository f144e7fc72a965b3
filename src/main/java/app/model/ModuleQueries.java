/*
 * Reads module records, multilinks, links, strings and images from the app's SQLite database and
 * returns them as Module lists, id lists or id-keyed maps. Every query method opens its own handle
 * through AppUtils.getDatabase and closes it in a finally block, so no connection is shared
 * between calls and call order is up to the caller. Failures are caught and either logged or
 * dropped, and the method then returns an empty collection, zero, false or null, depending on the
 * method. Tree navigation (getParent, walkUpParents, findAncestorByTemplate, getModuleName) is
 * built on getParentModule, one query per step, with template id 0 treated as the top of the
 * chain.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import app.util.AppConfig;
import app.util.AppUtils;
import app.directive.FeatureGate;

/**
 * Static helper methods for module-related database queries.
 */
public class ModuleQueries {

    /**
     * Rows match where child_template_id equals parentTemplateId, child_module_id equals
     * parentModuleId and parent_template_id equals childTemplateId, in that argument order. Each
     * parent_module_id found is wrapped as a Module carrying childTemplateId, in sort_order order.
     * Returns an empty list when nothing matches or the query throws.
     */
    public static ArrayList<Module> loadParentMultilinks(Context context, int parentTemplateId, int parentModuleId, int childTemplateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT parent_module_id FROM res_multilink WHERE child_template_id = %d AND child_module_id = %d AND parent_template_id = %d ORDER BY sort_order", parentTemplateId, parentModuleId, childTemplateId, childTemplateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), childTemplateId);
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD", "LoadMultilinksByParent: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return modules;

    }

    /**
     * Reads the multilink table from the parent side: rows whose parent is (childTemplateId,
     * childModuleId) and whose child template is parentTemplateId. Only children that exist in
     * res_module under parentTemplateId with flag bit 1 clear are kept. Each result is a Module of
     * parentTemplateId, in sort_order order, and the list is empty on no match or error.
     */
    public static ArrayList<Module> loadVisibleChildMultilinks(Context context, int childTemplateId, int childModuleId, int parentTemplateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        // In SQLite the bitwise & binds tighter than =, so flags & 1 = 0 reads as (flags & 1) = 0;
        // the same grouping holds for every flag test in this class.
        query = String.format(Locale.ENGLISH, "SELECT child_module_id FROM res_multilink WHERE parent_template_id = %d AND parent_module_id = %d AND child_template_id = %d AND child_module_id IN (SELECT module_id FROM res_module WHERE template_id = %d AND (flags & 1 = 0)) ORDER BY sort_order", childTemplateId, childModuleId, parentTemplateId, parentTemplateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), parentTemplateId);
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD", "LoadMultilinksByParent: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }

        return modules;
    }

    /**
     * Finds children of the given parent whose own template id lies in 900..949 (BETWEEN includes
     * both ends), each built from its module_id and template_id in sort_order order. Errors are
     * swallowed without logging and leave an empty or partial list.
     */
    public static ArrayList<Module> loadModulesFor900Range(Context context, int parentTemplateId, int parentModuleId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE template_id BETWEEN 900 AND 949 AND parent_template_id = %d AND parent_module_id = %d ORDER BY sort_order", parentTemplateId, parentModuleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return modules;
    }

    /**
     * Same as loadModulesFor900Range but for template ids 950..999 inclusive; the two ranges do
     * not overlap, so a child appears in at most one of the two results.
     */
    public static ArrayList<Module> loadModulesFor950Range(Context context, int parentTemplateId, int parentModuleId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE template_id BETWEEN 950 AND 999 AND parent_template_id = %d AND parent_module_id = %d ORDER BY sort_order", parentTemplateId, parentModuleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return modules;
    }

    /**
     * Looks up the module whose string 2 under template 160 equals value, which is bound as a
     * query argument rather than formatted into the text. Returns the first matching module_id, or
     * 0 when none matches or the query fails, so a stored module id of 0 cannot be told apart from
     * no match.
     */
    public static int findModuleIdByValue(Context context, String value) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_string WHERE module_template_id = %d AND string_id = %d AND string_value = ?", 160, 2);
        try {
            db = AppUtils.getDatabase(context);
            // String.valueOf turns a null value into the text "null", which is then matched
            // literally.
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(value)});
            if (cursor != null && cursor.moveToFirst()) {
                // Returning from inside the try still runs the finally block, so the database is
                // closed before the id reaches the caller.
                return cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }

    /**
     * Climbs the parent chain from startBuilder, one getParent query per step, for at most
     * maxSteps steps, and returns the first ancestor whose template id equals targetTemplateId;
     * startBuilder itself is never tested. Returns null when the chain ends first, the step budget
     * runs out, or maxSteps is zero or negative. Example: with chain A(7) -> B(5) -> C(3), target
     * 3 and maxSteps 2, step one reaches B and step two returns C; with maxSteps 1 the result is
     * null.
     */
    public static Module walkUpParents(Context context, int targetTemplateId, Module startBuilder, int maxSteps) {
        Module cur = startBuilder;
        for (int i = 0; i < maxSteps; i++) {
            Module parent = getParent(context, cur);
            if (parent == null) {
                break;
            }
            if (parent.getTemplateId() == targetTemplateId) {
                return parent;
            }
            cur = parent;
        }
        return null;
    }

    /**
     * Returns sort_order for the module's own row, or 0 when the row is missing or the query
     * fails, which looks the same as a stored 0.
     */
    public static int getSortOrder(Context context, Module module) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT sort_order FROM res_module WHERE template_id = %d AND module_id= %d",
                module.getTemplateId(), module.getModuleId());
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                int result = cursor.getInt(0);
                cursor.close();
                return result;
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }

    /**
     * Collects string 130 of every template-4 module and keeps only values longer than three
     * characters, so short and empty entries are dropped. Results come in whatever order SQLite
     * returns, since the query has no ORDER BY.
     */
    public static ArrayList<String> getAllIconNames(Context context) {
        SQLiteDatabase db = null;
        ArrayList<String> names = new ArrayList<>();
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery("SELECT string_value FROM res_string WHERE string_id = 130 AND module_template_id = 4", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(0);
                    if (name.length() > 3)
                        names.add(name);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("WELVAVAN", "GetAllIcons: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return names;
    }

    /**
     * Maps image_id to file_name for one module; if two rows share an image_id, the later row's
     * name replaces the earlier one in the map.
     */
    public static HashMap<Integer, String> getImageFileNames(Context context, int moduleTemplateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        HashMap<Integer, String> fileNames = new HashMap<>();
        query = String.format(Locale.ENGLISH, "SELECT image_id, file_name FROM res_image WHERE template_id = %d AND module_id = %d", moduleTemplateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    fileNames.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("WELVAVAN", "getAllImagesForModule: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return fileNames;
    }

    /**
     * DISTINCT makes each template id found in res_module appear once; the list is empty on
     * failure.
     */
    public static ArrayList<Integer> getAllTemplateIds(Context context) {
        SQLiteDatabase db = null;
        ArrayList<Integer> layouts = new ArrayList<>();
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery("SELECT DISTINCT template_id FROM res_module", null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    layouts.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("WELVAVAN", "GetAllLayouts: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return layouts;
    }

    /**
     * Reads res_link rows for one module and builds each Module with linked_module_id in the first
     * constructor slot and link_id in the second, the slots other methods fill with module id and
     * template id.
     */
    public static ArrayList<Module> getLinkedModules(Context context, int moduleTemplateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> links = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT link_id, linked_module_id FROM res_link WHERE module_template_id = %d AND module_id = %d", moduleTemplateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module m = new Module(cursor.getInt(1), cursor.getInt(0));
                    links.add(m);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD", "loadAllLinksForModule: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return links;
    }

    /**
     * Groups a module's multilink children by child template, so the result maps each
     * child_template_id to its children, each Module also carrying its sort_order. The single pass
     * relies on ORDER BY child_template_id to make the rows of one template contiguous. An empty
     * result set yields an empty map.
     */
    public static HashMap<Integer, ArrayList<Module>> getMultilinkMap(Context context, int moduleTemplateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        HashMap<Integer, ArrayList<Module>> multilinks = new HashMap<>();
        query = String.format(Locale.ENGLISH, "SELECT child_template_id, child_module_id, sort_order FROM res_multilink WHERE parent_template_id = %d AND parent_module_id = %d ORDER BY child_template_id, sort_order", moduleTemplateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                ArrayList<Module> modules = new ArrayList<>();
                // templateId tracks the group being filled; when a row with a different child
                // template arrives, the finished list is stored and a new one is started. Example:
                // rows (5,10,1), (5,11,2), (7,3,1) give {5: [10, 11], 7: [3]}.
                int templateId = cursor.getInt(0);
                do {
                    if (cursor.getInt(0) != templateId) {
                        multilinks.put(templateId, modules);
                        templateId = cursor.getInt(0);
                        modules = new ArrayList<>();
                    }
                    // If the group just changed, templateId was updated above, so here it equals
                    // this row's child_template_id.
                    Module m = new Module(cursor.getInt(1), templateId, cursor.getInt(2));
                    modules.add(m);
                } while (cursor.moveToNext());
                // add the last list
                multilinks.put(templateId, modules);
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("WELVAVAN", "getAllMultilinksForModule: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return multilinks;

    }

    /**
     * Builds the list of image file names to fetch: every non-empty file_name whose image_id is
     * above 99. When project element 0x2000 is enabled and config string (710, 1, 11) equals "1",
     * it also adds the template-86 image-1 names, prefixed with "t_". On an exception, the names
     * gathered so far are still returned.
     */
    public static ArrayList<String> getRequiredImageNames(Context context) {
        SQLiteDatabase db = null;
        ArrayList<String> files = new ArrayList<>();
        // Each query in this array runs in turn against the same open handle and must return the
        // file name in column 0.
        String[] queries = {
                "SELECT file_name FROM res_image WHERE image_id > 99",
        };

        try {
            db = AppUtils.getDatabase(context);
            for (String q : queries) {
                Cursor cursor = db.rawQuery(q, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String file = cursor.getString(0);
                        if (file.length() > 0)
                            files.add(file);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            if (AppConfig.getInstance(context).hasProjectElement(0x2000)) {
                String iconStyle = AppConfig.queryString(context, 710, 1, 11);
                // TextUtils.isEmpty rules out a null value before equals is called on it.
                if (!TextUtils.isEmpty(iconStyle) && iconStyle.equals("1")) {
                    Cursor cursor = db.rawQuery("SELECT file_name FROM res_image WHERE template_id = 86 AND image_id = 1", null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String file = cursor.getString(0);
                            if (file.length() > 0)
                                files.add("t_" + file);
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.i("WELVAVAN", "GetAllRequiredImages: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return files;
    }

    /**
     * Loads a module's strings keyed by string_id, first from res_string and then from
     * res_string_translation, into the same map. Because the second pass uses put, a translated
     * value replaces the base value with the same id: base {2: "A", 5: "B"} plus translation {2:
     * "C"} gives {2: "C", 5: "B"}.
     */
    public static HashMap<Integer, String> getModuleStrings(Context context, int moduleTemplateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        HashMap<Integer, String> strings = new HashMap<>();
        query = String.format(Locale.ENGLISH, "SELECT string_id, string_value FROM res_string WHERE module_template_id = %d AND module_id = %d", moduleTemplateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    strings.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Must stay after the base query; swapping the order would let base values overwrite
            // translations.
            query = String.format(Locale.ENGLISH, "SELECT string_id, string_value FROM res_string_translation WHERE module_template_id = %d AND module_id = %d", moduleTemplateId, moduleId);
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    strings.put(cursor.getInt(0), cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("WELVAVAN", "getAllStringsForModule: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return strings;
    }

    /**
     * Returns the raw flags value of one module, or 0 when the row is missing or the query fails,
     * so a missing module reads as having no flags.
     */
    public static int getModuleFlags(Context context, int templateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT flags FROM res_module WHERE template_id = %d AND module_id = %d", templateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }

    // Static flag helpers: true when all bits of the flag are set on the module
    public static boolean isFlagSet(Context context, Identifiable m, int flag) {
        String query;
        SQLiteDatabase db = null;
        // Asks for the row only when (flags & flag) = flag, so whether a row comes back is the
        // answer. Flags 7 with flag 6 gives 7 & 6 = 6, a match; flags 5 gives 5 & 6 = 4, no match.
        // A flag of 0 matches any existing row, and a missing row or a failed query gives false.
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d AND module_id = %d AND (flags & %d = %d)", m.getTemplateId(), m.getModuleId(), flag, flag);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * Same test as isFlagSet with the mask fixed at 32, taking raw ids instead of an Identifiable.
     */
    public static boolean hasFlag32(Context context, int templateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d AND module_id = %d AND (flags & %d = %d)", templateId, moduleId, 32, 32);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * Same test as isFlagSet with the mask fixed at 4, taking raw ids.
     */
    public static boolean hasFlag4(Context context, int templateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d AND module_id = %d AND (flags & %d = %d)", templateId, moduleId, 4, 4);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return false;
    }

    /**
     * Lists a parent's direct children of any template whose flag bit 1 is clear, in sort_order
     * order. Unlike the loadVisible methods below, it returns the list, empty or partial, even
     * when the query throws, and never null.
     */
    public static ArrayList<Module> loadVisibleChildren(Context context, int parentTemplateId, int parentId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> children = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE parent_template_id = %d AND parent_module_id = %d AND (flags & 1 = 0) ORDER BY sort_order", parentTemplateId, parentId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module child = new Module(cursor.getInt(0), cursor.getInt(1));
                    children.add(child);
                } while (cursor.moveToNext());
            }
            cursor.close();
            // Returning inside the try still runs finally, so the handle is closed before the list
            // reaches the caller.
            return children;
        } catch (Exception e) {
            Log.i("LOAD", "Ex: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return children;
    }

    /**
     * Takes the template-4 children of module (3, 1) with flag bit 1 clear and keeps those whose
     * string 220, read through AppConfig, passes FeatureGate.processDirectives. Each kept entry is
     * paired with the shared AppConfig instance. The result is empty when the child query fails
     * and returns null.
     */
    public static ArrayList<ModulePair> loadEnabledEntries(Context context) {
        AppConfig appConfig = AppConfig.getInstance(context);
        ArrayList<Module> entries = loadVisibleChildModules(context, 3, 1, 4);
        ArrayList<ModulePair> res = new ArrayList<>();
        if (entries == null)
            return res;
        // Keep only entries whose string 220 passes the feature check.
        for (Module entry : entries) {
            appConfig.getStringForModule(entry, 220);
            if (FeatureGate.processDirectives(context, appConfig.getStringForModule(entry, 220), null))
                res.add(new ModulePair(entry, appConfig));
        }
        return res;
    }

    /**
     * Returns every module of one template with flag bit 1 clear, in sort_order order. It returns
     * null rather than an empty list when the query throws, so callers must check for null; an
     * empty list means the query ran and found nothing.
     */
    public static ArrayList<Module> loadVisibleModulesForTemplate(Context context, int templateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE template_id = %d AND (flags & 1 = 0) ORDER BY sort_order", templateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return modules;
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Finds modules of moduleTemplateId with flag bit 1 clear whose parent has template
     * parentTemplateId, across all parent modules of that template. Returns null on failure and an
     * empty list when nothing matches.
     */
    public static ArrayList<Module> loadVisibleModulesByParentTemplate(Context context, int parentTemplateId, int moduleTemplateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE parent_template_id = %d AND template_id = %d AND (flags & 1 = 0) ORDER BY sort_order", parentTemplateId, moduleTemplateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return modules;
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Narrows the query to one parent module: children of (parentTemplateId, parentModuleId) with
     * template moduleTemplateId and flag bit 1 clear, in sort_order order. Returns null on
     * failure, which loadEnabledEntries checks for.
     */
    public static ArrayList<Module> loadVisibleChildModules(Context context, int parentTemplateId, int parentModuleId, int moduleTemplateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE parent_template_id = %d AND parent_module_id = %d AND template_id = %d AND (flags & 1 = 0) ORDER BY sort_order",
                parentTemplateId, parentModuleId, moduleTemplateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return modules;
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Selects modules of template parentTemplateId under the parent given by parentIdNext as
     * template and parentId as module, with flag bit 1 clear, that have a multilink to the
     * template-5 module parentIdFilter. Results carry parentTemplateId as their template.
     * Exceptions are swallowed without logging and leave an empty or partial list.
     */
    public static ArrayList<Module> loadFilteredModules(Context context, int parentTemplateId, int parentIdNext, int parentId, int parentIdFilter) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d AND parent_template_id = %d AND parent_module_id = %d AND (flags & 1 = 0) AND module_id IN (SELECT parent_module_id FROM res_multilink WHERE parent_template_id = %d AND child_template_id = 5 AND child_module_id = %d) ORDER BY sort_order", parentTemplateId, parentIdNext, parentId, parentTemplateId, parentIdFilter);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), parentTemplateId);
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return modules;
    }

    /**
     * Same filter as loadFilteredModules, but a module qualifies if it links to any template-5
     * module whose id appears in range. The ids are joined into a comma list, so nodes 4, 9 and 12
     * become "4,9,12"; an empty range leaves the IN list empty.
     */
    public static ArrayList<Module> loadModulesForChildIds(Context context, int parentTemplateId, int parentIdNext, int parentId, ArrayList<TreeNode> range) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        String list = "";
        for (TreeNode n : range) {
            list += n.id + ",";
        }
        // Drops the trailing comma the loop leaves after the last id; when range added nothing
        // there is no comma and the string stays as is.
        if (list.endsWith(","))
            list = list.substring(0, list.length() - 1);
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d AND parent_template_id = %d AND parent_module_id = %d AND (flags & 1 = 0) AND module_id IN (SELECT parent_module_id FROM res_multilink WHERE parent_template_id = %d AND child_template_id = 5 AND child_module_id IN(%s)) ORDER BY sort_order", parentTemplateId, parentIdNext, parentId, parentTemplateId, list);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), parentTemplateId);
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return modules;
    }

    /**
     * Returns modules of one template that have every bit of flags set, in sort_order order; with
     * flags 0, every module of the template matches. Returns null on failure.
     */
    public static ArrayList<Module> loadModulesWithFlags(Context context, int templateId, int flags) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id, template_id FROM res_module WHERE template_id = %d AND (flags & %d = %d) ORDER BY sort_order", templateId, flags, flags);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return modules;
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Same lookup as getSortOrder but taking raw ids; returns 0 on a missing row or an error.
     */
    public static int getSortOrderById(Context context, int templateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT sort_order FROM res_module WHERE template_id = %d AND module_id = %d", templateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return 0;
    }

    /**
     * Runs caller-built SQL as given, with no bound arguments, so any values must already be in
     * the text. The query must return the module id in column 0 and the template id in column 1.
     * Returns null on failure.
     */
    public static ArrayList<Module> loadModulesByQuery(Context context, String query) {
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                    modules.add(module);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return modules;
        } catch (Exception e) {
            Log.i("LOAD", "Ex2: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Recurses through getParent until the parent has targetTemplateId, has template 0, or does
     * not exist, and returns that parent. The result can therefore be a template-0 module that is
     * not the target, or null, so callers must check the template id. Example: chain A(7) -> B(5)
     * -> C(0) with target 3 returns C. Recursion depth equals the length of the chain walked.
     */
    public static Module findAncestorByTemplate(Context context, Module startBuilder, int targetTemplateId) {
        Module parent = getParent(context, startBuilder);
        if (parent != null && parent.getTemplateId() != targetTemplateId && parent.getTemplateId() != 0) {
            return findAncestorByTemplate(context, parent, targetTemplateId);
        }
        return parent;
    }

    /**
     * Returns all module ids of one template, in no set order, since the query has no ORDER BY.
     */
    public static ArrayList<Integer> getModuleIdsForTemplate(Context context, int templateId) {
        String query;
        SQLiteDatabase db = null;
        ArrayList<Integer> ids = new ArrayList<>();
        query = String.format(Locale.ENGLISH, "SELECT module_id FROM res_module WHERE template_id = %d", templateId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ids.add(cursor.getInt(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD", "getModuleIdsForTemplate: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return ids;
    }

    /**
     * Reads the module's parent_module_id and parent_template_id and returns them as a Module, or
     * null when the module row is missing or the query fails. getModuleName and
     * findAncestorByTemplate stop climbing when this parent has template id 0.
     */
    public static Module getParentModule(Context context, int templateId, int moduleId) {
        String query;
        SQLiteDatabase db = null;
        query = String.format(Locale.ENGLISH, "SELECT parent_module_id, parent_template_id FROM res_module WHERE template_id = %d AND module_id = %d", templateId, moduleId);
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                Module module = new Module(cursor.getInt(0), cursor.getInt(1));
                cursor.close();
                return module;
            }
        } catch (Exception e) {
        } finally {
            if (db != null)
                db.close();
        }
        return null;
    }

    /**
     * Takes value 100 from AppConfig.getImage for the module and accepts it when it has at least
     * three characters; otherwise it climbs to the parent and tries again, recursively. When the
     * module has no parent row, or its parent has template 0, it falls back to value 100 of module
     * (3, 1). Example: a module with a two-character value whose parent has a five-character value
     * returns the parent's value.
     */
    public static String getModuleName(Context context, int templateId, int moduleId) {
        AppConfig appConfig = AppConfig.getInstance(context);
        String result = appConfig.getImage(templateId, moduleId, 100);
        // A null value and values of length 0 to 2 both count as missing here.
        if (result == null || result.length() < 3) {
            Module parentModule = getParentModule(context, templateId, moduleId);
            if (parentModule != null) {
                if (parentModule.getTemplateId() == 0) {
                    // The (3, 1) fallback is used only at the top of the chain, and its own length
                    // is not checked.
                    result = appConfig.getImage(3, 1, 100);
                } else {
                    result = getModuleName(context, parentModule.getTemplateId(), parentModule.getModuleId());
                }
            } else
                result = appConfig.getImage(3, 1, 100);
        }
        return result;
    }

    /**
     * Wraps getParentModule to take a Module; each call is one query, so loops over it open the
     * database once per level.
     */
    public static Module getParent(Context context, Module m) {
        return getParentModule(context, m.getTemplateId(), m.getModuleId());
    }
}
