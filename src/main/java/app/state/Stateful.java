package app.state;

import base.ViewAttachable;

/**
 * A knowledge screen's presenter: told when its view is attached and detached. As a scene's
 * controller it is activated when its scene enters the back stack and disposed when it leaves;
 * by default neither does anything.
 *
 * @param <V> the view it presents to
 */
public interface Stateful<V> extends scenes.Stateful<V> {

    void onAttach(ViewAttachable view);

    void onDetach(ViewAttachable view);

    @Override
    default void activate() {
    }

    @Override
    default void dispose() {
    }
}
