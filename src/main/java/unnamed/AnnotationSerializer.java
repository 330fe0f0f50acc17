/*
 * Provides one shared ValueWriter for AnnotationRecord values through INSTANCE. Class
 * initialization creates that instance and then builds four FieldTag annotations, numbered 1 to 4
 * and all using NumberEncoding.DEFAULT. Each tag goes into its own map keyed by its annotation
 * type, and each map is passed to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class AnnotationSerializer implements ValueWriter {
    public static final AnnotationSerializer INSTANCE;

    @Override
    public final void write(final Object value, final Object target) {
        final AnnotationRecord record = (AnnotationRecord)value;
        final WriterContext context = (WriterContext)target;
        throw null;
    }

    // Builds the field tag descriptors; the resulting maps are not kept.
    static {
        // All four tags share this default encoding and differ only in their tag numbers, which
        // run from 1 to 4 in declaration order.
        final NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new AnnotationSerializer();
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
        final Annotation annotation2 = new FieldTag(3, encoding);
        final HashMap map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map2);
        }
        final Annotation annotation3 = new FieldTag(4, encoding);
        final HashMap map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map3);
        }
    }
}
