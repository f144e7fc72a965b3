/*
 * Adapts a CookieSpecRegistry name lookup to CookieSpecProvider. create takes the HttpRequest
 * stored under "http.request" in the context and asks the registry for the named spec with that
 * request's params; the registry throws IllegalStateException for an unregistered name.
 */
package cookie;

import cz.msebera.android.httpclient.HttpMessage;
import cz.msebera.android.httpclient.HttpRequest;
import cz.msebera.android.httpclient.protocol.HttpContext;

class RegistryCookieSpecProvider implements CookieSpecProvider {

    final CookieSpecRegistry registry;
    final String name;

    @Override
    public VersionedCookieSpec create(final HttpContext context) {
        HttpMessage request = (HttpRequest) context.getAttribute("http.request");
        return this.registry.getSpec(this.name, request.getParams());
    }

    RegistryCookieSpecProvider(final CookieSpecRegistry registry, final String name) {
        super();
        this.registry = registry;
        this.name = name;
    }

}
