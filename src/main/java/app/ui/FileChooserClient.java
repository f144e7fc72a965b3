/*
 * Chrome client that answers a page's file chooser by keeping the WebView callback on the fragment
 * and showing the activity's image picker, under a fresh temp name, to provide the files.
 */
package app.ui;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import imagepicker.ImagePicker;

class FileChooserClient extends WebChromeClient
{
    final BaseWebFragment fragment;

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // Double check that we don't have any existing callbacks
        if (fragment.filePathCallback != null)
        {
            // An empty array completes the earlier pending request as cancelled before its
            // callback is replaced.
            fragment.filePathCallback.onReceiveValue(new Uri[0]);
        }

        fragment.filePathCallback = filePathCallback;

        ImagePicker imagePicker = ((BaseActivity) fragment.getActivity()).createResultHandler(fragment);

        imagePicker.randomizeTempName();
        imagePicker.showDialog();

        // Returning true tells WebView the chooser is handled here, so the stored callback still
        // has to be answered later.
        return true;
    }

    FileChooserClient(BaseWebFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
