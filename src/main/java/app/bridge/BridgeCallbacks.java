/*
 * Declares the native actions that WebMessageHandler forwards web messages to, most taking the
 * parsed message or fields read from it. Methods with a callback parameter receive the
 * "callbackFunction" string from the message, naming what the web side expects to be answered.
 */
package app.bridge;

import org.json.JSONObject;

public interface BridgeCallbacks {
    void onLogin(JSONObject jsonObject);

    void refresh();

    void showDetails(JSONObject jsonObject);

    void onUpload(JSONObject jsonObject);

    void onLoggedIn(JSONObject jsonObject);

    void onSuccess();

    void onCancelled();

    void showBanner(JSONObject jsonObject);

    void showFilter();

    void startBeaconTracking();

    void stopBeaconTracking();

    void onFloorChanged(JSONObject jsonObject);

    void receiveSteps(JSONObject jsonObject);

    void onInitComplete();

    void closeBanners();

    void blockProfile(String publicProfileId, String callback);

    void unblockProfile(String publicProfileId, String callback);

    void openPluginNotes(String notesKey, String title);

    void openProfileNotes(String publicId, String title);

    void openPageNotes(String storageKey, int storageType, String pageTitle);

    void getKey(String key, String callback);

    void setKey(String key, String value);

    void getProfileStorage(String key, int dataType, String callback);

    void setProfileStorage(String key, int dataType, String value);

    void queryViewModel(String json, String callback);

    /**
     * Not called by WebMessageHandler; it pairs a callback name with a value to return.
     */
    void onCallback(String callback, String value);
}
