/*
 * Converts an adventure's chapter list to a JSON string for its column and back, using the shared
 * Gson from JsonConverterUtils.
 */
package converters;

import com.google.gson.reflect.TypeToken;
import com.soltator.databasemanager.othermodels.Chapter;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores an adventure's chapters as a JSON array. */
public class ChaptersConverter implements PropertyConverter<List<Chapter>, String> {

    /**
     * Captures the generic List<Chapter> type once, because Gson needs it to build Chapter
     * elements rather than plain maps.
     */
    private final Type listType = new TypeToken<List<Chapter>>() {}.getType();

    @Override
    public List<Chapter> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JsonConverterUtils.gson.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(List<Chapter> entityProperty) {
        return entityProperty == null ? null : JsonConverterUtils.toJson(entityProperty);
    }
}
