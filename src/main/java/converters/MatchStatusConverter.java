/*
 * Stores a MatchStatus column by its enum constant name, so renaming a constant breaks rows that
 * are already written.
 */
package converters;

import com.soltator.databasemanager.othermodels.MatchStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a MatchStatus as text; NULL stays null both ways. */
public class MatchStatusConverter implements PropertyConverter<MatchStatus, String> {

    public MatchStatus fromDatabaseValue(String value) {
        // valueOf throws IllegalArgumentException for stored text that names no constant.
        return value == null ? null : MatchStatus.valueOf(value);
    }

    @Override
    public MatchStatus convertToEntityProperty(String databaseValue) {
        return fromDatabaseValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(MatchStatus value) {
        return value == null ? null : value.name();
    }
}
