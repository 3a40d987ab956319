/*
 * Maps a ViewToActivity.ViewType column to and from the integer given by the type's number(). Null
 * maps to null both ways.
 */
package converter;

import com.soltator.databasemanager.vivinomodels.ViewToActivity;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a ViewToActivity.ViewType by its number. */
public class RemoteConfig implements PropertyConverter<ViewToActivity.ViewType, Integer> {

    @Override
    public ViewToActivity.ViewType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        // Linear search over all constants, where the first match wins.
        for (ViewToActivity.ViewType type : ViewToActivity.ViewType.values()) {
            if (type.number() == databaseValue) {
                return type;
            }
        }
        // A stored number that no constant has reads back as null rather than throwing.
        return null;
    }

    @Override
    public Integer convertToDatabaseValue(ViewToActivity.ViewType entityProperty) {
        return entityProperty == null ? null : entityProperty.number();
    }
}
