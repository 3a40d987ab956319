package presentation;

import app.task2.Task2;
import app.task2.TaskCompletionSource2;

/**
 * One knowledge request of a presenter: createTask() makes the request, load() starts it, or hands
 * the one already made on again, reload() starts it again, cancel() and reset() stop it. The result, the
 * completion and a failure come back through onResult, onComplete and onError.
 */
public abstract class ArticleRequestCallback implements Task2.SuccessListener<Object>, Task2.CompleteListener, Task2.FailureListener {

    public Task2 task;
    public Throwable error;

    public abstract Task2 createTask();

    public void onResult(Task2 task, Object result) {
    }

    @Override
    public void onComplete(Task2<?> task) {
    }

    public void onError(Throwable error) {
    }

    public void load() {
        if (task == null) {
            reload();
        } else {
            // A request already made hands its result and completion at once to a view attached again (Back to its scene).
            task.addSuccessListener(this);
            task.addCompleteListener(this);
        }
    }

    public void reload() {
        cancel();
        error = null;
        Task2 next = createTask();
        task = next;
        next.addSuccessListener(this);
        next.addCompleteListener(this);
        if (next instanceof TaskCompletionSource2) {
            ((TaskCompletionSource2) next).addFailureListener(this);
        }
    }

    public void cancel() {
        if (task != null && !task.isComplete()) {
            task.cancel();
        }
    }

    /** Stops the request and forgets it, so the next load() asks again. */
    public void reset() {
        cancel();
        task = null;
        error = null;
    }

    public boolean isLoading() {
        return task != null && !task.isComplete() && error == null;
    }

    public boolean hasError() {
        return error != null;
    }

    @Override
    public void onSuccess(Task2<?> task, Object result) {
        if (task == this.task) {
            onResult(task, result);
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        error = throwable;
        onError(throwable);
    }
}
