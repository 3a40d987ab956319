// Stand-in for the Salesforce Chat UI SDK (com.salesforce.service:chat-ui), not served by any registry.
package com.salesforce.android.chat.ui;

/** Which organisation's chat, on which live agent host, a chat UI client talks to. */
public final class ChatUIConfiguration {
    public final String organizationId;
    public final String liveAgentPod;

    private ChatUIConfiguration(Builder builder) {
        this.organizationId = builder.organizationId;
        this.liveAgentPod = builder.liveAgentPod;
    }

    public static final class Builder {
        private final String organizationId;
        private final String liveAgentPod;

        public Builder(String organizationId, String liveAgentPod) {
            this.organizationId = organizationId;
            this.liveAgentPod = liveAgentPod;
        }

        public ChatUIConfiguration build() {
            return new ChatUIConfiguration(this);
        }
    }
}
