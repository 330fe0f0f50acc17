/*
 * Describes an array of a primitive for kotlinx.serialization: it wraps the element's descriptor
 * and takes its name from that descriptor's serial name with "Array" appended.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ArrayDescriptor extends PrimitiveDescriptorBase {
    public final String name;

    public ArrayDescriptor( final SerialDescriptor serialDescriptor) {
        super(serialDescriptor, null);
        Intrinsics.checkNotNullParameter(serialDescriptor, "primitive");
        // For an element serial name "kotlin.Int" the name becomes "kotlin.IntArray".
        this.name =  Intrinsics.stringPlus(serialDescriptor.getSerialName(), "Array");
    }

    @Override
    public String getName() {
        return this.name;
    }
}
