package cookie;

import java.util.List;

import p6.e_2;

/**
 * Versioned cookie specification.
 */
public interface VersionedCookieSpec {
    int getVersion();

    void validate(final Cookie cookie, final CookieOrigin origin)
            throws MalformedCookieException;

    boolean match(final Cookie cookie, final CookieOrigin origin);

    /**
     * A single header may yield several cookies, all checked against the given origin.
     */
    List<Cookie> parse(final e_2 header, final CookieOrigin origin)
            throws CookieException;

    e_2 getVersionHeader();

    List<e_2> formatCookies(final List<Cookie> cookies);
}
