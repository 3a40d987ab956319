package callback

import java.io.IOException

/**
 * A list section that loads its own data: load fetches it and reports to the callback, reset
 * drops what was loaded, loadPage fetches one page again; start, stop and cancel drive a load in
 * progress and getState tells where it stands.
 */
interface Binder {
    @Throws(IOException::class)
    fun load(callback: ResultCallback)

    fun reset()

    fun loadPage(page: Int)

    fun start()

    fun stop()

    fun cancel()

    fun getState(): Int
}
