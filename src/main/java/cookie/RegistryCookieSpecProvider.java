package cookie;

import p6.p_2;
import p6.q_2;
import v7.e_2;

class RegistryCookieSpecProvider implements CookieSpecProvider {

    final CookieSpecRegistry registry;
    final String name;

    @Override
    public VersionedCookieSpec create(final e_2 context) {
        // The context must hold a request under "http.request". The spec is looked up by name each
        // time.
        p_2 request = (q_2) context.d("http.request");
        return this.registry.getSpec(this.name, request.f());
    }

    RegistryCookieSpecProvider(final CookieSpecRegistry registry, final String name) {
        super();
        this.registry = registry;
        this.name = name;
    }

}
