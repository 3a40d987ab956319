package app.filetransfer;

import app.task2.Task2;

import core.functional.Optional;

/**
 * Callback interface.
 *
 * Allows other classes to receive a callback when
 * a file transfer attempt is completed.
 */
public final class SessionCompleteListener implements Task2.CompleteListener {

    /**
     * Callback invoked when an image has successfully been sent.
     *
     * Removes the upload service, and clears
     * cache status from any prior transfer.
     *
     * @param task The task handling the transfer execution.
     */
    @Override
    public final void onComplete(final Task2<?> task) {

        FileTransferSession.logger.log(2, "File transfer complete");

        // Dropping the assistant means later images are skipped until a new one arrives. The same
        // EMPTY value then clears the cached status.
        Optional empty = session.assistant = Optional.EMPTY;
        FileTransferCache cache = session.cache;
        FileTransferCache.logger.log(3, "Clearing file transfer state from cache.");
        cache.status = empty;
    }

    public final FileTransferSession session;

    public SessionCompleteListener(FileTransferSession session) {

        this.session = session;
    }
}
