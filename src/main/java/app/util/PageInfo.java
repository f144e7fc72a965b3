package app.util;

import android.content.Context;

import app.model.Module;
import app.model.ModuleQueries;

/**
 * One bookmarked page with the date, start and end time and location it is listed under.
 * Template 22 (session) takes its date from the day above it (field 2), stepping over a
 * template-23 parent; template 24 takes it from its template-22 session; template 101 uses its
 * start date (field 102). Start and end times are fields 100 and 101, the location is the name of
 * the linked template-97 module.
 */
public class PageInfo {
    private Module item;
    private String date = "";
    private String title = "";
    private String subtitle = "";
    private String thumbnail = "";

    public PageInfo(Context context, Module item) {
        this.item = item;
        AppConfig config = AppConfig.getInstance(context);

        title = config.getString(item.getTemplateId(), item.getModuleId(), 100);
        subtitle = config.getString(item.getTemplateId(), item.getModuleId(), 101);

        int locationId = config.getLink(item.getTemplateId(), item.getModuleId(), 97);
        if (locationId != 0) {
            thumbnail = config.getString(97, locationId, 1);
        }

        if (item.getTemplateId() == 101) {
            date = config.getString(item.getTemplateId(), item.getModuleId(), 102);
            return;
        }

        Module session = item;
        if (item.getTemplateId() == 24) {
            Module parent = ModuleQueries.findAncestorByTemplate(context, item, 22);
            if (parent != null && parent.getTemplateId() == 22) {
                session = parent;
            }
        }

        Module day = ModuleQueries.getParent(context, session);
        if (day != null && day.getTemplateId() == 23) {
            day = ModuleQueries.getParent(context, day);
        }
        if (day != null) {
            date = config.getString(day.getTemplateId(), day.getModuleId(), 2);
        }
    }

    public Module getItem() {
        return item;
    }

    public String getDate() {
        return date;
    }

    /** Start time (field 100). */
    public String getTitle() {
        return title;
    }

    /** End time (field 101). */
    public String getSubtitle() {
        return subtitle;
    }

    /** Location name, empty when the page has none. */
    public String getThumbnail() {
        return thumbnail;
    }
}
