/*
 * Adapts the three task listener callbacks onto one TaskResultSetter, so forwardTo can pipe one
 * task's success, failure and completion into another.
 */
package app.task2;

public final class TaskDelegate implements Task2.SuccessListener, Task2.FailureListener, Task2.CompleteListener {

    public final TaskResultSetter delegate;

    public TaskDelegate(TaskResultSetter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onFailure(Throwable throwable) {
        delegate.fail(throwable);
    }

    @Override
    public final void onComplete(Task2<?> task) {
        // Completion goes through cancel2, which TaskCompletionSource2 treats as setCompleted.
        delegate.cancel2();
    }

    @Override
    public final void onSuccess(Task2 task, Object result) {
        delegate.setResult(result);
    }
}
