/*
 * Singleton ObjectEncoder for EncodedObject values written to an ObjectEncoderContext. Class
 * initialization assigns INSTANCE first. Then, for each tag from 1 to 6, it creates a FieldTag
 * with the default number encoding, puts it in a one-entry HashMap and passes that map through
 * MapHelper.unmodifiableCopy.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class EncodedObjectEncoder implements ObjectEncoder {
  public static final EncodedObjectEncoder INSTANCE;

  // Builds the protobuf tag properties of fields 1 to 6; the results are not kept.
  static {
    // One NumberEncoding.DEFAULT value is shared by all six FieldTag annotations built below.
    NumberEncoding encoding = NumberEncoding.DEFAULT;
    INSTANCE = new EncodedObjectEncoder();
    Annotation annotation = new FieldTag(1, encoding);
    HashMap map = new HashMap<>();
    // Each map has one entry, keyed by the annotation's own type, so a lookup by FieldTag's
    // type finds it.
    map.put(annotation.annotationType(), annotation);
    if (map == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map);
    }
    // Same steps as the block above, for tag 2; each later block repeats them for the next tag, up
    // to 6.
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
    Annotation annotation3 = new FieldTag(4, encoding);
    HashMap map3 = new HashMap<>();
    map3.put(annotation3.annotationType(), annotation3);
    if (map3 == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map3);
    }
    Annotation annotation4 = new FieldTag(5, encoding);
    HashMap map4 = new HashMap<>();
    map4.put(annotation4.annotationType(), annotation4);
    if (map4 == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map4);
    }
    Annotation annotation5 = new FieldTag(6, encoding);
    HashMap map5 = new HashMap<>();
    map5.put(annotation5.annotationType(), annotation5);
    if (map5 == null) {
      Collections.emptyMap();
    } else {
      MapHelper.unmodifiableCopy(map5);
    }
  }

  @Override
  public final void encode(Object value, Object context) {
    // A value that is not an EncodedObject, or a context that is not an ObjectEncoderContext,
    // throws ClassCastException at these casts.
    EncodedObject object = (EncodedObject) value;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    throw null;
  }
}
