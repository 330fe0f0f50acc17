package unnamed;

public final class BooleanArraySerializer extends PrimitiveArrayCodec implements TypeSerializer<boolean[]>
{
    public static final BooleanArraySerializer INSTANCE;
    
    public BooleanArraySerializer() {
        super(BooleanElementSerializer.INSTANCE);
    }
    
    @Override
    public int size(final Object o) {
        final boolean[] array = (boolean[]) o;
        Checks.checkNotNull(array, "<this>");
        return array.length;
    }
    
    @Override
    public void readElement(final ElementDecoder decoder, final int n, final Object o, final boolean b) {
        final BooleanArrayAccumulator builder = (BooleanArrayAccumulator) o;
        Checks.checkNotNull(decoder, "decoder");
        Checks.checkNotNull(builder, "builder");
        final boolean value = decoder.decodeBoolean(this.descriptor, n);
        // Makes room for one more element before the write at position.
        ArrayBuilder.ensureCapacityDefault(builder, 0, 1, null);
        final boolean[] buffer = builder.buffer;
        final int position = builder.position;
        // The position moves forward one step per decoded element, in decode order.
        builder.position = position + 1;
        buffer[position] = value;
    }
    
    @Override
    public Object toBuilder(final Object o) {
        final boolean[] array = (boolean[]) o;
        Checks.checkNotNull(array, "<this>");
        // The accumulator starts from the given array's contents.
        return new BooleanArrayAccumulator(array);
    }
    
    @Override
    public void writeContent(final ElementEncoder encoder, final Object o, final int n) {
        final boolean[] array = (boolean[]) o;
        Checks.checkNotNull(encoder, "encoder");
        Checks.checkNotNull(array, "content");
        int i = 0;
        // Only the first n elements are written; n of 0 or less writes nothing. n must not exceed
        // the array length.
        if (n > 0) {
            while (true) {
                encoder.encodeBoolean(this.descriptor, i, array[i]);
                if (++i >= n) {
                    break;
                }
            }
        }
    }
    
    @Override
    public Object empty() {
        // Returned when the decoded array has no elements.
        return new boolean[0];
    }
    
    static {
        INSTANCE = new BooleanArraySerializer();
    }
}
