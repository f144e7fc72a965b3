/*
 * Protocol exception for cookie errors that carries only a message.
 */
package cookie;

import cz.msebera.android.httpclient.ProtocolException;

public class CookieException extends ProtocolException {

    public CookieException(final String message) {
        super(message);
    }

}
