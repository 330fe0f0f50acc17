package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Encoder registered for ProtoMessage46; its static block builds field tags 1 to 3.
 */
public final class ProtoEncoderB implements ValueEncoder {
    public static final ProtoEncoderB INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;

        INSTANCE = new ProtoEncoderB();

        Annotation AI0 = new FieldTag(1, encoding);
        HashMap HMD0 = new HashMap<>();
        HMD0.put(AI0.annotationType(), AI0);
        // The new map is never null, so only the copy branch runs; its result is discarded.
        if (HMD0 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(HMD0);
        }

        Annotation AI1 = new FieldTag(2, encoding);
        HashMap HMD1 = new HashMap<>();
        HMD1.put(AI1.annotationType(), AI1);
        if (HMD1 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(HMD1);
        }
        Annotation AI2 = new FieldTag(3, encoding);
        HashMap HMD2 = new HashMap<>();
        HMD2.put(AI2.annotationType(), AI2);
        if (HMD2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(HMD2);
        }
    }

    @Override // unnamed.ValueEncoder
    public final void encode(Object value, Object ctx) {
        ProtoMessage46 message = (ProtoMessage46) value;
        EncodingContext context = (EncodingContext) ctx;
        // Encoding this message type always throws a NullPointerException.
        throw null;
    }
}
