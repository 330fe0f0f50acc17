/*
 * Singleton ObjectEncoder for LogEvent values, with a DataWriter as the output context passed to
 * encode.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

/**
 * Declares int proto tags 1 to 10 for LogEvent. The static block builds one single-entry
 * annotation map per tag and keeps none of them.
 */
public final class LogRecordEncoder implements ObjectEncoder {
    /**
     * Shared instance, assigned first in the static block, before any tag is built.
     */
    public static final LogRecordEncoder INSTANCE;

    static {
        // One strategy, the default number encoding, is reused for every tag from 1 to 10.
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        INSTANCE = new LogRecordEncoder();
        // Each step builds a HashMap keyed by the annotation's own type, so the map holds exactly
        // this one FieldTag.
        Annotation tag = new FieldTag(1, encoding);
        HashMap map = new HashMap<>();
        map.put(tag.annotationType(), tag);
        if (map == null) {
            Collections.emptyMap();
        } else {
            // The result of MapHelper.unmodifiableCopy is discarded here and in every later step,
            // so no field keeps any of these maps.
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
        Annotation tag4 = new FieldTag(4, encoding);
        HashMap map4 = new HashMap<>();
        map4.put(tag4.annotationType(), tag4);
        if (map4 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map4);
        }
        Annotation tag5 = new FieldTag(5, encoding);
        HashMap map5 = new HashMap<>();
        map5.put(tag5.annotationType(), tag5);
        if (map5 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map5);
        }
        Annotation tag6 = new FieldTag(6, encoding);
        HashMap map6 = new HashMap<>();
        map6.put(tag6.annotationType(), tag6);
        if (map6 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map6);
        }
        Annotation tag7 = new FieldTag(7, encoding);
        HashMap map7 = new HashMap<>();
        map7.put(tag7.annotationType(), tag7);
        if (map7 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map7);
        }
        Annotation tag8 = new FieldTag(8, encoding);
        HashMap map8 = new HashMap<>();
        map8.put(tag8.annotationType(), tag8);
        if (map8 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map8);
        }
        Annotation tag9 = new FieldTag(9, encoding);
        HashMap map9 = new HashMap<>();
        map9.put(tag9.annotationType(), tag9);
        if (map9 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map9);
        }
        // Tag 10 ends the run; the tags go from 1 to 10 with no gaps.
        Annotation tag10 = new FieldTag(10, encoding);
        HashMap map10 = new HashMap<>();
        map10.put(tag10.annotationType(), tag10);
        if (map10 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map10);
        }
    }

    /**
     * Public no-argument constructor, used by the static block to create INSTANCE.
     */
    public LogRecordEncoder() {
    }

    @Override
    public final void encode(Object value, Object context) {
        // The value must be a LogEvent and the context a DataWriter; anything else fails with
        // ClassCastException before any output.
        LogEvent logEvent = (LogEvent) value;
        DataWriter writer = (DataWriter) context;
        throw null;
    }
}
