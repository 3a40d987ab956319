/*
 * Converts an adventure's promotion list to a JSON array string and back, using a Gson of its own
 * rather than the shared one in JsonConverterUtils.
 */
package converters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltator.databasemanager.othermodels.Promotion;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores an adventure's promotions as a JSON array; listType is the element type for reads. */
public class PromotionsConverter implements PropertyConverter<ArrayList<Promotion>, String> {

    /**
     * Static, so every converter instance shares this one mapper.
     */
    public static final Gson jsonMapper = new Gson();

    /**
     * The ArrayList<Promotion> token makes Gson build Promotion elements rather than plain maps.
     */
    public final Type listType = new TypeToken<ArrayList<Promotion>>() {}.getType();

    @Override
    public ArrayList<Promotion> convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : jsonMapper.fromJson(databaseValue, listType);
    }

    @Override
    public String convertToDatabaseValue(ArrayList<Promotion> entityProperty) {
        return entityProperty == null ? null : jsonMapper.toJson(entityProperty);
    }
}
