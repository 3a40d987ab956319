/*
 * Converts java.util.Currency to and from its currency code for Gson. Reading parses the next JSON
 * string and returns null whenever reading or parsing throws. Writing emits the code of the value.
 */
package app.converters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Currency;

/** @noinspection rawtypes */
public final class CurrencyTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader reader) throws java.io.IOException {
        try {
            return Currency.getInstance(reader.nextString());
        } catch (Exception ignored) {}
        return null;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws java.io.IOException {
        writer.value(((Currency) value).getCurrencyCode());
    }
}
