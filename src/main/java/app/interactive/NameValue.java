/*
 * Holds one name and value pair of strings.
 */
package app.interactive;

public class NameValue {
    public String name;
    public String value;
}
