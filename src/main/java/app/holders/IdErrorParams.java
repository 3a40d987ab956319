/*
 * Carries an item id with an optional Error. The single-argument constructor leaves the error
 * null, so readers must allow for that.
 */
package app.holders;

import com.soltator.restmanager.jsonModels.Error;

public final class IdErrorParams {
    public final long itemId;
    public final Error error;

    public IdErrorParams(final long itemId) {
        this.itemId = itemId;
        this.error = null;
    }

    public IdErrorParams(final long itemId, final Error error) {
        this.itemId = itemId;
        this.error = error;
    }
}
