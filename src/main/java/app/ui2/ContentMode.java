package app.ui2;

/**
 * content modes
 */
public enum ContentMode {
    /**
     * NONE is the first constant, so its ordinal is zero.
     */
    NONE,
    STREAM,
    TYPE
}
