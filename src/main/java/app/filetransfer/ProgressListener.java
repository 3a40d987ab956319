package app.filetransfer;

import app.task2.Task2;

/**
 * Callback interface.
 *
 * Allows other classes to receive a callback when a
 * file transfer reports its upload progress.
 */
public final class ProgressListener implements Task2.SuccessListener {

    /**
     * Notifies listeners of upload progress.
     *
     * @param value The percentage completion of the transfer.
     */
    @Override
    public final void onSuccess(final Task2 task, final Object value) {

        // The value must be a Float. It is not passed on, so listeners learn only that progress
        // occurred.
        final Float progress = (Float) value;

        for (final UploadProgressListener listener : session.progressListeners)
            listener.onProgress();
    }

    public final FileTransferSession session;

    public ProgressListener(FileTransferSession session) {

        this.session = session;
    }
}
