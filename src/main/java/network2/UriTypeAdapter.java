/*
 * Gson type adapter that turns an android.net.Uri field into a plain JSON string on output and
 * parses such a string back into a Uri on input.
 */
package network2;

import android.net.Uri;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads and writes a Uri as its string; an empty string or null is null.
 */
public final class UriTypeAdapter extends TypeAdapter<Uri> {
    @Override
    public void write(JsonWriter out, Uri value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.toString());
        }
    }

    @Override
    public Uri read(JsonReader in) throws IOException {
        // Peeking first matters because nextString would fail on a JSON null; nextNull consumes
        // that token so the reader moves on.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String text = in.nextString();
        // An empty string comes back as null, so writing that field again emits null rather than
        // "".
        return text.isEmpty() ? null : Uri.parse(text);
    }
}
