package json

/**
 * Maps JSON text to model classes with the shared Gson instance. Null or blank text gives null.
 */
class JsonMapper {
    fun <T> parse(type: Class<T>, json: String?): T? = GsonProvider.gson.fromJson(json, type)

    fun <T> fromJson(type: Class<T>, json: String?): T? = parse(type, json)

    companion object {
        @JvmField
        val shared = JsonMapper()

        @JvmField
        val instance = shared
    }
}
