package app.util;

/** Menu-string ids (AppConfig.getMenuString); each its own. */
public final class MenuStrings {
    public static final int SEGMENTED_GROUP = 2141;
    public static final int SEGMENT_OPTION = 2142;
    public static final int STAR_RATING = 2143;
}
