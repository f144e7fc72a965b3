package app.util;

/**
 * One entry of a horizontal list: a title and an icon file name. A hidden entry keeps its slot
 * (e.g. the closing spacer) but shows no content.
 */
public class ListItem {
    public String title;
    public String iconPath;
    public boolean hidden;
}
