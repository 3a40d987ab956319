/*
 * Stores a VintageType column by its constant name and reads it back with valueOf, so renaming a
 * constant breaks stored rows.
 */
package converters;

import com.soltator.databasemanager.othermodels.VintageType;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a VintageType as text; NULL stays null both ways. */
public class VintageTypeConverter implements PropertyConverter<VintageType, String> {

    public VintageType fromDatabaseValue(String value) {
        // Text that names no VintageType constant throws IllegalArgumentException here instead of
        // giving null.
        return value == null ? null : VintageType.valueOf(value);
    }

    @Override
    public VintageType convertToEntityProperty(String databaseValue) {
        return fromDatabaseValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(VintageType value) {
        return value == null ? null : value.name();
    }
}
