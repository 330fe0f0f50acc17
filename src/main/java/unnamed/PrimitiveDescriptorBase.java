/*
 * Holds the element descriptor of a primitive array's descriptor, while subclasses supply the
 * name; the marker argument is not kept.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public abstract class PrimitiveDescriptorBase {
    public final SerialDescriptor elementDescriptor;

    public PrimitiveDescriptorBase(SerialDescriptor elementDescriptor, Object marker) {
        this.elementDescriptor = elementDescriptor;
    }

    public abstract String getName();
}
