package unnamed;

public abstract class BuilderUtils<Array> {
    public static void ensureCapacity(BuilderUtils $this$ensureCapacity, int requiredCapacity, int offset, Object unused) {
        // With bit 0 of offset set, the size grows by one from the current size, e.g. 4 becomes 5;
        // otherwise it is set to requiredCapacity.
        $this$ensureCapacity.setSize((offset & 1) != 0 ? $this$ensureCapacity.getSize() + 1 : requiredCapacity);
    }

    public abstract Array build();

    public abstract int getSize();

    public abstract void setSize(int n);
}
