/*
 * Singleton ObjectEncoder for EventRecord values written to an ObjectEncoderContext. Class
 * initialization assigns INSTANCE first. Then, for tags 1, 2 and 3, it builds a FieldTag with the
 * default number encoding, puts it in a one-entry map keyed by its annotation type and passes the
 * map through MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class EventRecordEncoder implements ObjectEncoder {

  public static final EventRecordEncoder INSTANCE;

  // Builds the protobuf tag properties of fields 1 to 3; the results are not kept.
  static {
    NumberEncoding encoding = NumberEncoding.DEFAULT;
    INSTANCE = new EventRecordEncoder();
    Annotation annotation = new FieldTag(1, encoding);
    HashMap map = new HashMap<>();
    // Keying by annotationType() lets a lookup by the FieldTag annotation class find this entry.
    map.put(annotation.annotationType(), annotation);
    if (map == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map);
    }
    Annotation annotation1 = new FieldTag(2, encoding);
    HashMap map1 = new HashMap<>();
    map1.put(annotation1.annotationType(), annotation1);
    if (map1 == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map1);
    }
    Annotation annotation2 = new FieldTag(3, encoding);
    HashMap map2 = new HashMap<>();
    map2.put(annotation2.annotationType(), annotation2);
    if (map2 == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map2);
    }
  }

  @Override
  public final void encode(Object value, Object context) {
    EventRecord record = (EventRecord) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    throw null;
  }
}
