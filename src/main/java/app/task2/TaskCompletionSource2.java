/*
 * Implements Task2 as a task whose outcome is set from outside, through TaskResultSetter or the
 * set methods. State lives in result, error, completed and cancelled. Once completed, failed or
 * cancelled, the task ignores further setters and has cleared every listener set. A result alone
 * does not end the task: setResultValue notifies success listeners, and only setCompleted fires
 * completion listeners. MapTask and FlatMapTask subscribe to a source task and re-emit its
 * transformed outcome as their own.
 */
package app.task2;

import core.functional.Function2;
import app.ui.AppUtils;

import java.util.Set;

public class TaskCompletionSource2<T> implements Task2<T>, TaskResultSetter<T> {

    /**
     * Sets, so a listener added twice is stored once.
     */
    public final Set<Task2.SuccessListener<? super T>> successListeners        = AppUtils.newConcurrentSet();
    public final Set<Task2.FailureListener>            failureListeners        = AppUtils.newConcurrentSet();
    public final Set<Task2.CompleteListener>           completeListeners       = AppUtils.newConcurrentSet();
    public final Set<Task2.CancelListener>             cancelListeners         = AppUtils.newConcurrentSet();

    public boolean   completed;
    public boolean   cancelled;
    public T         result;
    public Throwable error;

    /**
     * Returns a task already failed with exception; listeners added later hear only that failure.
     */
    public static TaskCompletionSource2 forException(Exception exception){
        TaskCompletionSource2 completionSource = new TaskCompletionSource2();
        completionSource.setFailure(exception);
        return completionSource;
    }

    /**
     * Completed with no result, so later success listeners are never called while later complete
     * listeners run at once.
     */
    public static <T> TaskCompletionSource2<T> forEmpty(){

        TaskCompletionSource2<T> completionSource = new TaskCompletionSource2<>();
        completionSource.setCompleted();
        return completionSource;
    }

    /**
     * setResultValue ignores null, so forResult(null) behaves like forEmpty.
     */
    public static <T> TaskCompletionSource2<T> forResult(T result){

        TaskCompletionSource2<T> completionSource = new TaskCompletionSource2<>();
        completionSource.setResultValue(result);
        completionSource.setCompleted();
        return completionSource;
    }

    /**
     * Here cancel2 completes the task rather than cancelling it; TaskDelegate relies on this to
     * pass completion on.
     */
    @Override
    public TaskResultSetter cancel2() {
        return setCompleted();
    }

    @Override
    public TaskResultSetter fail(Throwable error) {
        return setFailure(error);
    }

    @Override
    public void cancel() {

        // A completed, failed or already cancelled task cannot be cancelled, so a second cancel
        // does nothing.
        if (!isCancellable())
            return;

        this.cancelled = true;

        for (CancelListener cancelListener : cancelListeners){

            cancelListener.onCancel();
        }

        // Cancelled tasks reject new listeners, so the cleared ones are never needed again.
        successListeners.clear();
        failureListeners.clear();
        completeListeners.clear();
        cancelListeners.clear();
    }

    @Override
    public final TaskCompletionSource2 addSuccessListener(Task2.SuccessListener listener) {

        if (cancelled)
            return this;

        if (error != null)
            return this;

        // A stored result is delivered at once. The listener is still kept while the task is open,
        // so a later setResultValue calls it again with the new value.
        if (result != null){
            listener.onSuccess(this, result);
        }

        if (!completed) {

            successListeners.add(listener);
        }

        return this;
    }

    @Override
    public final TaskCompletionSource2 addCompleteListener(CompleteListener listener) {

        if (cancelled)
            return this;

        if (error != null)
            return this;

        // Runs immediately if already complete; otherwise it waits for setCompleted.
        if (completed){
            listener.onComplete(this);
        }
        else{

            completeListeners.add(listener);
        }

        return this;
    }

    @Override
    public final TaskCompletionSource2 removeListener(Task2.SuccessListener listener) {

        // The casts require the listener to implement all three interfaces, as objects registered
        // through addListener do.
        successListeners .remove( listener );
        failureListeners .remove( (Task2.FailureListener)  listener );
        completeListeners.remove( (Task2.CompleteListener) listener );

        return this;
    }

    @Override
    public final TaskCompletionSource2 forwardTo(TaskResultSetter listener) {

        // Forwarding to itself would feed setResult back into this task's own success listeners
        // without end, so it is skipped.
        if (listener == this)
            return this;

        // The delegate relays success, failure and completion until one of them ends this task.
        addListener(new TaskDelegate(listener));
        return this;
    }

    @Override
    public final TaskCompletionSource2 addListener(Task2.SuccessListener listener) {

        // Each add checks state on its own. On a completed task holding a result, the success call
        // and the completion call both run at once, and the failure add does nothing.
        addSuccessListener(listener);
        addFailureListener((Task2.FailureListener) listener);
        addCompleteListener((Task2.CompleteListener) listener);
        return this;
    }

    @Override
    public final boolean isComplete() {
        return this.completed;
    }

    @Override
    public MapTask map(Function2 mapper) {
        return new MapTask<T, Object>(this, mapper);
    }

    @Override
    public final boolean isCancellable() {
        // Open means not cancelled, not completed and no error; every setter checks this first.
        return !cancelled && !completed && !isFailed();
    }

    @Override
    public final boolean isFailed() {
        return error != null;
    }

    @Override
    public FlatMapTask flatMap(Function2 mapper) {
        return new FlatMapTask<T, Object>(this, mapper);
    }

    public TaskCompletionSource2<T> setCompleted(){

        // Ignored once the task is cancelled, failed or already complete.
        if(!isCancellable())
            return this;

        this.completed = true;

        for (CompleteListener completeListener : completeListeners){

            completeListener.onComplete( this );
        }

        successListeners .clear();
        failureListeners .clear();
        completeListeners.clear();
        cancelListeners  .clear();
        return this;
    }

    public final TaskCompletionSource2 addFailureListener(FailureListener listener) {

        if (cancelled)
            return this;

        // A completed task never reports failure; a failed task reports its error to a new
        // listener at once.
        if (completed)
            return this;

        if (error != null){
            listener.onFailure(error);
        }
        else {

            failureListeners.add(listener);
        }
        return this;
    }

    @Override
    public TaskResultSetter setResult(Object result) {
        return setResultValue((T) result);
    }

    public TaskCompletionSource2<T> setFailure(Throwable error){

        if(!isCancellable())
            return this;

        this.error = error;
        for (FailureListener failureListener : failureListeners){

            failureListener.onFailure(error);
        }

        successListeners .clear();
        failureListeners .clear();
        completeListeners.clear();
        cancelListeners  .clear();
        return this;
    }

    public TaskCompletionSource2<T> setResultValue(T result){

        if (!isCancellable())
            return this;

        // A null result is dropped, so it cannot be told apart from having no result.
        if (result == null)
            return this;

        // The task stays open, so a second call replaces the result and notifies the same
        // listeners again.
        this.result = result;

        for (Task2.SuccessListener<? super T> successListener : successListeners){

            successListener.onSuccess(this, result);
        }
        return this;
    }

    /**
     * Subscribes to source in all three listener roles. Each source result is passed through
     * mapper and stored as this task's result. A throwing mapper fails this task, and source
     * failure or completion is copied across.
     */
    public static final class MapTask<T,S> extends TaskCompletionSource2<S> implements Task2.SuccessListener<T>, Task2.FailureListener, Task2.CompleteListener{

        public final TaskCompletionSource2<T> source;
        public final Function2<? super T, ? extends S> mapper;

        public MapTask(TaskCompletionSource2<T> source, Function2<? super T, ? extends S> mapper) {

            this.source = source;
            this.mapper = mapper;
            // Registering here means a finished source delivers before the caller receives this
            // task. With a source from forResult(2) and mapper x -> x * 10, the MapTask is
            // returned already completed with result 20.
            this.source.addListener(this);
        }

        @Override
        public final TaskResultSetter cancel2() {
            setCompleted();
            return this;
        }

        @Override
        public final void onFailure(Throwable throwable) {

            setFailure(throwable);
        }

        @Override
        public final TaskResultSetter fail(Throwable error) {
            setFailure(error);
            return this;
        }

        @Override
        public final void cancel() {
            // Cancels this task first, then its source, so unfinished upstream work stops too.
            super.cancel();
            source.cancel();
        }

        @Override
        public final void onComplete(Task2<?> task) {
            setCompleted();
        }

        @Override
        public final void onSuccess(Task2<?> task, T result) {

            S mapped;

            try {

                // A throwing mapper fails this task only; the source keeps its own state.
                mapped = mapper.apply(result);
            }
            catch (Throwable throwable){

                setFailure(throwable);
                return;
            }

            // A null mapped value is dropped by setResultValue, leaving this task without a
            // result.
            setResultValue(mapped);
        }

        @Override
        public final MapTask map(Function2 mapper) {
            return new MapTask<S, Object>(this, mapper);
        }

        @Override
        public final FlatMapTask flatMap(Function2 mapper) {
            return new FlatMapTask<S, Object>(this, mapper);
        }

        @Override
        public final TaskResultSetter setResult(Object result) {
            setResultValue((S) result);
            return this;
        }
    }

    /**
     * Maps the source result to an inner task and adopts that task's outcome. It listens only for
     * source success and failure, so a source that completes without a result never completes this
     * task. Completion arrives from the inner task through forwardTo, whose TaskDelegate calls
     * cancel2, which means setCompleted.
     */
    public static final class FlatMapTask<T,S> extends TaskCompletionSource2<S> implements Task2.SuccessListener<T>, Task2.FailureListener {

        public final TaskCompletionSource2<T> source;
        public final Function2<? super T, ? extends Task2<? extends S>> mapper;
        /**
         * The inner task built from the latest source result, kept so cancel can reach it; null
         * until the source succeeds.
         */
        public Task2<? extends S> nextTask;

        public  FlatMapTask(TaskCompletionSource2<T> source, Function2<? super T, ? extends Task2<? extends S>> mapper) {

            this.source = source;
            this.mapper = mapper;
            this.source.addFailureListener(this);
            this.source.addSuccessListener(this);
        }

        @Override
        public final TaskResultSetter cancel2() {
            setCompleted();
            return this;
        }

        @Override
        public final void onFailure(Throwable throwable) {
            setFailure(throwable);
        }

        @Override
        public final TaskResultSetter fail(Throwable error) {
            setFailure(error);
            return this;
        }

        @Override
        public final void cancel() {
            super.cancel();
            source.cancel();
            // Cancels down the chain: this task, its source, and the inner task if one was built.
            if (nextTask != null){
                nextTask.cancel();
            }
        }

        @Override
        public final void onSuccess(Task2<?> task, T result) {

            Task2<? extends S> nextTask;

            try{

                nextTask       = mapper.apply(result);
                this.nextTask  = nextTask;
            }
            catch (Throwable throwable){

                setFailure(throwable);
                return;
            }

            // The inner task's success, failure and completion now arrive at this task's
            // setResult, fail and cancel2.
            nextTask.forwardTo(this);
        }

        @Override
        public final MapTask map(Function2 mapper) {
            return new MapTask<S, Object>(this, mapper);
        }

        @Override
        public final FlatMapTask flatMap(Function2 mapper) {
            return new FlatMapTask<S, Object>(this, mapper);
        }

        @Override
        public final TaskResultSetter setResult(Object result) {
            setResultValue((S) result);
            return this;
        }
    }
}
