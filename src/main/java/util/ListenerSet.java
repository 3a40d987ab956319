package util;

import java.util.LinkedHashSet;

/**
 * The listeners of a load, each once, told in the order they were added.
 */
public class ListenerSet<E> extends LinkedHashSet<E> {
}
