/*
 * Singleton ValueEncoder whose class initialisation also creates a FieldTag annotation for each of
 * three field tags, all with the default number encoding. Each annotation goes into its own
 * single-entry map keyed by its annotation type, and that map is passed to
 * MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Encoder for ProtoMessage57; its static block builds field tags 1 to 3.
 */
public final class ProtoEncoderA implements ValueEncoder {
    public static final ProtoEncoderA INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;


        INSTANCE = new ProtoEncoderA();

        // Tag numbers count up from 1, and each uses the encoding read above.
        Annotation annotation = new FieldTag(1, encoding);
        HashMap map = new HashMap<>();


        // The key is the annotation's own type, so each map holds exactly one entry.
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
    }

    @Override // unnamed.ValueEncoder
    public final void encode(Object value, Object ctx) {
        // A value of any other type fails this cast with ClassCastException.
        ProtoMessage57 message = (ProtoMessage57) value;
        EncodingContext context = (EncodingContext) ctx;
        throw null;
    }
}
