package app.holders;

import java.io.File;

public final class FileFlagsParamsZ {
    public final File file;
    public final boolean flagOne;
    public final boolean flagTwo;

    public FileFlagsParamsZ(final File file, final boolean flagOne, final boolean flagTwo) {
        this.file = file;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
    }
}
