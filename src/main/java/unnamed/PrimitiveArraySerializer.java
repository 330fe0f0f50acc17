/*
 * Encodes and decodes a primitive array as a collection, with the element work left to subclasses.
 * serialize asks collectionSize for the length, opens a collection of that size and lets
 * writeContent write the elements. deserialize wraps empty() with toBuilder, fills that builder
 * through readElement and ends with its build. Both directions begin and end on the one descriptor
 * made in the constructor, so they agree on the shape.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PrimitiveArrayDescriptor;

public abstract class PrimitiveArraySerializer<A> implements KSerializer<A> {
    public final SerialDescriptor descriptor;

    public PrimitiveArraySerializer(KSerializer<?> elementSerializer) {
        descriptor = new PrimitiveArrayDescriptor(elementSerializer.getDescriptor());
    }

    public abstract int collectionSize(Object value);

    public abstract Object toBuilder(Object value);

    public abstract Object empty();

    public abstract void readElement(CompositeDecoder decoder, int index, Object builder, boolean checkIndex);

    public abstract void writeContent(CompositeEncoder encoder, Object value, int size);

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(Encoder encoder, A value) {
        int size = collectionSize(value);
        CompositeEncoder composite = encoder.beginCollection(descriptor, size);
        writeContent(composite, value, size);
        composite.endStructure(descriptor);
    }

    @Override
    public A deserialize(Decoder decoder) {
        Object builder = toBuilder(empty());
        CompositeDecoder composite = decoder.beginStructure(descriptor);
        // A sequential decoder gives the size up front, so indexes 0 to size-1 come in order and
        // readElement is told not to check them.
        if (composite.decodeSequentially()) {
            int size = composite.decodeCollectionSize(descriptor);
            for (int i = 0; i < size; i++) {
                readElement(composite, i, builder, false);
            }
        } else {
            // Otherwise the decoder names each index itself until DECODE_DONE, so readElement is
            // asked to check it.
            for (int i = composite.decodeElementIndex(descriptor); i != CompositeDecoder.DECODE_DONE; i = composite.decodeElementIndex(descriptor)) {
                readElement(composite, i, builder, true);
            }
        }
        composite.endStructure(descriptor);
        // toBuilder must return a PrimitiveArrayBuilder, or this cast throws ClassCastException.
        return (A) ((PrimitiveArrayBuilder) builder).build();
    }
}
