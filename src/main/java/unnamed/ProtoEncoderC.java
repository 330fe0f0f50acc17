package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ProtoEncoderC implements ValueEncoder {
    public static final ProtoEncoderC INSTANCE;

    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;

        INSTANCE = new ProtoEncoderC();

        Annotation AI0 = new FieldTag(1, encoding);
        HashMap HMD0 = new HashMap<>();
        HMD0.put(AI0.annotationType(), AI0);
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

        Annotation AI3 = new FieldTag(4, encoding);
        HashMap HMD3 = new HashMap<>();
        HMD3.put(AI3.annotationType(), AI3);
        if (HMD3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(HMD3);
        }
    }

    @Override // unnamed.ValueEncoder
    public final void encode(Object value, Object ctx) {
        ProtoMessage28 message = (ProtoMessage28) value;
        EncodingContext context = (EncodingContext) ctx;
        throw null;
    }
}
