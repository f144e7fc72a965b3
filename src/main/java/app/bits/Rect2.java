/*
 * Exposes a rectangle's x, y, width and height through getters only.
 */
package app.bits;

public final class Rect2 {
    private int x, y, width, height;
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
