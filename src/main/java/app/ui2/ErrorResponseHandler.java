/*
 * Handles the JSON reply to ImageFragment's profile image upload. Every failure callback shows the
 * same long error toast, removes the progress bar, reports the error to Bugsnag and then defers to
 * the base class. A success still counts as a failure unless the body's own response field is 200.
 */
package app.ui2;

import android.widget.Toast;

import com.bugsnag.android.Bugsnag;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppConfig;
import app.util.AppLogger;

class ErrorResponseHandler extends JsonHttpResponseHandler {

    final ImageFragment owner;

    ErrorResponseHandler(ImageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        owner.removeProgressBar();
    }

    @Override
    public void onFailure(int code, Header[] headers, String data, Throwable error) {
        Toast.makeText(owner.getActivity(),
                AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_619),
                Toast.LENGTH_LONG).show();

        owner.removeProgressBar();
        Bugsnag.notify(error);
        super.onFailure(code, headers, data, error);
    }

    @Override
    public void onFailure(int code, Header[] headers, Throwable error, JSONArray data) {
        Toast.makeText(owner.getActivity(),
                AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_619),
                Toast.LENGTH_LONG).show();

        owner.removeProgressBar();
        Bugsnag.notify(error);
        super.onFailure(code, headers, error, data);
    }

    @Override
    public void onFailure(int code, Header[] headers, Throwable error, JSONObject data) {
        Toast.makeText(owner.getActivity(),
                AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_619),
                Toast.LENGTH_LONG).show();

        owner.removeProgressBar();
        Bugsnag.notify(error);
        super.onFailure(code, headers, error, data);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {

        // Skips everything when the fragment is no longer attached, because the toast needs an
        // activity.
        if (owner.getActivity() == null) return;

        try {
            // The HTTP status alone is not enough: a 200 reply with {"response":500} still shows
            // the error toast. A missing or non-numeric field throws, and the catch below shows
            // the same toast.
            int status = json.getInt("response");

            if (status != 200) {
                Toast.makeText(owner.getActivity(),
                        AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_619),
                        Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            AppLogger.logMessage(e.getMessage());
            Toast.makeText(owner.getActivity(),
                    AppConfig.getInstance(owner.getContext()).getMenuString(AppLogger.CODE_619),
                    Toast.LENGTH_LONG).show();
        }
    }
}
