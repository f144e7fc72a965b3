package cookie;

public interface ExtendedSetCookie extends SetCookie {

    void setPersistent(boolean value);

    /**
     * Sets comment attribute.
     */
    void setComment(String comment);

    /**
     * Sets the ports that can be used to access the cookie.
     *
     * @param ports that can be used for cookie access
     */
    void setPorts(int [] ports);

}
