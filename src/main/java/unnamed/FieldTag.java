/*
 * An annotation object built directly in code, holding a numeric tag and a number encoding;
 * annotationType reports the object's own class.
 */
package unnamed;

import java.lang.annotation.Annotation;

public class FieldTag implements Annotation {
    public final int tag;
    public final NumberEncoding encoding;

    public FieldTag(int tag, NumberEncoding encoding) {
        this.tag = tag;
        this.encoding = encoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return getClass();
    }
}
