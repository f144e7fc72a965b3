/*
 * Static null checks: checkSet throws IllegalStateException naming the class, while the other two
 * return the value or throw NullPointerException.
 */
package inject;

import java.util.Objects;

public final class Preconditions {

    public static <T> void checkSet(T value, Class<T> clazz) {
        if (value == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T checkNotNull(T value) {
        return Objects.requireNonNull(value);
    }

    public static <T> T checkNotNullWithMessage(T value, String message) {
        return Objects.requireNonNull(value, message);
    }
}
