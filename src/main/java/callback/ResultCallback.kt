/*
 * A callback with two outcomes, failure or success, where neither passes any data.
 */
package callback

interface ResultCallback {
    fun onError()
    fun onSuccess()
}
