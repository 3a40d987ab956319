package app.filetransfer;

import app.task2.Task2;

/**
 * Callback interface.
 *
 * Invoked when there is a problem in the producing
 * a thumbnail image during the file transfer process.
 */
public final class ThumbnailFailureListener implements Task2.FailureListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFailure(final Throwable e) {

        // Failure is only logged: nothing is cached and the thumbnail listeners are not called.
        FileTransferManager.logger.log(5, "Error encountered while producing thumbnail image:\n{}", new Object[]{e});
    }
}
