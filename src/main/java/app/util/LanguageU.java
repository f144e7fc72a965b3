package app.util;

/** Menu-string ids (AppConfig.getMenuString); each its own. */
public final class LanguageU {
    public static final int CLEAR_BUTTON = 2101;
    public static final int FEEDBACK_HINT_TEXT = 2102;
    public static final int LOCATING = 2103;
    public static final int MISSING_LOCATION_PERMISSION_ERROR = 2104;
    public static final int NO = 2105;
    public static final int REQUIRED_FIELDS_ERROR = 2106;
    public static final int UNABLE_TO_START_SEARCH = 2107;
    public static final int UNKNOWN_ERROR = 2108;
    public static final int YES = 2109;
}
