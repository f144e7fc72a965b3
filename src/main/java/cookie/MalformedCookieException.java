package cookie;

/**
 * This exception signals that a cookie is somehow in conflict with a cookie specification.
 */
public class MalformedCookieException extends CookieException {

    public MalformedCookieException(final String message) {
        super(message);
    }
    
}
