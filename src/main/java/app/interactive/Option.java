/*
 * Holds one answer option's text, id and vote count.
 */
package app.interactive;

public class Option {
    public String text;
    public int optionId;
    public int count;
}
