package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes the badge QR code in the background: encodes the profile's badge reference (or "sb~" and
 * the internal reference when there is none) as a square QR image of the given size, stores it as
 * a PNG under the path the badge looks for (cache path + hash of the text), shows it in the image
 * view and reports whether it worked.
 */
public class QrCodeTask extends AsyncTask<View, Void, Bitmap> {
    private Context context;
    private ImageView imageView;
    private int size;
    private ResultCallback callback;

    public QrCodeTask(Context context, ImageView imageView, int size, ResultCallback callback) {
        this.context = context;
        this.imageView = imageView;
        this.size = size;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(View... views) {
        AppConfig config = AppConfig.getInstance(context);
        String content = config.getProfileString("badgeReference", "");
        if (TextUtils.isEmpty(content)) {
            content = "sb~" + config.getProfileString("internalReference", "");
        }

        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            File file = new File(AppUtils.getCacheDirectory(context).getPath() + content.hashCode());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return bitmap;
        } catch (Exception e) {
            AppLogger.logMessageIfNotEmpty("QrCodeTask: " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        callback.onResult(bitmap != null);
    }
}
