/*
 * Plain mutable holder for one app entry's display fields and its selection flag.
 */
package app.util;

public class AppInfo {
    public String name;
    public String url;
    public String id;
    public String iconUrl;
    public String description;
    public boolean selected;
}
