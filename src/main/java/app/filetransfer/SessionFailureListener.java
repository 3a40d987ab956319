package app.filetransfer;

import app.task2.Task2;

import chat.api.RequestStatus;

/**
 * Callback interface.
 *
 * Allows other classes to receive a callback when
 * a file transfer attempt fails.
 */
public final class SessionFailureListener implements Task2.FailureListener {

    /**
     * Notifies listeners of a change in transfer status
     * when there is an error in sending the image.
     *
     * @param e The error that ended the transfer.
     */
    @Override
    public final void onFailure(final Throwable e) {

        // Failed goes only to the session's own status listeners; this method leaves cache.status
        // untouched.
        for (final StatusListener listener : session.statusListeners)
            listener.onStatusChanged(RequestStatus.Failed);
    }

    public final FileTransferSession session;

    public SessionFailureListener(final FileTransferSession session) {

        this.session = session;
    }
}
