/*
 * Mutable agent record whose IdentifiedEntity id reads agentId on each access, so it follows any
 * reassignment.
 */
package app.agent.messages

import app.model.IdentifiedEntity
import java.util.Date

class AgentInfo(
        @JvmField var agentId: String,
        @JvmField var agentName: String,
        override val timestamp: Date)
    : IdentifiedEntity {
    override val id: String
        get() = agentId
}
