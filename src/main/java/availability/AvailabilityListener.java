/*
 * Relays the outcome of an availability request task into a TaskCompletionSource2. A successful
 * AvailabilityResponse becomes the result. A failure becomes a fallback response plus the error.
 * Task completion marks the source completed. Subclasses change success handling by overriding
 * handleResponse.
 */
package availability;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import chat.api.ChatSession;
import app.error.AvailabilitySettings;
import com.salesforce.android.service.common.utilities.logging.ServiceLogging;
import com.salesforce.android.chat.core.internal.availability.response.AvailabilityResponse;
import app.task2.Task2;
import app.task2.TaskCompletionSource2;

public class AvailabilityListener
        implements Task2.SuccessListener,
        Task2.FailureListener,
        Task2.CompleteListener {

    public final ServiceLogger log = ServiceLogging.getLogger(RetryingAvailabilityListener.class);
    public final TaskCompletionSource2<AvailabilityResponse> callback;
    public final AvailabilitySettings settings;

    public AvailabilityListener(AvailabilitySettings availabilitySettings, TaskCompletionSource2<AvailabilityResponse> taskCompletion) {
        this.settings = availabilitySettings;
        this.callback = taskCompletion;
    }

    /**
     * Default delivery: the response goes to the completion source as is.
     * RetryingAvailabilityListener overrides this to follow endpoint redirects first.
     */
    public void handleResponse(Task2<?> task2, AvailabilityResponse availabilityResponse) {
        callback.setResultValue(availabilityResponse);
    }

    @Override
    public void onSuccess(Task2 task, Object result) {
        // Throws ClassCastException if the task yields anything other than an
        // AvailabilityResponse.
        handleResponse(task, (AvailabilityResponse) result);
    }

    @Override
    public final void onFailure(Throwable error) {
        // A fallback response with status 3 and the configured endpoint is set as the result
        // before the error is recorded, and the error's message is then logged.
        AvailabilityResponse availabilityResponse = new AvailabilityResponse(3, this.settings.availabilityEndpoint);
        TaskCompletionSource2<AvailabilityResponse> taskCompletion = this.callback;
        taskCompletion.setResultValue(availabilityResponse);
        taskCompletion.setFailure(error);
        Object[] objArr = {error.getLocalizedMessage()};
        log.log(5, "Error encountered checking agent availability\n{}", objArr);
    }

    @Override
    public final void onComplete(Task2<?> task) {
        this.callback.setCompleted();
    }
}
