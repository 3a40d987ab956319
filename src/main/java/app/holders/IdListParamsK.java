/*
 * Holds a list of Long ids, kept by reference as given.
 */
package app.holders;

import java.util.ArrayList;
import java.util.List;

public final class IdListParamsK {
    public final List<Long> ids;

    public IdListParamsK(final ArrayList<Long> ids) {
        this.ids = ids;
    }
}
