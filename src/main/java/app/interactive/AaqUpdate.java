/*
 * Holds one asked question's vote count, whether the user voted for it, and its creation time.
 */
package app.interactive;

public class AaqUpdate {
    public int votes;
    public String commentId;
    public boolean votedFor;
    public String created;
}
