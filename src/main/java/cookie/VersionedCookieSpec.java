/*
 * Cookie specification with a version number. It validates and matches cookies against an origin,
 * parses a header into cookies, and formats cookies back into headers.
 */
package cookie;

import java.util.List;

import cz.msebera.android.httpclient.Header;

/**
 * Versioned cookie specification.
 */
public interface VersionedCookieSpec {
    int getVersion();

    void validate(final Cookie cookie, final CookieOrigin origin)
            throws MalformedCookieException;

    boolean match(final Cookie cookie, final CookieOrigin origin);

    List<Cookie> parse(final Header header, final CookieOrigin origin)
            throws CookieException;

    Header getVersionHeader();

    List<Header> formatCookies(final List<Cookie> cookies);
}
