/*
 * Singleton ValueEncoder for ProtoMessage28 values, with four field tags instead of three. Class
 * loading creates the instance, then FieldTag annotations for tags 1 through 4, all with the
 * default number encoding. Each annotation is placed alone in a map keyed by its annotation type,
 * and that map is passed to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ProtoEncoderC implements ValueEncoder {
    public static final ProtoEncoderC INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;

        INSTANCE = new ProtoEncoderC();

        Annotation annotation = new FieldTag(1, encoding);
        HashMap map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        if (map == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map);
        }

        Annotation annotation1 = new FieldTag(2, encoding);
        HashMap map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        if (map1 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map1);
        }

        Annotation annotation2 = new FieldTag(3, encoding);
        HashMap map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map2);
        }

        // The fourth tag follows the same pattern as tags 1 to 3.
        Annotation annotation3 = new FieldTag(4, encoding);
        HashMap map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map3);
        }
    }

    @Override // unnamed.ValueEncoder
    public final void encode(Object value, Object ctx) {
        // A value of any other type fails this cast with ClassCastException.
        ProtoMessage28 message = (ProtoMessage28) value;
        EncodingContext context = (EncodingContext) ctx;
        throw null;
    }
}
