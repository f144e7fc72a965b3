/*
 * Handles file-upload requests from MessagingFragment's WebView by storing the callback on the
 * fragment and opening the activity's image picker. Only one callback is kept: an earlier one
 * first receives an empty array.
 */
package app.ui3;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import imagepicker.ImagePicker;
import app.ui.BaseActivity;

class FileChooserClient extends WebChromeClient {
    final MessagingFragment owner;
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // Cancel any pending callback before taking the new one
        if(owner.filePathCallback != null) owner.filePathCallback.onReceiveValue(new Uri[0]);
        owner.filePathCallback = callback;

        BaseActivity activity = (BaseActivity)owner.getActivity();
        ImagePicker picker = activity.createResultHandler(owner);
        picker.showDialog();
        picker.randomizeTempName();
        // Returning true tells the WebView the app will deliver the result through the callback
        // later.
        return true;
    }
    FileChooserClient(MessagingFragment owner) {
        this.owner = owner;
    }
}
