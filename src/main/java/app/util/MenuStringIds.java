package app.util;

/** Menu-string ids (AppConfig.getMenuString); each its own. */
public final class MenuStringIds {
    public static final int LOGOUT = 2121;
    public static final int LOGOUT_MESSAGE = 2122;
    public static final int LOGOUT_TITLE = 2123;
    public static final int NO_SESSIONS = 2124;
    public static final int PROFILE_SETTINGS = 2125;
    public static final int SESSION_RESULTS = 2126;
}
