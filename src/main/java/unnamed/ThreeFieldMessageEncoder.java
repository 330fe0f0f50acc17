/*
 * Builds a shared encoder instance and, in its static block, one `FieldTag` annotation for each of
 * field numbers 1 to 3, all with `NumberEncoding.DEFAULT`, placing each in its own single-entry
 * map.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ThreeFieldMessageEncoder implements Encoder {

    public static final ThreeFieldMessageEncoder INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // The instance is set first, so it exists even though none of the tag maps is stored.
        INSTANCE = new ThreeFieldMessageEncoder();
        // one tag map per field; the built maps are not kept
        Annotation firstTag = new FieldTag(1, encoding);
        HashMap firstTagMap = new HashMap<>();
        firstTagMap.put(firstTag.annotationType(), firstTag);
        if (firstTagMap == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(firstTagMap);
        }
        Annotation secondTag = new FieldTag(2, encoding);
        HashMap secondTagMap = new HashMap<>();
        secondTagMap.put(secondTag.annotationType(), secondTag);
        if (secondTagMap == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(secondTagMap);
        }
        Annotation thirdTag = new FieldTag(3, encoding);
        HashMap thirdTagMap = new HashMap<>();
        thirdTagMap.put(thirdTag.annotationType(), thirdTag);
        if (thirdTagMap == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(thirdTagMap);
        }
    }

    @Override
    public final void encode(Object value, Object writer) {
        // Arguments of the wrong types fail here with `ClassCastException`.
        ThreeFieldMessage message = (ThreeFieldMessage) value;
        DataWriter dataWriter = (DataWriter) writer;
        throw null;
    }
}
