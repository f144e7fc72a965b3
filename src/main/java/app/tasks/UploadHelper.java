package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import http.HttpClient;
import http.MultipartBody;
import http.ResponseHandler;
import httpcore.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.util.BitmapDecoder;

public class UploadHelper {

    private static HttpClient client = new HttpClient();

    public static void uploadImage(Context context, String url, Uri uri, MultipartBody multipartBody,
                                   int quality, float maxWidth, float maxHeight, ResponseHandler handler) {
        try {
            System.gc();

            // Read only the image bounds
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);

            int orientation = 0;
            if (maxWidth > 0 && maxHeight > 0 && options.outHeight <= maxWidth) {
                orientation = options.outWidth < maxHeight ? -1 : (options.outWidth == maxHeight ? 0 : 1);
            }

            byte[] scaledBytes = BitmapDecoder.toJpegBytes(context, uri, maxWidth, maxHeight, quality);
            InputStream bytesStream = new ByteArrayInputStream(scaledBytes);
            multipartBody.putFile("file", bytesStream, "upload.jpg");
            client.post(url, multipartBody, handler);
        } catch (Exception e) {
            handler.sendFailureMessage(500, new Header[0], new byte[0], e);
        }
    }

    public static void uploadProfileImage(String url, Bitmap bitmap, String projectId, String profileId,
            ResponseHandler handler) {

        try {
            MultipartBody multipartBody = new MultipartBody();
            multipartBody.put("profileId", profileId);
            multipartBody.put("projectId", projectId);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
            byte[] byteArray = stream.toByteArray();
            InputStream bs = new ByteArrayInputStream(byteArray);
            multipartBody.putFile("file", bs, "profile.png");
            bitmap.recycle();
            client.post(url, multipartBody, handler);
        } catch (Exception e) {
            bitmap.recycle();
            handler.sendFailureMessage(500, new Header[0], new byte[0], e);
        }
    }
}
