package flags;

/**
 * Receives boolean flags one at a time, in the order they are written.
 */
public interface FlagWriter {
    void writeFlag(boolean flag);
}
