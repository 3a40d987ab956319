/*
 * Converts a list of colour strings to a JSON array string and back. A null list and a NULL column
 * map to each other.
 */
package converters;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a list of colour strings as a JSON array. */
public class ColorsConverter implements PropertyConverter<List<String>, String> {

    /**
     * The element type for Gson reads, built once per converter instance.
     */
    private final Type listType = new TypeToken<List<String>>() {}.getType();

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JsonConverterUtils.gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : JsonConverterUtils.toJson(entityProperty);
    }
}
