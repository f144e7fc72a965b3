/*
 * Stand-in for simplecropimage's CropImage, which no registry here serves: an activity that shows
 * the image at the extra "image-path" with a crop frame the user moves (drag inside) and resizes
 * (drag a corner). The frame keeps the ratio aspectX:aspectY when both are given. Save crops the
 * image, scales the crop to outputX by outputY when "scale" is set and both are given, writes it
 * over the file at image-path as a JPEG and returns RESULT_OK with image-path in the result.
 * Cancel, back, or an image that can't be read returns RESULT_CANCELED with no image-path.
 */
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    /** Images are read at most this many pixels wide and high; larger ones are sampled down. */
    private static final int MAX_SIDE = 2048;

    private String imagePath;
    private boolean scale;
    private int outputX;
    private int outputY;
    private Bitmap image;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image-path");
        scale = intent.getBooleanExtra("scale", false);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        // Leaving by any way but Save, back included, gives this result.
        setResult(RESULT_CANCELED, new Intent());

        image = imagePath == null ? null : readImage(imagePath);
        if (image == null) {
            finish();
            return;
        }

        cropView = new CropView(this, image, aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0f);

        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());

        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF000000);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private static Bitmap readImage(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / options.inSampleSize > MAX_SIDE || bounds.outHeight / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    private void save() {
        Rect area = cropView.getCropInImage();
        Bitmap cropped = Bitmap.createBitmap(image, area.left, area.top, area.width(), area.height());
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try (FileOutputStream out = new FileOutputStream(imagePath)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("image-path", imagePath);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Shows the image fitted to the view with a movable, resizable crop frame over it. */
    private static class CropView extends View {

        private static final int NONE = 0;
        private static final int MOVE = 1;
        private static final int RESIZE = 2;

        private final Bitmap image;
        /** Width over height the frame keeps, or 0 for any. */
        private final float ratio;
        private final float density;

        private final Matrix imageToView = new Matrix();
        /** Where the image shows, in view coordinates. */
        private final RectF imageBounds = new RectF();
        /** The crop frame, in view coordinates. */
        private final RectF frame = new RectF();

        private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Paint shadePaint = new Paint();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private int mode = NONE;
        private float lastX;
        private float lastY;
        /** The corner that stays put while another corner is dragged. */
        private float anchorX;
        private float anchorY;

        CropView(Context context, Bitmap image, float ratio) {
            super(context);
            this.image = image;
            this.ratio = ratio;
            density = context.getResources().getDisplayMetrics().density;
            shadePaint.setColor(0x99000000);
            framePaint.setColor(0xFFFFFFFF);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            imageToView.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()),
                    new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            imageToView.mapRect(imageBounds, new RectF(0, 0, image.getWidth(), image.getHeight()));
            // The first frame is the largest that fits in the image with the ratio, centred.
            float frameWidth = imageBounds.width();
            float frameHeight = imageBounds.height();
            if (ratio > 0) {
                if (frameWidth / frameHeight > ratio) {
                    frameWidth = frameHeight * ratio;
                } else {
                    frameHeight = frameWidth / ratio;
                }
            }
            frame.set(imageBounds.centerX() - frameWidth / 2f, imageBounds.centerY() - frameHeight / 2f,
                    imageBounds.centerX() + frameWidth / 2f, imageBounds.centerY() + frameHeight / 2f);
        }

        /** The frame in image pixels, inside the image and at least one pixel each way. */
        Rect getCropInImage() {
            if (frame.isEmpty()) {
                return new Rect(0, 0, image.getWidth(), image.getHeight());
            }
            Matrix viewToImage = new Matrix();
            imageToView.invert(viewToImage);
            RectF area = new RectF();
            viewToImage.mapRect(area, frame);
            Rect rect = new Rect();
            area.round(rect);
            rect.left = Math.max(0, Math.min(image.getWidth() - 1, rect.left));
            rect.top = Math.max(0, Math.min(image.getHeight() - 1, rect.top));
            rect.right = Math.max(rect.left + 1, Math.min(image.getWidth(), rect.right));
            rect.bottom = Math.max(rect.top + 1, Math.min(image.getHeight(), rect.bottom));
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawBitmap(image, imageToView, imagePaint);
            canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, frame.top, shadePaint);
            canvas.drawRect(imageBounds.left, frame.bottom, imageBounds.right, imageBounds.bottom, shadePaint);
            canvas.drawRect(imageBounds.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, imageBounds.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float reach = 24 * density;
                    boolean nearLeft = Math.abs(x - frame.left) < reach;
                    boolean nearRight = Math.abs(x - frame.right) < reach;
                    boolean nearTop = Math.abs(y - frame.top) < reach;
                    boolean nearBottom = Math.abs(y - frame.bottom) < reach;
                    if ((nearLeft || nearRight) && (nearTop || nearBottom)) {
                        mode = RESIZE;
                        anchorX = nearLeft ? frame.right : frame.left;
                        anchorY = nearTop ? frame.bottom : frame.top;
                    } else if (frame.contains(x, y)) {
                        mode = MOVE;
                    } else {
                        mode = NONE;
                    }
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (mode == MOVE) {
                        move(x - lastX, y - lastY);
                    } else if (mode == RESIZE) {
                        resize(x, y);
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mode = NONE;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        /** Moves the frame, keeping it inside the image. */
        private void move(float dx, float dy) {
            dx = Math.max(imageBounds.left - frame.left, Math.min(imageBounds.right - frame.right, dx));
            dy = Math.max(imageBounds.top - frame.top, Math.min(imageBounds.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
        }

        /** Puts the dragged corner at (x, y), or as near as the image, the ratio and the least size allow. */
        private void resize(float x, float y) {
            float minSide = 32 * density;
            float directionX = x < anchorX ? -1 : 1;
            float directionY = y < anchorY ? -1 : 1;
            // Room from the fixed corner to the image's edge in the drag's direction.
            float roomX = directionX < 0 ? anchorX - imageBounds.left : imageBounds.right - anchorX;
            float roomY = directionY < 0 ? anchorY - imageBounds.top : imageBounds.bottom - anchorY;
            float width = Math.min(roomX, Math.max(minSide, Math.abs(x - anchorX)));
            float height = Math.min(roomY, Math.max(minSide, Math.abs(y - anchorY)));
            if (ratio > 0) {
                // The side dragged further decides the size; the other follows the ratio.
                if (width / height > ratio) {
                    height = width / ratio;
                } else {
                    width = height * ratio;
                }
                if (width > roomX) {
                    width = roomX;
                    height = width / ratio;
                }
                if (height > roomY) {
                    height = roomY;
                    width = height * ratio;
                }
            }
            float otherX = anchorX + directionX * width;
            float otherY = anchorY + directionY * height;
            frame.set(Math.min(anchorX, otherX), Math.min(anchorY, otherY), Math.max(anchorX, otherX), Math.max(anchorY, otherY));
        }
    }
}
