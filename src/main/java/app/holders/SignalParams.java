/*
 * Pairs a string value with a SignalType.Name. The constructor takes the value first, before the
 * name.
 */
package app.holders;

import com.soltator.jsonModels.SignalType;

public final class SignalParams {
    public final SignalType.Name signalName;
    public final String value;

    public SignalParams(final String value, final SignalType.Name signalName) {
        this.value = value;
        this.signalName = signalName;
    }
}
