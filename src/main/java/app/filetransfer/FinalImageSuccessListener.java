package app.filetransfer;

import app.task2.Task2;

import images.CompressedImage;

/**
 * Callback interface.
 *
 * Invoked when a File Transfer image is built.
 */
public final class FinalImageSuccessListener implements Task2.SuccessListener {

    /**
     * Invoked when the final image has been built from an image to be sent in a file transfer.
     *
     * Passes the image on to the manager's transfer listeners.
     *
     * @param image The image build with the decoded file and compressed image data.
     */
    @Override
    public final void onSuccess(Task2 task, final Object image) {

        // The task result must be a CompressedImage; any other type throws ClassCastException.
        final CompressedImage i = (CompressedImage) image;

        // Every listener gets the same image. FileTransferSession uploads it only if it already
        // holds an assistant.
        for (final FileTransferManager.TransferListener listener : manager.listeners) {
            listener.onFileTransfer(i);
        }
    }

    public final FileTransferManager manager;

    public FinalImageSuccessListener(final FileTransferManager manager) {

        this.manager = manager;
    }
}
