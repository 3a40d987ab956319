/*
 * Holds a list of Long ids, kept by reference as given.
 */
package app.holders;

import java.util.ArrayList;
import java.util.List;

public final class IdListParams {
    public final List<Long> ids;

    public IdListParams(final ArrayList<Long> ids) {
        this.ids = ids;
    }
}
