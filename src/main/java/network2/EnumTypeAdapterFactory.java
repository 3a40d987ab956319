package network2;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Supplies a converter only for raw enum classes; any other type, parameterized ones included,
 * gets null. The converter writes a constant as the name its @SerializedName gives it (the name
 * the backend uses in JSON), else as the constant's own name, so query and path values match the
 * bodies.
 */
public final class EnumTypeAdapterFactory extends Converter.Factory {
    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Class enumClass = null;
        if (!(type instanceof Class)) {
            return null;
        }
        Class typeClass = (Class) type;
        if (typeClass.isEnum()) {
            enumClass = typeClass;
        }
        // Only enum types get this converter
        if (enumClass == null) {
            return null;
        }
        return value -> {
            Enum<?> constant = (Enum<?>) value;
            try {
                SerializedName name = constant.getDeclaringClass().getField(constant.name()).getAnnotation(SerializedName.class);
                return name != null ? name.value() : constant.name();
            } catch (NoSuchFieldException e) {
                return constant.name();
            }
        };
    }
}
