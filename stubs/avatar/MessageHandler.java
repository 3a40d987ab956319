// Stand-in for a Salesforce Chat UI internal interface (com.salesforce.service:chat-ui, not served; real name unknown).
package avatar;

import android.graphics.drawable.Drawable;

/** Gives chat rows an agent's avatar, or initials on a coloured background when there is no avatar. */
public interface MessageHandler {
    String getInitials(String name);

    Drawable getInitialsBackground(String name);

    /** The agent's avatar, or null when the agent has none. */
    Drawable getAgentAvatar(String agentId);
}
