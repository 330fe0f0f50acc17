/*
 * Serializes byte arrays element by element with kotlinx.serialization: writing encodes each byte
 * under the array descriptor by its index, and reading collects decoded bytes into a
 * ByteArrayBuilder that grows as elements arrive.
 */
package unnamed;

import kotlin.jvm.internal.ByteCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.ByteSerializer;

public final class ByteArraySerializer extends PrimitiveArraySerializer<byte[]> implements KSerializer<byte[]> {
    public static final ByteArraySerializer INSTANCE;

    public ByteArraySerializer() {
        super(ByteSerializer.INSTANCE);
        Intrinsics.checkNotNullParameter(ByteCompanionObject.INSTANCE, "<this>");
    }

    static {
        INSTANCE = new ByteArraySerializer();
    }

    @Override
    public int collectionSize(Object value) {
        byte[] content = (byte[]) value;
        Intrinsics.checkNotNullParameter(content, "<this>");
        return content.length;
    }

    @Override
    public void readElement(CompositeDecoder decoder, int index, Object value, boolean checkIndex) {
        ByteArrayBuilder builder = (ByteArrayBuilder) value;
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(builder, "builder");
        byte element = decoder.decodeByteElement(descriptor, index);
        // Room for one more byte is ensured before writing at position and advancing it, so each
        // call appends exactly one element.
        PrimitiveArrayBuilder.ensureCapacity(builder, 0, 1, null);
        builder.buffer[builder.position++] = element;
    }

    @Override
    public Object toBuilder(Object value) {
        byte[] collection = (byte[]) value;
        Intrinsics.checkNotNullParameter(collection, "<this>");
        // Starts a builder from the given array; readElement then appends to it.
        return new ByteArrayBuilder(collection);
    }

    @Override
    public void writeContent(CompositeEncoder encoder, Object value, int collectionSize) {
        byte[] content = (byte[]) value;
        Intrinsics.checkNotNullParameter(encoder, "encoder");
        Intrinsics.checkNotNullParameter(content, "content");
        int i = 0;
        // A size of zero or less writes nothing; otherwise indices 0 to collectionSize-1 are
        // encoded, so collectionSize must not exceed the array length.
        if(collectionSize <= 0) return;
        do{
            encoder.encodeByteElement(descriptor, i, content[i++]);
        } while(i < collectionSize);
    }

    @Override
    public Object empty() {
        // A fresh zero-length array is returned on each call.
        return new byte[0];
    }

}
