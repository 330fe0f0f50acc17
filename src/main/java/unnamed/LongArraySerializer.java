/*
 * Serializes Kotlin long arrays through the PrimitiveArraySerializer base, which is given
 * LongSerializer for the elements. Writing emits the first size values in order with
 * encodeLongElement. Reading appends each decoded long to a LongBuilder at its current position.
 * empty, collectionSize and toBuilder give the base an empty array, the array length and a builder
 * made from an existing array.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.LongCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.LongSerializer;

public final class LongArraySerializer extends PrimitiveArraySerializer<long[]> implements KSerializer<long[]> {
    public static final LongArraySerializer INSTANCE = new LongArraySerializer();

    public LongArraySerializer() {
        super(LongSerializer.INSTANCE);
        Intrinsics.checkNotNullParameter(LongCompanionObject.INSTANCE, "<this>");
    }

    @Override
    public Object empty() {
        return new long[0];
    }

    @Override
    public int collectionSize(Object value) {
        long[] array = (long[]) value;
        Intrinsics.checkNotNullParameter(array, "<this>");
        return array.length;
    }

    @Override
    public Object toBuilder(Object value) {
        long[] array = (long[]) value;
        Intrinsics.checkNotNullParameter(array, "<this>");
        return new LongBuilder(array);
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object value, boolean checkIndex) {
        LongBuilder builder = (LongBuilder) value;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        long elem = decoder.decodeLongElement(descriptor, index);
        // Runs before the store below, which writes at builder.position, so this call must come
        // first.
        PrimitiveArrayBuilder.ensureCapacity(builder, 0, 1, null);
        builder.buffer[builder.position] = elem;
        // position counts the stored elements, so each decoded value goes right after the previous
        // one; the index argument is used only to decode, not to place the value.
        builder.position++;
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object value, int size) {
        long[] content = (long[]) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        // Writes elements 0 to size-1 in order. If size is 0 or less, nothing is written. If size is
        // larger than content.length, it throws ArrayIndexOutOfBoundsException.
        if (size > 0) {
            int i = 0;
            // For size 3 the loop writes indices 0, 1 and 2; then i reaches 3 and the method
            // returns.
            while (true) {
                int index = i;
                i++;
                encoder.encodeLongElement(descriptor, index, content[index]);
                if (i >= size) {
                    return;
                }
            }
        }
    }
}
