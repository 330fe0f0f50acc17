/*
 * Singleton ObjectEncoder for SessionEvent values, with a DataWriter as the output context passed
 * to encode.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declares int proto tags 1 to 3 for SessionEvent but stores no descriptors. The static block only
 * builds each single-entry tag map.
 */
public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE;

    static {
        // All three tags share the default number encoding.
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new SessionEncoder();
        // Each FieldTag goes into a HashMap under its own annotation type, so every map holds one
        // entry.
        Annotation tag = new FieldTag(1, encoding);
        HashMap map = new HashMap<>();
        map.put(tag.annotationType(), tag);
        if (map == null) {
            Collections.emptyMap();
        } else {
            // The copy is discarded, and so is each later one; no field keeps these maps.
            MapHelper.unmodifiableCopy(map);
        }
        Annotation tag2 = new FieldTag(2, encoding);
        HashMap map2 = new HashMap<>();
        map2.put(tag2.annotationType(), tag2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map2);
        }
        Annotation tag3 = new FieldTag(3, encoding);
        HashMap map3 = new HashMap<>();
        map3.put(tag3.annotationType(), tag3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map3);
        }
    }

    /**
     * Public no-argument constructor, used by the static block to create INSTANCE.
     */
    public SessionEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) {
        // The value must be a SessionEvent and the context a DataWriter, or the cast throws
        // ClassCastException.
        SessionEvent sessionEvent = (SessionEvent) value;
        DataWriter writer = (DataWriter) context;
        throw null;
    }
}
