package cookie;

import p6.b0_2;

public class CookieException extends b0_2 {

    public CookieException(final String message) {
        super(message);
    }

}
