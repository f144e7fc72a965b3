/*
 * Kinds of session detail items. Each SessionItemHolder keeps one so that it can match badge
 * updates.
 */
package app.ui2;

public enum SessionCategory {
    BOOKMARK, NOTES, COMMENTS, FEEDBACK, ATTENDED, AAQ, ROOM
}
