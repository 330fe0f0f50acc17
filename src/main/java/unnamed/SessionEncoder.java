package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declares int proto tags 1 to 3 for SessionEvent but stores no descriptors. The static block only
 * validates each single-entry tag map.
 */
public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE;

    static {
        EncodingStrategy strategy = EncodingStrategy.DEFAULT;
        INSTANCE = new SessionEncoder();
        Annotation protoIntField = new ProtoIntField(1, strategy);
        HashMap map = new HashMap<>();
        map.put(protoIntField.annotationType(), protoIntField);
        if (map == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map);
        }
        Annotation protoIntField2 = new ProtoIntField(2, strategy);
        HashMap map2 = new HashMap<>();
        map2.put(protoIntField2.annotationType(), protoIntField2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map2);
        }
        Annotation protoIntField3 = new ProtoIntField(3, strategy);
        HashMap map3 = new HashMap<>();
        map3.put(protoIntField3.annotationType(), protoIntField3);
        if (map3 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map3);
        }
    }

    public SessionEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        SessionEvent sessionEvent = (SessionEvent) obj;
        DataWriter objectEncoderContext = (DataWriter) obj2;
        throw null;
    }
}
