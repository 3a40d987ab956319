package app.dialog

/**
 * Receives the session dialog's button actions.
 */
interface SessionHandler
