/*
 * Provides one shared ValueWriter for AuthRequestRecord values through INSTANCE. Class
 * initialization also builds a single FieldTag numbered 1 with the default NumberEncoding, keyed
 * by its annotation type.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class AuthRequestSerializer implements ValueWriter {
    public static final AuthRequestSerializer INSTANCE;

    @Override
    public final void write(final Object value, final Object target) {
        // The value must be an AuthRequestRecord and the target a WriterContext, or the casts
        // throw ClassCastException.
        final AuthRequestRecord record = (AuthRequestRecord)value;
        final WriterContext context = (WriterContext)target;
        throw null;
    }

    // Builds the field tag descriptor; the resulting map is not kept.
    static {
        final NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new AuthRequestSerializer();
        final Annotation annotation = new FieldTag(1, encoding);
        final HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        if (map == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map);
        }
    }
}
