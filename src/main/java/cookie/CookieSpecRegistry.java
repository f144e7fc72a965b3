package cookie;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import cz.msebera.android.httpclient.config.Lookup;
import cz.msebera.android.httpclient.params.HttpParams;
import cz.msebera.android.httpclient.util.Args;

/**
 * Cookie specification registry that can be used to obtain the corresponding
 * cookie specification implementation for a given name of the cookie policy.
 * <p>
 * Please note that custom cookie policies may be registered via the
 * {@link #register(String, CookieSpecFactory)} method of the {@link CookieSpecRegistry}.
 * </p>
 *
 * @see VersionedCookieSpec
 */
@Deprecated
public final class CookieSpecRegistry implements Lookup<CookieSpecProvider> {

    private final ConcurrentHashMap<String, CookieSpecFactory> specFactories;

    public CookieSpecRegistry() {
        super();
        this.specFactories = new ConcurrentHashMap<String, CookieSpecFactory>();
    }

    /**
     * Returns a {@link VersionedCookieSpec} instance for the given name.
     *
     * @param name the {@link CookieSpec CookieSpec} identifier
     * @return {@link VersionedCookieSpec}
     */
    public VersionedCookieSpec getSpec(final String name, final HttpParams params) {
        Args.notNull(name, "Name");

        // Names are lowercased on both register and lookup, so lookup ignores case.
        CookieSpecFactory factory = this.specFactories.get(name.toLowerCase(Locale.ENGLISH));
        if (factory != null) {
            return factory.create(params);
        } else {
            // An unregistered name is an error; there is no fallback spec.
            throw new IllegalStateException("Unsupported cookie spec: " + name);
        }
    }

    /**
     * Registers a new {@link VersionedCookieSpec cookie spec} with the registry.
     *
     * @param name  the name of the cookie specification type
     * @param factory  the {@link CookieSpecFactory factory} for the cookie policy
     */
    public void register(final String name, final CookieSpecFactory factory) {
        Args.notNull(name, "Name");
        Args.notNull(factory, "Cookie spec factory");
        // Registering a name that already exists replaces its factory.
        this.specFactories.put(name.toLowerCase(Locale.ENGLISH), factory);
    }

    @Override
    public CookieSpecProvider lookup(String name) {
        // The provider resolves the name only when create is called, so factories registered later
        // are still found.
        return new RegistryCookieSpecProvider(this, name);
    }

}
