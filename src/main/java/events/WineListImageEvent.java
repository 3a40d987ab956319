package events;

import java.io.File;

/**
 * A photo of a wine list was taken: open the wine list scan with it. flagOne is whether the photo is used as taken, flagTwo the flash setting.
 */
public final class WineListImageEvent {
    public final File file;
    public final boolean flagOne;
    public final boolean flagTwo;

    public WineListImageEvent(File file, boolean flagOne, boolean flagTwo) {
        this.file = file;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
