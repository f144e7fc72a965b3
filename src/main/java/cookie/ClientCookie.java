package cookie;

/**
 * Cookie whose individual attributes can also be queried by name.
 */
public interface ClientCookie extends Cookie {

    /**
     * Returns the value of the specified attribute.
     *
     * @param name the {@code name} attribute name
     */
    String getAttribute(String name);

    /**
     * Tests if the specified attribute is set for the cookie.
     *
     * @param name the {@code name} attribute name
     */
    boolean containsAttribute(String name);

}
