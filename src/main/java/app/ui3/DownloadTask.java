/*
 * Asset download tied to a FentelinSelectorFragment: each progress update becomes status text on
 * the host activity, and completion closes the fragment's screen.
 */
package app.ui3;

import android.content.Context;

import app.tasks.AssetDownloader;
import app.ui.BaseActivity;

class DownloadTask extends AssetDownloader {
        final FentelinSelectorFragment fragment;

        /**
         * For example, completed 3 and total 10 shows "Downloading 3 of 10"; the host activity
         * must be a BaseActivity, or the cast throws.
         */
        @Override
        public void onProgress(int completed, int total) {
            ((BaseActivity)fragment.getActivity()).setStatusText(String.format("Downloading %d of %d", completed, total));
        }

        DownloadTask(FentelinSelectorFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void onComplete() {
            fragment.exitScreen();
        }
    }
