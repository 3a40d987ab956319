// Stand-in for the Salesforce Chat SDK core (com.salesforce.service:chat-core), not served by any registry.
package com.salesforce.android.chat.core;

/**
 * Handed to the app when an agent asks for a file; the upload itself goes through the session's upload
 * service, so the assistant carries no members of its own here.
 */
public interface FileTransferAssistant {
}
