/*
 * Immutable pair of a Status and a text. The constructor takes the status first.
 */
package app.holders;

import com.soltator.jsonModels.Status;

public final class StatusParams {
    public final String text;
    public final Status status;

    public StatusParams(final Status status, final String text) {
        this.text = text;
        this.status = status;
    }
}
