/*
 * An image answer field for feedback. It shows a placeholder until setSelectedImage receives a
 * URI, which it decodes into a thumbnail of about 150dp. A finger lift passes the view to the
 * FeedbackImageListener, if one is set. getData returns null, so the picked image is read through
 * getUri, and refresh drops the URI and brings back the placeholder.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import au.com.welvavan.stmary.R;

import app.model.Module;
import app.popup.FeedbackImageListener;
import app.util.AppConfig;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.BitmapDecoder;
import app.util.DataProvider;

public class FeedbackImage extends ImageView implements DataProvider {

    public Module module;
    private FeedbackImageListener selectionListener;
    private Uri imageUri;

    public FeedbackImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        showPlaceholder();
    }

    private void notifySelected() {
        if (selectionListener != null) {
            selectionListener.onFeedbackImage(this);
        }
    }

    @Override
    public void refresh() {
        imageUri = null;
        showPlaceholder();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN is what makes ACTION_UP arrive here and notify the listener.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            notifySelected();
            return true;
        } else
            return super.onTouchEvent(event);
    }

    public void setSelectedImage(Uri uri) {
        // Stored before decoding, so isLoaded is true even when decoding fails and the error toast
        // is shown.
        imageUri = uri;

        try {
            // 150dp in pixels is passed as both the width and the height bound for decoding.
            int px = AppUtils.dpToPx(150, getContext());

            try {
                setImageBitmap(BitmapDecoder.decodeBitmap(getContext(), uri, (float) px, (float) px, 0));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getContext(), AppConfig.getInstance(getContext()).getMenuString(AppLogger.CODE_548), Toast.LENGTH_LONG).show();
            }

        } catch (Exception ex) {
            // The outer catch logs failures that happen outside the decode, such as in the size
            // conversion or the toast.
            AppLogger.logMessage("FeedbackImage: " + ex.getMessage());
        }
    }

    private void showPlaceholder() {
        setImageResource(R.drawable.feedback_select_image);
    }

    public boolean isLoaded() {
        return imageUri != null;
    }

    @Override
    public String getData() {
        return null;
    }

    public Uri getUri() {
        return imageUri;
    }

    /**
     * A null listener is allowed; notifySelected then does nothing.
     */
    public void setImageSelectionLauncher(FeedbackImageListener listener) {
        this.selectionListener = listener;
    }
}
