/*
 * Abstract SurfaceView base that also serves as a SurfaceHolder callback, with a static helper for
 * picking camera preview sizes.
 */
package app.util;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

public abstract class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Keeps the widest size whose width equals its height; with none square it returns the first
     * entry, so an empty list throws.
     */
    public static Camera.Size chooseSquareSize(List<Camera.Size> sizes) {
        Camera.Size candidate = null;
        for (Camera.Size size : sizes) {
            if (size.width == size.height && (candidate == null || candidate.width < size.width)) {
                candidate = size;
            }
        }
        return candidate != null ? candidate : sizes.get(0);
    }

    protected CameraPreview() {
        super(null);
    }
}
