package cookie;

import java.util.Locale;

import cz.msebera.android.httpclient.util.Args;

/**
 * The class represents an origin of a cookie.
 */
public final class CookieOrigin {

    private final String host;
    private final int port;
    private final String path;
    private final boolean secure;

    /**
     * @param host host of the cookie origin
     * @param port port of the cookie origin
     * @param path path of the cookie origin
     * @param secure {@code true} if this is a secure channel, {@code false} otherwise
     */
    public CookieOrigin(
            final String host, 
            int port, 
            final String path,
            boolean secure) {
        super();
        Args.notBlank(host, "Host");
        Args.notNegative(port, "Port");
        Args.notNull(path, "Path");
        // The host is lowercased with a fixed locale, so later comparisons do not depend on the
        // device locale.
        this.host = host.toLowerCase(Locale.ENGLISH);
        this.port = port;
        // A blank or whitespace-only path becomes "/". Any other path is kept as given, untrimmed.
        if (path.trim().length() != 0) {
            this.path = path;
        } else {
            this.path = "/";
        }
        this.secure = secure;
    }
    
    public String getHost() {
        return this.host;
    }

    public String getPath() {
        return this.path;
    }
    
    public int getPort() {
        return this.port;
    }
    
    public boolean isSecure() {
        return this.secure;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        // Example: a secure origin with host "h", port 443 and path "/a" gives
        // "[(secure)h:443/a]".
        buffer.append('[');       
        if (this.secure) {
            buffer.append("(secure)");
        }
        buffer.append(this.host);
        buffer.append(':');
        buffer.append(Integer.toString(this.port));
        buffer.append(this.path);
        buffer.append(']');
        return buffer.toString();
    }
    
}
