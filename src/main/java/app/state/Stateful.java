package app.state;

import base.ViewAttachable;

/**
 * A knowledge screen's presenter: told when its view is attached and detached.
 *
 * @param <V> the view it presents to
 */
public interface Stateful<V> {

    void onAttach(ViewAttachable view);

    void onDetach(ViewAttachable view);
}
