/*
 * Declares a single-outcome asynchronous task. It offers listeners for success, completion,
 * failure and cancellation, plus state queries. It can forward its outcome into a
 * TaskResultSetter, and map and flatMap derive new tasks from its result.
 */
package app.task2;

import core.functional.Function2;

public interface Task2<T> {

    void cancel();
    TaskCompletionSource2 addSuccessListener(SuccessListener listener);
    TaskCompletionSource2 addCompleteListener(CompleteListener listener);

    TaskCompletionSource2 removeListener(SuccessListener listener);

    /**
     * Sends this task's later success, failure and completion into the given setter.
     */
    TaskCompletionSource2 forwardTo(TaskResultSetter listener);

    /**
     * In TaskCompletionSource2 this listener must also implement FailureListener and
     * CompleteListener, because it is cast to both.
     */
    TaskCompletionSource2 addListener(SuccessListener listener);

    boolean isComplete();

    TaskCompletionSource2.MapTask map(Function2 mapper);

    boolean isCancellable();

    boolean isFailed();

    TaskCompletionSource2.FlatMapTask flatMap(Function2 mapper);

    public interface SuccessListener<T>{
        void onSuccess(Task2<?> task, T result);
    }

    public interface FailureListener {
        void onFailure(Throwable throwable);
    }

    public interface CompleteListener {
        void onComplete(Task2<?> task);
    }

    public interface CancelListener {
        void onCancel();
    }
}
