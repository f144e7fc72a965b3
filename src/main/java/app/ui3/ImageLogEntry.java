/*
 * Serializable value pairing an image file path with its description, as kept in and shown from
 * the image log.
 */
package app.ui3;

import java.io.Serializable;

class ImageLogEntry implements Serializable {
    private String path;
    private String description;
    final ImageLogFragment owner;
    /**
     * img is the file path that getPath later returns.
     */
    public ImageLogEntry(ImageLogFragment imageLogFragment, String img, String desc){
        owner = imageLogFragment;
        path=img;
        description = desc;
    }

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }
}
