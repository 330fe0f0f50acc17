/*
 * Singleton ObjectEncoder for SessionRecord values. Class initialization assigns INSTANCE first.
 * Then, for tags 1 and 2, it builds a FieldTag with NumberEncoding.DEFAULT, puts it in a one-entry
 * map keyed by its annotation type and passes that map to MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class SessionRecordEncoder implements ObjectEncoder {

  public static final SessionRecordEncoder INSTANCE;

  // Builds the protobuf tag properties of fields 1 and 2; the results are not kept.
  static {
    NumberEncoding encoding = NumberEncoding.DEFAULT;
    INSTANCE = new SessionRecordEncoder();
    Annotation annotation = new FieldTag(1, encoding);
    HashMap map = new HashMap<>();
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
  }

  @Override
  public final void encode(Object value, Object context) {
    // A value that is not a SessionRecord, or a context that is not an ObjectEncoderContext, fails
    // these casts with ClassCastException.
    SessionRecord record = (SessionRecord) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    throw null;
  }
}
