package app.util;

/**
 * Profile and connection events a web page fragment can react to (BaseWebFragment takes them
 * and does nothing by default).
 */
public interface ProfileCallbacks {
    void onRefreshComplete();

    void onSessionExpired();

    void onConnectionChanged();

    void onDownloadComplete();
}
