package app.filetransfer;

/**
 * Callback interface.
 *
 * Notified each time a file transfer reports upload progress.
 */
public interface UploadProgressListener {

    void onProgress();
}
