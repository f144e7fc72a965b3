package au.com.welvavan.stmary;

/** FMServiceTest's device part (a push arriving, the app in front or not), for other packages' tests. */
public final class FMServiceTestAccess {
    private FMServiceTestAccess() {
    }

    public static void appInFront(boolean front) {
        FMServiceTest.appInFront(front);
    }

    public static void push(String type, String data, String message) {
        FMServiceTest.push(type, data, message);
    }
}
