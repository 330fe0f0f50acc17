/*
 * Singleton Encoder meant for ConfigRecord values written to an EncoderContext. encode casts both
 * arguments before throwing, so a value or target of another type fails first with
 * ClassCastException. The static block runs once when the class loads.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;

public final class ConfigEncoder implements Encoder {
    public static final ConfigEncoder INSTANCE = new ConfigEncoder();

    public ConfigEncoder() {
    }

    @Override
    public final void encode(Object value, Object target) {
        ConfigRecord config = (ConfigRecord) value;
        EncoderContext context = (EncoderContext) target;
        // always fails with a NullPointerException
        throw null;
    }

    // builds the field tag annotations; the resulting maps are not kept
    static {
        NumberEncoding encoding = NumberEncoding.DEFAULT;
        // Each tag pairs a field number, here 1, 2 and 3, with NumberEncoding.DEFAULT; each map is
        // keyed by the tag's annotationType() and so holds a single entry.
        Annotation annotation = new FieldTag(1, encoding);
        HashMap<Class<? extends Annotation>, Annotation> map = new HashMap<>();
        map.put(annotation.annotationType(), annotation);
        if (map == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map);
        }
        Annotation annotation1 = new FieldTag(2, encoding);
        HashMap<Class<? extends Annotation>, Annotation> map1 = new HashMap<>();
        map1.put(annotation1.annotationType(), annotation1);
        if (map1 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map1);
        }
        Annotation annotation2 = new FieldTag(3, encoding);
        HashMap<Class<? extends Annotation>, Annotation> map2 = new HashMap<>();
        map2.put(annotation2.annotationType(), annotation2);
        if (map2 == null) {
            Collections.emptyMap();
        } else {
            MapHelper.unmodifiableCopy(map2);
        }
    }
}
