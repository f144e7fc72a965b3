package cookie;

import v7.e_2;

/**
 * Factory for {@link VersionedCookieSpec} instances.
 */
public interface CookieSpecProvider {

    /**
     * The registry-backed provider resolves its spec again on every call.
     */
    public VersionedCookieSpec create(e_2 context);

}
