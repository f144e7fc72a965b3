/*
 * Reports download progress to the Loader as a status line such as "Downloaded 3 of 10". When the
 * download completes, it moves the Loader on to its portal screen through showScreenPortal.
 */
package au.com.welvavan.evie;

import android.content.Context;

import java.util.Locale;

import app.tasks.AssetDownloader;

class AlternateProgressCallback extends AssetDownloader {

    final Loader loader;

    AlternateProgressCallback(final Loader loader, final Context context) {
        super(context);
        this.loader = loader;
    }

    @Override
    public void onProgress(final int done, final int total) {
        // Locale.ENGLISH keeps the digits as plain ASCII whatever the device locale is.
        loader.onFilename(String.format(Locale.ENGLISH, "Downloaded %d of %d", done, total));
    }

    @Override
    public void onComplete() {
        loader.showScreenPortal();
    }
}
