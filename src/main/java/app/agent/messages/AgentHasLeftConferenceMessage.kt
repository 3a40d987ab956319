package app.agent.messages

import java.util.Date

/**
 * Value equality covers both agentName and date, so repeat leaves differ.
 */
data class AgentHasLeftConferenceMessage(val agentName: String, val date: Date)
