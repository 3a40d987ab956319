package json

import com.google.gson.Gson

/**
 * The one Gson instance for parsing stored and received JSON outside Retrofit.
 */
object GsonProvider {
    @JvmField
    val gson: Gson = Gson()
}
