package core;

import app.agent.messages.LinkPreview;

/**
 * Receives link previews as they are completed, to show them in the chat.
 */
public interface PreviewContext {

    void onPreviewReady(LinkPreview preview);
}
