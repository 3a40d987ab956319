package holders;

import java.io.File;

/**
 * Posted when a wine list photo was taken: the image file, whether it came from the gallery, and
 * whether the flash was on.
 */
public final class WineListFileFlagsParams {
    public final File imageFile;
    public final boolean fromGallery;
    public final boolean flashOn;

    public WineListFileFlagsParams(File imageFile, boolean fromGallery, boolean flashOn) {
        this.imageFile = imageFile;
        this.fromGallery = fromGallery;
        this.flashOn = flashOn;
    }
}
