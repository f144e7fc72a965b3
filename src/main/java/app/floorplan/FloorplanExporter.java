/*
 * Collects the visible modules of four templates (86, 711, 97 and 713) into one FloorplanData
 * object and writes it with Gson as a JavaScript file, modules.js, under the project's floorplan
 * cache folder. It then edits the configured template page's index.html so that its modules.js
 * reference carries a new random UUID param. exportModules is the entry point and calls
 * buildFloorplanData. When no template page id is configured, nothing is built or written.
 */
package app.floorplan;

import android.content.Context;
import android.text.TextUtils;

import au.com.welvavan.evie.Floorplans.Models.FloorplanData;
import au.com.welvavan.evie.Floorplans.Models.FloorplanExhibitor;
import au.com.welvavan.evie.Floorplans.Models.FloorplanLevel;
import au.com.welvavan.evie.Floorplans.Models.FloorplanModule;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import com.google.gson.Gson;

import app.model.Module;
import app.model.ModuleQueries;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;

public class FloorplanExporter {

    protected Context context;

    /**
     * Creates a new floorplan exporter
     *
     */
    public FloorplanExporter(Context context){
        this.context = context;
    }

    /**
     * All four lists start empty before any filling. A template with no visible modules therefore
     * serialises as [] instead of a null field, which Gson leaves out by default.
     */
    private FloorplanData buildFloorplanData() {
        FloorplanData result = new FloorplanData();
        AppConfig config = AppConfig.getInstance(context);
        result.levels = new ArrayList<FloorplanLevel>();
        result.exhibitors = new ArrayList<FloorplanExhibitor>();
        result.rooms = new ArrayList<FloorplanModule>();
        result.waypoints = new ArrayList<FloorplanModule>();

        // Get all exhibitor modules
        ArrayList<Module> modules = ModuleQueries.loadVisibleModulesForTemplate(this.context, 86);

        for (Module exhibitor : modules) {
            FloorplanExhibitor item = new FloorplanExhibitor();
            // Exhibitor fields are AppConfig attribute numbers on the module: name from string 1,
            // booth from string 152, and image from image 1.
            item.id            = exhibitor.getModuleId();
            item.name          = config.getStringForModule(exhibitor, 1);
            item.booth         = config.getStringForModule(exhibitor, 152);
            item.image         = config.getImageForModule(exhibitor, 1);

            result.exhibitors.add(item);
        }

        // Get all level modules
        modules = ModuleQueries.loadVisibleModulesForTemplate(this.context, 711);

        for (Module level : modules) {
            FloorplanLevel item = new FloorplanLevel();
            item.id      = level.getModuleId();
            item.name    = config.getStringForModule(level, 1);
            // Level image is read as a plain string (attribute 10). Width, height and level number
            // are ints from attributes 11, 12 and 13.
            item.image   = config.getStringForModule(level, 10);
            item.width   = config.getIntForModule(level, 11);
            item.height  = config.getIntForModule(level, 12);
            item.level   = config.getIntForModule(level, 13);

            result.levels.add(item);
        }

        // Get all room modules
        modules = ModuleQueries.loadVisibleModulesForTemplate(this.context, 97);

        for (Module room : modules) {
            // Rooms, and waypoints below, carry only the module id and its name from attribute 1.
            FloorplanModule item = new FloorplanModule();
            item.id            = room.getModuleId();
            item.name          = config.getStringForModule(room, 1);

            result.rooms.add(item);
        }

        // Get all waypoints modules
        modules = ModuleQueries.loadVisibleModulesForTemplate(this.context, 713);

        for (Module waypoint : modules) {
            FloorplanModule item = new FloorplanModule();
            item.id      = waypoint.getModuleId();
            item.name    = config.getStringForModule(waypoint, 1);

            result.waypoints.add(item);
        }

        return result;
    }

    public void exportModules() {
        AppConfig config = AppConfig.getInstance(context);

        // Get the template page id. If none is configured, return.
        String templatePageId = config.getString(710, 1, 2);
        // Returning here leaves both modules.js and index.html untouched.
        if (TextUtils.isEmpty(templatePageId)) return;

        StringBuilder sb = new StringBuilder();

        // The prefix and the trailing semicolon make the file a JavaScript statement that assigns
        // the JSON to a variable named modules, rather than bare JSON.
        sb.append("var modules = ");

        // Convert to js
        FloorplanData data = buildFloorplanData();
        sb.append(new Gson().toJson(data));
        sb.append(";");

        // Get the cache dir
        File cacheDir = AppUtils.getCacheDirectory(this.context);

        // Write the result
        File file = new File(cacheDir, String.format("%s/%s/modules.js", config.projectId, "floorplan"));

        // create directory if not exists
        if (!file.exists()) {
            // For a new file the parent folders are created, for example <cacheDir>/42/floorplan
            // when projectId is 42. An existing file is deleted before it is rewritten.
            file.getParentFile().mkdirs();
        } else {
            file.delete();
        }

        FileOutputStream stream = null;

        try {
            stream = new FileOutputStream(file);
            stream.write(sb.toString().getBytes());
            stream.flush();
            stream.close();
            // The stream is set to null after closing so the finally block does not close it a
            // second time. The same variable is then reused for the index file.
            stream = null;

            // Add the parameter to the index.html to prevent it being cached

            // Get the index file
            file = new File(cacheDir, String.format("%s/%s/%s/index.html", config.projectId, "floorplan", templatePageId));

            if (file.exists()) {
                // Read the file and replace the param tag
                String original = AppUtils.readFileText(file.getPath());

                String param = UUID.randomUUID().toString();
                // "modules.js" is 10 characters long, so qIndex points at the character right
                // after it. For "modules.js?param=…" that character is '?'.
                int qIndex = original.indexOf("modules.js") + 10;
                String queryString = original.substring(qIndex, qIndex+1);

                if (queryString.equals("?")) {
                    // 17 is the length of "modules.js?param=" and 36 the length of a UUID string.
                    // current is therefore the previous UUID, and every occurrence of it is
                    // replaced with the new one.
                    int index = original.indexOf("modules.js?param=") + 17;
                    String current = original.substring(index, index + 36);
                    original = original.replace(current, param);
                } else {
                    // On the first export the reference has no query yet, so "?param=<uuid>" is
                    // appended to each "modules.js" occurrence.
                    original = original.replace("modules.js", "modules.js?param=" + param);
                }

                stream = new FileOutputStream(file);
                stream.write(original.getBytes());
                stream.flush();
                stream.close();
            }

        } catch (Exception e) {
            // Failures are only logged by message and not rethrown, so callers cannot tell whether
            // the export happened.
            AppLogger.logMessage(e.getMessage());
        } finally {
            // This closes a stream still open after an exception between opening it and the
            // explicit close.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {}
            }
        }
    }
}
