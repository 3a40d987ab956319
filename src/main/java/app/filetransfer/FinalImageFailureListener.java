package app.filetransfer;

import app.task2.Task2;

/**
 * Callback interface.
 *
 * Invoked when there is a problem in building a File Transfer image.
 */
public final class FinalImageFailureListener implements Task2.FailureListener {

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onFailure(final Throwable e) {

        // Failure is only logged, so no transfer listener runs and nothing is uploaded for this
        // image.
        FileTransferManager.logger.log(5, "Error encountered while producing final image:\n{}", new Object[]{e});
    }
}
