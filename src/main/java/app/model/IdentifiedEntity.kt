package app.model

import java.util.Date

/**
 * Something of a chat with an id of its own and the time it happened.
 */
interface IdentifiedEntity {
    val id: String
    val timestamp: Date
}
