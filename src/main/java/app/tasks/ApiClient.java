package app.tasks;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * Posts a JSON body to the API; the handler gets the reply on the main thread.
 */
public class ApiClient {

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(Context context, String url, JSONObject payload, AsyncHttpResponseHandler handler) {
        StringEntity entity = new StringEntity(payload.toString(), StandardCharsets.UTF_8);
        client.post(context, url, entity, "application/json", handler);
    }
}
