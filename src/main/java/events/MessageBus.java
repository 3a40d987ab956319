package events;

/**
 * The bus a knowledge scene navigator is built with; the navigator only holds it.
 */
public final class MessageBus {
}
