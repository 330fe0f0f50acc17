package unnamed;

public final class ArrayDescriptor extends PrimitiveDescriptorBase {
    public final String name;

    public ArrayDescriptor( final SerialDescriptor serialDescriptor) {
        super(serialDescriptor, null);
        Intrinsics.checkNotNullParameter(serialDescriptor, "primitive");
        // The name is fixed here, e.g. "kotlin.Int" becomes "kotlin.IntArray".
        this.name =  Intrinsics.stringPlus(serialDescriptor.getName(), "Array");
    }

    @Override
    public String getName() {
        return this.name;
    }
}
