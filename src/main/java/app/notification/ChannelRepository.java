/*
 * Channel provider holding the DispatchSource passed to its constructor; it adds no methods.
 */
package app.notification;

import app.dispatch4.DispatchSource;

public final class ChannelRepository implements ChannelProvider {

    public final DispatchSource source;

    public ChannelRepository(DispatchSource source) {
        this.source = source;
    }

}
