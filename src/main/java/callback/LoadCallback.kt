package callback

/**
 * Result of a band load. Implementers override onLoaded or onSuccess (the same event under the
 * two names the bands use) and onError; each name forwards to the other, so one override is
 * enough and a loader may call either.
 */
interface LoadCallback {
    fun onLoaded(vararg results: Any?) {
        onSuccess(*results)
    }

    fun onSuccess(vararg results: Any?) {
        onLoaded(*results)
    }

    /** A single loaded value, as the action dispatcher delivers it. */
    fun onLoad(result: Any?) {
        onLoaded(result)
    }

    fun onError()
}
