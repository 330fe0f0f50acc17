package unnamed;

import java.util.Arrays;

/**
 * Descriptor that always reports itself nullable.
 */
public final class GeneratedDescriptor extends SerialDescriptorBase {
    public final boolean nullable;

    public GeneratedDescriptor( final String str,  final GeneratedSerializer<?> generatedSerializer) {
        super(str, generatedSerializer, 1);
        Intrinsics.checkNotNullParameter(str, "name");
        Intrinsics.checkNotNullParameter(generatedSerializer, "generatedSerializer");
        this.nullable = true;
    }

    @Override
    public boolean isNullable() {
        return this.nullable;
    }

    /**
     * Equal only to another GeneratedDescriptor with the same name, type parameters and element
     * count, and matching element names and kinds at every index. Element order therefore matters.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GeneratedDescriptor)) {
            return false;
        }
        SerialDescriptor other = (SerialDescriptor) obj;
        if (!Intrinsics.areEqual(getName(), other.getName())) {
            return false;
        }
        GeneratedDescriptor otherDescriptor = (GeneratedDescriptor) obj;
        if (!(otherDescriptor.nullable && Arrays.equals(typeParameters(), otherDescriptor.typeParameters()))
                || elementsCount() != other.elementsCount()) {
            return false;
        }
        int count = elementsCount();
        for (int i = 0; i < count; i++) {
            if (!Intrinsics.areEqual(elementDescriptor(i).getName(), other.elementDescriptor(i).getName())
                    || !Intrinsics.areEqual(elementDescriptor(i).kind(), other.elementDescriptor(i).kind())) {
                return false;
            }
        }
        return true;
    }


    @Override
    public int hashCode() {
        return super.hashCode() * 31;
    }

}
