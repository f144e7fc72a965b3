/*
 * Decodes image files into bitmaps shrunk to fit a size limit and rotated by ExifRotator.
 * decodeBitmap starts decodeWithRetry, which reads the bounds, picks a power-of-two sample size
 * with calculateInSampleSize and retries with halved limits after an OutOfMemoryError; toJpegBytes
 * compresses that result. Note the argument order: decodeWithRetry, decodeBitmap and toJpegBytes
 * take height before width, while calculateInSampleSize and decodeStreamSampled take width first.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class BitmapDecoder {

    /**
     * Returns 1 when the image already fits. Otherwise it doubles the value while both halved
     * dimensions, divided by it, still exceed the request, so each side stays above its limit
     * after sampling. Example: 4000x3000 against 1000x1000 halves to 2000x1500, both above 1000,
     * so it becomes 2; then 1000x750 fails, giving 2 and a 2000x1500 decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * From attempt 3 on it returns null, so at most three decodes run. Each OutOfMemoryError
     * halves both limits, e.g. 1200x800, then 600x400, then 300x200.
     */
    public static Bitmap decodeWithRetry(Context context, Uri fileUri, float maxH, float maxW, int rotation, int attempt){
        if(attempt >= 3) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUri.getPath(), options);
        Bitmap bitmap;
        // Only an image over either limit is sampled; a fitting one is decoded at full size with
        // default options.
        if(options.outHeight > maxH || options.outWidth > maxW) {
            options.inSampleSize = calculateInSampleSize(options, maxW, maxH);
            AppLogger.logMessage("Sample size is " + options.inSampleSize);
            AppLogger.logMessage("Max W: "+maxW+"H: "+maxH);
            AppLogger.logMessage("Real W: "+options.outWidth+"H: "+options.outHeight);
            // Reset so the next decode returns pixels, not just bounds.
            options.inJustDecodeBounds = false;
            // Two bytes per pixel instead of four, with no alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];
            try {
                bitmap = BitmapFactory.decodeFile(fileUri.getPath(), options);
            } catch( OutOfMemoryError e) {
                System.gc();
                AppLogger.logMessage("Too Large, attempt "+(attempt+1)+", sample size "+options.inSampleSize);
                return decodeWithRetry(context, fileUri, maxH/2, maxW/2, rotation, attempt+1);
            }
        } else {
            try {
                File file = new File(fileUri.getPath());
                bitmap = BitmapFactory.decodeFile(fileUri.getPath());
            } catch( OutOfMemoryError e) {
                System.gc();
                AppLogger.logMessage("Too Large, attempt "+(attempt+1));
                return decodeWithRetry(context, fileUri, maxH/2, maxW/2, rotation, attempt+1);
            }
        }
        return ExifRotator.rotateByExif(fileUri.getPath(), bitmap, rotation);
    }

    /**
     * Compresses at JPEG quality 80. Any exception, including one from compressing a null decode
     * result, is printed and returns null. It also shows a long toast with the text AppConfig
     * gives for AppLogger.CODE_577.
     */
    public static byte[] toJpegBytes(Context context, Uri fileUri, float maxH, float maxW, int rotation){
        try {
            Bitmap bitmap = BitmapDecoder.decodeBitmap(context, fileUri, maxH, maxW, rotation);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, AppConfig.getInstance(context).getMenuString(AppLogger.CODE_577), Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Reads through the content resolver rather than a file path. The Uri is opened twice because
     * the bounds pass consumes the first stream. It has no retry and returns null on any
     * exception.
     */
    public static Bitmap decodeStreamSampled(Context context, Uri fileUri, float maxW, float maxH){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream boundsStream = context.getContentResolver().openInputStream(fileUri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                if (boundsStream != null) boundsStream.close();
            }
            options.inSampleSize = calculateInSampleSize(options, maxW, maxH);
            AppLogger.logMessageIfNotEmpty("In Sample "+options.inSampleSize);
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            InputStream imageStream = context.getContentResolver().openInputStream(fileUri);
            try {
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                if (imageStream != null) imageStream.close();
            }
            return ExifRotator.rotateByExif(fileUri.getPath(), bitmap, 0);
        } catch (Exception e){

        }
        return null;
    }

    /**
     * Starts the retry chain at attempt 0, allowing all three attempts.
     */
    public static Bitmap decodeBitmap(Context context, Uri fileUri, float maxH, float maxW, int rotation){
        return decodeWithRetry(context, fileUri, maxH, maxW, rotation, 0);
    }
}
