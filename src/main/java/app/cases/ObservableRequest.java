package app.cases;

import app.caselayout.store.LearnMoreClickListener;
import app.fetch.Fetchable;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;
import server.ServerSource;
import core.options.BandOptions;
import com.salesforce.android.service.common.utilities.threading.JobQueue;

/**
 * Perform step to initiate an API or local data store call and response.
 */
abstract class ObservableRequest<S extends BandOptions, T> implements Fetchable<T> {

    // Request information
    final S source;
    final LearnMoreClickListener client;
    // Tells whether the server can be reached
    final ServerSource server;

    final TaskCompletionSource2<T> results;

    /**
     * Subclasses receive only the store and the params; the server is kept for its connection
     * state.
     */
    ObservableRequest(S source, LearnMoreClickListener client, ServerSource dependencies) {
        this.results = new TaskCompletionSource2<>();
        this.source = source;
        this.client = client;
        this.server = dependencies;
    }

    /**
     * Offline means no connection while the params allow the local store (enabled).
     */
    final boolean isOffline(BandOptions request) {
        return !server.isConnected() && request.enabled;
    }

    /**
     * Connected is checked first. If the source is neither connected nor offline, nothing is
     * started and results is never settled from here. Returns this so calls can be chained.
     */
    protected Fetchable start() {
        // Get the request
        BandOptions request = source;

        // If connected
        if (server.isConnected()) {
            // Create call
            Task2 call = createCall(client, request);

            // Listen for success
            call.addListener(new RetryCallback());
        }
        // If offline
        else if (isOffline(request)) {
            // Start listening
            Task2 task = TaskCompletionSource2.forEmpty();
            // Offline path: an empty task whose OfflineCallback forwards its outcome into results.
            task.addListener(new OfflineCallback());
        }

        return this;
    }

    /**
     * Creates the call for the request.
     *
     * @param client  The local data store client.
     * @param request The request.
     * @return The awaitable call from which responses are received.
     */
    protected abstract JobQueue.Handle createCall(LearnMoreClickListener client, BandOptions request);

    /**
     * Processes provided response.
     */
    private final class RetryCallback implements Task2.SuccessListener, Task2.FailureListener, Task2.CompleteListener {
        @Override
        public void onFailure(Throwable ex) {
            // Forward failure
            results.setFailure(ex);
        }

        /**
         * Offline is checked again at completion. If the source has gone offline by then,
         * completion is handed to a new OfflineCallback instead of being set here.
         */
        @Override
        public void onComplete(Task2 task) {
            BandOptions info = source;

            // If offline
            if (isOffline(info)) {
                // Perform load when ready
                Task2 call = TaskCompletionSource2.forEmpty();
                OfflineCallback offline = new OfflineCallback();
                call.addListener(offline);
            } else {
                results.setCompleted();
            }
        }

        @Override
        public void onSuccess(Task2 task, Object v) {
            T response = (T) v;

            // Forward response
            results.setResultValue(response);
        }
    }

    /**
     * Propagates offline status.
     */
    private final class OfflineCallback
            implements Task2.SuccessListener, Task2.FailureListener, Task2.CompleteListener {
        @Override
        public void onFailure(Throwable ex) {
            // Forward failure
            results.setFailure(ex);
        }

        @Override
        public void onComplete(Task2 task) {
            // Send completion
            results.setCompleted();
        }

        @Override
        public void onSuccess(Task2 task, Object v) {
            T response = (T) v;

            // Forward response
            results.setResultValue(response);
        }
    }
}
