/*
 * Singleton ObjectEncoder for ImageFrame values, with DataWriter as the output context passed to
 * encode.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declares proto tags 1 to 3 but stores no descriptors. The static block only builds each
 * single-entry tag map.
 */
public final class ImageFrameEncoder implements ObjectEncoder {
    /**
     * Assigned in the static block before any tag map is built.
     */
    public static final ImageFrameEncoder INSTANCE;

    static {
        // All three tags share the default number encoding.
        NumberEncoding strategy = NumberEncoding.DEFAULT;
        INSTANCE = new ImageFrameEncoder();
        // Each map is keyed by the annotation's own type, so it holds exactly one FieldTag.
        Annotation protoField = new FieldTag(1, strategy);
        HashMap map = new HashMap<>();
        map.put(protoField.annotationType(), protoField);
        if (map == null) {
            Collections.emptyMap();
        } else {
            // The result of MapHelper.unmodifiableCopy is dropped here, as in each later branch.
            MapHelper.unmodifiableCopy(map);
        }
        Annotation protoField2 = new FieldTag(2, strategy);
        HashMap map2 = new HashMap<>();
        map2.put(protoField2.annotationType(), protoField2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map2);
        }
        Annotation protoField3 = new FieldTag(3, strategy);
        HashMap map3 = new HashMap<>();
        map3.put(protoField3.annotationType(), protoField3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map3);
        }
    }

    public ImageFrameEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) {

        // A value of another type, or a context that is not a DataWriter, fails here with
        // ClassCastException.
        ImageFrame imageFrame = (ImageFrame) value;
        DataWriter writer = (DataWriter) context;
        throw null;
    }
}
