/*
 * Serializes boolean arrays with kotlinx.serialization, as a primitive-array serializer that uses
 * BooleanSerializer for its elements. Encoding writes the first n elements one at a time. Decoding
 * appends each decoded element to a BooleanArrayAccumulator seeded from an array. One shared
 * INSTANCE is created at class load.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;

public final class BooleanArraySerializer extends PrimitiveArraySerializer<boolean[]> implements KSerializer<boolean[]>
{
    public static final BooleanArraySerializer INSTANCE;
    
    public BooleanArraySerializer() {
        super(BooleanSerializer.INSTANCE);
    }
    
    @Override
    public int collectionSize(final Object value) {
        final boolean[] array = (boolean[]) value;
        Intrinsics.checkNotNull(array, "<this>");
        return array.length;
    }
    
    @Override
    public void readElement(final CompositeDecoder decoder, final int index, final Object value, final boolean checkIndex) {
        final BooleanArrayAccumulator builder = (BooleanArrayAccumulator) value;
        Intrinsics.checkNotNull(decoder, "decoder");
        Intrinsics.checkNotNull(builder, "builder");
        final boolean element = decoder.decodeBooleanElement(this.descriptor, index);
        PrimitiveArrayBuilder.ensureCapacity(builder, 0, 1, null);
        final boolean[] buffer = builder.buffer;
        // The element is stored at the current position, which then advances by one; for example,
        // position 3 stores at index 3 and leaves position at 4.
        final int position = builder.position;
        builder.position = position + 1;
        buffer[position] = element;
    }
    
    @Override
    public Object toBuilder(final Object value) {
        final boolean[] array = (boolean[]) value;
        Intrinsics.checkNotNull(array, "<this>");
        // The accumulator starts from the contents of the given array.
        return new BooleanArrayAccumulator(array);
    }
    
    @Override
    public void writeContent(final CompositeEncoder encoder, final Object value, final int n) {
        final boolean[] array = (boolean[]) value;
        Intrinsics.checkNotNull(encoder, "encoder");
        Intrinsics.checkNotNull(array, "content");
        int i = 0;
        // Writes indices 0 through n-1; when n is zero or negative nothing is written, and an n
        // greater than the array length throws ArrayIndexOutOfBoundsException.
        if (n > 0) {
            while (true) {
                encoder.encodeBooleanElement(this.descriptor, i, array[i]);
                if (++i >= n) {
                    break;
                }
            }
        }
    }
    
    @Override
    public Object empty() {
        return new boolean[0];
    }
    
    static {
        INSTANCE = new BooleanArraySerializer();
    }
}
