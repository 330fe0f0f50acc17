package unnamed;

public abstract class PrimitiveArrayBuilder<Array> {
    /**
     * Only bit 0 of defaults is read; unused is ignored.
     */
    public static void ensureCapacity(PrimitiveArrayBuilder builder, int requiredCapacity, int defaults, Object unused) {
        // With bit 0 of defaults set, the size grows by one from the current size, e.g. 4 becomes 5;
        // otherwise it is set to requiredCapacity.
        builder.setSize((defaults & 1) != 0 ? builder.getSize() + 1 : requiredCapacity);
    }

    /**
     * Subclasses turn the collected elements into the final array.
     */
    public abstract Array build();

    public abstract int getSize();

    public abstract void setSize(int n);
}
