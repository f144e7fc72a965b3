package cookie;

import t7.e_2;

/**
 * Factory for {@link VersionedCookieSpec} instances.
 */
@Deprecated
public interface CookieSpecFactory {

    public VersionedCookieSpec create(e_2 params);

}
