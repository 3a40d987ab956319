/*
 * Adapts a Kotlin lambda to RunnableAction; run calls it and drops the result.
 */
package reactive

import rxfunctions.RunnableAction

class ActionRunnable(val action: () -> Any?) : RunnableAction {

    override fun run() {
        action.invoke()
    }
}
