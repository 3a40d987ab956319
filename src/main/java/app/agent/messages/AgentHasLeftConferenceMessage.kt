/*
 * Value record of an agent name and a date; data-class equality compares both fields.
 */
package app.agent.messages

import java.util.Date

data class AgentHasLeftConferenceMessage(@JvmField val agentName: String, @JvmField val date: Date)
