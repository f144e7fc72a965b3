package app.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Finds local copies of content files.
 */
public class StorageUris {

    /**
     * Returns a file uri for the named file when a copy is on the device: first the app's cache
     * directory (where downloads go), then the app's folders on external storage. Returns null
     * when there is no copy.
     */
    public static Uri findFileUri(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        File cached = AppUtils.getCachedFile(context, fileName);
        if (cached != null) {
            return Uri.fromFile(cached);
        }

        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                File file = new File(dir, fileName);
                if (file.exists()) {
                    return Uri.fromFile(file);
                }
            }
        }
        return null;
    }
}
