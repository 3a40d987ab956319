package app.agent.messages

/**
 * A message an agent sent in the chat: its text (line breaks as in the chat), the agent it came
 * from (agentKey, for the avatar) and the icon shown when the agent has no avatar.
 */
class ReceivedMessage(
    @JvmField val agentKey: String?,
    @JvmField val text: String,
    @JvmField val fallbackIconRes: Int
)
