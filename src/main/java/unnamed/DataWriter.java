/*
 * An encoder context that can also write one value under a field descriptor.
 */
package unnamed;

import java.io.IOException;

public interface DataWriter extends ObjectEncoderContext {
    DataWriter writeField(FieldDescriptor field, Object value) throws IOException;
}
