package network2;

import java.lang.reflect.Type;

/**
 * Supplies a converter only for raw enum classes; any other type, parameterized ones included,
 * gets null.
 */
public final class EnumTypeAdapterFactory extends a20.f_2.a_2 {
    @Override
    public a20.f_2 c(Type type) {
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
        return new com.facebook.g_2(11);
    }
}
