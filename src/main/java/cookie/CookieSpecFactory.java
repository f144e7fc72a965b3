package cookie;

import cz.msebera.android.httpclient.params.HttpParams;

/**
 * Factory for {@link VersionedCookieSpec} instances.
 */
@Deprecated
public interface CookieSpecFactory {

    public VersionedCookieSpec create(HttpParams params);

}
