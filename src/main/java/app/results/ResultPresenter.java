package app.results;

/**
 * Presents the results of a request.
 */
public final class ResultPresenter {
    private ResultPresenter() {
    }

    /** Told about results; the shared callback only declares it. */
    public interface ResultListener {
    }
}
