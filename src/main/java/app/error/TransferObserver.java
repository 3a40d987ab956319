package app.error;

import chat.api.RequestStatus;

import com.salesforce.android.chat.core.FileTransferAssistant;

/**
 * Told of the agent's file transfer requests: the request's status, and the assistant that
 * uploads the file once the agent asks for one.
 */
public interface TransferObserver {

    void onStatusChanged(RequestStatus status);

    void onAssistantChanged(FileTransferAssistant assistant);
}
