package cookie;

/**
 * Abstract cookie specification.
 */
public interface CookieSpec {

    /**
     * Determines if a {@code Cookie} is valid for the given origin. If it's
     * not, a {@link MalformedCookieException} is thrown.
     */
    public void validate(Cookie cookie, CookieOrigin origin)
            throws MalformedCookieException;

    /**
     * Match cookie with a given CookieOrigin.
     *
     * @return true if the cookie matches the given origin, false otherwise.
     */
    public boolean match(Cookie cookie, CookieOrigin origin);

    /**
     * Parses a value into the given cookie, failing with CookieException when it does not conform.
     */
    public void parse(SetCookie cookie, String value)
            throws CookieException;

}
