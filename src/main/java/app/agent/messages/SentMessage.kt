package app.agent.messages

/**
 * A message the user sent in the chat. deliveryStatus: 0 sending, 1 delivered, 2 failed,
 * 3 delivered after the server modified it, 4 held back for privacy.
 */
class SentMessage(@JvmField val text: String, @JvmField var deliveryStatus: Int)
