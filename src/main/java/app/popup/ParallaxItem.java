/*
 * A view-backed item exposing its height and a parallax offset that can be read and set.
 */
package app.popup;

import android.view.View;

public interface ParallaxItem {
    View getView();

    int getHeight();

    int getParallaxOffset();

    void setParallaxOffset(int distance);
}
