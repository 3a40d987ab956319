package callback

/**
 * Told once a background job has finished, whether or not it succeeded.
 */
interface Callback {
    fun onDone()
}
