package com.soltator.activities

object IgnoreErrorHandler : (Throwable) -> Unit {
    /**
     * Any throwable passed in is dropped with no logging and no rethrow.
     */
    override fun invoke(throwable: Throwable) {
        // Errors are deliberately ignored
    }
}
