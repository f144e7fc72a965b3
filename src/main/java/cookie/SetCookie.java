package cookie;

import java.util.Date;

/**
 * Mutable cookie that CookieSpec.parse fills in one attribute at a time.
 */
public interface SetCookie extends Cookie {

    void setDomain(String domain);

    void setVersion(int value);

    /**
     * Sets the expiration {@link Date} of this cookie.
     *
     * @param expiryDate The {@link Date} after which this cookie is no longer valid.
     *
     * @see Cookie#getExpiryDate
     */
    void setExpiryDate (Date expiryDate);

    /**
     * Sets the path attribute.
     *
     * @param path The value of the path attribute
     *
     * @see Cookie#getPath
     */
    void setPath(String path);

    /**
     * Sets the secure attribute of the cookie.
     *
     * @param secure The value of the secure attribute
     */
    void setSecure(boolean secure);

    /**
     * Sets the comment URL attribute.
     */
    void setCommentUrl(String commentUrl);

}
