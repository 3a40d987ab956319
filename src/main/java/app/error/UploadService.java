package app.error;

import app.task2.TaskCompletionSource2;

/**
 * Uploads a file to the agent's file transfer request; the returned task reports progress
 * through its success listeners and then completes or fails.
 */
public interface UploadService {

    TaskCompletionSource2 upload(String name, byte[] bytes);
}
