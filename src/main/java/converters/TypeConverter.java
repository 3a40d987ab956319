/*
 * Stores an Adventure.Type column by its constant name. On read, valueOf throws
 * IllegalArgumentException for a name that no constant has.
 */
package converters;

import com.soltator.databasemanager.vivinomodels.Adventure;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores an adventure's Type by its constant name. */
public class TypeConverter implements PropertyConverter<Adventure.Type, String> {

    @Override
    public Adventure.Type convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : Adventure.Type.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(Adventure.Type entityProperty) {
        return entityProperty == null ? null : entityProperty.name();
    }
}
