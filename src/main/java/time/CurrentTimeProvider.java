package time;

/**
 * The current time, read from the system clock, for session timing.
 */
public final class CurrentTimeProvider {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
