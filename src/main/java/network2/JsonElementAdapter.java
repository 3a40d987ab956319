/*
 * Gson adapter that converts through a JsonElement tree. On read, elementAdapter parses the stream
 * into a tree and valueAdapter reads the value from it through a JsonTreeReader. On write,
 * valueAdapter writes into a JsonTreeWriter and elementAdapter writes the resulting tree.
 */
package network2;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public final class JsonElementAdapter extends TypeAdapter<Object> {
    public final TypeAdapter valueAdapter;
    public final TypeAdapter elementAdapter;

    public JsonElementAdapter(TypeAdapter valueAdapter, TypeAdapter elementAdapter) {
        this.valueAdapter = valueAdapter;
        this.elementAdapter = elementAdapter;
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
        JsonElement jsonElement = (JsonElement) this.elementAdapter.read(reader);
        TypeAdapter valueAdapter = this.valueAdapter;
        // Throws NullPointerException at once if no value adapter was supplied.
        valueAdapter.getClass();
        try {
            return valueAdapter.read(new JsonTreeReader(jsonElement));
        } catch (IOException e) {
            // Wraps the checked IOException as Gson's unchecked JsonIOException.
            throw new JsonIOException(e);
        }
    }

    @Override
    public void write(JsonWriter jsonWriter, Object value) throws IOException {
        JsonElement jsonElement;
        TypeAdapter valueAdapter = this.valueAdapter;
        valueAdapter.getClass();
        try {
            JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
            valueAdapter.write(jsonTreeWriter, value);
            jsonElement = jsonTreeWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        boolean serializeNulls = jsonWriter.getSerializeNulls();
        // Nulls are forced on so that JsonNull members in the tree are written, and the caller's
        // setting is restored in finally even if the write throws.
        jsonWriter.setSerializeNulls(true);
        try {
            this.elementAdapter.write(jsonWriter, jsonElement);
        } finally {
            jsonWriter.setSerializeNulls(serializeNulls);
        }
    }
}
