/*
 * Serial descriptor for a plugin-generated class with one element, and it always reports itself
 * nullable. Equality compares the serial name, the type parameter descriptors, the element count,
 * and each element's serial name and kind. Two separately built descriptors of the same shape
 * therefore compare equal.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import java.util.Arrays;

public final class GeneratedDescriptor extends PluginGeneratedSerialDescriptor {
    public final boolean nullable;

    public GeneratedDescriptor( final String name,  final GeneratedSerializer<?> generatedSerializer) {
        super(name, generatedSerializer, 1);
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(generatedSerializer, "generatedSerializer");
        this.nullable = true;
    }

    @Override
    public boolean isNullable() {
        return this.nullable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another GeneratedDescriptor can be equal, not some other SerialDescriptor with the
        // same name.
        if (!(obj instanceof GeneratedDescriptor)) {
            return false;
        }
        SerialDescriptor other = (SerialDescriptor) obj;
        if (!Intrinsics.areEqual(getSerialName(), other.getSerialName())) {
            return false;
        }
        GeneratedDescriptor otherDescriptor = (GeneratedDescriptor) obj;
        // The other's nullable flag is also checked; the constructor always sets it to true, so
        // only the type parameters and the element count can fail here.
        if (!(otherDescriptor.nullable && Arrays.equals(getTypeParameterDescriptors$kotlinx_serialization_core(), otherDescriptor.getTypeParameterDescriptors$kotlinx_serialization_core()))
                || getElementsCount() != other.getElementsCount()) {
            return false;
        }
        int count = getElementsCount();
        // Elements are compared by index, so the same elements in another order make the
        // descriptors unequal.
        for (int i = 0; i < count; i++) {
            if (!Intrinsics.areEqual(getElementDescriptor(i).getSerialName(), other.getElementDescriptor(i).getSerialName())
                    || !Intrinsics.areEqual(getElementDescriptor(i).getKind(), other.getElementDescriptor(i).getKind())) {
                return false;
            }
        }
        return true;
    }


    @Override
    public int hashCode() {
        // The hash comes from the parent class, scaled by 31; this class adds no fields to it.
        return super.hashCode() * 31;
    }

}
