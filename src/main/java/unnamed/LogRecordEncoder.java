package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declares int proto tags 1 to 10 for LogEvent. The static block validates one single-entry
 * annotation map per tag and keeps none of them.
 */
public final class LogRecordEncoder implements ObjectEncoder {
    public static final LogRecordEncoder INSTANCE;

    static {
        EncodingStrategy strategy = EncodingStrategy.DEFAULT;
        INSTANCE = new LogRecordEncoder();
        // Each map is keyed by the annotation's type, so it holds exactly one entry.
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
        Annotation protoIntField4 = new ProtoIntField(4, strategy);
        HashMap map4 = new HashMap<>();
        map4.put(protoIntField4.annotationType(), protoIntField4);
        if (map4 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map4);
        }
        Annotation protoIntField5 = new ProtoIntField(5, strategy);
        HashMap map5 = new HashMap<>();
        map5.put(protoIntField5.annotationType(), protoIntField5);
        if (map5 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map5);
        }
        Annotation protoIntField6 = new ProtoIntField(6, strategy);
        HashMap map6 = new HashMap<>();
        map6.put(protoIntField6.annotationType(), protoIntField6);
        if (map6 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map6);
        }
        Annotation protoIntField7 = new ProtoIntField(7, strategy);
        HashMap map7 = new HashMap<>();
        map7.put(protoIntField7.annotationType(), protoIntField7);
        if (map7 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map7);
        }
        Annotation protoIntField8 = new ProtoIntField(8, strategy);
        HashMap map8 = new HashMap<>();
        map8.put(protoIntField8.annotationType(), protoIntField8);
        if (map8 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map8);
        }
        Annotation protoIntField9 = new ProtoIntField(9, strategy);
        HashMap map9 = new HashMap<>();
        map9.put(protoIntField9.annotationType(), protoIntField9);
        if (map9 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map9);
        }
        // Tag 10 is the last; a new tag would continue at 11 with its own map.
        Annotation protoIntField10 = new ProtoIntField(10, strategy);
        HashMap map10 = new HashMap<>();
        map10.put(protoIntField10.annotationType(), protoIntField10);
        if (map10 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.validate(map10);
        }
    }

    public LogRecordEncoder() {
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Arguments of any other type fail here with ClassCastException.
        LogEvent logEvent = (LogEvent) obj;
        DataWriter objectEncoderContext = (DataWriter) obj2;
        throw null;
    }
}
