/*
 * Stores a PriceAvailabilityType column by its enum constant name and reads it back with valueOf.
 * Renaming a constant breaks rows that are already written.
 */
package converters;

import com.soltator.databasemanager.othermodels.PriceAvailabilityType;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a PriceAvailabilityType as text; NULL stays null both ways. */
public class PriceTypeConverter implements PropertyConverter<PriceAvailabilityType, String> {

    public PriceAvailabilityType fromDatabaseValue(String value) {
        // A stored name with no matching constant makes valueOf throw IllegalArgumentException
        // rather than return null.
        return value == null ? null : PriceAvailabilityType.valueOf(value);
    }

    @Override
    public PriceAvailabilityType convertToEntityProperty(String databaseValue) {
        return fromDatabaseValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(PriceAvailabilityType value) {
        return value == null ? null : value.name();
    }
}
