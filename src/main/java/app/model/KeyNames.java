package app.model;

import java.util.Locale;

public class KeyNames {

    /**
     * SharedPreference key under which the hash of an applied eel file is stored.
     *
     * @param projectId project Id
     * @param md5       name of the eel file.
     */
    public static String eelKey(String projectId, String md5) {
        // Formatting with Locale.ENGLISH keeps the key the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "KEY_EEL_%s_%s", projectId, md5);
    }

    /**
     * SharedPreference key under which the hash of the applied module delete list is stored.
     *
     * @param projectId project Id
     * @param md5       name of the eel file.
     */
    public static String hashKey(String projectId, String md5) {
        return String.format(Locale.ENGLISH, "KEY_ED_%s_%s", projectId, md5);
    }
}
