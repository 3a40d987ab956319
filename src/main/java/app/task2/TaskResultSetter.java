/*
 * Receives a task outcome: a result, completion through cancel2, or a failure.
 */
package app.task2;

public interface TaskResultSetter<T> {

    TaskResultSetter<T> setResult(T result);
    TaskResultSetter<T> cancel2();
    TaskResultSetter<T> fail(Throwable throwable);
}
