/*
 * Bridges a Gson TypeAdapter to Scarlet messages. Outgoing values are written as JSON into an Okio
 * buffer and sent as text. Incoming text messages, or byte messages decoded as UTF-8, are read
 * back through the same adapter. The nested factory builds one converter per requested type from
 * one shared Gson.
 */
package converter

import com.tinder.scarlet.Message as Message2
import com.tinder.scarlet.MessageAdapter as Converter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okio.Buffer
import java.io.OutputStreamWriter
import java.io.StringReader
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets

/**
 * Converts objects to and from text messages using gson.
 */
class GsonRequestConverter<T> constructor(
        val gson: Gson,
        val typeAdapter: TypeAdapter<T>
) : Converter<T> {

    override fun toMessage(value: T): Message2 {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), StandardCharsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        typeAdapter.write(jsonWriter, value)
        // Closing the JsonWriter also closes the OutputStreamWriter, which flushes its buffered
        // characters into the buffer; without it, readUtf8 could return incomplete JSON.
        jsonWriter.close()
        return Message2.Text(buffer.readUtf8())
    }

    override fun fromMessage(message: Message2): T {
        return when (message) {
            is Message2.Text -> fromJson(message.value)
            is Message2.Bytes -> fromJson(String(message.value, Charsets.UTF_8))
        }
    }

    private fun fromJson(string: String): T {
        val reader = gson.newJsonReader(StringReader(string))
        // A null read result, such as the one for the JSON literal null, throws
        // NullPointerException here.
        return typeAdapter.read(reader)!!
    }

    class GsonConverterFactory : Converter.Factory {
        /**
         * Every factory shares the companion's single Gson instance.
         */
        val gson: Gson = defaultGson

        /**
         * @param type Type of the converted objects
         */
        override fun create(type: Type, annotations: Array<Annotation>): Converter<*> {
            val gson = gson
            val typeToken = TypeToken.get(type)
            // The adapter is resolved from the requested type alone, and the annotations are
            // ignored.
            val gsonAdapter = gson.getAdapter(typeToken)
            return GsonRequestConverter(gson, gsonAdapter)
        }

        companion object {
            @JvmField
            val defaultGson: Gson = Gson()
        }
    }
}
