/*
 * Singleton encoder for EncodedRecord values, within an encoding scheme that describes fields by
 * numbered tags. The static initializer first creates INSTANCE and then handles tags 1 through 5
 * in turn. For each tag it builds a FieldTag annotation with the default number encoding, stores
 * it in a one-entry HashMap keyed by its annotation type, and passes that map to
 * MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Encoder for EncodedRecord; the static block describes proto fields tagged 1 to 5, all in
 * NumberEncoding.DEFAULT.
 */
public final class RecordEncoder implements ObjectEncoder {
    public static final RecordEncoder INSTANCE;

    @Override
    public final void encode(Object value, Object context) {
        EncodedRecord record = (EncodedRecord) value;
        // Both casts fail with ClassCastException when the value or the context has the wrong
        // type.
        ObjectEncoderContext ctx = (ObjectEncoderContext) context;
        throw null;
    }

    static {
        // The default number encoding is read once here and shared by all five tags.
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // INSTANCE is assigned before any tag map is built, so it is set once the class has
        // initialized.
        INSTANCE = new RecordEncoder();
        Annotation annotation1 = new FieldTag(1, encoding);
        HashMap hashMap1 = new HashMap<>();
        // Each map holds a single entry keyed by the annotation's type, so another annotation of
        // the same type would replace this one.
        hashMap1.put(annotation1.annotationType(), annotation1);
        if (hashMap1 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(hashMap1);
        }
        Annotation annotation2 = new FieldTag(2, encoding);
        HashMap hashMap2 = new HashMap<>();
        hashMap2.put(annotation2.annotationType(), annotation2);
        if (hashMap2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(hashMap2);
        }
        Annotation annotation3 = new FieldTag(3, encoding);
        HashMap hashMap3 = new HashMap<>();
        hashMap3.put(annotation3.annotationType(), annotation3);
        if (hashMap3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(hashMap3);
        }
        Annotation annotation4 = new FieldTag(4, encoding);
        HashMap hashMap4 = new HashMap<>();
        hashMap4.put(annotation4.annotationType(), annotation4);
        if (hashMap4 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(hashMap4);
        }
        // Tag 5 is the last and highest tag; each tag number from 1 to 5 gets its own annotation.
        Annotation annotation5 = new FieldTag(5, encoding);
        HashMap hashMap5 = new HashMap<>();
        hashMap5.put(annotation5.annotationType(), annotation5);
        if (hashMap5 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(hashMap5);
        }
    }
}
