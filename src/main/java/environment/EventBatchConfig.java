package environment;

/**
 * The environment module a device reader runs in; a fresh one holds the defaults.
 */
public final class EventBatchConfig {
}
