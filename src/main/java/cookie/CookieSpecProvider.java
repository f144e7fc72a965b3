package cookie;

import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Factory for {@link VersionedCookieSpec} instances.
 */
public interface CookieSpecProvider {

    /**
     * The registry-backed provider resolves its spec again on every call.
     */
    public VersionedCookieSpec create(HttpContext context);

}
