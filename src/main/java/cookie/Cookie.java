package cookie;

import java.util.Date;

/**
 * Represents an HTTP cookie.
 */
public interface Cookie {

    String getName();

    String getValue();

    /**
     * Returns the expiration {@link Date} of the cookie.
     */
    Date getExpiryDate();

    /**
     * Returns {@code true} if the cookie has expired.
     * @param date Current time
     */
    boolean isExpired(Date date);

    /**
     * Path attribute; the comparators in this package treat null as "/".
     */
    String getPath();

    /**
     * Domain attribute; may be null, which CookieComparator orders as an empty string.
     */
    String getDomain();

    /**
     * Returns ports and ranges acceptable as Ports for cookie.
     */
    int[] getPorts();

    int getVersion();

    /**
     * Returns {@code true} if this {@link Cookie} is persistent.
     */
    boolean isPersistent();

}
