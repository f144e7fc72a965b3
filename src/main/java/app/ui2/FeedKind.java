/*
 * Enumerates four feed kinds; the constants carry no fields or behaviour of their own.
 */
package app.ui2;

public enum FeedKind
    {
        DEFAULT,
        STREAM,
        TYPE,
        FEATURESPEAKER
    }
