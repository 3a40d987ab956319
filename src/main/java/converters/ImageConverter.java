/*
 * Converts an adventure's Image to JSON text with the shared Gson and reads it back by class, so
 * this non-generic type needs no type token.
 */
package converters;

import com.soltator.databasemanager.othermodels.Image;

import org.greenrobot.greendao.converter.PropertyConverter;

/** Stores an adventure's Image as JSON text. */
public class ImageConverter implements PropertyConverter<Image, String> {

    @Override
    public Image convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : JsonConverterUtils.gson.fromJson(databaseValue, Image.class);
    }

    @Override
    public String convertToDatabaseValue(Image entityProperty) {
        return entityProperty == null ? null : JsonConverterUtils.toJson(entityProperty);
    }
}
