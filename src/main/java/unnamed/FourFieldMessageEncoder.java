/*
 * Builds a shared encoder instance and, in its static block, one `FieldTag` annotation for each of
 * four field numbers, with one single-entry map per tag.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Same pattern as ThreeFieldMessageEncoder, but with four tags numbered 1 to 4, all using
 * NumberEncoding.DEFAULT. INSTANCE is assigned first.
 */
public final class FourFieldMessageEncoder implements Encoder {

    public static final FourFieldMessageEncoder INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // The instance is assigned before the tag maps are built, so it exists even though the
        // maps are not kept.
        INSTANCE = new FourFieldMessageEncoder();
        // one tag map per field; the built maps are not kept
        Annotation firstTag = new FieldTag(1, encoding);
        HashMap firstTagMap = new HashMap<>();
        firstTagMap.put(firstTag.annotationType(), firstTag);
        if (firstTagMap == null) {
            Collections.emptyMap();
        } else {
            // `unmodifiableCopy` is called on each single-entry map, and its result is not stored.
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
        Annotation fourthTag = new FieldTag(4, encoding);
        HashMap fourthTagMap = new HashMap<>();
        fourthTagMap.put(fourthTag.annotationType(), fourthTag);
        if (fourthTagMap == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(fourthTagMap);
        }
    }

    @Override
    public final void encode(Object value, Object writer) {
        // A value that is not a `FourFieldMessage`, or a writer that is not a `DataWriter`, fails
        // with `ClassCastException` at these casts.
        FourFieldMessage message = (FourFieldMessage) value;
        DataWriter dataWriter = (DataWriter) writer;
        throw null;
    }
}
