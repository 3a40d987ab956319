package callbacks;

/**
 * Work that runs once something has finished.
 */
public interface Completion {
    void complete();
}
