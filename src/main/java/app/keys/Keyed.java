package app.keys;

/**
 * An object that exposes an integer key.
 */
public interface Keyed {

	/**
	 * Nothing here enforces uniqueness or a range for the key.
	 */
	int getKey();
}
