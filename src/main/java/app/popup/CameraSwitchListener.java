/*
 * Callback that a camera preview uses to ask its owner to swap to the other camera.
 */
package app.popup;

public interface CameraSwitchListener{
    void switchCamera();
}
