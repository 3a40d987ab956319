/*
 * Implements the error reporter by passing each failure Throwable straight to c0_2.B.
 */
package app.error

import kotlin.jvm.internal.c0_2
import reporting.ErrorReporting

class DefaultErrorReporter : ErrorReporting.ErrorReporter {

    override fun onFailure(result: Throwable) {
        c0_2.B(result)
    }
}
