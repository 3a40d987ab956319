/*
 * Immutable bundle of a File and two unnamed boolean flags, kept in constructor order. It has the
 * same shape as FileFlagsParams but is a separate type.
 */
package app.holders;

import java.io.File;

public final class WineListScanFileEvent {
    public final File file;
    public final boolean flagOne;
    public final boolean flagTwo;

    public WineListScanFileEvent(final File file, final boolean flagOne, final boolean flagTwo) {
        this.file = file;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
