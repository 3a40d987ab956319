package rxfunctions

/**
 * An action run for its effect.
 */
interface RunnableAction {
    fun run()
}
