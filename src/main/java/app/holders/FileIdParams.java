/*
 * Immutable pair of an item id and a File, stored in constructor order.
 */
package app.holders;

import java.io.File;

public final class FileIdParams {
    public final long itemId;
    public final File file;

    public FileIdParams(final long itemId, final File file) {
        this.itemId = itemId;
        this.file = file;
    }
}
