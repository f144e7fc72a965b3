package profile;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

import app.model.Module;
import app.util.AppUtils;

/**
 * Loads the modules held in a room.
 */
public class ModuleLoader {

    /**
     * Visible modules whose room link (link 97) points at the given room, in sort order; empty
     * when there are none or the query fails.
     */
    public static ArrayList<Module> loadModules(Context context, int roomId) {
        SQLiteDatabase db = null;
        ArrayList<Module> modules = new ArrayList<>();
        String query = "SELECT l.module_id, l.module_template_id FROM res_link l"
                + " INNER JOIN res_module m ON m.template_id = l.module_template_id AND m.module_id = l.module_id"
                + " WHERE l.link_id = 97 AND l.linked_module_id = ? AND (m.flags & 1 = 0) ORDER BY m.sort_order";
        try {
            db = AppUtils.getDatabase(context);
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(roomId)});
            if (cursor.moveToFirst()) {
                do {
                    modules.add(new Module(cursor.getInt(0), cursor.getInt(1)));
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("LOAD", "loadModules: " + e.getMessage());
        } finally {
            if (db != null)
                db.close();
        }
        return modules;
    }
}
