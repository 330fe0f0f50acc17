/*
 * Reads a collection from a kotlinx.serialization decoder by filling a mutable builder and
 * converting it to the result type at the end. Subclasses supply the builder steps (create,
 * measure, reserve, convert) and the element reads, and deserializeInto drives them between
 * beginStructure and endStructure. When the format reports that elements arrive in order, the size
 * is read first and readAll takes them all in one call. Otherwise element indices are pulled one
 * at a time until the decoder returns DECODE_DONE.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;

import java.util.Iterator;

public abstract class AbstractCollectionDeserializer<Element, Collection, Builder> implements KSerializer<Collection> {
    public AbstractCollectionDeserializer() {}

    public AbstractCollectionDeserializer(DefaultConstructorMarker marker) {}

    @Override
    public Collection deserialize(Decoder decoder) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // Passing null for the existing collection leaves deserializeInto to start from a builder
        // made by createBuilder.
        return deserializeInto(decoder, null);
    }

    public abstract int builderSize(Builder builder);

    public abstract int collectionSize(Collection collection);

    public abstract Builder createBuilder();

    public abstract void ensureCapacity(Builder builder, int size);

    public abstract Iterator<Element> iterator(Collection collection);

    public abstract void readAll(CompositeDecoder decoder, Builder builder, int startIndex, int size);

    public abstract void readElement(CompositeDecoder decoder, int index, Builder builder, boolean checkIndex);

    public abstract Builder toBuilder(Collection collection);

    public abstract Collection toCollection(Builder builder);

    public final Collection deserializeInto(Decoder decoder, Collection collection) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Builder builder = createBuilder();
        // The builder's size is taken before decoding so each decoded index is shifted past what
        // the builder already holds; for a new empty builder the offset is 0, so element 2 is read
        // to index 2.
        int builderSize = builderSize(builder);
        CompositeDecoder composite = decoder.beginStructure(getDescriptor());
        if (composite.decodeSequentially()) {
            int size = composite.decodeCollectionSize(getDescriptor());
            ensureCapacity(builder, size);
            readAll(composite, builder, builderSize, size);
        } else {
            while (true) {
                int index = composite.decodeElementIndex(getDescriptor());
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                }
                // In this mode the decoder chooses the order, so checkIndex is true to let
                // readElement validate each index it receives.
                readElement(composite, builderSize + index, builder, true);
            }
        }
        // The structure is closed only after every element has been read, and the builder is
        // turned into the result after that.
        composite.endStructure(getDescriptor());
        return toCollection(builder);
    }
}
