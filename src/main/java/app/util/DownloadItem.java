/*
 * One bundle to fetch: its kind, file name and the base URL it downloads from.
 */
package app.util;

class DownloadItem {

    public int    kind;
    public String name;
    public String path;

    public DownloadItem(BundleManager manager, int k, String n, String p) {
        kind = k;
        name = n;
        path = p;
    }
}
