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

    void blockProfile(String string, String string2);

    void unblockProfile(String string, String string2);

    void openPluginNotes(String string, String string2);

    void openProfileNotes(String string, String string2);

    void openPageNotes(String string, int n, String string2);

    void getKey(String string, String string2);

    void setKey(String string, String string2);

    void getProfileStorage(String string, int n, String string2);

    void setProfileStorage(String string, int n, String string2);

    void queryViewModel(String string, String string2);

    void onCallback(String string, String string2);
}
