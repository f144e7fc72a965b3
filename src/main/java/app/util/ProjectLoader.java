/*
 * Reads saved projects from the local database, most recently accessed first, into Event objects.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class ProjectLoader {

    /**
     * Maps the project columns onto Event fields: project_id to title, name to venue,
     * short_description to address and icon to imageUrl. Any exception is logged, and the events
     * read so far are returned, which may be an empty list.
     */
    public static ArrayList<Event> loadProjects(Context context){
        String query = String.format(Locale.ENGLISH, "SELECT project_id, name, short_description, icon FROM project ORDER BY last_access DESC");
        ArrayList<Event> events = new ArrayList<Event>();
        SQLiteDatabase db = null;

        try {
            db = AppUtils.openDatabaseAt(DatabasePaths.getDatabasePath(context));
            Cursor c = db.rawQuery(query, null);

            // When moveToFirst is false there are no rows and the list stays empty.
            if (c != null && c.moveToFirst()) {
                do {
                    Event e = new Event();
                    e.title = c.getString(0);
                    e.venue = c.getString(1);
                    e.address = c.getString(2);
                    e.imageUrl = c.getString(3);
                    events.add(e);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            Log.i("LOAD", "getAllAvailableApps: " + e.getMessage());
        } finally {
            if (db != null) {
                db.close();
            }
        }

        return events;
    }
}
