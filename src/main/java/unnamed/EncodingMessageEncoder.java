/*
 * Provides one shared encoder instance whose static setup builds, for field tags 1 through 5, a
 * FieldTag annotation with the default number encoding, places it in a HashMap keyed by its
 * annotation type and passes that map to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class EncodingMessageEncoder implements Encoder {

    public static final EncodingMessageEncoder INSTANCE;

    static {
        // All five tags share this same DEFAULT encoding value.
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new EncodingMessageEncoder();
        // annotation maps for tags 1 to 5 are built, but the results are not kept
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
        Annotation annotation3 = new FieldTag(4, encoding);
        HashMap map3 = new HashMap<>();
        map3.put(annotation3.annotationType(), annotation3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map3);
        }
        Annotation annotation4 = new FieldTag(5, encoding);
        HashMap map4 = new HashMap<>();
        map4.put(annotation4.annotationType(), annotation4);
        if (map4 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map4);
        }
    }

    @Override
    public final void encode(Object value, Object context) {
        // The value must be an EncodingMessage and the context a DataWriter; other types fail with
        // ClassCastException at these casts.
        EncodingMessage encodingMessage = (EncodingMessage) value;
        DataWriter dataWriter = (DataWriter) context;
        throw null;
    }


}
