/*
 * Stores an UploadStatus column by its enum constant name, so renaming a constant breaks rows that
 * are already written.
 */
package converters;

import com.soltator.databasemanager.othermodels.UploadStatus;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores a UploadStatus as text; NULL stays null both ways. */
public class UploadStatusConverter implements PropertyConverter<UploadStatus, String> {

    public UploadStatus fromDatabaseValue(String value) {
        // valueOf throws IllegalArgumentException for a stored name that no constant matches.
        return value == null ? null : UploadStatus.valueOf(value);
    }

    @Override
    public UploadStatus convertToEntityProperty(String databaseValue) {
        return fromDatabaseValue(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(UploadStatus value) {
        return value == null ? null : value.name();
    }
}
