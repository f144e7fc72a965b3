/*
 * Sends images to a server as multipart uploads through one shared asynchronous HTTP client.
 * uploadImage re-encodes a content Uri as a size-limited JPEG via BitmapDecoder and adds it as
 * "file" to the caller's form fields. uploadProfileImage encodes a Bitmap as PNG alongside the
 * profile and project ids. Both return at once, and the handler receives the server reply, or a
 * synthetic 500 failure if preparing the request throws.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.util.BitmapDecoder;

public class UploadHelper {

    /**
     * One static client serves every upload made through this class.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void uploadImage(Context context, String url, Uri uri, RequestParams multipartBody,
                                   int quality, float maxWidth, float maxHeight, AsyncHttpResponseHandler handler) {
        try {
            System.gc();

            // Read only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With this option, decodeStream fills only outWidth and outHeight and allocates no
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);

            int orientation = 0;
            if (maxWidth > 0 && maxHeight > 0 && options.outHeight <= maxWidth) {
                orientation = options.outWidth < maxHeight ? -1 : (options.outWidth == maxHeight ? 0 : 1);
            }

            byte[] scaledBytes = BitmapDecoder.toJpegBytes(context, uri, maxHeight, maxWidth, quality);
            InputStream bytesStream = new ByteArrayInputStream(scaledBytes);
            // The encoded bytes are held in memory, so the request body is fully built before post
            // is called.
            multipartBody.put("file", bytesStream, "upload.jpg");
            client.post(url, multipartBody, handler);
        } catch (Exception e) {
            // Preparation errors reach the same handler as a 500 with empty headers and body, so
            // callers handle one error path.
            handler.sendFailureMessage(500, new Header[0], new byte[0], e);
        }
    }

    public static void uploadProfileImage(String url, Bitmap bitmap, String projectId, String profileId,
            AsyncHttpResponseHandler handler) {

        try {
            RequestParams multipartBody = new RequestParams();
            multipartBody.put("profileId", profileId);
            multipartBody.put("projectId", projectId);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            byte[] byteArray = stream.toByteArray();
            InputStream bs = new ByteArrayInputStream(byteArray);
            multipartBody.put("file", bs, "profile.png");
            // The bitmap is recycled on both success and failure, so callers must not use it after
            // this call.
            bitmap.recycle();
            client.post(url, multipartBody, handler);
        } catch (Exception e) {
            bitmap.recycle();
            handler.sendFailureMessage(500, new Header[0], new byte[0], e);
        }
    }
}
