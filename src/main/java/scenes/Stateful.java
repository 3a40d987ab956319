package scenes;

/**
 * A scene's controller: activated when its scene enters the back stack, disposed when it leaves.
 *
 * @param <T> the view the controller drives
 */
public interface Stateful<T> {

	void activate();

	void dispose();
}
