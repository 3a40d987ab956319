/*
 * Two no-argument callbacks that report success or failure without any result or error.
 */
package app.task;

public interface TaskListener {

    void onSuccess();

    void onFailure();
}
