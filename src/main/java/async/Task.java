package async;

/**
 * A unit of work created for an activity by a {@link app.task.TaskFactory}.
 */
public interface Task {
}
