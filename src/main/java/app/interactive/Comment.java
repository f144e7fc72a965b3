/*
 * Holds one discussion comment's text, author name, display date and optional id.
 */
package app.interactive;

public class Comment {
    public String comment;
    public String profileName;
    public String formattedDate;
    public String commentId;
}
