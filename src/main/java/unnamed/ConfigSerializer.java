/*
 * Provides one shared ValueWriter for ConfigRecord values through INSTANCE. Class initialization
 * also builds two FieldTag annotations, numbered 1 and 2 with the default NumberEncoding. Each one
 * sits in its own map keyed by annotation type and is passed to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ConfigSerializer implements ValueWriter {
    public static final ConfigSerializer INSTANCE;

    @Override
    public final void write(final Object value, final Object target) {
        // The value must be a ConfigRecord and the target a WriterContext, or the casts throw
        // ClassCastException.
        final ConfigRecord record = (ConfigRecord)value;
        final WriterContext context = (WriterContext)target;
        throw null;
    }

    // Builds the field tag descriptors; the resulting maps are not kept.
    static {
        final NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new ConfigSerializer();
        final Annotation annotation = new FieldTag(1, encoding);
        final HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        if (map == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map);
        }
        final Annotation annotation1 = new FieldTag(2, encoding);
        final HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        if (map1 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map1);
        }
    }
}
