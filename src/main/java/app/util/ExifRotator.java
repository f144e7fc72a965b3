package app.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Turns a decoded photo upright from the EXIF orientation of its file.
 */
public class ExifRotator {

    /**
     * Rotates the bitmap by the file's EXIF orientation plus the extra rotation in degrees. The
     * bitmap is returned unchanged when there is nothing to turn or the file has no readable EXIF
     * data; null stays null.
     */
    public static Bitmap rotateByExif(String path, Bitmap bitmap, int rotation) {
        if (bitmap == null) {
            return null;
        }

        int degrees = rotation;
        try {
            ExifInterface exif = new ExifInterface(path);
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees += 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees += 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees += 270;
                    break;
            }
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("ExifRotator: " + e.getMessage());
        }

        if (degrees % 360 == 0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
